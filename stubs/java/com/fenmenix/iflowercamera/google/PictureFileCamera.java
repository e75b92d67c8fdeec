/*
 * Stand-in for the camera device's picture (not a camera): the host this app runs on here gives
 * no picture data from the camera, so a capture yields the bytes of the image file named by the
 * system property flower.camera.picture. Without that setting the device takes the picture.
 */
package com.fenmenix.iflowercamera.google;

import android.hardware.Camera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

final class PictureFileCamera {

    static final String KEY_PICTURE = "flower.camera.picture";

    private PictureFileCamera() {
    }

    /**
     * A file that cannot be read throws, as a device that fails to take the picture does.
     */
    static void takePicture(Camera camera, Camera.PictureCallback jpegCallback) {
        String path = System.getProperty(KEY_PICTURE);
        if (path == null) {
            camera.takePicture(null, null, jpegCallback);
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new RuntimeException("camera stand-in: cannot read " + path, e);
        }
        jpegCallback.onPictureTaken(data, camera);
    }
}
