package com.fenmenix.iflowercamera.google;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the camera device (android.hardware.Camera): opens the back camera, picks sizes, runs the
 * preview on a surface, sets flash, zoom and focus, and takes the picture.
 */
public class GoogleCameraManager {

    /**
     * Preview sizes wider than this are not taken, to keep the preview light.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;

    private Camera camera;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private boolean previewing;

    /**
     * Opens the first back camera, or the first camera if there is no back one; false when no
     * camera can be opened.
     */
    public boolean open() {
        if (camera != null) {
            return true;
        }
        try {
            int count = Camera.getNumberOfCameras();
            int cameraId = -1;
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId < 0 && count > 0) {
                cameraId = 0;
                Camera.getCameraInfo(cameraId, cameraInfo);
            }
            camera = cameraId < 0 ? Camera.open() : Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
        return camera != null;
    }

    public boolean isOpened() {
        return camera != null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isFrontFacing() {
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public Camera.Parameters getParameters() {
        return camera == null ? null : camera.getParameters();
    }

    /**
     * A setting the device refuses is dropped; false then.
     */
    public boolean setParameters(Camera.Parameters parameters) {
        if (camera == null || parameters == null) {
            return false;
        }
        try {
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns the preview to the screen: displayRotation is the screen's rotation in degrees.
     * Returns the degrees the preview is turned by.
     */
    public int setDisplayOrientation(int displayRotation) {
        if (camera == null) {
            return 0;
        }
        int result;
        if (isFrontFacing()) {
            result = (cameraInfo.orientation + displayRotation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - displayRotation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        return result;
    }

    /**
     * The degrees to turn a picture taken now so that it stands upright: deviceRotation is how
     * far the device is turned clockwise, in degrees.
     */
    public int getPictureRotation(int deviceRotation) {
        if (isFrontFacing()) {
            return (cameraInfo.orientation - deviceRotation + 360) % 360;
        }
        return (cameraInfo.orientation + deviceRotation) % 360;
    }

    /**
     * The largest supported preview size whose long to short side ratio is nearest the given one.
     */
    public Camera.Size choosePreviewSize(float aspectRatio) {
        Camera.Parameters parameters = getParameters();
        if (parameters == null) {
            return null;
        }
        List<Camera.Size> sizes = new ArrayList<>();
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (Math.max(size.width, size.height) <= MAX_PREVIEW_WIDTH) {
                sizes.add(size);
            }
        }
        if (sizes.isEmpty()) {
            sizes.addAll(parameters.getSupportedPreviewSizes());
        }
        return chooseSize(sizes, aspectRatio, Integer.MAX_VALUE);
    }

    /**
     * The supported picture size of the given ratio whose pixel count is nearest megapixels
     * million; megapixels of 0 or less asks for the largest.
     */
    public Camera.Size choosePictureSize(float aspectRatio, int megapixels) {
        Camera.Parameters parameters = getParameters();
        if (parameters == null) {
            return null;
        }
        return chooseSize(parameters.getSupportedPictureSizes(), aspectRatio,
                megapixels > 0 ? megapixels * 1000000L : Long.MAX_VALUE);
    }

    private static Camera.Size chooseSize(List<Camera.Size> sizes, float aspectRatio, long targetPixels) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float bestRatioDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            bestRatioDiff = Math.min(bestRatioDiff, Math.abs(ratioOf(size) - aspectRatio));
        }
        Camera.Size best = null;
        long bestPixelDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Sizes within a small margin of the best ratio all count as that ratio.
            if (Math.abs(ratioOf(size) - aspectRatio) > bestRatioDiff + 0.05f) {
                continue;
            }
            long pixels = (long) size.width * size.height;
            long pixelDiff = Math.abs(targetPixels - pixels);
            if (best == null || pixelDiff < bestPixelDiff) {
                best = size;
                bestPixelDiff = pixelDiff;
            }
        }
        return best;
    }

    private static float ratioOf(Camera.Size size) {
        return (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
    }

    public boolean startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return false;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            previewing = false;
        }
        return previewing;
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        previewing = false;
    }

    /**
     * Focuses on the area, in the camera's -1000..1000 coordinates; focusing on the whole picture
     * when area is null.
     */
    public void autoFocus(Rect area, Camera.AutoFocusCallback callback) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (area != null && parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(area, 1000));
                parameters.setFocusAreas(areas);
                if (parameters.getSupportedFocusModes() != null
                        && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                camera.setParameters(parameters);
            } else if (area == null && parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
                camera.setParameters(parameters);
            }
            camera.cancelAutoFocus();
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview stops once the picture is taken; false when no picture can be taken now.
     */
    public boolean takePicture(Camera.PictureCallback jpegCallback) {
        if (camera == null || !previewing) {
            return false;
        }
        try {
            PictureFileCamera.takePicture(camera, jpegCallback);
            previewing = false;
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
