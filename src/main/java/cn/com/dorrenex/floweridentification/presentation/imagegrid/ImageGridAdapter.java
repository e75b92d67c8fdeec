/*
 * Backs a GridView of upload photos capped at maxCount, adding one "add image" cell after them
 * while the list is below the cap. Each photo cell starts its upload when bound in DEFAULT state
 * and offers retry, cancel-and-remove and a full-screen viewer. The add cell checks the network,
 * then opens the photo selector for the remaining free slots. The bean list is shared:
 * getUploadBeans exposes it and cancel removes from it, while getCount, getItem and
 * getItemViewType all derive the add cell from its size.
 */
package cn.com.dorrenex.floweridentification.presentation.imagegrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.dorrenex.floweridentification.manager.upload.UploadBean;
import cn.com.dorrenex.floweridentification.manager.upload.UploadState;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUploadViewCallBack;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.SelectPhotoUtils;
import cn.com.dorrenex.floweridentification.widget.AddImageView;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;
import cn.com.dorrenex.floweridentification.widget.UploadPhotoView;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;

import com.robu.videoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.PictureInfo;

public class ImageGridAdapter extends BaseAdapter {

	/**
	 * Key for the placeholder bean getItem builds for the add cell; that bean is never stored in
	 * uploadBeans.
	 */
	final static String ADD_IMAGE_KEY = "ImageGridAdapter.addImageStr";
	/**
	 * Returned by getItemViewType for the add cell; every other cell gets the BaseAdapter default
	 * type.
	 */
	final static int VIEW_TYPE_ADD_IMAGE 		= 0X56;

	private List<UploadBean> uploadBeans;
	private GridView 	gridView;
	private SelectPhotoUtils photoSelector;
	/**
	 * Upper bound on photos; the constructor only accepts values above 1, and a value of 1 also
	 * puts the selector into avatar mode.
	 */
	private int maxCount = 1;
	/**
	 * Gap between columns in pixels; the constructor replaces this default with 9dp converted for
	 * the grid's display.
	 */
	private int spacing = 10;
	private boolean deletable = true;
	private boolean autoUpload;
	private boolean pictureRecognition;

	public ImageGridAdapter(List<UploadBean> uploadBeans, GridView gridView,
			SelectPhotoUtils photoSelector, int maxCount,boolean autoUpload) throws Exception {
		// A null list becomes an empty one, so the size() calls elsewhere need no null check.
		this.uploadBeans = uploadBeans == null ? new ArrayList<UploadBean>()
				: uploadBeans;
		if (gridView == null) {
			throw new Exception("gridView is not null");
		}
		this.gridView = gridView;
		spacing = ScreenUtil.dp2px(this.gridView.getContext(), 9.0F);
		this.photoSelector = photoSelector;
		// Values of 1 or less, including 0 and negatives, leave the default of 1.
		if (maxCount > 1) {
			this.maxCount = maxCount;
		}

		this.autoUpload = autoUpload;
	}

	/**
	 * Returns the live list, so callers see the removals that cancel makes.
	 */
	public List<UploadBean> getUploadBeans() {
		return uploadBeans;
	}

	@Override

	public int getCount() {
		// With maxCount 3, two beans give 3 cells with the add cell last, three beans give 3
		// cells, and a longer list still shows only 3.
		int itemCount = uploadBeans.size();
		// an extra "add image" cell is shown while below the limit
		return itemCount < maxCount ? itemCount + 1 : maxCount;
	}

