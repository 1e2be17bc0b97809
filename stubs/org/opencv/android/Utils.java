package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's Android helper (no Linux build exists): TODO issue 5.
 */
public class Utils {

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
    }
}
