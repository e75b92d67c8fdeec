/*
 * Shows an upload thumbnail with a progress spinner, a retry icon and a cancel icon, and lets
 * upload code drive it through UploadViewInter. The upload code calls setState, which maps each
 * UploadState onto the visibility of the spinner and the retry icon. It calls setImage to load a
 * local file into the rounded photo view. Taps on retry, on cancel and on the rest of the widget
 * go to the OnUploadViewCallBack passed to setOnViewUploadCallBack. Until that callback is set,
 * taps do nothing.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.manager.upload.UploadState;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUploadViewCallBack;
import cn.com.dorrenex.floweridentification.manager.upload.inter.UploadViewInter;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

public class UploadPhotoView extends FrameLayout implements UploadViewInter {

    private ProgressBar progressBar;
    private ImageView reUploadView, cancelView;
    private RoundRectImageView photoView;
    private OnUploadViewCallBack callBack;

    /**
     * Starts as DEFAULT and changes only through setState, so getState returns the last state
     * passed in.
     */
    private UploadState state = UploadState.DEFAULT;


    public UploadPhotoView(Context context) {
        this(context, null);
    }

    public UploadPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.view_upload_photo, this);
        photoView = view.findViewById(R.id.uploaded_photo_iv);
        progressBar = view.findViewById(R.id.uploading_pb);
        reUploadView = view.findViewById(R.id.reUpload_photo_iv);
        cancelView = view.findViewById(R.id.cancel_upload_photo_iv);
        // The cancel icon is made visible once here, and setState never touches it, so it stays
        // shown in every state.
        cancelView.setVisibility(VISIBLE);

        photoView.setShowShadow(false);

        reUploadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRetry();
                }
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });

        // inflate with this as root returns this widget, so this listener covers the whole view.
        // It hands over the photo view so the callback can show the image it holds.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.showImage(photoView);
                }
            }
        });
    }

    @Override
    public void setState(UploadState state, boolean animate) {
        this.state = state;
        // Only UPLOADING shows the spinner and only UPLOAD_FAIL shows the retry icon. DEFAULT,
        // UPLOAD_SUCCESS and DELETE hide both.
        switch (state) {
            case DEFAULT:
                progressBar.setVisibility(View.GONE);
                reUploadView.setVisibility(View.GONE);
                break;
            case UPLOADING:
                progressBar.setVisibility(View.VISIBLE);
                reUploadView.setVisibility(View.GONE);
                break;
            case UPLOAD_FAIL:
                progressBar.setVisibility(View.GONE);
                reUploadView.setVisibility(View.VISIBLE);
                break;
            case UPLOAD_SUCCESS:
                progressBar.setVisibility(View.GONE);
                reUploadView.setVisibility(View.GONE);
                break;
            case DELETE:
                progressBar.setVisibility(View.GONE);
                reUploadView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public UploadState getState() {
        return state;
    }

    @Override
    public void setImage(String localPath) {
        // Loads the file at localPath through NbzGlide's resized load, centre-cropped to fill the
        // rounded photo view.
        NbzGlide.withContext(getContext()).loadResized(localPath).centerCrop().into(photoView);
    }

    public void setOnViewUploadCallBack(OnUploadViewCallBack callBack) {
        this.callBack = callBack;
    }
}
