/*
 * Plain holder that pairs an int select type with a list of PictureBean. The list is stored and
 * returned by reference without copying and stays null until set.
 */
package cn.com.dorrenex.floweridentification.data.photo;

import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;

import java.util.ArrayList;

public class MultipleTypePhotoBean {
	private int selectType;

	private ArrayList<PictureBean> pictures;

	public ArrayList<PictureBean> getPictures() {
		return pictures;
	}

	public int getSelectType() {
		return selectType;
	}

	public void setPictures(ArrayList<PictureBean> pictures) {
		this.pictures = pictures;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}
}
