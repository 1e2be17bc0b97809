/*
 * Image type 1, as in the library.
 */
package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x's PictureMimeType (pictures only).
 */
public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
