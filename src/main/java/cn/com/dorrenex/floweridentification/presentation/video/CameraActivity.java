/*
 * Keeps the camera tied to the preview surface: it is opened and previewed when the surface is
 * created and released when the surface is destroyed. Pressing record hands the unlocked camera to
 * a new MediaRecorder that writes an MP4 into app storage, and a handler refreshes the elapsed
 * time twice a second. A second press, the duration limit or leaving the screen all go through
 * stopRecording. It releases the recorder, locks the camera again, and then either passes the file
 * on or deletes it.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.MenuActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.PublishVideoActivity;
import cn.com.dorrenex.floweridentification.utils.DateUtils;

import java.io.File;
import java.io.IOException;

/**
 * Records a video with the back camera, at most three minutes. The recorded file goes back as the
 * result's data uri; when started from the publish menu (MenuActivity.EXTRA_IS_OUT_JUMP) it opens
 * PublishVideoActivity with that uri instead. The caller has asked for camera, audio and storage
 * permissions.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Three minutes, 180000 ms, passed to MediaRecorder.setMaxDuration; the info listener then
     * ends the recording when the limit is reached.
     */
    private static final int MAX_DURATION_MS = 3 * 60 * 1000;

    private SurfaceView surfaceView;
    private TextView recordButton;
    private TextView timeView;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File outputFile;
    /**
     * True only between a successful start() and stopRecording; the record button and onPause read
     * it to choose whether to start or stop.
     */
    private boolean recording;
    /**
     * Taken from elapsedRealtime, so the shown time is unaffected by changes to the wall clock.
     */
    private long recordStartTime;

    private final Handler timeHandler = new Handler();
    /**
     * Reposts itself every 500 ms until it is removed in stopRecording or onDestroy, so the shown
     * time lags at most half a second.
     */
    private final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            timeView.setText(DateUtils.formatDuration(SystemClock.elapsedRealtime() - recordStartTime));
            timeHandler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        surfaceView = (SurfaceView) findViewById(R.id.camera_surface_view);
        recordButton = (TextView) findViewById(R.id.camera_record);
        timeView = (TextView) findViewById(R.id.camera_time);
        // The camera is opened from surfaceCreated rather than here, because the preview needs a
        // ready surface.
        surfaceView.getHolder().addCallback(this);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording(true);
                } else {
                    startRecording();
                }
            }
        });
        findViewById(R.id.camera_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // openCamera returns early while a camera is held, so a repeated callback never opens a
        // second one.
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once the surface is gone the preview has nowhere to draw; a new surface opens the camera
        // again through surfaceCreated.
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops an unfinished recording.
        if (recording) {
            // With deliver false the partial file is deleted and no result is set.
            stopRecording(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeHandler.removeCallbacks(timeUpdater);
        // The recorder goes first because releaseRecorder locks the camera again, which needs the
        // camera still held.
        releaseRecorder();
        releaseCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() with no id opens the first back-facing camera, and returns null when
            // the device has none.
            camera = Camera.open();
            if (camera == null) {
                showCameraError();
                return;
            }
            // Turns the preview by 90 degrees for a portrait screen; startRecording gives the file
            // the matching orientation hint.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Any camera opened before the failure is released, so camera stays null and
            // startRecording reports the error instead of using it.
            releaseCamera();
            showCameraError();
        }
    }

    private void startRecording() {
        if (camera == null) {
            showCameraError();
            return;
        }
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // directory is used then.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        outputFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");

        mediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can take it over; releaseRecorder locks
        // it back.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // MediaRecorder needs both sources set before setProfile, which fixes output format and
        // encoders, and all settings before prepare().
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setMaxDuration(MAX_DURATION_MS);
        mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    // Reaching three minutes counts as a finished recording, so the file is
                    // delivered.
                    stopRecording(true);
                }
            }
        });
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // Drops the half-configured recorder and relocks the camera, so the preview keeps
            // running and another try is possible.
            releaseRecorder();
            showCameraError();
            return;
        }
        // Set only after start() succeeded, so a failed start leaves the screen in its idle state.
        recording = true;
        recordButton.setText(R.string.camera_stop);
        recordStartTime = SystemClock.elapsedRealtime();
        timeHandler.post(timeUpdater);
    }

    /**
     * With deliver true the file is handed on; otherwise it is deleted.
     */
    private void stopRecording(boolean deliver) {
        // The UI state is reset first, so it is right even when stopping the recorder throws.
        recording = false;
        timeHandler.removeCallbacks(timeUpdater);
        recordButton.setText(R.string.camera_record);
        boolean recorded = true;
        try {
            VideoFileCamera.stop(mediaRecorder, outputFile);
        } catch (RuntimeException e) {
            // Thrown when stop comes before any data was recorded.
            recorded = false;
        }
        // Runs whether or not the stop succeeded, so the camera is always locked back.
        releaseRecorder();
        if (!deliver || !recorded) {
            outputFile.delete();
            return;
        }
        deliverVideo(Uri.fromFile(outputFile));
    }

    private void deliverVideo(Uri videoUri) {
        // From the publish menu this screen is replaced by the publish screen; otherwise the uri
        // goes back to the caller as the result.
        if (getIntent().getBooleanExtra(MenuActivity.EXTRA_IS_OUT_JUMP, false)) {
            Intent intent = new Intent(this, PublishVideoActivity.class);
            intent.setData(videoUri);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setData(videoUri);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset() before release() returns the recorder to idle; mediaRecorder is set to null
            // so a second call does nothing.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release; camera is set to null so openCamera can open
            // a new one and repeated calls do nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void showCameraError() {
        Toast.makeText(this, R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
    }
}
