package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x: TODO issue 4.
 */
public class PictureSelector {

    private Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector minimumCompressSize(int size) {
        return this;
    }

    public void forResult(int requestCode) {
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return new ArrayList<LocalMedia>();
    }
}
