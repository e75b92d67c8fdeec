package com.fenmenix.iflowercamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.fenmenix.iflowercamera.google.GoogleCameraManager;

import java.util.List;

/**
 * The camera view: shows the back camera's preview, a still picture over it (loadPreviewImage),
 * a mask picture (loadMaskImage) and the focus ring, and takes pictures. The camera opens when
 * the preview surface comes up and closes when it goes. A tap focuses there, two fingers zoom.
 * The viewfinder is the square of setPreviewSize in the middle of the view; previewLeft, -Top,
 * -Right and -Bottom are its edges in window coordinates.
 */
public class SimpleCamera extends FrameLayout implements ICameraView, SurfaceHolder.Callback {

    /**
     * Bits of takePicture's outputs: the whole picture, the viewfinder's part of it, and that part
     * at most THUMB_SIZE pixels on a side.
     */
    private static final int OUTPUT_SOURCE = 1;
    private static final int OUTPUT_CROP = 2;
    private static final int OUTPUT_THUMB = 4;
    private static final int THUMB_SIZE = 700;

    public interface BitmapCallback<T> {
        void onResult(T result);
    }

    public interface OnCameraErrorListener {
        void onError();
    }

    public interface OnCameraSizeListener {
        void onPreviewSizeChanged(int previewWidth, int previewHeight);

        void onPictureSizeChanged(int pictureWidth, int pictureHeight);
    }

    public interface OnCameraZoomingListener {
        /**
         * @param percent the zoom from 0 (none) to 100 (the camera's most)
         */
        void onZoomChanged(int percent);
    }

    public float previewLeft;
    public float previewTop;
    public float previewRight;
    public float previewBottom;

    private GoogleCameraManager cameraManager;
    private SurfaceHolder surfaceHolder;
    private final ImageView previewImageView;
    private final ImageView maskImageView;
    private FocusView focusView;
    private OrientationEventAdapter orientationCatcher;
    private final ScaleGestureDetector scaleDetector;
    private boolean scaling;

    private OnCameraSizeListener sizeListener;
    private OnCameraZoomingListener zoomingListener;
    private OnCameraErrorListener onCameraErrorListener;

    private int footprintWidth;
    private int footprintHeight;
    /**
     * Long to short side of the preview, times 100; 0 follows the screen's shape.
     */
    private int aspectRatio;
    /**
     * Megapixels of the picture; 0 or less takes the largest.
     */
    private int pictureQuality;
    private String flashMode;
    private int currentZoom;
    private int displayOrientation;
    private boolean handFocusable = true;

    public SimpleCamera(Context context) {
        this(context, null);
    }

