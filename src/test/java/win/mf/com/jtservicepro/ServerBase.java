/*
 * Base class for the server-backed tests. Before each test it starts MfServer on a free port,
 * points Init.serverUrl at it and stores CODE as the device code; after each test it stops the
 * server. Static helpers poll the main looper for asynchronous results, read views and
 * RefreshListView rows, and wrap ReadWriteInfoToFile storage and the latest toast.
 */
package win.mf.com.jtservicepro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.view.RefreshListView;

import java.util.concurrent.Callable;

import mfserver.MfServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

// 每个测试在空闲端口上启动服务器替身, 设备码为数据文件里的那个
public abstract class ServerBase {
    /**
     * Also the code PayActivityTest passes to MfServer.markPaid; ShouYiTest overwrites it with
     * another code to get an account without data.
     */
    static final String CODE = "a1b2c3d4e5f60718";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which start returns; the URL must end in a
        // slash because paths are appended to it.
        Init.serverUrl = "http://127.0.0.1:" + MfServer.start(0) + "/";
        save(Init.codeKey, CODE);
    }

    @After
    public void stopServer() {
        MfServer.stop();
    }

    // 等子线程的结果回到主线程
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 20 ms, roughly 6 s, before failing. The looper is idled before each
        // check, so callbacks posted from worker threads have run.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static void waitText(Activity a, int id, String text) throws Exception {
        waitFor(() -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
    }

    static RefreshListView list(Activity a) {
        return a.findViewById(R.id.refreshListView);
    }

    static ListAdapter rows(Activity a) {
        // RefreshListView's adapter is a HeaderViewListAdapter, so rows come from the wrapped
        // adapter and row indexes exclude the header and footer.
        return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    static String rowText(Activity a, int row, int id) {
        // Builds a fresh row view with no parent, so the text reflects the adapter data rather
        // than what is scrolled on screen.
        return ((TextView) rows(a).getView(row, null, null).findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void save(String key, String value) {
        ReadWriteInfoToFile.saveInfoToFile(key, value, false);
    }

    static String read(String key) {
        return ReadWriteInfoToFile.readInfoFromFile(key);
    }
}
