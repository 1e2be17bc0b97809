package com.mf.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.widget.TextView;

import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService.GestureDispatch;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import win.mf.com.business.CheckUtil;
import win.mf.com.jtservicepro.MainActivity;
import win.mf.com.jtservicepro.PayActivity;
import win.mf.com.jtservicepro.R;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
    static final String A = "com.a.app", B = "com.b.app";
    Application app;
    MainActivity main;
    MsgPushService service;

    @Before
    public void setUp() throws Exception {
        MsgPushService.waitTime = 5;
        File[] files = new File(Init.dirPath).listFiles();
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
        app = RuntimeEnvironment.getApplication();
        for (String pkg : new String[]{A, B}) {
            ComponentName c = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
        }
        save(Init.allPackagesKey, A + "," + B + ",");
        service = Robolectric.buildService(MsgPushService.class).create().get();
        service.onServiceConnected();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void save(String key, String value) {
        ReadWriteInfoToFile.saveInfoToFile(key, value, false);
    }

    void click(int id) {
        main.findViewById(id).performClick();
    }

    static void clickDialog(Dialog d, int which) {
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // 最后打开的界面
    String lastStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    // 启动 (不提醒), 交付 run 命令, 等运行结束
    void run() throws Exception {
        save(Init.fuZhuTiXingKey, "1");
        click(R.id.button_start);
        finish();
    }

    void finish() throws Exception {
        shadowOf(getMainLooper()).idle();
        service.runThread.join(10000);
        shadowOf(getMainLooper()).idle();
    }

    // 点击 "x,y", 轨迹 "left,top-right,bottom"
    List<String> gestures() {
        List<String> out = new ArrayList<>();
        for (GestureDispatch d : shadowOf(service).getGesturesDispatched()) {
            RectF r = new RectF();
            d.description().getStroke(0).getPath().computeBounds(r, true);
            out.add((int) r.left + "," + (int) r.top + (r.width() + r.height() == 0 ? "" : "-" + (int) r.right + "," + (int) r.bottom));
        }
        return out;
    }

    // 从屏幕下部向上滑 d
    String slide(int d) {
        int y = main.getResources().getDisplayMetrics().heightPixels * 4 / 5, x = main.getResources().getDisplayMetrics().widthPixels / 2;
        return x + "," + (y - d) + "-" + x + "," + y;
    }

    String tip() {
        return ((TextView) main.findViewById(R.id.tip_info)).getText().toString();
    }

    @Test
    public void startWithReminderReplaysPositionsInOrder() throws Exception {
        save(A + Init.buttonClosePositionKey2, "[[1,2]]");
        save(A + Init.homeSignKey, "[[10,20],[30,40],[50,45]]");
        save(A + Init.shiDuanSignKey2, "[[3,4]]");
        save(A + Init.daLei1Key, "[[5,6]]");
        save(A + Init.xiaoLei1_2Key, "[[7,8]]");
        save(A + Init.xiaoLei1_2Key + Init.xuYaoHuadongKey, "1");
        save(Init.detailhangdongcishu, "2");
        save(Init.detailhangdongjuli, "100");
        save(A + Init.haveHongBaoXiangXiSignKey, "[[9,9]]");
        save(A + Init.xiaoLei2_1Key, "[[99,99]]"); // 大类2没有保存: 不读
        save(A + Init.daLei3Key, "[[11,12]]");
        save(A + Init.xiaoLei3_7Key, "[[13,14]]");
        save(A + Init.xiaoLei1_3Key, "[]");

        click(R.id.button_start);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        clickDialog(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", ReadWriteInfoToFile.readInfoFromFile(Init.fuZhuTiXingKey));
        finish();

        String s = slide(100);
        assertEquals(Arrays.asList("1,2", "10,20-50,45", "3,4", "5,6", "7,8", s, s, "9,9", "11,12", "13,14", "9,9"), gestures());
        assertEquals(Arrays.asList(1, 1), shadowOf(service).getGlobalActionsPerformed()); // BACK 每篇文章一次
        assertEquals(A, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(app).getNextStartedActivity()); // B 没有保存位置: 不打开
    }

    @Test
    public void noRemindStoresOneAndNextStartSkipsDialog() throws Exception {
        save(A + Init.daLei1Key, "[[5,6]]");
        click(R.id.button_start);
        clickDialog(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", ReadWriteInfoToFile.readInfoFromFile(Init.fuZhuTiXingKey));
        finish();
        click(R.id.button_start);
        finish();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(Arrays.asList("5,6", "5,6"), gestures());
    }

    @Test
    public void statusLineShowsRunTipsAndStop() throws Exception {
        save(A + Init.daLei1Key, "[[5,6]]");
        run();
        assertEquals("状态:运行结束", tip());
        click(R.id.button_stop);
        shadowOf(getMainLooper()).idle();
        assertEquals("状态:停止", tip());
    }

    @Test
    public void slideFlagsDecideSlides() throws Exception {
        save(A + Init.daLei1Key, "[[5,6]]");
        save(A + Init.daLei1Key + Init.xuYaoHuadongKey, "1");
        save(A + Init.xiaoLei1_1Key, "[[7,8]]");
        save(A + Init.xiaoLei1_1Key + Init.xuYaoHuadongKey, "0");
        save(Init.daleihangdongcishu, "3");
        save(Init.daleihangdongjuli, "50");
        run();
        String s = slide(50);
        assertEquals(Arrays.asList("5,6", "7,8", s, s, s), gestures());
    }

    // 暂停、启动无痕、停止、退出
    @Test
    public void pauseHoldsResumeGoesOnStopAndExitEnd() throws Exception {
        save(A + Init.daLei1Key, "[[5,6]]");
        save(Init.fuZhuTiXingKey, "1");
        for (int step = 0; step < 3; step++) {
            click(R.id.button_start);
            click(R.id.button_pause);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(200);
            assertTrue(service.runThread.isAlive());
            assertEquals(0, gestures().size());
            click(step == 0 ? R.id.button_noset_start : step == 1 ? R.id.button_stop : R.id.button_exit);
            service.runThread.join(10000);
            shadowOf(getMainLooper()).idle();
            assertEquals(step == 0 ? 1 : 0, gestures().size());
            shadowOf(service).getGesturesDispatched().clear();
        }
        for (int i = 0; i < 100 && !main.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(main.isFinishing());
        int stops = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("command".equals(i.getAction()) && "stop".equals(i.getStringExtra("oper"))) stops++;
        }
        assertEquals(2, stops);
    }

    // 自动方式的app(A)没有次数时停止并弹出认证框; 其他app(B)不扣次数
    @Test
    public void allowanceCountsOnlyForAutoSetPackages() throws Exception {
        save(Init.allPackagesKey, B + "," + A + ",");
        save(Init.autoSetKey, A + ",");
        save(Init.payOkReadNumKey, "1");
        for (String pkg : new String[]{A, B}) {
            save(pkg + Init.daLei1Key, "[[5,6]]");
            save(pkg + Init.xiaoLei1_1Key, "[[7,8]]");
            save(pkg + Init.xiaoLei1_2Key, "[[9,9]]");
        }
        run();
        assertEquals(Arrays.asList("5,6", "7,8", "9,9", "5,6", "7,8"), gestures());
        assertEquals("0", ReadWriteInfoToFile.readInfoFromFile(Init.payOkReadNumKey));
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("使用期已到，去认证", shadowOf(d).getMessage().toString());
        clickDialog(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(PayActivity.class.getName(), lastStarted());
    }

    @Test
    public void regDialogToastsValidityAndOpensPay() {
        for (String num : new String[]{"0", "1"}) {
            save(Init.payOkReadNumKey, num);
            CheckUtil.showRegDialog(main);
            clickDialog(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(num.equals("1") ? "有效时间" : "无效时间", ShadowToast.getTextOfLatestToast());
            assertEquals(PayActivity.class.getName(), lastStarted());
        }
    }
}
