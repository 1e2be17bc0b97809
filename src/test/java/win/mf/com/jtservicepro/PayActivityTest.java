/*
 * Exercises PayActivity against MfServer: the WeChat and Alipay buttons, the screenshot upload
 * that adds an order, saving the registration code, and the report sent on leaving. Each test gets
 * a fresh activity from the field initialisers and drives it with clicks and dialog buttons. It
 * then inspects what the server recorded through MfServer.data(), what was stored locally and
 * which activity was started. Results arrive asynchronously, so they are collected with waitFor.
 */
package win.mf.com.jtservicepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mf.utils.Init;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import mfserver.MfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends ServerBase {

    /**
     * Field initialisers run when JUnit creates the test instance, before ServerBase.startServer.
     * So setup() happens before the new server port and CODE are in place.
     */
    private final ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class).setup();
    private final PayActivity a = controller.get();

    /**
     * Clicks a pay button and accepts the confirmation dialog. It then polls until either an
     * activity was started or the connection-failure toast shows, returning the started intent, or
     * null on failure. The one-element array lets the lambda hand the intent out.
     */
    private Intent confirm(int button) throws Exception {
        a.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the assignment keeps it rather
        // than calling it twice.
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null || "连接服务器失败，请稍后重试".equals(toast()));
        return started[0];
    }

    private void setSign(int i, String sign) {
        // Edits the server's getMoneyInfo entry in place. The tests use index 0 for the WeChat
        // entry and index 1 for the Alipay one.
        MfServer.data().getAsJsonArray("getMoneyInfo").get(i).getAsJsonObject().addProperty("same_user_sign", sign);
    }

    private JsonObject last(String key) {
        JsonArray list = MfServer.data().getAsJsonArray(key);
        // Newest record of a server list; an empty list makes get(-1) throw, so call it only once
        // a report is known to exist.
        return list.get(list.size() - 1).getAsJsonObject();
    }

    // 微信: 未安装 -> 提示; 无存储权限 -> 请求(2233); 有 -> 提示框, 确定上报 in, 保存收款信息, 按 same_user_sign 存二维码, 打开微信扫一扫
    @Test
    public void weixinPay() throws Exception {
        // Without the WeChat package only the not-installed toast is expected. With the package
        // but no storage permission, the second click must request permission with code 2233.
        a.findViewById(R.id.weixinPay_button).performClick();
        assertEquals("未安装微信客户端", toast());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(weixin);
        a.findViewById(R.id.weixinPay_button).performClick();
        assertEquals(2233, shadowOf(a).getLastRequestedPermission().requestCode);
        // Drops intents started so far so that confirm sees only the one its own click produces.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File qr = new File(Environment.getExternalStorageDirectory(), "DCIM/weixinzhifuerweima.png");
        // Each pair is a same_user_sign value and the raw image expected in DCIM afterwards: sign
        // 0 gives fuweixinzhifuerweima, sign 1 gives mengweixinerweima.
        int[][] cases = {{0, R.raw.fuweixinzhifuerweima}, {1, R.raw.mengweixinerweima}};
        for (int[] c : cases) {
            setSign(0, String.valueOf(c[0]));
            Intent started = confirm(R.id.weixinPay_button);
            assertEquals("com.tencent.mm", started.getComponent().getPackageName());
            assertEquals("in", last("payReports").get("inOrOut").getAsString());
            assertEquals("weixin", last("payReports").get("payMethod").getAsString());
            assertTrue(read(Init.getMoneyInfoKey).contains("\"same_user_sign\":\"" + c[0] + "\""));
            Bitmap expected = BitmapFactory.decodeResource(a.getResources(), c[1]);
            // The check relies on the two codes differing at pixel (100,100); the written file
            // must decode to at least 101 by 101 pixels or getPixel throws.
            assertEquals(expected.getPixel(100, 100), BitmapFactory.decodeFile(qr.getPath()).getPixel(100, 100));
        }
        // 收款信息里没有微信条目: 用第二个码
        MfServer.data().getAsJsonArray("getMoneyInfo").get(0).getAsJsonObject().addProperty("type", "qq");
        assertEquals("com.tencent.mm", confirm(R.id.weixinPay_button).getComponent().getPackageName());
        // With entry 0 retyped to qq, the saved image must match the one produced for sign 0.
        assertEquals(BitmapFactory.decodeResource(a.getResources(), cases[0][1]).getPixel(100, 100), BitmapFactory.decodeFile(qr.getPath()).getPixel(100, 100));
        MfServer.stop();
        // With the server stopped, confirm ends on the failure toast and returns null, so no app
        // is opened.
        assertEquals(null, confirm(R.id.weixinPay_button));
    }

    // 支付宝: 未安装 -> 提示; 有 -> 提示框, 上报 in, 按 same_user_sign 用第一或第二个收款码打开支付宝
    @Test
    public void alipayPay() throws Exception {
        a.findViewById(R.id.getCodeUseZhiFuBao_button).performClick();
        assertEquals("未安装支付宝客户端", toast());
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        // The filter makes an alipays: VIEW intent resolve to this component; without it the
        // button still reports the app as missing.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(alipay, filter);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Indexed by sign: sign 0 expects the secondary code in the started intent's data, sign 1
        // the primary code.
        String[] codes = {"ALIPAY_QR_CODE_SECONDARY", "ALIPAY_QR_CODE_PRIMARY"};
        for (int sign = 0; sign < 2; sign++) {
            setSign(1, String.valueOf(sign));
            Intent started = confirm(R.id.getCodeUseZhiFuBao_button);
            assertEquals("com.eg.android.AlipayGphone", started.getPackage());
            assertTrue(started.getDataString().contains(codes[sign]));
            assertEquals("zhifubao", last("payReports").get("payMethod").getAsString());
        }
    }

    private File picture(String name) throws Exception {
        File file = new File(a.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A blank 400x300 PNG is enough as a picked screenshot.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Clicks upload, checks that the picker request is GET_CONTENT for images, then feeds it the
     * given result as if the user had chosen it.
     */
    private void pick(Intent result) {
        a.findViewById(R.id.upload_pic_button).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, result);
    }

    private void uploadAndWaitDialog() throws Exception {
        // Remembering the current dialog makes the wait end only when a new AlertDialog appears.
        // Otherwise the dialog from the previous upload would satisfy it at once.
        Dialog before = ShadowDialog.getLatestDialog();
        pick(new Intent().setData(Uri.fromFile(picture("shot.png"))));
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    // 截图: 压缩、上传、添加订单, 弹出激活框; 已付款的订单把 readDetailNum 存为次数, 未付款的不动次数
    @Test
    public void screenshotUploadAddsOrder() throws Exception {
        save(Init.payOkReadNumKey, "5");
        save(Init.payMethodKey, "weixin");
        uploadAndWaitDialog();
        assertEquals("5", read(Init.payOkReadNumKey));
        // The first upload must leave the stored 5 alone. After markPaid, the second upload must
        // overwrite it with the server's 30.
        MfServer.markPaid(CODE, 30);
        uploadAndWaitDialog();
        assertEquals("30", read(Init.payOkReadNumKey));
        JsonObject order = last("orders");
        assertEquals(CODE, order.get("code").getAsString());
        assertEquals("weixin", order.get("payMethod").getAsString());
        InputStream pic = new URL(new org.json.JSONArray(order.get("pic").getAsString()).getString(0)).openStream();
        // The pic field is a JSON array string of URLs. The first URL's content must start with FF
        // D8, the JPEG start marker, so the PNG was re-encoded as JPEG on upload.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{(byte) pic.read(), (byte) pic.read()});
        pic.close();

        // 两张或没有选择
        Intent two = new Intent();
        // Two clip items model a multi-select, which must be refused; an intent with neither data
        // nor clip counts as no choice at all.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("b.png"))));
        two.setClipData(clip);
        pick(two);
        assertEquals("不能选择多张截图", toast());
        pick(new Intent());
        assertEquals("请选择您支付的截图", toast());
    }

    // 注册保存输入的码; 离开支付页上报 out
    @Test
    public void registerAndLeave() throws Exception {
        ((EditText) a.findViewById(R.id.mobilesig_text)).setText("reg-123");
        a.findViewById(R.id.reg_button).performClick();
        assertEquals("reg-123", read(Init.reg));
        // Driving the controller through pause, stop and destroy is what sends the out report. It
        // reaches the server asynchronously, so the test polls the list.
        controller.pause().stop().destroy();
        waitFor(() -> MfServer.data().getAsJsonArray("payReports").size() > 0);
        assertEquals("out", last("payReports").get("inOrOut").getAsString());
    }
}
