/*
 * Lets the user pick photos from device storage: in one mode a single image is returned as soon as
 * it is tapped, and in the other a set up to a limit is returned with a finish button. onCreate
 * reads the mode and limit and wires the grid, the folder list and the animations. It then loads
 * images from the media store on a background task, once storage is mounted and read permission is
 * granted. Loaded paths fill imagePaths, which the grid shows, and are grouped by parent directory
 * into imageFolders, whose first entry holds every image. The folder label's text doubles as the
 * current folder name, and selectedImagePaths is handed to the photo viewer, whose result replaces
 * it.
 */
package cn.com.dorrenex.floweridentification.presentation.chooseimage;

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
import butterknife.Unbinder;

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

public class ChooseImageActivityV2 extends TitledActivityV2 {

    /**
     * Prefix for the extra keys below, built from ChooseImageActivity's class name.
     */
    private static final String CLASS_NAME = ChooseImageActivity.class.getName();
    private static final String EXTRA_FOLDERS = CLASS_NAME + ".folders";
    private static final String EXTRA_IMAGE_PATHS_SELECTED = CLASS_NAME + ".imagePathsSelected";
    /**
     * Background media query started by loadImages; kept so onBackPressed and onDestroy can cancel
     * it while it is still pending or running.
     */
    private AsyncTask loadImagesTask;
    /**
     * Request code for PermissionsActivity; onActivityResult uses it to tell that result apart
     * from the photo viewer's.
     */
    private static final int REQUEST_CODE_PERMISSION = 0;
    /**
     * Result extra key; holds a single String in single mode and an ArrayList of paths in multiple
     * mode.
     */
    public static final String EXTRA_PATH = "path";
    /**
     * Selection mode; the int values travel through EXTRA_MODE, and onCreate compares them to tell
     * the modes apart.
     */
    public enum MODE_TYPE {
        //单选或多选
        SINGLE(12), MULTIPLE(13);

        private int value;

        MODE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Int extra holding a MODE_TYPE value; a missing extra is read as SINGLE.
     */
    public static final String EXTRA_MODE = CLASS_NAME + ".MODE";
    /**
     * Int extra for the selection limit; when it is absent, maxSelectedNum keeps its default of 9,
     * as it does for every launch through start.
     */
    public static final String EXTRA_MAX_SELECTED_NUM = CLASS_NAME + ".MAX_SELECTED_NUM";

    @BindView(R.id.chooseImage_gv)
    GridView mGridView;
    @BindView(R.id.chooseImage_back_tv)
    TextView mChooseImageBackTv;
    @BindView(R.id.chooseImage_folder_lv)
    ListView mChooseImageFolderLv;
    @BindView(R.id.chooseImage_folder_backView)
    View mChooseImageFolderBackView;
    @BindView(R.id.chooseImage_folder_tv)
    TextView mChooseImageFolderTv;
    @BindView(R.id.chooseImage_preview_tv)
    TextView mChooseImagePreviewTv;

    /**
     * Returned by ButterKnife.bind; unbinding in onDestroy sets the bound view fields back to
     * null, which is why the animation listeners check them.
     */
    private Unbinder unbinder;

    /**
     * Paths the grid currently shows, either all loaded images or one folder's images; the grid
     * adapter reads it directly, so every change must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> imagePaths;
    /**
     * Entries for the folder list; index 0 is the all-images entry, and the rest are grouped by
     * parent directory name.
     */
    private ArrayList<ImageFolder> imageFolders;
    /**
     * Paths ticked in multiple mode, in tick order, capped at maxSelectedNum by the checkbox
     * listener.
     */
    private ArrayList<String> selectedImagePaths;
    private ChooseImageAdapter imageAdapter;
    private ChooseImageFolderAdapter folderAdapter;
    /**
     * Side of a grid cell in pixels, computed by the grid adapter from the grid width; zero means
     * not yet computed.
     */
    private int itemSize = 0;
    /**
     * Grid layout values; spacing is in pixels and is used both as the grid spacing and in the
     * cell size formula.
     */
    private int columnCount = 3;
    private int spacing = 7;
    private int maxSelectedNum = 9;

