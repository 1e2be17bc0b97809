/*
 * Drives the auto-mode button of MainGaoJiSetActivity against the MfServer that ServerBase starts.
 * It then checks what lands in ReadWriteInfoToFile storage: the run mode, the tip text, the
 * per-app preset keys and the list of apps recorded under autoSetKey. A second click after the
 * server is stopped must report failure and leave that list unchanged.
 */
package win.mf.com.jtservicepro;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mf.utils.Init;

import mfserver.MfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoSetTest extends ServerBase {

    // 自动方式: 模式0, 所选app的预设按标注位置的 key 保存, 这些app记入 autoSetKey; 没有预设的app不设置
    @Test
    public void autoModeSavesPresetsOfChosenApps() throws Exception {
        // Each selected package ends with a comma. The assertions below expect only
        // com.cashtoutiao to receive a preset, so com.no.preset gets no keys and is left out of
        // autoSetKey.
        save(Init.allPackagesKey, "com.cashtoutiao,com.no.preset,");
        save(Init.autoSetKey, "");
        MainGaoJiSetActivity a = Robolectric.buildActivity(MainGaoJiSetActivity.class).setup().get();
        a.findViewById(R.id.button_shezhizidongfangshi).performClick();
        // The presets arrive off the main thread, so the test polls until the completion toast
        // shows instead of asserting right after the click.
        waitFor(() -> "自动设置完成".equals(toast()));
        assertEquals("0", read(Init.runModeKey));
        assertEquals("当前运行模式：自动模式", ((TextView) a.findViewById(R.id.tip_info)).getText().toString());
        assertEquals("[[540,600]]", read("com.cashtoutiaoxiaoLei1.1Key"));
        assertEquals("1", read("com.cashtoutiaoxiaoLei1.1Key" + Init.xuYaoHuadongKey));
        assertEquals("0", read("com.cashtoutiaoxiaoLei1.2Key" + Init.xuYaoHuadongKey));
        assertEquals("com.cashtoutiao,", read(Init.autoSetKey));
        assertEquals("", read("com.no.presethomeSignKey"));

        // 服务器不通: 提示失败, 记录的app不变
        MfServer.stop();
        a.findViewById(R.id.button_shezhizidongfangshi).performClick();
        waitFor(() -> "连接服务器失败，请稍后重试".equals(toast()));
        assertEquals("com.cashtoutiao,", read(Init.autoSetKey));
    }
}