    public SimpleCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewImageView.setVisibility(GONE);
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskImageView = new ImageView(context);
        maskImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(maskImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        FocusView focus = new FocusView(context);
        addView(focus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusView(focus);
        setOrientationCatcher(new OrientationEventAdapter(context));
        setGoogleCameraManager(new GoogleCameraManager());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers by a tenth of their distance zooms by 10 percent.
                int change = (int) ((detector.getScaleFactor() - 1f) * 100);
                if (change != 0) {
                    setZoom(currentZoom + change);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setGoogleCameraManager(GoogleCameraManager googleCameraManager) {
        this.cameraManager = googleCameraManager;
    }

    @Override
    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public void setOrientationCatcher(OrientationEventAdapter orientationCatcher) {
        this.orientationCatcher = orientationCatcher;
    }

    public void setOrientationChangedListener(RotateDetector.OrientationChangedListener listener) {
        orientationCatcher.setListener(listener);
    }

    @Override
    public void setSizeListener(OnCameraSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    public void setZoomingListener(OnCameraZoomingListener zoomingListener) {
        this.zoomingListener = zoomingListener;
    }

    public void setOnCameraErrorListener(OnCameraErrorListener listener) {
        this.onCameraErrorListener = listener;
    }

    @Override
    public void setHandFocusable(boolean allowable) {
        this.handFocusable = allowable;
    }

    @Override
    public void setAspectRatio(int ratio) {
        this.aspectRatio = ratio;
    }

    public void setPictureQuality(int megapixels) {
        this.pictureQuality = megapixels;
    }

    /**
     * The viewfinder's width and height in pixels.
     */
    @Override
    public void setPreviewSize(int footprintWidth, int footprintHeight) {
        this.footprintWidth = footprintWidth;
        this.footprintHeight = footprintHeight;
        updatePreviewBounds();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updatePreviewBounds();
    }

    private void updatePreviewBounds() {
        int[] location = new int[2];
        getLocationInWindow(location);
        int width = footprintWidth > 0 ? Math.min(footprintWidth, getWidth()) : getWidth();
        int height = footprintHeight > 0 ? Math.min(footprintHeight, getHeight()) : getHeight();
        previewLeft = location[0] + (getWidth() - width) / 2f;
        previewTop = location[1] + (getHeight() - height) / 2f;
        previewRight = previewLeft + width;
        previewBottom = previewTop + height;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (orientationCatcher.canDetectOrientation()) {
            orientationCatcher.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        orientationCatcher.disable();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        close();
    }

    /**
     * Opens the camera if needed and runs the preview on the surface; tells the error listener
     * when the camera cannot be opened.
     */
    @Override
    public void startPreview() {
        if (surfaceHolder == null || cameraManager.isPreviewing()) {
            return;
        }
        if (!cameraManager.isOpened()) {
            if (!cameraManager.open()) {
                if (onCameraErrorListener != null) {
                    onCameraErrorListener.onError();
                }
                return;
            }
            configureCamera();
        }
        displayOrientation = cameraManager.setDisplayOrientation(getDisplayRotation());
        cameraManager.startPreview(surfaceHolder);
    }

    private void configureCamera() {
        Camera.Parameters parameters = cameraManager.getParameters();
        if (parameters == null) {
            return;
        }
        float ratio = aspectRatio > 0 ? aspectRatio / 100f : screenRatio();
        Camera.Size previewSize = cameraManager.choosePreviewSize(ratio);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            ratio = (float) Math.max(previewSize.width, previewSize.height) / Math.min(previewSize.width, previewSize.height);
        }
        Camera.Size pictureSize = cameraManager.choosePictureSize(ratio, pictureQuality);
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        applyFlashMode(parameters);
        applyZoom(parameters);
        cameraManager.setParameters(parameters);
        if (sizeListener != null) {
            if (previewSize != null) {
                sizeListener.onPreviewSizeChanged(previewSize.width, previewSize.height);
            }
            if (pictureSize != null) {
                sizeListener.onPictureSizeChanged(pictureSize.width, pictureSize.height);
            }
        }
    }

    private float screenRatio() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        return width > 0 && height > 0 ? (float) Math.max(width, height) / Math.min(width, height) : 4f / 3f;
    }

    private int getDisplayRotation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    @Override
    public boolean isAvailable() {
        return cameraManager.isOpened() && cameraManager.isPreviewing();
    }

    /**
     * Stops the preview on its last frame; restartPreview runs it again.
     */
    public void pause() {
        cameraManager.stopPreview();
    }

    /**
     * Takes the still picture away and runs the preview again.
     */
    public void restartPreview() {
        previewImageView.setVisibility(GONE);
        startPreview();
    }

    @Override
    public void close() {
        cameraManager.close();
    }

    /**
     * Closes the camera and stops watching the device's orientation.
     */
    public void release() {
        close();
        orientationCatcher.disable();
    }

    /**
     * One of Camera.Parameters' FLASH_MODE_ values; a mode the camera lacks is left out.
     */
    @Override
    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        Camera.Parameters parameters = cameraManager.getParameters();
        if (parameters != null) {
            applyFlashMode(parameters);
            cameraManager.setParameters(parameters);
        }
    }

    private void applyFlashMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        if (flashMode != null && modes != null && modes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
    }

    @Override
    public void setZoom(int percent) {
        currentZoom = Math.max(0, Math.min(100, percent));
        Camera.Parameters parameters = cameraManager.getParameters();
        if (parameters != null) {
            applyZoom(parameters);
            cameraManager.setParameters(parameters);
        }
        if (zoomingListener != null) {
            zoomingListener.onZoomChanged(currentZoom);
        }
    }

    private void applyZoom(Camera.Parameters parameters) {
        if (parameters.isZoomSupported()) {
            parameters.setZoom(currentZoom * parameters.getMaxZoom() / 100);
        }
    }

    @Override
    public int getCurrentZoom() {
        return currentZoom;
    }

    @Override
    public int getMaxZoomValue() {
        Camera.Parameters parameters = cameraManager.getParameters();
        return parameters != null && parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            scaling = true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A tap, not the end of a pinch, focuses.
            if (!scaling && handFocusable) {
                focusAt(event.getX(), event.getY());
            }
            scaling = false;
        }
        return true;
    }

    private void focusAt(float x, float y) {
        if (!isAvailable() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (focusView != null) {
            focusView.showAt((int) x, (int) y);
        }
        // From the camera's -1000..1000 square to the view, then back for the tapped point.
        Matrix matrix = new Matrix();
        matrix.setScale(cameraManager.isFrontFacing() ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float half = getWidth() / 10f;
        RectF area = new RectF(x - half, y - half, x + half, y + half);
        inverse.mapRect(area);
        Rect focusArea = new Rect(clamp(area.left), clamp(area.top), clamp(area.right), clamp(area.bottom));
        cameraManager.autoFocus(focusArea, null);
    }

    private static int clamp(float value) {
        return (int) Math.max(-1000, Math.min(1000, value));
    }

    /**
     * Takes a picture; the callback gets null when none can be taken. The rotation of the
     * RawImage turns the picture upright for a device held upright.
     */
    @Override
    public void takePicture(final BitmapCallback<RawImage> callback) {
        final int rotation = cameraManager.getPictureRotation(0);
        boolean taken = cameraManager.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                callback.onResult(data == null ? null : new RawImage(data, rotation));
            }
        });
        if (!taken) {
            callback.onResult(null);
        }
    }

