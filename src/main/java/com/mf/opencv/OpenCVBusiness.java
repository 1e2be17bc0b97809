package com.mf.opencv;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * OpenCV 初始化和图片比对
 */
public class OpenCVBusiness {

    // TODO issue 5
    public static void init(Context context, Object callback) {
    }

    public static Object getOpenCVCallBack(Context context) {
        return null;
    }

    public static void testCompare3() {
    }

    public static void savePicByRectArea(Bitmap bitmap, String key, String path) {
    }
}
