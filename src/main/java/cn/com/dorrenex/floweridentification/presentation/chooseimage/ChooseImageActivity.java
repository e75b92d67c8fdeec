/*
 * Lets the user pick one image from the device's media store and hands its file path back to the
 * activity that started it. A caller starts it through launchForResult; onCreate binds the views,
 * sizes the grid cells, attaches the adapter and starts a background query. The query collects
 * file paths off the main thread, then onPostExecute appends them to the shared imagePaths list,
 * sets the status text and refreshes the grid. Tapping a cell returns RESULT_OK with the chosen
 * path under the "path" extra and finishes; onDestroy cancels a query that is still running.
 */
package cn.com.dorrenex.floweridentification.presentation.chooseimage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ChooseImageActivity extends TitledActivity {

    ChooseImageAdapter adapter;
    /**
     * The adapter and the click listener read this list on the main thread, and it is filled only
     * in onPostExecute, so the worker thread never touches it.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Cell edge length in pixels; it is set in onCreate before the adapter is attached, so getView
     * always sees a computed value.
     */
    private int imageSize;
    AsyncTask loadTask;
    @BindView(R.id.aci_loadingTextView)
    TextView mChooseImageBackTv;
    @BindView(R.id.aci_imgGridView)
    GridView mGridView;

    private class ChooseImageAdapter extends BaseAdapter {
        /**
         * Reassigned on every getView call, so it only ever refers to the cell currently being
         * bound.
         */
        ImageHolder holder;

        public int getCount() {
            return ChooseImageActivity.this.imagePaths.size();
        }

        public Object getItem(int position) {
            return ChooseImageActivity.this.imagePaths.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Only freshly inflated cells get their layout params resized; recycled cells keep those
         * params and reuse the holder stored in their tag.
         */
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image, viewGroup, false);
                this.holder = new ImageHolder();
                this.holder.imageView = (ImageView) view.findViewById(R.id.ii_imageView);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = ChooseImageActivity.this.imageSize;
                layoutParams.height = ChooseImageActivity.this.imageSize;
                view.setTag(this.holder);
            } else {
                this.holder = (ImageHolder) view.getTag();
            }
            // Clearing first cancels any pending load into a recycled ImageView, so an image for
            // its previous position cannot land after the new path is requested.
            NbzGlide.withContext(viewGroup.getContext()).clearView(this.holder.imageView);
            NbzGlide.withContext(viewGroup.getContext()).load(ChooseImageActivity.this.imagePaths.get(position)).placeholder(R.drawable.white_drawable).centerCrop().into(this.holder.imageView);
            return view;
        }

        class ImageHolder {
            ImageView imageView;
        }
    }

    /**
     * The caller reads the selected path in onActivityResult under the "path" extra, matched by
     * requestCode.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChooseImageActivity.class), requestCode);
    }

    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_image);
        ButterKnife.bind(this);
        // Three columns, so each square cell is a third of the screen width
        this.imageSize = ScreenUtil.getScreenRect().width() / 3;
        this.adapter = new ChooseImageAdapter();
        this.mGridView.setAdapter(this.adapter);
        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The launch intent is reused as the result carrier.
                ChooseImageActivity.this.setResult(RESULT_OK, ChooseImageActivity.this.getIntent().putExtra("path", ChooseImageActivity.this.imagePaths.get(position)));
                ChooseImageActivity.this.finish();
            }
        });
        // Started after the adapter is set, so notifyDataSetChanged in onPostExecute has a grid to
        // refresh.
        loadImages();
    }

    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so the views of a destroyed activity are not
        // updated.
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
        }
    }

    private void loadImages() {
        // Runs on a new cached thread pool rather than the shared default executor.
        this.loadTask = new AsyncTask<Void, Void, Void>() {
            // Paths gather here on the worker thread and reach imagePaths only in onPostExecute on
            // the main thread.
            private final ArrayList<String> found = new ArrayList<>();

            protected Void doInBackground(Void... params) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = ChooseImageActivity.this.getContentResolver();
                // JPEG or PNG images larger than 5000 bytes, newest first
                String[] selectionArgs = new String[]{"image/jpeg", "image/png", "5000"};
                Cursor cursor;
                try {
                    // Any exception from the query is reported to analytics and leaves the list
                    // empty, which then shows the no-image message.
                    cursor = contentResolver.query(uri, null, "(mime_type=? or mime_type=?) and _size>?", selectionArgs, "date_added desc");
                } catch (Exception e) {
                    MobclickAgent.reportError(ChooseImageActivity.this, e);
                    return null;
                }
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Rows whose DATA path is empty or whose file no longer exists are
                        // skipped.
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            found.add(path);
                        }
                    }
                    cursor.close();
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                ChooseImageActivity.this.imagePaths.addAll(found);
                // An empty result shows the no-image message; otherwise the text is cleared.
                if (ChooseImageActivity.this.imagePaths.size() == 0) {
                    ChooseImageActivity.this.mChooseImageBackTv.setText(ChooseImageActivity.this.getString(R.string.choose_image_back_noImage));
                } else {
                    ChooseImageActivity.this.mChooseImageBackTv.setText("");
                }
                if (ChooseImageActivity.this.adapter != null) {
                    ChooseImageActivity.this.adapter.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }
}
