package com.mf.opencv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mf.utils.MlfLogUtil;
import com.mf.utils.ReadWriteInfoToFile;

import java.io.File;
import java.util.Arrays;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * OpenCV 初始化和图片比对
 */
public class OpenCVBusiness {

    // 加载 OpenCV(只加载一次),结果告诉 callback
    public static void init(Context context, LoaderCallbackInterface callback) {
        callback.onManagerConnected(OpenCVLoader.initDebug() ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
    }

    public static BaseLoaderCallback getOpenCVCallBack(Context context) {
        return new BaseLoaderCallback(context) {
            @Override
            public void onManagerConnected(int status) {
                if (status == LoaderCallbackInterface.SUCCESS) {
                    MlfLogUtil.log("OpenCV加载成功");
                } else {
                    MlfLogUtil.log("OpenCV加载失败:" + status);
                    Toast.makeText(mAppContext, "OpenCV加载失败", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    // 对比外部存储 1acom/1s.jpg 和 1acom/1d.jpg 的色调直方图(巴氏距离,越小越像)
    public static void testCompare3() {
        File src = new File(Environment.getExternalStorageDirectory(), "1acom/1s.jpg");
        File dest = new File(Environment.getExternalStorageDirectory(), "1acom/1d.jpg");
        if (!src.isFile() || !dest.isFile()) {
            MlfLogUtil.log("图片不存在:" + (src.isFile() ? dest : src));
            return;
        }
        double result = Imgproc.compareHist(hueHist(src), hueHist(dest), Imgproc.CV_COMP_BHATTACHARYYA);
        MlfLogUtil.log("(基准：0.2]）匹配值:" + result);
        MlfLogUtil.log(result < 0.3 ? "匹配成功" : "匹配失败");
    }

    // 色调通道 50 格的直方图,归一化到 0..1
    private static Mat hueHist(File picture) {
        Mat mat = MatBitmapUtil.bitMapToMat(BitmapFactory.decodeFile(picture.getPath()));
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB);
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGB2HSV_FULL);
        Mat hist = new Mat();
        Imgproc.calcHist(Arrays.asList(mat), new MatOfInt(0), new Mat(), hist, new MatOfInt(50), new MatOfFloat(0f, 255f));
        Core.normalize(hist, hist, 0, 1, Core.NORM_MINMAX, -1, new Mat());
        return hist;
    }

    // 按 key 下保存的轨迹 [[x,y],...] 的外接矩形(限在图内)截取图片,存为 JPEG
    public static void savePicByRectArea(Bitmap bitmap, String key, String path) {
        int[][] points = new Gson().fromJson(ReadWriteInfoToFile.readInfoFromFile(key), int[][].class);
        if (bitmap == null || points == null || points.length == 0) {
            return;
        }
        Rect box = new Rect(points[0][0], points[0][1], points[0][0], points[0][1]);
        for (int[] point : points) {
            box.union(point[0], point[1]);
        }
        // 右下边界也算在内
        box.right++;
        box.bottom++;
        if (box.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            Mat crop = MatBitmapUtil.bitMapToMat(bitmap).submat(new org.opencv.core.Rect(box.left, box.top, box.width(), box.height()));
            Imgproc.cvtColor(crop, crop, Imgproc.COLOR_RGBA2BGR);
            Imgcodecs.imwrite(path, crop);
        }
    }
}
