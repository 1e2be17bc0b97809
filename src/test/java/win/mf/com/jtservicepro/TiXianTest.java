/*
 * Drives the withdrawal screens against MfServer. ShenQingTiXianActivity sends an amount and
 * finishes only when the server accepts it. TiXianRecordActivity lists the records, which the
 * server pages back newest first. submit types the amount, clicks, and then waits for the exact
 * toast, so every assertion after it sees the server's reply. The second test switches the saved
 * code to one with no records, then stops the server partway through to reach the failure texts.
 */
package win.mf.com.jtservicepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mf.utils.Init;

import mfserver.MfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TiXianTest extends ServerBase {

    /**
     * The reply comes back from the server rather than at once, so the check is a wait for this
     * exact toast text instead of an immediate assertion.
     */
    private static void submit(ShenQingTiXianActivity a, String money, String tip) throws Exception {
        ((EditText) a.findViewById(R.id.tiXianMoney)).setText(money);
        a.findViewById(R.id.tiXianSubmit).performClick();
        waitFor(() -> tip.equals(toast()));
    }

    // 申请提现: 超过余额被拒绝, 余额内的提交后在提现记录里显示为审核中 (元 = 分 / 100), 已到账的照旧
    @Test
    public void withdrawalShowsInRecords() throws Exception {
        ShenQingTiXianActivity a = Robolectric.buildActivity(ShenQingTiXianActivity.class).setup().get();
        waitText(a, R.id.yuETip, "可提现：730个金币，约7.3元");
        // 731 is one coin over the 730 balance, and MfServer's /tiXian rejects money > balance
        // (and money <= 0), so the screen must stay open.
        submit(a, "731", "提现金额超过可提现余额");
        assertTrue(!a.isFinishing());
        // 230 <= 730, so the server appends a state-0 tiXian record, which lowers the balance to
        // 500, and the activity finishes.
        submit(a, "230", "提现申请已提交，审核中");
        assertTrue(a.isFinishing());

        TiXianRecordActivity r = Robolectric.buildActivity(TiXianRecordActivity.class).setup().get();
        // The /tiXianJiLu page is read from the end of the list, so the new 230 record is row 0
        // and the record already in the data is row 1.
        waitFor(() -> rows(r).getCount() == 2);
        // 230 fen shows as 2.3 yuan; the apply time is the server's current time, so only the
        // prefix is compared.
        assertTrue(rowText(r, 0, R.id.tv_tip_info_detail).startsWith("提现金额:2.3  状态:审核中\n申请时间:"));
        assertEquals("提现金额:5.0  状态:已到账\n申请时间:2019-03-10 10:00:00", rowText(r, 1, R.id.tv_tip_info_detail));
    }

    // 没有记录: 暂无数据; 服务器不通: 记录加载失败, 提现提示连接失败
    @Test
    public void noRecordsAndServerDown() throws Exception {
        // MfServer's list() creates an empty array for an unknown code, so the page comes back
        // empty and the list shows a single placeholder row.
        save(Init.codeKey, "nobody");
        TiXianRecordActivity r = Robolectric.buildActivity(TiXianRecordActivity.class).setup().get();
        waitFor(() -> rows(r).getCount() == 1);
        assertEquals("暂无数据", rowText(r, 0, R.id.tv_tip_info));
        // From here on nothing answers, so the record list, the balance request and the submit all
        // fail to connect.
        MfServer.stop();
        TiXianRecordActivity b = Robolectric.buildActivity(TiXianRecordActivity.class).setup().get();
        waitFor(() -> "加载失败，下拉重试".equals(list(b).headerView.getText().toString()));
        ShenQingTiXianActivity a = Robolectric.buildActivity(ShenQingTiXianActivity.class).setup().get();
        waitText(a, R.id.yuETip, "加载失败");
        submit(a, "10", "连接服务器失败，请稍后重试");
    }
}
