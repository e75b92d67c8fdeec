/*
 * Declares what a camera view must offer: starting and sizing the preview, flash, aspect ratio,
 * zoom, manual focus, orientation and closing. Capture has two steps: takePicture hands a RawImage
 * to its callback, and processImage turns a RawImage into a Bitmap array. Both steps report
 * through SimpleCamera callbacks rather than return values.
 */
package com.fenmenix.iflowercamera;

import android.graphics.Bitmap;

import com.fenmenix.iflowercamera.google.GoogleCameraManager;

interface ICameraView {
    void startPreview();

    void setPreviewSize(int footprintWidth, int footprintHeight);

    boolean isAvailable();

    void setFlashMode(String flashMode);

    void takePicture(SimpleCamera.BitmapCallback<RawImage> callback);

    void processImage(int orientationLock, RawImage data, SimpleCamera.BitmapCallback<Bitmap[]> callabck, boolean isFrontFacing);

    void setAspectRatio(int ratio);

    void close();

    void setSizeListener(SimpleCamera.OnCameraSizeListener sizeListener);

    void setOrientationCatcher(OrientationEventAdapter orientationCatcher);

    void setFocusView(FocusView focusView);

    void setZoom(int percent);


    int getCurrentZoom();

    int getMaxZoomValue();

    void setZoomingListener(SimpleCamera.OnCameraZoomingListener zoomingListener);

    void setHandFocusable(boolean allowable);

    void setGoogleCameraManager(GoogleCameraManager googleCameraManager);


}
