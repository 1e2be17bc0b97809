package com.mf.opencv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.mf.utils.PictureManage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import win.mf.com.jtservicepro.MainActivity;
import win.mf.com.jtservicepro.MainZuoBiaoSetActivity;
import win.mf.com.jtservicepro.R;
import win.mf.com.jtservicepro.TestMainActivity;

@RunWith(RobolectricTestRunner.class)
public class OpenCVTest {

    private static String lastLog(int back) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("mflog");
        return logs.get(logs.size() - 1 - back).msg;
    }

    private static long logCount(String msg) {
        return ShadowLog.getLogsForTag("mflog").stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void screensStartOpenCvWhichLoadsOnce() {
        List<LogRecord> loads = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                if (r.getMessage().contains("loaded")) loads.add(r);
            }
            public void flush() {}
            public void close() {}
        };
        Logger logger = Logger.getLogger("nu.pattern.OpenCV");
        logger.setLevel(Level.ALL);
        logger.addHandler(handler);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainZuoBiaoSetActivity.class).setup();
        Robolectric.buildActivity(TestMainActivity.class).setup();
        logger.removeHandler(handler);
        assertEquals(3, logCount("OpenCV加载成功"));
        assertTrue(loads.size() <= 1);
        assertEquals(1.0, new Mat(2, 2, CvType.CV_8UC1, new Scalar(1)).get(1, 1)[0], 0);
    }

    @Test
    public void compareButtonsLogValueAndResultOrMissingPicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_testcom).performClick();
        assertTrue(lastLog(0).startsWith("图片不存在"));

        File dir = new File(Environment.getExternalStorageDirectory(), "1acom");
        dir.mkdirs();
        Imgcodecs.imwrite(dir + "/1s.jpg", new Mat(20, 30, CvType.CV_8UC3, new Scalar(0, 200, 0)));
        Imgcodecs.imwrite(dir + "/1d.jpg", new Mat(20, 30, CvType.CV_8UC3, new Scalar(0, 200, 0)));
        main.findViewById(R.id.button_testcom).performClick();
        assertEquals("(基准：0.2]）匹配值:0.0", lastLog(1));
        assertEquals("匹配成功", lastLog(0));

        Imgcodecs.imwrite(dir + "/1d.jpg", new Mat(20, 30, CvType.CV_8UC3, new Scalar(200, 0, 0)));
        TestMainActivity test = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        test.findViewById(R.id.button_test1).performClick();
        assertEquals("匹配失败", lastLog(0));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            test.findViewById(R.id.button_test2).performClick();
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString().trim().split("\n");
        assertEquals(3, lines.length);
        for (int i = 0; i < 3; i++) {
            assertTrue(lines[i].startsWith("比较结果" + (i + 1) + ":"));
            Double.parseDouble(lines[i].substring(lines[i].indexOf(':') + 1));
        }
    }

    @Test
    public void setMatImageTurnsColourIntoBinary() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Mat colour = new Mat(10, 1200, CvType.CV_8UC3, new Scalar(10, 10, 10));
        colour.colRange(600, 1200).setTo(new Scalar(200, 100, 50));
        Mat binary = PictureManage.setMatImage(colour);
        assertEquals(CvType.CV_8UC1, binary.type());
        assertEquals(0.0, binary.get(5, 3)[0], 0);
        assertEquals(0.0, binary.get(5, 700)[0], 0);
        assertEquals(255.0, binary.get(5, 1000)[0], 0);
    }
}
