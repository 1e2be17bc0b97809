/*
 * Walks the app's screens under Robolectric without starting MfServer. It covers the main screen,
 * the advanced settings screen, the target-app picker, the parameter screen, the More and Help
 * screens, and the video and about pages. Static helpers start an activity, click a view and
 * report which activity class it launched, read a text view, pump the main looper for real time,
 * and press a button on the latest support AlertDialog. Screens share state only through
 * ReadWriteInfoToFile storage, Robolectric's package manager and the clipboard.
 */
package win.mf.com.jtservicepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static <T extends Activity> T start(Class<T> cls) {
        // setup() drives create, start, post-create, resume and visible, so the returned activity
        // is laid out and ready for clicks.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Returns the launched class name, or null if the click started nothing. Each call consumes
     * the queued intent, so one click's result never leaks into the next.
     */
    static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives background threads real time to finish, idling the main looper every 20 ms so that
     * what they post back gets run. The final idle catches work posted during the last sleep.
     */
    static void waitIdle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsCodeAndStateAndOpensItsScreens() throws Exception {
        MainActivity main = start(MainActivity.class);
        // 目标 34 起, 不带 RECEIVER_(NOT_)EXPORTED 的 registerReceiver 在 Android 14 上抛 SecurityException
        assertTrue(main.getApplicationInfo().targetSdkVersion <= 33);
        // Together with the next line, this means a non-empty code must be in storage once the
        // screen shows, and the screen shows that stored value.
        assertEquals(ReadWriteInfoToFile.readInfoFromFile(Init.codeKey), text(main, R.id.code));
        assertTrue(text(main, R.id.code).length() > 0);
        assertEquals("运行中...", text(main, R.id.tip_info));
        main.findViewById(R.id.button_pause).performClick();
        assertEquals("状态:已暂停", text(main, R.id.tip_info));
        assertEquals(MainZuoBiaoSetActivity.class.getName(), click(main, R.id.button_setzuobiao));
        assertEquals(HelpVideoActivity.class.getName(), click(main, R.id.lookHelpVideo));

        MoreActivity more = start(MoreActivity.class);
        // The progress dialog must still show after one idle, so finishing waits on more than
        // queued looper work. After about 1.5 s both MainActivity and the separately started
        // MoreActivity must be finishing and the dialog closed.
        main.findViewById(R.id.button_exit).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.isShowing());
        waitIdle(1500);
        assertTrue(main.isFinishing() && more.isFinishing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void gaoJiSetShowsModeAndAsksBeforeAdvanced() {
        // Storing mode 0 first makes the screen open in auto mode.
        ReadWriteInfoToFile.saveInfoToFile(Init.runModeKey, "0", false);
        MainGaoJiSetActivity set = start(MainGaoJiSetActivity.class);
        assertEquals("当前运行模式：自动模式", text(set, R.id.tip_info));
        assertEquals("无需设置坐标位置，自动执行辅助阅读", text(set, R.id.tip_info2));

        set.findViewById(R.id.button_shezhigaojifangshi).performClick();
        // Cancelling the confirm dialog must keep mode 0; only the positive button switches to
        // mode 1 and updates the tip.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", ReadWriteInfoToFile.readInfoFromFile(Init.runModeKey));
        set.findViewById(R.id.button_shezhigaojifangshi).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", ReadWriteInfoToFile.readInfoFromFile(Init.runModeKey));
        assertEquals("当前运行模式：高级模式", text(set, R.id.tip_info));

        assertEquals(SelectDisActivity.class.getName(), click(set, R.id.button_mubiaoapp));
        assertEquals(MainZuoBiaoSetActivity.class.getName(), click(set, R.id.button_biaozhuweizhi));
        assertEquals(SetActivity.class.getName(), click(set, R.id.button_shezhicanshu));
    }

    /**
     * Adds a launchable app to Robolectric's package manager as a ResolveInfo for the
     * MAIN/LAUNCHER intent. Its label comes from nonLocalizedLabel, which loadLabel returns
     * without any resources.
     */
    private static void installApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private static Dialog openAppList(SelectDisActivity select) throws Exception {
        select.findViewById(R.id.selectpackages_button).performClick();
        // Takes the last shown dialog that contains mylistview, since other dialogs may have been
        // shown earlier; get throws if there is none. The short wait gives the list time to fill
        // before the caller reads the adapter.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.mylistview) != null).reduce((a, b) -> b).get();
        waitIdle(300);
        return dialog;
    }

    @Test
    public void selectDisSavesCheckedAppsAndCancelSavesNothing() throws Exception {
        installApp("com.news.a", "新闻A");
        installApp("com.news.b", "新闻B");
        // An empty stored list makes the screen start with no target app chosen.
        ReadWriteInfoToFile.saveInfoToFile(Init.allPackagesKey, "", false);
        SelectDisActivity select = start(SelectDisActivity.class);
        assertEquals("还没有选择目标app", text(select, R.id.tipinfo));

        Dialog dialog = openAppList(select);
        ListView list = (ListView) dialog.findViewById(R.id.mylistview);
        // The index is looked up by label because the list may also hold other apps, in any order.
        int a = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((com.mf.entity.TaskInfo) list.getAdapter().getItem(i)).getName();
            if (name.equals("新闻A")) {
                a = i;
            }
        }
        assertTrue(a >= 0 && list.getAdapter().getCount() >= 2);
        CheckBox all = (CheckBox) dialog.findViewById(R.id.quanxuan);
        // Two clicks on select-all leave nothing checked. After the single item click, only
        // com.news.a is saved, as "com.news.a," with a comma after each package.
        all.performClick();
        all.performClick();
        list.performItemClick(list.getAdapter().getView(a, null, list), a, a);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("com.news.a,", ReadWriteInfoToFile.readInfoFromFile(Init.allPackagesKey));
        assertTrue(select.isFinishing());
        // A fresh screen reads the saved list back and shows each chosen label on its own line.
        assertEquals("已选择的目标app:\n新闻A\n", text(start(SelectDisActivity.class), R.id.tipinfo));

        SelectDisActivity again = start(SelectDisActivity.class);
        Dialog dialog2 = openAppList(again);
        ((CheckBox) dialog2.findViewById(R.id.quanxuan)).performClick();
        dialog2.findViewById(R.id.btn_cancle).performClick();
        assertEquals("com.news.a,", ReadWriteInfoToFile.readInfoFromFile(Init.allPackagesKey));
    }

    @Test
    public void setActivityShowsDefaultsAndSavesFourValues() {
        for (String key : new String[]{Init.daleihangdongcishu, Init.daleihangdongjuli, Init.detailhangdongcishu, Init.detailhangdongjuli}) {
            // Each key is a file under Init.dirPath, so deleting the files clears the values. The
            // screen then shows its defaults: 3 for daleihangdongcishu, 5 for detailhangdongcishu
            // and half the display height for daleihangdongjuli.
            new File(Init.dirPath + key).delete();
        }
        SetActivity set = start(SetActivity.class);
        assertEquals("3", text(set, R.id.daleihangdongcishu));
        assertEquals("5", text(set, R.id.detailhangdongcishu));
        assertEquals(String.valueOf(set.getResources().getDisplayMetrics().heightPixels / 2), text(set, R.id.daleihangdongjuli));
        int[] ids = {R.id.daleihangdongcishu, R.id.daleihangdongjuli, R.id.detailhangdongcishu, R.id.detailhangdongjuli};
        // Writes 10, 11, 12 and 13 into the four fields in order; after the save button, a fresh
        // screen must read the same values back.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) set.findViewById(ids[i])).setText(String.valueOf(10 + i));
        }
        set.findViewById(R.id.allpackages_button).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        SetActivity next = start(SetActivity.class);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(String.valueOf(10 + i), text(next, ids[i]));
        }
    }

    /**
     * Checks that the clipboard's primary clip holds the string resource and the latest toast is
     * the tip resource. If nothing was copied, getPrimaryClip is null and the test fails with an
     * exception.
     */
    private static void assertCopies(Activity activity, int button, int string, int tip) {
        activity.findViewById(button).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(string), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreShowsCodeOpensScreensAndCopiesNumbers() {
        MoreActivity more = start(MoreActivity.class);
        assertEquals(ReadWriteInfoToFile.readInfoFromFile(Init.codeKey), text(more, R.id.code));
        assertEquals(WoDeShouYiActivity.class.getName(), click(more, R.id.wodeshouyi_layout));
        assertEquals(HelpActivity.class.getName(), click(more, R.id.help_layout));
        assertEquals(VersionUpdateDetailActivity.class.getName(), click(more, R.id.version_update_layout));
        assertEquals(AboutActivity.class.getName(), click(more, R.id.about_layout));
        assertEquals(PayActivity.class.getName(), click(more, R.id.register_layout));
        assertCopies(more, R.id.copyQQNum, R.string.qq, R.string.copyQqOkTip);
        assertCopies(more, R.id.copyWeiXinNum, R.string.weixin, R.string.copyWeixinOkTip);
    }

    @Test
    public void helpPlaysVideoCopiesAndAboutShowsVersion() {
        HelpActivity help = start(HelpActivity.class);
        assertEquals(HelpVideoActivity.class.getName(), click(help, R.id.video_help_layout));
        assertCopies(help, R.id.copyQQNum, R.string.qq, R.string.copyQqOkTip);
        assertCopies(help, R.id.copyWeiXinNum, R.string.weixin, R.string.copyWeixinOkTip);

        VideoView video = (VideoView) start(HelpVideoActivity.class).findViewById(R.id.videoView);
        // The video URL is Init.serverUrl plus video/help.mp4, so it follows whatever value that
        // static field holds when the screen starts.
        assertEquals(Init.serverUrl + "video/help.mp4", shadowOf(video).getVideoURIString());
        // Either a playing view or the shadow's START state counts as playback having been
        // started.
        assertTrue(video.isPlaying() || shadowOf(video).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);

        assertEquals("1.0", text(start(AboutActivity.class), R.id.banbentv));
    }
}
