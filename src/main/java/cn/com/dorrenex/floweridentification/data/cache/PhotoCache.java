/*
 * Keeps one shared instance of each of four photo beans in static fields, so one screen can fill a
 * bean and another can read it. Each field starts as a fresh bean. Setters replace the whole
 * reference, and getters return the stored object itself, so changes made through a getter are
 * seen by every later caller. A setter given null makes later getters return null.
 */
package cn.com.dorrenex.floweridentification.data.cache;

import cn.com.dorrenex.floweridentification.data.photo.MultipleTypePhotoBean;
import cn.com.dorrenex.floweridentification.data.photo.PhotoDeleteBean;
import cn.com.dorrenex.floweridentification.data.photo.PhotoLookBean;
import cn.com.dorrenex.floweridentification.data.photo.PhotoSelectBean;

public class PhotoCache {
	private static PhotoSelectBean selectBean = new PhotoSelectBean();

	private static PhotoLookBean lookBean = new PhotoLookBean();

	private static PhotoDeleteBean deleteBean = new PhotoDeleteBean();

	private static MultipleTypePhotoBean multipleTypeBean = new MultipleTypePhotoBean();

	public static MultipleTypePhotoBean getMultipleTypeBean() {
		return multipleTypeBean;
	}

	public static PhotoDeleteBean getDeleteBean() {
		return deleteBean;
	}

	public static PhotoLookBean getLookBean() {
		return lookBean;
	}

	public static PhotoSelectBean getSelectBean() {
		return selectBean;
	}

	public static void setMultipleTypeBean(MultipleTypePhotoBean multipleTypeBean) {
		PhotoCache.multipleTypeBean = multipleTypeBean;
	}

	public static void setDeleteBean(PhotoDeleteBean deleteBean) {
		PhotoCache.deleteBean = deleteBean;
	}

	public static void setLookBean(PhotoLookBean lookBean) {
		PhotoCache.lookBean = lookBean;
	}

	public static void setSelectBean(PhotoSelectBean selectBean) {
		PhotoCache.selectBean = selectBean;
	}
}