	@Override
	public Object getItem(int position) {
		// The add cell is the last position and exists only when getCount added exactly one slot
		// beyond the beans, e.g. size 2 and count 3.
		if (position == getCount() - 1
				&& getCount() - uploadBeans.size() == 1) {
			return new UploadBean(ADD_IMAGE_KEY);
		} else {
			return uploadBeans.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == getCount() - 1 && position == uploadBeans.size())
			return VIEW_TYPE_ADD_IMAGE;
		return super.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// Square cells share the width left after the gaps: 1000px, 3 columns and 27px spacing
		// give (1000 - 54) / 3 = 315px.
		int itemWidth = (gridView.getWidth() - spacing
				* (gridView.getNumColumns() - 1)) / gridView.getNumColumns();
		AbsListView.LayoutParams mAbsListViewParams = new AbsListView.LayoutParams(
				itemWidth, itemWidth);

		int itemViewType = getItemViewType(position);

		if ( itemViewType== VIEW_TYPE_ADD_IMAGE) {
			// A recycled view is reused only when its class matches this cell's type; otherwise a
			// new one is built.
			if (view == null || !(view instanceof AddImageView)) {
				view = new AddImageView(gridView.getContext());
			}
		} else {
			if (view == null || !(view instanceof UploadPhotoView)) {
				view = new UploadPhotoView(gridView.getContext());
			}
		}

		if (view instanceof AddImageView) {
			view.setLayoutParams(mAbsListViewParams);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int netWorkState = NetworkUtils.getNetworkType(view.getContext());
					// NetworkUtils returning -1 is treated as no connection, so the selector is
					// not opened.
					if (netWorkState == -1) {
						Toast.makeText(view.getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
					} else {
						if(photoSelector!=null){
							// Limits the pick to the free slots, e.g. maxCount 9 with 4 beans
							// allows 5.
							photoSelector.setSelectionLimit(maxCount-uploadBeans.size());
							if(maxCount==1) {
								photoSelector.setAvatarMode(true);
							}
							// Without picture recognition the pick dialog is shown; with it, the
							// selector's default selection runs instead.
							if(!pictureRecognition) {
								photoSelector.showPickDialog();
							}else{
								photoSelector.selectWithDefaults();
							}
						}
					}
				}
			});
		} else {
			view.setLayoutParams(mAbsListViewParams);

			UploadPhotoView uploadPhotoView = (UploadPhotoView) view;
			final UploadBean uploadBean = (UploadBean) getItem(position);
			if(uploadBean.isEnabled()) {
				// Binding a bean that is still in DEFAULT state starts its upload.
				if (uploadBean.getState() == UploadState.DEFAULT) {
					uploadBean.getUploader().upload(autoUpload);
				}
				uploadPhotoView.setState(uploadBean.getState(), deletable);
				uploadPhotoView.setImage(uploadBean.getFilePath());
				uploadPhotoView.setOnViewUploadCallBack(new OnUploadViewCallBack() {

					@Override
					public void onRetry() {
						uploadBean.getUploader().upload(autoUpload);
					}

					@Override
					public void onCancel() {
						if (uploadBean.getUploader() != null) {
							uploadBean.getUploader().cancel();
						}
						// Removing the bean and notifying frees a slot, which brings the add cell
						// back once the list drops below maxCount.
						uploadBeans.remove(uploadBean);
						notifyDataSetChanged();
					}

					@Override
					public void showImage(RoundRectImageView roundRectImageView) {

						if(uploadBeans != null){
							// Builds viewer entries from every bean's file path in list order, so
							// the clicked position opens the same photo.
							ArrayList<PictureInfo> sharePictures=new ArrayList<>();
							for(int i=0;i<uploadBeans.size();i++) {
								PictureInfo pictureInfo = new PictureInfo();
								pictureInfo.setLargeUrl(uploadBeans.get(i).getFilePath());
								sharePictures.add(pictureInfo);
							}

							// The tapped image view supplies the start of the viewer's opening
							// animation.
							ArrayList<PictureBean> pictures = PictureBeanUtil.createWithType(sharePictures, PhotoUtil.fromImageView(roundRectImageView), PictureBean.HANDLE_TYPE.NO_PICTURE_RECOGNITION);
							ShowPhotosAnimActivity.launchWithTarget(gridView.getContext(), pictures, position, -1, -1L);
						}
						return ;
					}
				});
			}else{
				// Disabled beans only show their image; no upload is started and no callback is
				// set.
				uploadPhotoView.setImage(uploadBean.getFilePath());
			}
		}

		return view;
	}

	public boolean getPictureRecognition() {
		return pictureRecognition;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	/**
	 * Read on each add-cell click, so a change takes effect on the next click without rebinding.
	 */
	public void setPictureRecognition(boolean pictureRecognition) {
		this.pictureRecognition = pictureRecognition;
	}

}
