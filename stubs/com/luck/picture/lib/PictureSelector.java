/*
 * Unlike the library, whose result intent carries the picked LocalMedia list, results here are
 * read from the picker's Uris using the context saved by create.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), only the members PayActivity calls: the
 * pick goes through the system's image picker (ACTION_GET_CONTENT image/*, several allowed as in 2.x),
 * and each picked picture is decoded and compressed to a JPEG in the cache dir (its compress path).
 */
public class PictureSelector {

    // 选择结果按打开图库的界面解析
    private static Context context;
    private Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * mimeType is ignored here; the library limits its own picker to that type.
     */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    // PayActivity 总是要压缩: 每张图都重新编码成 JPEG (2.x 中小于 minimumCompressSize KB 的图原样保留)
    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector minimumCompressSize(int size) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> list = new ArrayList<LocalMedia>();
        for (int i = 0; i < uris.size(); i++) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uris.get(i));
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + i + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                list.add(new LocalMedia(file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
