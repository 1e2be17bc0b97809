package com.mf.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityEvent;

import com.google.gson.Gson;
import com.mf.service.business.DaXiaoLeiKeyBusiness;
import com.mf.service.business.HomeTipBusiness;
import com.mf.service.business.MoNiBusiness;
import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import win.mf.com.base.UIManager;
import win.mf.com.business.ApiBusiness;
import win.mf.com.business.CheckUtil;

/**
 * 辅助服务: 在选中的app里按标注的位置点击、滑动
 */
public class MsgPushService extends AccessibilityService {

    public static volatile boolean isPauseSign = false;
    public static volatile boolean isStopSign = false;
    // 每次操作后等待页面响应的毫秒数
    public static long waitTime = 2000;

    // 打开app后依次点击的位置
    private static final String[] START_KEYS = {Init.buttonClosePositionKey1, Init.buttonClosePositionKey2, Init.buttonClosePositionKey3,
            Init.homeSignKey, Init.qianDaoSignKey, Init.qianDaoSignKey2, Init.shiDuanSignKey, Init.shiDuanSignKey2};

    Thread runThread;
    private boolean registered = false;

    // 接收主界面的命令: oper=run 开始运行, oper=stop 停止并关闭辅助服务
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String oper = intent.getStringExtra("oper");
            if ("run".equals(oper) && (runThread == null || !runThread.isAlive())) {
                runThread = new Thread() {
                    @Override
                    public void run() {
                        runAll();
                    }
                };
                runThread.start();
            } else if ("stop".equals(oper)) {
                isStopSign = true;
                disableSelf();
            }
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        IntentFilter filter = new IntentFilter("command");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter);
        }
        registered = true;
    }

    @Override
    public void onDestroy() {
        isStopSign = true;
        if (registered) {
            unregisterReceiver(commandReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    private void runAll() {
        try {
            for (String pkg : MoNiBusiness.getAllPackagesList()) {
                runPackage(pkg);
            }
            HomeTipBusiness.showTipInfo(this, "状态:运行结束");
        } catch (InterruptedException e) {
            HomeTipBusiness.showTipInfo(this, "状态:停止");
        }
    }

    // 一个app: 打开, 点掉弹窗、签到等, 再按大类、小类阅读文章
    private void runPackage(String pkg) throws InterruptedException {
        waitIfPaused();
        Intent launch = getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null || !hasPositions(pkg)) {
            HomeTipBusiness.showTipInfo(this, "跳过(未安装或未设置位置):" + pkg);
            return;
        }
        HomeTipBusiness.showTipInfo(this, "打开:" + pkg);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launch);
        Thread.sleep(waitTime);
        for (String key : START_KEYS) {
            play(pkg + key);
        }
        // 自动方式设置的app, 阅读要扣次数
        boolean isAutoSet = ReadWriteInfoToFile.readInfoFromFile(Init.autoSetKey).indexOf(pkg) != -1;
        for (String daLei : DaXiaoLeiKeyBusiness.getDaLeiArrayKey()) {
            if (!play(pkg + daLei)) {
                continue;
            }
            String num = daLei.substring("daLei".length(), daLei.indexOf("Key"));
            for (String xiaoLei : DaXiaoLeiKeyBusiness.getXiaoLeiArrayKey()) {
                if (!num.equals(xiaoLei.substring("xiaoLei".length(), xiaoLei.indexOf("."))) || readPoints(pkg + xiaoLei) == null) {
                    continue;
                }
                if (isAutoSet && !new ApiBusiness().checkIsValidRunNum(this)) {
                    isStopSign = true;
                    Activity activity = UIManager.getInstance().getCurrentActivity();
                    if (activity != null) {
                        CheckUtil.stopServiceAndShowPayDialog(activity);
                    }
                    throw new InterruptedException("没有阅读次数");
                }
                HomeTipBusiness.showTipInfo(this, "阅读:" + pkg + " " + xiaoLei);
                play(pkg + xiaoLei);
                if (isSlide(pkg + xiaoLei)) {
                    slideUp(Init.getDetialShangHuaCiShu(), Init.getDetialShangHuaJuLi(this));
                }
                play(pkg + Init.haveHongBaoXiangXiSignKey);
                waitIfPaused();
                performGlobalAction(GLOBAL_ACTION_BACK);
                Thread.sleep(waitTime);
                CheckUtil.reduceNum(pkg);
            }
            if (isSlide(pkg + daLei)) {
                slideUp(Init.getListShangHuaCiShu(), Init.getListShangHuaJuLi(this));
            }
        }
    }

    private boolean hasPositions(String pkg) {
        for (String[] keys : new String[][]{START_KEYS, DaXiaoLeiKeyBusiness.getDaLeiArrayKey()}) {
            for (String key : keys) {
                if (readPoints(pkg + key) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSlide(String key) {
        return StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(key + Init.xuYaoHuadongKey)) == 1;
    }

    // 保存的轨迹 [[x,y],...], 没有保存时为 null
    private int[][] readPoints(String key) {
        String json = ReadWriteInfoToFile.readInfoFromFile(key);
        int[][] points = json.length() > 0 ? new Gson().fromJson(json, int[][].class) : null;
        return points != null && points.length > 0 ? points : null;
    }

    // 一个点是点击, 多个点沿着这些点滑动; 没有保存时返回 false
    private boolean play(String key) throws InterruptedException {
        int[][] points = readPoints(key);
        if (points == null) {
            return false;
        }
        Path path = new Path();
        path.moveTo(points[0][0], points[0][1]);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i][0], points[i][1]);
        }
        gesture(path, points.length == 1 ? 50 : 500);
        return true;
    }

    // 从屏幕下部向上滑 times 次, 每次 distance
    private void slideUp(int times, int distance) throws InterruptedException {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int x = dm.widthPixels / 2;
        int y = dm.heightPixels * 4 / 5;
        for (int i = 0; i < times; i++) {
            Path path = new Path();
            path.moveTo(x, y);
            path.lineTo(x, Math.max(0, y - distance));
            gesture(path, 500);
        }
    }

    private void gesture(Path path, long duration) throws InterruptedException {
        waitIfPaused();
        final CountDownLatch done = new CountDownLatch(1);
        GestureDescription gesture = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, duration)).build();
        dispatchGesture(gesture, new GestureResultCallback() {
            @Override
            public void onCompleted(GestureDescription gestureDescription) {
                done.countDown();
            }

            @Override
            public void onCancelled(GestureDescription gestureDescription) {
                done.countDown();
            }
        }, null);
        done.await(waitTime, TimeUnit.MILLISECONDS);
        Thread.sleep(waitTime);
    }

    // 暂停时等待; 停止时结束运行
    private void waitIfPaused() throws InterruptedException {
        while (isPauseSign && !isStopSign) {
            Thread.sleep(50);
        }
        if (isStopSign) {
            throw new InterruptedException("停止");
        }
    }
}
