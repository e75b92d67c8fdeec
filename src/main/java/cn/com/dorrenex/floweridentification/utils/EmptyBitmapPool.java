/*
 * A Glide bitmap pool that never keeps anything: its maximum size is zero, get and getDirty return
 * null, and put, clearing, trimming and resizing do nothing.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Description:空的图片门面池
 */
public class EmptyBitmapPool implements BitmapPool {
  @Override
  public long getMaxSize() {
    return 0;
  }

  @Override
  public Bitmap get(int width, int height, Bitmap.Config config) {
    return null;
  }

  @Override
  public Bitmap getDirty(int width, int height, Bitmap.Config config) {
    return null;
  }

  @Override
  public void put(Bitmap bitmap) {

  }

  @Override
  public void clearMemory() {

  }

  @Override
  public void trimMemory(int i) {

  }

  @Override
  public void setSizeMultiplier(float v) {

  }
}
