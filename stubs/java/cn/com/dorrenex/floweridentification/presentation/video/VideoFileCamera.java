/*
 * Stand-in for the camera device's recording (not a camera): the host this app runs on here
 * records nothing into the output file, so a recording yields a copy of the video file named by
 * the system property flower.camera.video. Without that setting the device's recording stands.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

final class VideoFileCamera {

    static final String KEY_VIDEO = "flower.camera.video";

    private VideoFileCamera() {
    }

    /**
     * Stops the recorder. A file that cannot be read throws, as a recorder that recorded nothing does.
     */
    static void stop(MediaRecorder recorder, File output) {
        recorder.stop();
        String path = System.getProperty(KEY_VIDEO);
        if (path == null) {
            return;
        }
        try {
            Files.copy(Paths.get(path), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException("camera stand-in: cannot read " + path, e);
        }
    }
}
