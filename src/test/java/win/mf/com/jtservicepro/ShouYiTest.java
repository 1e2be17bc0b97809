/*
 * Checks WoDeShouYiActivity against MfServer data for CODE. It covers the total line, the earnings
 * list loaded in pages of ten, the load-more footer, pull-to-refresh on RefreshListView and the
 * two links. For an unknown code and for a stopped server it checks the empty and failed states.
 * Touch events and scroll state are fed to the list directly, and every server result is awaited
 * with waitFor.
 */
package win.mf.com.jtservicepro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.mf.utils.Init;
import com.mf.view.RefreshListView;

import mfserver.MfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShouYiTest extends ServerBase {

    private static void touch(RefreshListView l, int action, int y) {
        // Dispatches a raw touch at x 50 and the given y straight to the list, bypassing the
        // window.
        l.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0));
    }

    /**
     * Selects the last item, the footer, and waits until layout shows it. It then reports the
     * scroll as idle, the callback the test relies on to request the next page.
     */
    private static void loadMore(RefreshListView l) throws Exception {
        l.setSelection(l.getCount() - 1);
        waitFor(() -> l.getLastVisiblePosition() == l.getCount() - 1);
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    // 我的收益: 总额, 按 start 分页的列表, 下拉刷新, 到底加载更多, 申请提现和提现记录
    @Test
    public void earningsTotalPagesAndLinks() throws Exception {
        WoDeShouYiActivity a = Robolectric.buildActivity(WoDeShouYiActivity.class).setup().get();
        waitText(a, R.id.zongETip, "730个金币，约7.3元");
        // The first page holds 10 rows. The next load adds 2 for 12, and the one after finds
        // nothing more, hides the footer and keeps 12.
        waitFor(() -> rows(a).getCount() == 10);
        assertEquals("140金币", rowText(a, 0, R.id.tv_money));
        RefreshListView l = list(a);
        assertEquals(0, l.headerView.getHeight());
        loadMore(l);
        waitFor(() -> rows(a).getCount() == 12);
        assertEquals("2019-03-01 21:00:00", rowText(a, 11, R.id.tv_time));
        loadMore(l);
        // The list's last item is the footer; GONE means no further pages.
        waitFor(() -> l.getAdapter().getView(l.getCount() - 1, null, l).getVisibility() == View.GONE);
        assertEquals(12, rows(a).getCount());
        l.setSelection(0);
        waitFor(() -> l.getFirstVisiblePosition() == 0);
        // Down at y 10 then a move to 600 pulls the header far enough to start a refresh. The
        // refresh reloads from the first page, so the count returns to 10 and the header collapses
        // to height 0.
        touch(l, MotionEvent.ACTION_DOWN, 10);
        touch(l, MotionEvent.ACTION_MOVE, 600);
        touch(l, MotionEvent.ACTION_UP, 600);
        assertEquals("正在刷新...", l.headerView.getText().toString());
        waitFor(() -> rows(a).getCount() == 10 && l.headerView.getHeight() == 0);

        a.findViewById(R.id.tiXian).performClick();
        assertEquals(ShenQingTiXianActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tiXianRecord).performClick();
        assertEquals(TiXianRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // 没有收益: 0元, 暂无数据; 服务器不通: 加载失败
    @Test
    public void noEarningsAndServerDown() throws Exception {
        // A code with no earnings gives a total of 0 and a single no-data row.
        save(Init.codeKey, "nobody");
        WoDeShouYiActivity a = Robolectric.buildActivity(WoDeShouYiActivity.class).setup().get();
        waitText(a, R.id.zongETip, "0元");
        waitFor(() -> rows(a).getCount() == 1);
        assertEquals("暂无数据", rowText(a, 0, R.id.tv_tip_info));
        MfServer.stop();
        // A new activity is needed because the first one had already loaded before the server
        // stopped.
        WoDeShouYiActivity b = Robolectric.buildActivity(WoDeShouYiActivity.class).setup().get();
        waitText(b, R.id.zongETip, "加载失败");
        waitFor(() -> "加载失败，下拉重试".equals(list(b).headerView.getText().toString()));
    }
}
