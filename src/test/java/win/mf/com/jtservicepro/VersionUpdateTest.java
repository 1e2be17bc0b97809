/*
 * Checks VersionUpdateDetailActivity against MfServer's /checkVersion, which replies with the
 * entry holding the highest version_id, plus apk and web URLs built from that id. The first test
 * downloads the apk, which shows progress on the button, and expects exactly one installer intent.
 * The second test drops the newer entry, so the installed version is the latest. It then follows
 * back from the launcher path through SignInActivity to MainActivity.
 */
package win.mf.com.jtservicepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.io.File;

import mfserver.MfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest extends ServerBase {

    // 有新版本: 显示版本名和网页, 立即更新下载 apk (进度在按钮上) 并打开安装
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        VersionUpdateDetailActivity a = Robolectric.buildActivity(VersionUpdateDetailActivity.class).setup().get();
        waitText(a, R.id.version_tip, "已有新版本：1.1");
        // The server builds web_url as base + "web/" + version_id, so this ending pins the newest
        // entry's id at 2.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/web/2"));
        Button button = a.findViewById(R.id.button_lijigengxin);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent[] installer = new Intent[1];
        // A one-element array carries the intent out of the lambda; the wait ends once the
        // finished download starts the installer.
        waitFor(() -> (installer[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals("下载完成", button.getText().toString());
        // A second started activity here would mean the installer was opened twice for one
        // download.
        assertNull("installer opened once", shadowOf(a).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // MfServer pads the apk body until it reaches 20000 bytes, so a shorter file means the
        // download stopped early.
        assertTrue(new File(installer[0].getData().getPath()).length() >= 20000);
    }

    // 同一版本: 暂无新版本; 从启动页打开时返回经登录替身到主界面
    @Test
    public void sameVersionAndBackFromLauncher() throws Exception {
        // Removing index 1 of versions leaves the 1.0 entry as the highest version_id, so the
        // reply names the current version.
        MfServer.data().getAsJsonArray("versions").remove(1);
        Intent intent = new Intent().putExtra("from", "launcher");
        VersionUpdateDetailActivity a = Robolectric.buildActivity(VersionUpdateDetailActivity.class, intent).setup().get();
        waitText(a, R.id.version_tip, "暂无新版本，当前版本:1.0");
        assertEquals(View.GONE, a.findViewById(R.id.button_lijigengxin).getVisibility());
        // Opened with from=launcher, the back button is expected to start SignInActivity.
        a.findViewById(R.id.image_btn_left).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        SignInActivity s = Robolectric.buildActivity(SignInActivity.class).setup().get();
        s.findViewById(R.id.signIn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
