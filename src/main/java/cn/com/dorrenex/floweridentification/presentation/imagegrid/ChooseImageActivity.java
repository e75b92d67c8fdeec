/*
 * Lets the user pick device photos from the media store, either one image returned at once or
 * several up to a limit that are previewed and then confirmed. onCreate reads the mode and the
 * limit from the launching intent and sets up the grid, the folder list and the slide animations.
 * It then checks storage and read permission before an async query fills imagePaths. Loaded paths
 * are grouped into imageFolders, and after grouping the first entry holds every image; picking a
 * folder swaps imagePaths to that folder's list. selectedPaths is shared by the grid adapter, the
 * preview round trip and updateButtons, which is re-run after each change so the finish and
 * preview controls match the count.
 */
package cn.com.dorrenex.floweridentification.presentation.imagegrid;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.ImageFolder;
import cn.com.dorrenex.floweridentification.data.cache.PhotoCache;
import cn.com.dorrenex.floweridentification.data.photo.PhotoSelectBean;
import cn.com.dorrenex.floweridentification.presentation.PermissionsActivity;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosActivity;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import common.tool.PermissionsTools;
import common.tool.StorageTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ChooseImageActivity extends TitledActivityV2 {

	@BindView(R.id.chooseImage_gv)
	GridView mGridView;
	@BindView(R.id.chooseImage_back_tv)
	TextView mChooseImageBackTv;
	@BindView(R.id.chooseImage_folder_lv)
	ListView mChooseImageFolderLv;
	@BindView(R.id.chooseImage_folder_tv)
	TextView mChooseImageFolderTv;
	@BindView(R.id.chooseImage_preview_tv)
	TextView mChooseImagePreviewTv;
	@BindView(R.id.chooseImage_folder_backView)
	View mChooseImageFolderBackView;
	private static final String CLASS_NAME = ChooseImageActivity.class
			.getName();
	/**
	 * Edge of each square cell in pixels, worked out from the measured grid width inside getView;
	 * zero or less means it has not been computed yet.
	 */
	private int itemSize = 0;
	private static final int REQUEST_CODE_PERMISSION = 0;
	private static final String EXTRA_FOLDERS = CLASS_NAME + ".folders";
	private static final String EXTRA_IMAGE_PATHS_SELECTED = CLASS_NAME
			+ ".imagePathsSelected";
	/**
	 * Used both ways: read from the launching intent as preselected paths to hide from the grid,
	 * and written back as a single path string in single mode or a string list in multiple mode.
	 */
	public static final String EXTRA_SELECTED_IMAGE = CLASS_NAME
			+ ".SELECTED_IMAGE";
	/**
	 * Carries MODE_TYPE.getValue(); onCreate treats a missing value as single mode.
	 */
	public static final String EXTRA_MODE = CLASS_NAME + ".MODE";
	public static final String EXTRA_MAX_SELECTED_NUM = CLASS_NAME
			+ ".MAX_SELECTED_NUM";

	/**
	 * Paths currently shown in the grid and backing ChooseImageAdapter; refilled when the load
	 * finishes or a folder is chosen.
	 */
	private ArrayList<String> imagePaths;
	private ArrayList<ImageFolder> imageFolders;
	/**
	 * Paths ticked in multiple mode, in click order; the check handler keeps the size at or below
	 * maxSelectedNum.
	 */
	private ArrayList<String> selectedPaths;

	private ChooseImageAdapter imageAdapter;
	private ChooseImageFolderAdapter folderAdapter;

	private int columnCount = 3;
	private int spacing = 0;
	/**
	 * The running media query; onDestroy and onBackPressed cancel it if it has not finished.
	 */
	private AsyncTask loadTask;
	private TranslateAnimation showFolderAnimation;
	private TranslateAnimation hideFolderAnimation;
	/**
	 * Default limit, replaced by EXTRA_MAX_SELECTED_NUM when the intent carries it.
	 */
	private int maxSelectedNum = 9;
	private MODE_TYPE mode = MODE_TYPE.MULTIPLE;

	/**
	 * Starts the picker for a result in the given mode; no limit is put in the intent, so the
	 * default of 9 applies.
	 */
	public static void launch(Activity activity, int requestCode,
			MODE_TYPE mode) {
		Intent intent = new Intent(activity, ChooseImageActivity.class);
		intent.putExtra(EXTRA_MODE, mode.getValue());
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("选择图片页", false);
		setContentView(R.layout.activity_choose_image_v2);
		ButterKnife.bind(this);
		imagePaths = new ArrayList<>();
		imageFolders = new ArrayList<>();
		selectedPaths = new ArrayList<>();

		if (getIntent() != null) {
			// A missing mode extra falls back to SINGLE, so only SINGLE's code selects single mode
			// and any other value selects multiple.
			if (getIntent().getIntExtra(EXTRA_MODE, MODE_TYPE.SINGLE.getValue()) == MODE_TYPE.SINGLE.getValue()) {
				mode = MODE_TYPE.SINGLE;
			} else {
				mode = MODE_TYPE.MULTIPLE;
			}

			maxSelectedNum = getIntent().getIntExtra(EXTRA_MAX_SELECTED_NUM,
					maxSelectedNum);
		}

		// These must run before loading, since onPostExecute and updateButtons use the adapters
		// and views they set up.
		initGrid();
		initAnimations();
		initFolderList();
		checkPermissionAndLoad();
		setTitle(getString(R.string.photo));
		updateButtons();
		getRightText().setTextColor(getResources().getColor(R.color.white));
		getRightText().setBackgroundResource(
				R.drawable.round_rectangle_back_green_selector);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the result is not
		// applied after the activity is gone.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);
	}

	@Override
	public int getTitleResId() {
		return R.string.gallery;
	}

	@OnClick(R.id.chooseImage_folder_tv)
	void clickFolder() {
		// Only starts an animation; the list's visibility actually changes in the animation
		// listeners.
		if (mChooseImageFolderLv.getVisibility() == View.VISIBLE)
			hideFolderList();
		else
			showFolderList();
	}

	@OnClick(R.id.chooseImage_preview_tv)
	void clickPreview() {
		// Previews just the selected paths from the first one, passing their own count as the
		// limit.
		ShowPhotosActivity.startSelect(this, selectedPaths, 0, selectedPaths,
				selectedPaths.size());
	}

	@Override
	public void onRightClick() {
		super.onRightClick();
		// The list goes back on the launching intent, so the caller also receives any extras it
		// sent.
		setResult(Activity.RESULT_OK, getIntent()
				.putStringArrayListExtra(EXTRA_SELECTED_IMAGE, selectedPaths));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results change nothing, whichever request they answer.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PERMISSION:
				if (data.getBooleanExtra(
						PermissionsTools.PERMISSION_GRANTED, false))
					loadImages();
				else
					finish();
				break;
			case ShowPhotosActivity.REQUEST_SELECT: // result of the photo preview screen
				// The preview screen hands its selection back through PhotoCache; the result
				// intent is not read here.
				PhotoSelectBean bean = PhotoCache.getSelectBean();

				List<String> addImages = bean.getAllPaths();
				List<String> removeImages = bean.getAllPaths();
				if (addImages != null) {
					// The returned paths replace the whole selection and keep their order.
					selectedPaths.clear();

					for (String path : addImages) {
						selectedPaths.add(path);
					}

					// Starts from the all-images folder when folders exist, else from the grid
					// list, so returned paths are merged into the full set rather than into one
					// folder.
					List<String> allPaths = new ArrayList<>(imageFolders.isEmpty()
							? imagePaths : imageFolders.get(0).getImages());
					// Any returned path missing from the grid or from the full list is appended,
					// so it shows and can be counted.
					for (String path : removeImages) {
						if (!imagePaths.contains(path))
							imagePaths.add(path);
						if (!allPaths.contains(path))
							allPaths.add(path);
					}

					// Rebuilds the folders from the merged list; the folder label is left as it
					// is.
					buildFolders(allPaths);
					folderAdapter.notifyDataSetChanged();
					imageAdapter.notifyDataSetChanged();
					updateButtons();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The load is cancelled here too, so it stops as soon as back is pressed.
		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);
		finish();
	}

	private void checkPermissionAndLoad() {

		// This view is the status line: loading, no storage, no images, or blank once images are
		// shown.
		mChooseImageBackTv.setText(R.string.loading);
		// 判断SD卡是否挂载
		if (!StorageTools.isExternalStorageMounted()) {
			mChooseImageBackTv
					.setText(R.string.choose_image_back_noExternalStorage);
			// Without mounted external storage nothing is loaded and the grid stays empty.
			return;
		}
		// 判断权限
		if (PermissionsTools.isPermissionDenied(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)) { // 无权限则申请权限
			// Loading then resumes in onActivityResult under REQUEST_CODE_PERMISSION.
			PermissionsActivity.startForResult(this, REQUEST_CODE_PERMISSION,
					Manifest.permission.READ_EXTERNAL_STORAGE);
		} else { // 加载图片
			loadImages(); // 异步载入图片
		}
	}

	private void initGrid() {
		imageAdapter = new ChooseImageAdapter();
		mGridView.setNumColumns(columnCount);
		mGridView.setAdapter(imageAdapter);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single mode returns the tapped path as a plain string and closes; multiple mode
				// opens the preview at the tapped position with the visible list, the current
				// selection and the limit.
				if (mode == MODE_TYPE.SINGLE) {
					setResult(Activity.RESULT_OK, getIntent().putExtra(
							EXTRA_SELECTED_IMAGE, imagePaths.get(position)));
					finish();
				} else {
					ShowPhotosActivity.startSelect(ChooseImageActivity.this,
							imagePaths, position, selectedPaths, maxSelectedNum);
				}
			}

		});
	}

	@NonNull
	private String getFolderName(String imagePath) {
		File imageFile = new File(imagePath);
		String parent;
		if (imageFile.getParentFile() == null) {
			parent = getString(R.string.other);
		} else {
			parent = imageFile.getParentFile().getName();
		}
		return parent;
	}

	/**
	 * Linear search by name; returns null when no folder matches.
	 */
	private ImageFolder findFolder(String folderName) {
		for (ImageFolder folder : imageFolders) {
			if (folderName.equals(folder.getName())) {
				return folder;
			}
		}
		return null;
	}

	/**
	 * Regroups the given paths from scratch: index 0 copies the whole list under the all-images
	 * name, followed by one folder per parent directory in first-seen order, each keeping input
	 * order. Example: [/p/A/1.jpg, /p/B/2.jpg, /p/A/3.jpg] gives All[1,2,3], A[1,3], B[2].
	 */
	private void buildFolders(List<String> images) {
		imageFolders.clear();

		// 所有图片文件夹
		ImageFolder allImageFolder = new ImageFolder();
		allImageFolder.setName(getString(R.string.all_images));
		// A copy, because the argument is often imagePaths, which the folder picker clears and
		// refills; sharing the list would change this folder as well.
		List<String> allImages = new ArrayList<>();
		allImages.addAll(images);
		allImageFolder.setImages(allImages);
		imageFolders.add(0, allImageFolder);

		// 其他文件夹
		for (String imagePath : images) {
			String folderName = getFolderName(imagePath);
			ImageFolder folder = findFolder(folderName);

			if (folder == null) {
				ImageFolder imageFolder = new ImageFolder();
				imageFolder.setName(folderName);
				List<String> folderImages = new ArrayList<>();
				folderImages.add(imagePath);
				imageFolder.setImages(folderImages);
				imageFolders.add(imageFolder);
			} else {
				List<String> folderImages = folder.getImages();
				// Handles a folder whose image list was never set.
				if (folderImages != null) {
					folderImages.add(imagePath);
				} else {
					folderImages = new ArrayList<>();
					folderImages.add(imagePath);
					folder.setImages(folderImages);
				}
			}
		}
	}

	private void initFolderList() {
		folderAdapter = new ChooseImageFolderAdapter();
		mChooseImageFolderLv.setAdapter(folderAdapter);
		mChooseImageFolderLv.setDividerHeight(0);
		mChooseImageFolderTv.setText(R.string.all_images);
		mChooseImagePreviewTv.setText(R.string.preview);
		mChooseImageFolderLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Choosing a different folder relabels the folder button and refills
						// imagePaths from that folder; tapping the current folder only closes the
						// list. The label text is the selection state, read back by
						// getCurrentFolderName and by the folder adapter to place its tick.
						ImageFolder folder = imageFolders.get(position);
						String currentFolderName = getCurrentFolderName();

						if (!TextUtils.isEmpty(currentFolderName)
								&& !currentFolderName.equals(folder.getName())) {
							mChooseImageFolderTv.setText(folder.getName());
							if (folderAdapter != null)
								folderAdapter.notifyDataSetChanged();
							imagePaths.clear();
							imagePaths.addAll(folder.getImages());
							if (imageAdapter != null)
								imageAdapter.notifyDataSetChanged();
						}
						hideFolderList();
					}
				});
	}

	private void showFolderList() {
		mChooseImageFolderLv.clearAnimation();
		mChooseImageFolderLv.startAnimation(showFolderAnimation);
	}

	private void hideFolderList() {
		mChooseImageFolderLv.clearAnimation();
		mChooseImageFolderLv.startAnimation(hideFolderAnimation);
	}

	/**
	 * Null once the view fields have been cleared by unbinding.
	 */
	private String getCurrentFolderName() {
		return mChooseImageFolderTv != null ? mChooseImageFolderTv.getText()
				.toString() : null;
	}

	/**
	 * Returns the images of the folder named on the button, treating a null name as all images;
	 * null when no folder matches.
	 */
	private List<String> getCurrentFolderImages() {
		String currentFolderName = getCurrentFolderName();
		if (currentFolderName == null)
			currentFolderName = getString(R.string.all_images);

		for (ImageFolder folder : imageFolders) {
			if (currentFolderName.equals(folder.getName())) {
				return folder.getImages();
			}
		}
		return null;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initAnimations() {
		// Slide duration in milliseconds.
		int duration = 276;
		float fromY = 1.0f;
		float toY = 0f;
		int relativeType = Animation.RELATIVE_TO_SELF;

		// The show animation moves the list up from one of its own heights below into place; the
		// hide animation is the reverse.
		showFolderAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, relativeType, fromY, relativeType, toY);
		showFolderAnimation.setDuration(duration);
		hideFolderAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, relativeType, toY, relativeType, fromY);
		hideFolderAnimation.setDuration(duration);

		// The list turns visible as it starts sliding in and the backdrop appears only once it is
		// in place; hiding removes the backdrop first and the list only after it has slid out, so
		// the list is drawn for the whole slide. The null checks cover views cleared by unbinding.
		showFolderAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (mChooseImageFolderLv != null)
					mChooseImageFolderLv.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mChooseImageFolderBackView != null)
					mChooseImageFolderBackView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		hideFolderAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (mChooseImageFolderBackView != null)
					mChooseImageFolderBackView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE keeps the list's layout space; clickFolder reads this visibility to
				// choose show or hide.
				if (mChooseImageFolderLv != null)
					mChooseImageFolderLv.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	private void loadImages() {
		loadTask = new AsyncTask<Void, Void, List<String>>() {

			@Override
			protected List<String> doInBackground(Void... params) {
				Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver contentResolver = getContentResolver();
				// JPEG and PNG images larger than 5000 bytes, newest first by DATE_ADDED.
				Cursor imageCursor = contentResolver.query(imageUri, null,
						"(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?) and "
								+ MediaStore.Images.Media.SIZE + ">?",
						new String[] { "image/jpeg", "image/png", "5000" },
						MediaStore.Images.Media.DATE_ADDED + " desc");

				List<String> images = new ArrayList<>();
				if (imageCursor != null) {
					while (imageCursor.moveToNext()) {
						String imagePath = imageCursor
								.getString(imageCursor
										.getColumnIndex(MediaStore.Images.Media.DATA));
						// Rows with an empty path, or whose file no longer exists, are skipped.
						if (!TextUtils.isEmpty(imagePath)
								&& new File(imagePath).exists())
							images.add(imagePath);
					}
					imageCursor.close();
				}
				return images;
			}

			@Override
			protected void onPostExecute(List<String> images) {
				super.onPostExecute(images);
				// An empty result leaves the earlier lists as they are and shows the no-image
				// message.
				if (images.size() > 0) {
					imagePaths.clear();
					imagePaths.addAll(images);
					ArrayList<String> preselectedPaths = getIntent()
							.getStringArrayListExtra(EXTRA_SELECTED_IMAGE);
					if (preselectedPaths != null) {
						// Paths the caller passed as already selected are taken out of the grid,
						// and since the folders are built afterwards, out of every folder too.
						imagePaths.removeAll(preselectedPaths);
					}

					buildFolders(imagePaths);
					mChooseImageBackTv.setText("");
				} else {
					mChooseImageBackTv
							.setText(R.string.choose_image_back_noImage);
				}
				if (imageAdapter != null)
					imageAdapter.notifyDataSetChanged();
				if (folderAdapter != null)
					folderAdapter.notifyDataSetChanged();
			}

		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Single mode hides finish and dims preview. Multiple mode enables both only for 1 to
	 * maxSelectedNum selections, labelling finish with the count against the limit (e.g. 3 of 9)
	 * and preview with the count; otherwise both go to half opacity and stop being clickable.
	 */
	private void updateButtons() {
		if (mode == MODE_TYPE.SINGLE) {
			getRightText().setVisibility(View.GONE);
			mChooseImagePreviewTv.setText(getString(R.string.preview));
			mChooseImagePreviewTv.setClickable(false);
			mChooseImagePreviewTv.setAlpha(0.5f);
		} else {
			if (selectedPaths.size() > 0
					&& selectedPaths.size() <= maxSelectedNum) {

				getRightText().setClickable(true);
				getRightText().setAlpha(1.0f);
				String selectNumIndecate = getString(
						R.string.finish_schedule, selectedPaths.size(),
						maxSelectedNum);
				getRightText().setText(
						getString(R.string.finish) + selectNumIndecate);
				String format = getString(R.string.format_preview,
						selectedPaths.size());
				mChooseImagePreviewTv.setText(getString(R.string.preview)
						+ format);
				mChooseImagePreviewTv.setClickable(true);
				mChooseImagePreviewTv.setAlpha(1.0f);
			} else {
				getRightText().setText(getString(R.string.finish));
				getRightText().setClickable(false);
				getRightText().setAlpha(0.5f);
				mChooseImagePreviewTv.setText(getString(R.string.preview));
				mChooseImagePreviewTv.setClickable(false);
				mChooseImagePreviewTv.setAlpha(0.5f);
			}
		}
	}

	/**
	 * Grid cells over imagePaths; in multiple mode each cell has a check mark that adds its path
	 * to selectedPaths or removes it.
	 */
	private class ChooseImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String path = imagePaths.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(ChooseImageActivity.this)
						.inflate(R.layout.item_choose_image, parent, false);
			}

			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			if (itemSize <= 0) {
				// If the grid is not measured yet this yields zero, and the next call tries again.
				// Example: 1080 px wide, no padding, 3 columns gives 360.
				itemSize = (mGridView.getMeasuredWidth()
						- mGridView.getPaddingLeft() - mGridView
							.getPaddingRight()) / columnCount;
			}

			params.width = itemSize;
			params.height = itemSize;

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.choose_image_iv);
			// Set on every bind, so a recycled cell loses the gray tint of a selected row before
			// this row's state is applied.
			imageView.setColorFilter(
					getResources().getColor(R.color.image_pressed_color),
					PorterDuff.Mode.MULTIPLY);

			final ImageView checkView = (ImageView) convertView
					.findViewById(R.id.choose_image_cb);
			if (mode == MODE_TYPE.SINGLE) {
				checkView.setVisibility(View.GONE);
			} else {
				// Reassigned on every bind so a recycled check view acts on this row's path.
				checkView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!selectedPaths.contains(path)) {
							if (selectedPaths.size() < maxSelectedNum) {
								selectedPaths.add(path);
								updateButtons();
								notifyDataSetChanged();
							} else {
								// At the limit only a toast shows; the selection is unchanged.
								ToastUtils.showShortToast(getString(
										R.string.format_choose_image_limit,
										maxSelectedNum));
							}
						} else {
							selectedPaths.remove(path);
							updateButtons();
							// Redraws every cell so the tints and ticks follow the change.
							notifyDataSetChanged();
						}
					}
				});

				if (selectedPaths.contains(path)) {
					imageView.setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
					checkView.setImageResource(R.drawable.ic_checked);
				} else {
					checkView.setImageResource(R.drawable.ic_unchecked);
				}
			}

			NbzGlide.releaseView(imageView);
			NbzGlide.withFragmentActivity(ChooseImageActivity.this).loadResized(path).centerCrop().into(imageView);
			return convertView;
		}
	}

	/**
	 * Intents carry the int codes, not ordinals; onCreate compares against SINGLE's code.
	 */
	public enum MODE_TYPE {
		SINGLE(12), MULTIPLE(13);
		private int value;

		private MODE_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * One row per entry of imageFolders: cover from the first image, name, count and a tick for
	 * the folder named on the button; the count is hidden on row 0, the all-images entry.
	 */
	private class ChooseImageFolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageFolders.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageFolder folder = imageFolders.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_choose_image_folder, parent, false);
			}

			ImageView fristPhotoIv = (ImageView) convertView
					.findViewById(R.id.choose_image_folder_firstPhoto_iv);
			TextView foldarNameTv = (TextView) convertView
					.findViewById(R.id.choose_image_folder_name_tv);
			TextView folderPhotoNumTv = (TextView) convertView
					.findViewById(R.id.choose_image_folder_count_tv);
			ImageView checkIv = (ImageView) convertView
					.findViewById(R.id.choose_image_folder_selected_iv);

			if (folder != null && folder.getImages() != null
					&& folder.getImages().size() > 0) {
				NbzGlide.withContext(parent.getContext()).loadDefault(folder.getImages().get(0)).into(fristPhotoIv);
			}
			foldarNameTv.setText(folder.getName());
			folderPhotoNumTv.setVisibility(position == 0 ? View.GONE
					: View.VISIBLE);
			folderPhotoNumTv.setText("" + folder.getImages().size());
			// Hidden by default and shown only for the matching name, so a recycled row does not
			// keep an old tick.
			checkIv.setVisibility(View.GONE);

			if (mChooseImageFolderTv != null) {
				String name = mChooseImageFolderTv.getText().toString();
				if (!TextUtils.isEmpty(name) && name.equals(folder.getName())) {
					checkIv.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}
	}

}
