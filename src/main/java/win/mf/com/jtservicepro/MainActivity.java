/*
 * Main control screen: its buttons set static flags on MsgPushService, send a "command" broadcast
 * to start a run, and stop services through MsgPushServiceServiceBusiness and MoNiBusiness. The
 * status text in tip_info is written from three places: onResume reads isPauseSign, the pause and
 * stop buttons write it directly, and MyBroadcastReceiver shows the "tip" extra of any
 * "mainTipReceiver" broadcast. The receiver is registered in onCreate and unregistered in
 * onDestroy, so the two must stay paired. onCreate also calls MoNiBusiness.stopService and starts
 * OpenCV setup before any button is wired.
 */
package win.mf.com.jtservicepro;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.opencv.MatBitmapUtil;
import com.mf.opencv.OpenCVBusiness;
import com.mf.service.MsgPushService;
import com.mf.service.business.HomeTipBusiness;
import com.mf.service.business.MoNiBusiness;
import com.mf.service.business.MsgPushServiceServiceBusiness;
import com.mf.utils.DialogUtil;
import com.mf.utils.Init;
import com.mf.utils.MlfLogUtil;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.imgproc.Imgproc;

import win.mf.com.base.MlfBaseActivity;
import win.mf.com.base.UIManager;

public class MainActivity extends MlfBaseActivity {
    /**
     * Other code must use this action string to send a status line to this screen, with the text
     * in a "tip" string extra.
     */
    public static String mainActivityTipReceiver = "mainTipReceiver";
    private String TAG = "Service";
    private int result = 0;
    private Intent intent = null;
    private MyBroadcastReceiver myReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the status from the shared static pause flag each time the screen returns to
        // the foreground, replacing any tip text a broadcast left there.
        if (MsgPushService.isPauseSign) {
            ((TextView) findViewById(R.id.tip_info)).setText("暂停中...");
        } else {
            ((TextView) findViewById(R.id.tip_info)).setText("运行中...");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; the receiver writes through this
        // activity's findViewById, so it must not outlive the activity.
        unregisterReceiver(myReceiver);
        MlfLogUtil.log("MainActivity destroy");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.code)).setText(ReadWriteInfoToFile.readInfoFromFile(Init.codeKey));

        //注册广播接收器
        myReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(mainActivityTipReceiver);
        registerReceiver(myReceiver, filter);
        //停止服务
        MoNiBusiness.stopService(getApplicationContext());

        //初始化opencv
        OpenCVBusiness.init(this, OpenCVBusiness.getOpenCVCallBack(this));
        final Button pause = (Button) findViewById(R.id.button_pause);
        //启动
        findViewById(R.id.button_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting needs API 24 (N) or newer; older devices only get a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //启动辅助服务
                    if (StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(Init.fuZhuTiXingKey)) == 1) {
                        //用来不再提醒的功能，如果点击不在提醒则值为1
                        startFuZhuFun();
                    } else {
                        // Both dialog buttons start the run; they differ only in the flag saved:
                        // "0" keeps the dialog for next time, "1" suppresses it.
                        new android.support.v7.app.AlertDialog.Builder(MainActivity.this).setTitle("提示信息")//设置对话框标题

                                .setMessage(
                                        "开启辅助功能才能使用辅助阅读，请在系统弹出的对话框中点击“自动·辅助阅读”打开辅助开关" +
                                                "\n\n"
                                )//设置显示的内容

                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//添加确定按钮
                                //记录继续提醒
                                ReadWriteInfoToFile.saveInfoToFile(Init.fuZhuTiXingKey, "0", false);
                                //开启辅助功能
                                startFuZhuFun();
                            }
                        }).setNegativeButton("不在提醒", new DialogInterface.OnClickListener() {//添加返回按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //保存标记
                                ReadWriteInfoToFile.saveInfoToFile(Init.fuZhuTiXingKey, "1", false);
                                //开启辅助功能
                                startFuZhuFun();
                            }
                        }).show();//在按键响应事件中显示此对话框
                    }
                } else {
                    Toast.makeText(MainActivity.this, "对不起，您手机版本太低，不支持", Toast.LENGTH_LONG).show();
                }
            }
        });
        //暂停
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the shared static flag, which onResume also reads; no
                // broadcast is sent and no service is stopped here.
                MsgPushService.isPauseSign = true;
                ((TextView) findViewById(R.id.tip_info)).setText("状态:已暂停");
            }
        });
        //停止
        findViewById(R.id.button_stop).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // The stop calls run only on API 24+, while the status tip is shown on every
                // version; if a stop call throws, the exception is printed and the tip is skipped.
                try {
                    //停止服务
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //关闭辅助功能
                        MsgPushServiceServiceBusiness.stopMsgPushService(MainActivity.this.getApplicationContext());
                        MoNiBusiness.stopService(getApplicationContext());
                    }

                    //显示状态
                    HomeTipBusiness.showTipInfo(MainActivity.this, "状态:停止");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //退出
        findViewById(R.id.button_exit).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is shown on the UI thread, then the stop calls and the wait run
                    // on a new thread so the UI stays responsive; only the final dismiss-and-exit
                    // step returns to the UI thread.
                    DialogUtil.getInstance().showProgressDialog(MainActivity.this, "正在退出，请稍后...");
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                //停止服务
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    //关闭辅助功能
                                    MsgPushServiceServiceBusiness.stopMsgPushService(getApplicationContext());
                                    MoNiBusiness.stopService(getApplicationContext());
                                }
                                // The fixed one-second pause keeps the progress dialog up for at
                                // least that long after the stop calls return and before the app
                                // exits.
                                Thread.sleep(1000);
                                //关闭应用(ui线程)
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.getInstance().dismissProgressDialog();
                                        UIManager.getInstance().exit(getApplicationContext());
                                    }
                                });
                            } catch (Exception e) {
                                // If a stop call or the sleep throws, the exception is printed and
                                // the runOnUiThread step is skipped, so the progress dialog stays
                                // shown and exit is not called.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //设置坐标
        findViewById(R.id.button_setzuobiao).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainZuoBiaoSetActivity.class);
                startActivity(intent);
            }
        });
        //查看帮助
        findViewById(R.id.lookHelpVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HelpVideoActivity.class);
                startActivity(intent);
            }
        });
        //启动无痕
        findViewById(R.id.button_noset_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始运行
                MsgPushService.isPauseSign = false;
            }
        });
        //test compare
        findViewById(R.id.button_testcom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenCVBusiness.testCompare3();
            }
        });
    }

    //启动辅助服务功能
    private void startFuZhuFun() {
        // Both static flags are cleared before the broadcast, so whatever handles the "command"
        // action with oper "run" sees an unpaused, unstopped state.
        try {
            //开始运行
            MsgPushService.isPauseSign = false;
            MsgPushService.isStopSign = false;
            //发送广播
            Intent intentBoast = new Intent();
            intentBoast.setAction("command");
            intentBoast.putExtra("oper", "run");
            sendBroadcast(intentBoast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广播接收器
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts without extras or without a "tip" string are ignored, and the current
                // status text stays unchanged.
                Bundle b = intent.getExtras();
                if (b != null && b.getString("tip") != null) {
                    String tip = b.getString("tip");
                    ((TextView) findViewById(R.id.tip_info)).setText(tip);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //测试对比方法
    private void test1() {
        // Compares two JPEG files from fixed external-storage paths by their channel-0 HSV
        // histograms and logs the Bhattacharyya distance.
        Bitmap m1 = BitmapFactory.decodeFile("/storage/emulated/0/1acom/1s.jpg");
        Bitmap m2 = BitmapFactory.decodeFile("/storage/emulated/0/1acom/1d.jpg");

        Mat mat1 = MatBitmapUtil.bitMapToMat(m1);
        Mat mat2 = MatBitmapUtil.bitMapToMat(m2);
        Imgproc.cvtColor(mat1, mat1, Imgproc.COLOR_BGR2RGB);
        Imgproc.cvtColor(mat2, mat2, Imgproc.COLOR_BGR2RGB);

        //转hsv类型
        Mat m3 = new Mat();
        Mat m4 = new Mat();
        Imgproc.cvtColor(mat1, m3, Imgproc.COLOR_RGB2HSV);
        Imgproc.cvtColor(mat2, m4, Imgproc.COLOR_RGB2HSV);
        List<Mat> listImage1 = new ArrayList<>();
        List<Mat> listImage2 = new ArrayList<>();

        listImage1.add(m3);
        listImage2.add(m4);
        // 50 bins over the range 0 to 255 makes each bin about 5.1 values wide; only channel 0
        // (hue after the HSV conversion) is counted, and the empty Mat passed below means no mask.
        MatOfFloat ranges = new MatOfFloat(0f, 255f);
        MatOfInt histSize = new MatOfInt(50);
        MatOfInt channels = new MatOfInt(0);
        // Histograms
        Mat hist1 = new Mat();
        Mat hist2 = new Mat();
        // Calculate Histograms
        Imgproc.calcHist(listImage1, channels, new Mat(), hist1, histSize, ranges);
        Imgproc.calcHist(listImage2, channels, new Mat(), hist2, histSize, ranges);

        //归一化
        Core.normalize(hist1, hist1, 0, 1, Core.NORM_MINMAX, -1, new Mat());
        Core.normalize(hist2, hist2, 0, 1, Core.NORM_MINMAX, -1, new Mat());

        // Bhattacharyya distance is 0 for identical histograms and rises towards 1 as they
        // diverge, so smaller means more alike; below 0.3 is logged as a match, e.g. 0.25 matches
        // and 0.35 fails.
        double result = Imgproc.compareHist(hist1, hist2, Imgproc.CV_COMP_BHATTACHARYYA);
        //匹配度
        MlfLogUtil.log("(基准：0.2]）匹配值:" + result);
        if (result < 0.3) {
            MlfLogUtil.log("匹配成功");
        } else {
            MlfLogUtil.log("匹配失败");
        }
    }
}