    private TranslateAnimation showFolderAnimation;
    private TranslateAnimation hideFolderAnimation;

    private MODE_TYPE mode = MODE_TYPE.MULTIPLE;

    /**
     * Builds the two slide animations for the folder list. Show moves the list up into place from
     * one list height below, and hide moves it back down, each over 276 ms. The list becomes
     * visible when the show starts, but the backdrop only when it ends. Hide removes the backdrop
     * at once and makes the list invisible only after it has slid out, so clickFolder sees VISIBLE
     * for the whole time the list is on screen.
     */
    private void initAnimations() {
        showFolderAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        showFolderAnimation.setDuration(276);
        hideFolderAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        hideFolderAnimation.setDuration(276);

        showFolderAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mChooseImageFolderLv != null) {
                    mChooseImageFolderLv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mChooseImageFolderBackView != null) {
                    mChooseImageFolderBackView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideFolderAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mChooseImageFolderBackView != null) {
                    mChooseImageFolderBackView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mChooseImageFolderLv != null) {
                    mChooseImageFolderLv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Sets up the folder list and the labels; the folder label starts with the all-images name,
     * which matches the name buildFolders gives index 0, so that entry shows as selected.
     */
    private void initFolderList() {
        folderAdapter = new ChooseImageFolderAdapter();
        mChooseImageFolderLv.setAdapter(folderAdapter);
        mChooseImageFolderLv.setDividerHeight(0);
        mChooseImageFolderTv.setText(R.string.all_images);
        mChooseImagePreviewTv.setText(R.string.preview);
        mChooseImageFolderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes imageFolders directly, the same list the folder adapter shows.
                ImageFolder folder = imageFolders.get(position);
                String name = getCurrentFolderName();
                // Picking the folder already shown only closes the list. Otherwise the label is
                // renamed first, so the folder adapter moves the selected marker, and then the
                // grid list is swapped for that folder's images; for example, with the label at
                // DCIM, tapping Camera sets the label to Camera and fills imagePaths with Camera's
                // paths.
                if (!TextUtils.isEmpty(name) && !name.equals(folder.getName())) {
                    mChooseImageFolderTv.setText(folder.getName());
                    if (folderAdapter != null) {
                        folderAdapter.notifyDataSetChanged();
                    }
                    // Cleared and refilled in place rather than replaced, because the grid adapter
                    // holds no copy and reads the field on each call.
                    imagePaths.clear();
                    imagePaths.addAll(folder.getImages());
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                hideFolderList();
            }
        });
    }

