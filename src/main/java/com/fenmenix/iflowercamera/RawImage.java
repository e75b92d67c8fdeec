/*
 * Carries captured image bytes together with the rotation given when the object was built.
 */
package com.fenmenix.iflowercamera;

public class RawImage {
    public final byte[] data;

    RawImage(byte[] data, int rotation) {
        this.data = data;
        this.rotation = rotation;
    }

    public final int rotation;
}