    /**
     * Takes a picture and hands over the bitmaps asked for by the outputs bits, in the array's
     * order: [0] the whole picture (OUTPUT_SOURCE), [1] the viewfinder's part (OUTPUT_CROP), [2]
     * that part at most THUMB_SIZE on a side (OUTPUT_THUMB); those not asked for are null. The
     * callback gets null when no picture can be taken. The preview stays stopped until
     * restartPreview.
     */
    public void takePicture(final int outputs, final BitmapCallback<Bitmap[]> callback) {
        final int orientation = orientationCatcher.getOrientation();
        takePicture(new BitmapCallback<RawImage>() {
            @Override
            public void onResult(RawImage raw) {
                if (raw == null) {
                    callback.onResult(null);
                    return;
                }
                processImage(orientation, raw, new BitmapCallback<Bitmap[]>() {
                    @Override
                    public void onResult(Bitmap[] bitmaps) {
                        if (bitmaps != null) {
                            int[] bits = {OUTPUT_SOURCE, OUTPUT_CROP, OUTPUT_THUMB};
                            for (int i = 0; i < bits.length; i++) {
                                if ((outputs & bits[i]) == 0 && bitmaps[i] != null) {
                                    bitmaps[i].recycle();
                                    bitmaps[i] = null;
                                }
                            }
                        }
                        callback.onResult(bitmaps);
                    }
                }, cameraManager.isFrontFacing());
            }
        });
    }

    /**
     * Decodes the picture away from the main thread, turns it upright for the device orientation
     * at capture (orientationLock, 0 to 3 as OrientationEventAdapter gives it; mirrored for a
     * camera facing the user) and cuts the viewfinder's part out of it; the callback runs on the
     * main thread with the three bitmaps of takePicture, or null when the data is no picture.
     */
    @Override
    public void processImage(final int orientationLock, final RawImage data, final BitmapCallback<Bitmap[]> callabck, final boolean isFrontFacing) {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final int cropWidth = footprintWidth > 0 ? Math.min(footprintWidth, viewWidth) : viewWidth;
        final int cropHeight = footprintHeight > 0 ? Math.min(footprintHeight, viewHeight) : viewHeight;
        new Thread() {
            @Override
            public void run() {
                final Bitmap[] bitmaps = buildBitmaps(orientationLock, data, isFrontFacing, viewWidth, viewHeight, cropWidth, cropHeight);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callabck.onResult(bitmaps);
                    }
                });
            }
        }.start();
    }

    private static Bitmap[] buildBitmaps(int orientation, RawImage data, boolean mirror,
                                         int viewWidth, int viewHeight, int cropWidth, int cropHeight) {
        Bitmap decoded = BitmapFactory.decodeByteArray(data.data, 0, data.data.length);
        if (decoded == null) {
            return null;
        }
        // The adapter's 3 is the device turned a quarter clockwise, 1 a quarter the other way.
        int deviceDegrees = ((4 - orientation) % 4) * 90;
        int degrees = mirror ? (data.rotation - deviceDegrees + 360) % 360 : (data.rotation + deviceDegrees) % 360;
        Matrix matrix = new Matrix();
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(degrees);
        Bitmap source = matrix.isIdentity() ? decoded
                : Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (source != decoded) {
            decoded.recycle();
        }
        // The preview fills the view, so the viewfinder takes the same share of the picture.
        int width = source.getWidth();
        int height = source.getHeight();
        if (viewWidth > 0 && viewHeight > 0) {
            width = Math.max(1, source.getWidth() * cropWidth / viewWidth);
            height = Math.max(1, source.getHeight() * cropHeight / viewHeight);
        } else {
            width = height = Math.min(width, height);
        }
        Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (crop == source) {
            crop = source.copy(source.getConfig(), false);
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        Bitmap thumb = scale < 1f
                ? Bitmap.createScaledBitmap(crop, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true)
                : crop.copy(crop.getConfig(), false);
        return new Bitmap[]{source, crop, thumb};
    }

    /**
     * Shows the picture at path over the preview, passed through transformation when not null,
     * until restartPreview.
     */
    public void loadPreviewImage(String path, BitmapTransformation transformation) {
        previewImageView.setVisibility(VISIBLE);
        load(path, transformation).into(previewImageView);
    }

    /**
     * Shows the picture at url as the mask over the preview, passed through transformation when
     * not null.
     */
    public void loadMaskImage(String url, BitmapTransformation transformation) {
        load(url, transformation).into(maskImageView);
    }

    /**
     * Shows the picture file at path as the mask, as it is.
     */
    public void setMaskImage(String path) {
        loadMaskImage(path, null);
    }

    public void setMaskViewVisibility(int visibility) {
        maskImageView.setVisibility(visibility);
    }

    private RequestBuilder<?> load(String source, BitmapTransformation transformation) {
        RequestBuilder<?> builder = Glide.with(this).load(source);
        if (transformation != null) {
            builder = builder.apply(RequestOptions.bitmapTransform(transformation));
        }
        return builder;
    }
}