    /**
     * Sets up the grid; tapping a cell ends the activity with that path in single mode, or opens
     * the photo viewer in multiple mode.
     */
    private void initGridView() {
        imageAdapter = new ChooseImageAdapter();
        mGridView.setNumColumns(columnCount);
        mGridView.setAdapter(imageAdapter);
        mGridView.setVerticalSpacing(spacing);
        mGridView.setHorizontalSpacing(spacing);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == MODE_TYPE.SINGLE) {
                    // The result is the launching intent with EXTRA_PATH added as a single String.
                    setResult(RESULT_OK, getIntent().putExtra(EXTRA_PATH, imagePaths.get(position)));
                    finish();
                } else {
                    // Passes the grid list, the tapped index, the current selection and the limit;
                    // the viewer's answer arrives in onActivityResult under
                    // ShowPhotosActivity.REQUEST_SELECT.
                    ShowPhotosActivity.startSelect(ChooseImageActivityV2.this,imagePaths, position,selectedImagePaths,maxSelectedNum);
                }
            }
        });
    }

    /**
     * Launches the picker for a result; only the mode is passed.
     */
    public static void start(Activity activity, int requestCode, MODE_TYPE mode) {
        Intent intent = new Intent(activity, ChooseImageActivityV2.class);
        intent.putExtra(EXTRA_MODE, mode.getValue());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the loading text, then loads only if external storage is mounted; without read
     * permission it first asks PermissionsActivity, and onActivityResult then either continues the
     * load or finishes.
     */
    private void loadImagesWithPermission() {
        mChooseImageBackTv.setText(R.string.loading);
        if (!StorageTools.isExternalStorageMounted()) {
            mChooseImageBackTv.setText(R.string.choose_image_back_noExternalStorage);
            return;
        }
        if (PermissionsTools.isPermissionDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsActivity.startForResult(this, REQUEST_CODE_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            loadImages();
        }
    }

    /**
     * clearAnimation stops a slide that is still running, so repeated taps restart from the
     * animation's start position.
     */
    private void showFolderList() {
        mChooseImageFolderLv.clearAnimation();
        mChooseImageFolderLv.startAnimation(showFolderAnimation);
    }

    /**
     * Rebuilds imageFolders from a path list. Index 0 is an all-images entry holding a copy of the
     * whole list. Each path is then added to the entry named after its parent directory, which is
     * created the first time that name is seen, so entries keep the order in which their first
     * image appears. Directories with the same name in different places merge into one entry; for
     * example, /x/DCIM/a.jpg, /x/Pictures/b.png and /y/DCIM/c.jpg give all images (3), DCIM (2)
     * and Pictures (1).
     */
    private void buildFolders(List<String> images) {
        imageFolders.clear();
        ImageFolder firstFolder = new ImageFolder();
        firstFolder.setName(getString(R.string.all_images));
        // A copy, so later in-place changes to imagePaths through folder switching do not alter
        // the all-images entry.
        List<String> allImages = new ArrayList<>();
        allImages.addAll(images);
        firstFolder.setImages(allImages);
        imageFolders.add(0, firstFolder);
        for (String image : images) {
            String folderName = getFolderName(image);
            ImageFolder folder = findFolder(folderName);
            if (folder == null) {
                ImageFolder newFolder = new ImageFolder();
                newFolder.setName(folderName);
                List<String> folderImages = new ArrayList<>();
                folderImages.add(image);
                newFolder.setImages(folderImages);
                imageFolders.add(newFolder);
            } else {
                List<String> folderImages = folder.getImages();
                if (folderImages != null) {
                    folderImages.add(image);
                } else {
                    folderImages = new ArrayList<>();
                    folderImages.add(image);
                    folder.setImages(folderImages);
                }
            }
        }
    }

    /**
     * Syncs the title bar's finish button and the preview label with the selection. Single mode
     * hides finish and greys out preview. In multiple mode both are enabled only while 1 to
     * maxSelectedNum paths are selected, and the count is appended to their text; for example,
     * with 2 of 9 selected, finish_schedule is formatted with 2 and 9 and format_preview with 2.
     * Otherwise both show plain text at half opacity and ignore clicks.
     */
    private void updateButtonState() {
        if (mode == MODE_TYPE.SINGLE) {
            getRightText().setVisibility(View.GONE);
            mChooseImagePreviewTv.setText(getString(R.string.preview));
            mChooseImagePreviewTv.setClickable(false);
            mChooseImagePreviewTv.setAlpha(0.5f);
        } else {
            if (selectedImagePaths.size() > 0 && selectedImagePaths.size() <= maxSelectedNum) {
                getRightText().setClickable(true);
                getRightText().setAlpha(1f);
                String state = getString(R.string.finish_schedule, selectedImagePaths.size(), maxSelectedNum);
                getRightText().setText(getString(R.string.finish) + state);

                String preview = getString(R.string.format_preview, selectedImagePaths.size());
                mChooseImagePreviewTv.setText(getString(R.string.preview) + preview);
                mChooseImagePreviewTv.setClickable(true);
                mChooseImagePreviewTv.setAlpha(1f);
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
     * Queries the media store on the thread pool and hands the paths to the main thread.
     */
    private void loadImages() {
        loadImagesTask = new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = ChooseImageActivityV2.this.getContentResolver();
                if (contentResolver == null) {
                    return null;
                }
                // Keeps JPEG and PNG files larger than 5000 bytes, newest added first; the size
                // bound is passed to the query as a string argument.
                Cursor imageCursor = contentResolver.query(
                        mImageUri, null,
                        "(mime_type=? or mime_type=?) and _size>?",
                        new String[]{"image/jpeg", "image/png", String.valueOf(5000)},
                        MediaStore.Images.Media.DATE_ADDED + " desc"
                );
                List<String> images = new ArrayList<>();
                if (imageCursor != null) {
                    while (imageCursor.moveToNext()) {
                        String path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Rows whose path is empty or whose file no longer exists on disk are
                        // dropped.
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            images.add(path);
                        }
                    }
                    imageCursor.close();
                }
                return images;
            }

            @Override
            protected void onPostExecute(List<String> images) {
                super.onPostExecute(images);
                // null means there was no content resolver; the loading text then stays as it is.
                if (images == null) {
                    return;
                }
                // An empty result leaves imagePaths and the folders untouched and shows the
                // no-image message instead.
                if (images.size() > 0) {
                    imagePaths.clear();
                    imagePaths.addAll(images);
                    buildFolders(imagePaths);
                    mChooseImageBackTv.setText("");
                } else {
                    mChooseImageBackTv.setText(R.string.choose_image_back_noImage);
                }
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
                if (folderAdapter != null) {
                    folderAdapter.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the folder label's text, which serves as the current folder name; null only after
     * the views are unbound.
     */
    private String getCurrentFolderName() {
        if (mChooseImageFolderTv != null) {
            return mChooseImageFolderTv.getText().toString();
        }
        return null;
    }

    /**
     * Looks up the shown folder's images by name, using the all-images name when there is no
     * label; returns null when no entry has that name, for example before loading ends.
     */
    private List<String> getCurrentFolderImages() {
        String currentFolderName = getCurrentFolderName();
        if (currentFolderName == null) {
            currentFolderName = getString(R.string.all_images);
        }
        for (ImageFolder folder : imageFolders) {
            String folderName = folder.getName();
            if (currentFolderName.equals(folderName)) {
                return folder.getImages();
            }
        }
        return null;
    }

    /**
     * Groups by the immediate parent directory name, and a path with no parent goes to the "other"
     * bucket; for example, /sdcard/DCIM/Camera/a.jpg gives Camera.
     */
    @NonNull
    private String getFolderName(String image) {
        File file = new File(image);
        return file.getParentFile() == null ? getString(R.string.other) : file.getParentFile().getName();
    }

    /**
     * Linear search by name in which the first match wins; the all-images entry at index 0 is
     * compared too.
     */
    private ImageFolder findFolder(String folderName) {
        for (ImageFolder folder : imageFolders) {
            if (folderName.equals(folder.getName())) {
                return folder;
            }
        }
        return null;
    }

    private void hideFolderList() {
        mChooseImageFolderLv.clearAnimation();
        mChooseImageFolderLv.startAnimation(hideFolderAnimation);
    }

    /**
     * The title bar's back button behaves like the system back key.
     */
    @Override
    public void onLeftClick() {
        this.onBackPressed();
    }

    /**
     * Finish button; returns the launching intent with the selected paths under EXTRA_PATH as a
     * string list. updateButtonState keeps it unclickable while the selection is empty.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        //完成
        setResult(RESULT_OK, getIntent().putStringArrayListExtra(EXTRA_PATH, selectedImagePaths));
        finish();
    }

    /**
     * Toggles the folder list, which counts as shown from the start of the show animation to the
     * end of the hide animation.
     */
    @OnClick(R.id.chooseImage_folder_tv)
    void clickFolder() {
        if (mChooseImageFolderLv.getVisibility() == View.VISIBLE) {
            hideFolderList();
        } else {
            showFolderList();
        }
    }

    /**
     * Opens the viewer on the selected paths alone, starting at the first, with the limit set to
     * the current count.
     */
    @OnClick(R.id.chooseImage_preview_tv)
    void clickPreview() {
        ShowPhotosActivity.startSelect(ChooseImageActivityV2.this,selectedImagePaths, 0,selectedImagePaths,selectedImagePaths.size());
    }

    /**
     * Handles results from the permission screen and the photo viewer, and ignores any result
     * other than RESULT_OK. A granted permission starts the load, and a refusal closes the picker.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (result == RESULT_OK) {
            if (request == REQUEST_CODE_PERMISSION) {
                if (data.getBooleanExtra("cn.com.dorrenex.floweridentification.permission_granted", false)) {
                    loadImages();
                } else {
                    finish();
                }
            }else if (request==ShowPhotosActivity.REQUEST_SELECT){
                // The viewer leaves its state in PhotoCache rather than in the result intent.
                PhotoSelectBean bean= PhotoCache.getSelectBean();
                List<String> paths=bean.getAllPaths();
                List<String> addPhotos=bean.getAllPaths();
                // The viewer's paths replace the selection. Any path not yet in the grid list or
                // the all-images entry is appended to each, and the folders are rebuilt from the
                // all-images list so that new paths also join their directory's entry.
                if (paths!=null){
                    selectedImagePaths.clear();
                    for (String path : paths) {
                        selectedImagePaths.add(path);
                    }
                    // Uses imagePaths when no folders exist yet, for example when the load found
                    // no images.
                    List<String> allImages=new ArrayList<>(imageFolders.isEmpty()?imagePaths:imageFolders.get(0).getImages());
                    for (String addPhoto : addPhotos) {
                        if (!imagePaths.contains(addPhoto)){
                            imagePaths.add(addPhoto);
                        }
                        if (!allImages.contains(addPhoto)){
                            allImages.add(addPhoto);
                        }
                    }
                    buildFolders(allImages);
                    folderAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                    updateButtonState();
                }
            }
        }
    }

    /**
     * Cancels a load still in flight so its onPostExecute does not run against a closing activity;
     * finish is called after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (loadImagesTask != null && loadImagesTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadImagesTask.cancel(true);
        }
        finish();
    }

    /**
     * The mode and limit are read before anything is built, and the three lists are created before
     * the adapters are set up and before the load can fill them; updateButtonState runs near the
     * end, so the title bar buttons match the mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("选择图片页",false);
        setContentView(R.layout.activity_choose_image_v2);
        unbinder = ButterKnife.bind(this);

        if (getIntent() != null) {
            // A missing extra defaults to SINGLE, and any value other than SINGLE's gives
            // MULTIPLE.
            if (getIntent().getIntExtra(EXTRA_MODE, MODE_TYPE.SINGLE.getValue()) == MODE_TYPE.SINGLE.getValue()) {
                mode = MODE_TYPE.SINGLE;
            } else {
                mode = MODE_TYPE.MULTIPLE;
            }
            maxSelectedNum = getIntent().getIntExtra(EXTRA_MAX_SELECTED_NUM, maxSelectedNum);
        }

        imagePaths = new ArrayList<>();
        imageFolders = new ArrayList<>();
        selectedImagePaths = new ArrayList<>();

        initGridView();
        initAnimations();
        initFolderList();
        loadImagesWithPermission();
        setTitle(getString(R.string.photo));
        updateButtonState();
        getRightText().setTextColor(getResources().getColor(R.color.white));
        getRightText().setBackgroundResource(R.drawable.round_rectangle_back_green_selector);
    }

    /**
     * Unbinding sets the view fields to null, and a load still running is cancelled so it does not
     * touch them afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadImagesTask != null && loadImagesTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadImagesTask.cancel(true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getTitleResId() {
        return R.string.gallery;
    }

    /**
     * Grid adapter over imagePaths; cells are square and show a checkbox only in multiple mode.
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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(ChooseImageActivityV2.this).inflate(R.layout.item_choose_image, parent, false);
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Computed while it is not positive, from the grid width; for example, a width of 1080
            // with 3 columns and spacing 7 gives (1080 - 2 * 7) / 3 = 355 px under integer
            // division.
            if (itemSize <= 0) {
                itemSize = (mGridView.getWidth() - (columnCount - 1) * spacing) / columnCount;
            }
            params.width = itemSize;
            params.height = itemSize;
            final ImageView imageView = (ImageView) view.findViewById(R.id.choose_image_iv);
            // Every cell gets the pressed tint first, and a selected cell then replaces it with
            // grey below, so a recycled view does not keep a stale tint.
            imageView.setColorFilter(getResources().getColor(R.color.image_pressed_color), PorterDuff.Mode.MULTIPLY);
            final ImageView checkBox = (ImageView) view.findViewById(R.id.choose_image_cb);
            if (mode == MODE_TYPE.SINGLE) {
                checkBox.setVisibility(View.GONE);
            } else {
                // Toggles this path in the selection, and adding at the limit is refused with a
                // toast; the listener is set on each bind, which replaces the one left by the
                // recycled view's previous path.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!selectedImagePaths.contains(path)) {
                            if (selectedImagePaths.size() < maxSelectedNum) {
                                selectedImagePaths.add(path);
                                updateButtonState();
                                ChooseImageAdapter.this.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShortToast(getString(R.string.format_choose_image_limit, maxSelectedNum));
                            }
                        } else {
                            selectedImagePaths.remove(path);
                            updateButtonState();
                            ChooseImageAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
                if (selectedImagePaths.contains(path)) {
                    imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    checkBox.setImageResource(R.drawable.ic_checked);
                } else {
                    checkBox.setImageResource(R.drawable.ic_unchecked);
                }
            }
            // Clears any pending load on a recycled view before loading the new path, so an
            // earlier slow request does not land in this cell.
            NbzGlide.releaseView(imageView);
            NbzGlide.withFragmentActivity(ChooseImageActivityV2.this).loadResized(path).centerCrop().into(imageView);
            return view;
        }

    }

    /**
     * Folder list adapter over imageFolders; each row shows the folder's first image, its name,
     * its image count and a marker on the folder named by the label.
     */
    private class ChooseImageFolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageFolders.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageFolder imageFolder = imageFolders.get(position);
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_image_folder, parent, false);
            }
            ImageView mFirstPhotoIv = (ImageView) view.findViewById(R.id.choose_image_folder_firstPhoto_iv);
            TextView mFolderNameTv = (TextView) view.findViewById(R.id.choose_image_folder_name_tv);
            TextView mImageCountTv = (TextView) view.findViewById(R.id.choose_image_folder_count_tv);
            ImageView mSelectedIv = (ImageView) view.findViewById(R.id.choose_image_folder_selected_iv);
            // Reads the first image, so each entry must hold at least one path.
            NbzGlide.withContext(parent.getContext()).loadDefault(imageFolder.getImages().get(0)).into(mFirstPhotoIv);
            mFolderNameTv.setText(imageFolder.getName());
            // The count is hidden for the all-images row at index 0.
            mImageCountTv.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            mImageCountTv.setText("" + imageFolder.getImages().size());
            // Reset first because rows are recycled, then shown only for the folder whose name
            // equals the label text.
            mSelectedIv.setVisibility(View.GONE);
            if (mChooseImageFolderTv != null) {
                String folderName = mChooseImageFolderTv.getText().toString();
                if (!TextUtils.isEmpty(folderName) && folderName.equals(imageFolder.getName())) {
                    mSelectedIv.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

    }

}
