/*
 * Test screen that keeps the display on, starts OpenCV through OpenCVBusiness and wires two
 * buttons. The first button runs OpenCVBusiness.testCompare3. The second runs test2, which decodes
 * bundled images and prints the correlation score that comPareHist returns for three pairs.
 * comPareHist has a Bitmap overload that converts both images to OpenCV matrices and hands them to
 * the Mat overload. test1 compares hue histograms of two image files by Bhattacharyya distance and
 * logs whether they match, and an inner receiver writes a broadcast "tip" string into the tip_info
 * view.
 */
package win.mf.com.jtservicepro;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mf.opencv.MatBitmapUtil;
import com.mf.opencv.OpenCVBusiness;
import com.mf.utils.MlfLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.imgproc.Imgproc;

import win.mf.com.base.MlfBaseActivity;

public class TestMainActivity extends MlfBaseActivity {

    public static String mainActivityTipReceiver = "mainTipReceiver";

    private String TAG = "Service";
    private int result = 0;
    private Intent intent = null;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MlfLogUtil.log("MainActivity destroy");

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is visible;
        // passing the same value as the mask changes only that flag.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before the findViewById calls below, or they return null and
        // setOnClickListener throws.
        setContentView(R.layout.test_activity_main);

        //OpenCV初始化
        OpenCVBusiness.init(this, OpenCVBusiness.getOpenCVCallBack(this));
        findViewById(R.id.button_test1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenCVBusiness.testCompare3();
            }
        });
        findViewById(R.id.button_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test2();
            }
        });
    }

    /**
     * Every pair uses compare1 as the reference, so the three printed scores rank compare2,
     * compare3 and compare4 against the same image; output goes to standard out, not through
     * MlfLogUtil.
     */
    private void test2() {
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.compare1);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.compare2);
        double result1 = comPareHist(bitmap1, bitmap2);
        System.out.println("比较结果1:" + result1);
        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.compare1);
        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.mipmap.compare3);
        double result2 = comPareHist(bitmap3, bitmap4);
        System.out.println("比较结果2:" + result2);
        Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.mipmap.compare1);
        Bitmap bitmap6 = BitmapFactory.decodeResource(getResources(), R.mipmap.compare4);
        double result3 = comPareHist(bitmap5, bitmap6);
        System.out.println("比较结果3:" + result3);
    }

    /**
     * 对比两幅图像的相似度
     *
     * @param image1
     * @param image2
     * @return 相关系数，1.0为两幅图一模一样
     */
    public static double comPareHist(Bitmap image1, Bitmap image2) {
        // bitmapToMat fills each Mat with an 8-bit four-channel RGBA copy of the bitmap, which is
        // the layout the Mat overload's COLOR_RGBA2GRAY conversion expects.
        Mat mat1 = new Mat();
        Mat mat2 = new Mat();
        Utils.bitmapToMat(image1, mat1);
        Utils.bitmapToMat(image2, mat2);
        return comPareHist(mat1, mat2);
    }

    /**
     * 对比两幅图像的相似度
     *
     * @param image1
     * @param image2
     * @return 相关系数，1.0为两幅图一模一样
     */
    public static double comPareHist(Mat image1, Mat image2) {
        // Both inputs must have the same size, because compareHist needs equally shaped arrays;
        // the gray float matrices themselves, one value per pixel, are what gets correlated.
        Mat mat1 = new Mat();
        Mat mat2 = new Mat();
        Imgproc.cvtColor(image1, mat1, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.cvtColor(image2, mat2, Imgproc.COLOR_RGBA2GRAY);
        // compareHist accepts only 32-bit float input, so the 8-bit gray values are widened in
        // place while keeping their 0 to 255 scale.
        mat1.convertTo(mat1, CvType.CV_32F);
        mat2.convertTo(mat2, CvType.CV_32F);
        // CV_COMP_CORREL yields a score from -1 to 1; correlation subtracts each mean, so an image
        // whose pixels are all raised by 20, with none clipped at 255, still scores 1.0 against
        // the original.
        return Imgproc.compareHist(mat1, mat2, Imgproc.CV_COMP_CORREL);
    }

    /**
     * Compares the hue distributions of two photos; Bhattacharyya distance is 0 for identical
     * histograms and grows toward 1 as they stop overlapping.
     */
    private void test1() {
        //比对图片
        Mat srcImg = MatBitmapUtil.bitMapToMat(BitmapFactory.decodeFile("/storage/emulated/0/1acom/1s.jpg"));
        Mat destImg = MatBitmapUtil.bitMapToMat(BitmapFactory.decodeFile("/storage/emulated/0/1acom/1d.jpg"));
        Imgproc.cvtColor(srcImg, srcImg, Imgproc.COLOR_BGR2RGB);
        Imgproc.cvtColor(destImg, destImg, Imgproc.COLOR_BGR2RGB);

        Mat srcGrayImg = new Mat();
        Mat destGrayImg = new Mat();
        // Despite the Gray names these hold HSV; the _FULL variant scales hue to 0 to 255 instead
        // of 0 to 179, matching the histogram range below.
        Imgproc.cvtColor(srcImg, srcGrayImg, Imgproc.COLOR_RGB2HSV_FULL);
        Imgproc.cvtColor(destImg, destGrayImg, Imgproc.COLOR_RGB2HSV_FULL);
        List<Mat> mats = new ArrayList<Mat>();
        List<Mat> mats2 = new ArrayList<Mat>();
        mats.add(srcGrayImg);
        mats2.add(destGrayImg);
        // Channel 0 is hue; 50 bins over [0, 255) make each bin 5.1 units wide, so a hue of 200
        // lands in bin 39 (200 / 5.1 = 39.2).
        MatOfFloat ranges = new MatOfFloat(0f, 255f);
        MatOfInt histSize = new MatOfInt(50);
        MatOfInt channels = new MatOfInt(0);

        Mat hist = new Mat();
        Mat hist2 = new Mat();
        Imgproc.calcHist(mats, channels, new Mat(), hist, histSize, ranges);
        Imgproc.calcHist(mats2, channels, new Mat(), hist2, histSize, ranges);

        // Min-max scaling maps each histogram's fullest bin to 1 and its emptiest to 0, so images
        // with different pixel counts become comparable.
        Core.normalize(hist, hist, 0, 1, Core.NORM_MINMAX, -1, new Mat());
        Core.normalize(hist2, hist2, 0, 1, Core.NORM_MINMAX, -1, new Mat());

        //计算比对
        double result = Imgproc.compareHist(hist, hist2, Imgproc.CV_COMP_BHATTACHARYYA);
        MlfLogUtil.log("(基准：0.2]）匹配值:" + result);
        //日志打印匹配结果
        if (result < 0.30) {
            MlfLogUtil.log("匹配成功");
        } else {
            MlfLogUtil.log("匹配失败");
        }
    }

    /**
     * 本广播接收器接收发送过来的广播
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {//自定义接收广播的广播接收器

        /**
         * Shows the "tip" extra in tip_info; an intent without extras or without that key leaves
         * the view unchanged, and any exception, such as tip_info being absent from the layout, is
         * printed instead of thrown.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                Bundle bundle = intent.getExtras();

                if (bundle != null && bundle.getString("tip") != null) {
                    String tip = bundle.getString("tip");
                    // findViewById resolves through the enclosing TestMainActivity instance, so
                    // this inner class can only be created from that activity.
                    TextView tipInfo = findViewById(R.id.tip_info);
                    tipInfo.setText(tip);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

}
