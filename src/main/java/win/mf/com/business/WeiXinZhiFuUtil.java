/*
 * Runs the WeChat payment flow. It checks that the client is installed and that storage write
 * permission is granted, then shows an instructions dialog. It then reports the attempt through
 * ApiBusiness.payInOrOutTime. On a non-empty reply it picks a bundled QR image based on the
 * receiving info stored under Init.getMoneyInfoKey. It saves that image to DCIM and hands the path
 * to WeiXinDonate so WeChat can scan it.
 */
package win.mf.com.business;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.mf.entity.CallBack;
import com.mf.utils.DialogUtil;
import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.WeiXinDonate;

import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import win.mf.com.autoread.R;
import win.mf.com.jtservicepro.PayActivity;

public class WeiXinZhiFuUtil {

    public void checkPermissionAndDonateWeixin(final Activity activity) {

        boolean isInstallWeixin = WeiXinDonate.hasInstalledWeiXinClient(activity);
        if (false == isInstallWeixin) {
            Toast.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // Write permission is needed because donateWeixin saves the QR image to external storage.
        // Without it, the code only requests the permission with PayActivity.REQUEST_CODE and
        // returns, so the flow continues only if this method is called again.
        int permissionState = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //如果没有授予该权限，就去提示用户请求
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            showWeiXinZhiFuTipDialog(activity);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PayActivity.REQUEST_CODE);
        }
    }

    private void showWeiXinZhiFuTipDialog(final Activity activity) {

        new AlertDialog.Builder(activity).setTitle("获取认证码步骤").setMessage(
                "点击确定按钮后会跳转微信扫描二维码界面：\n" +
                        "\n" +
                        "1. 点击右上角的菜单按钮\n" +
                        "\n" +
                        "2. 点击'从相册选取二维码'\n" +
                        "\n" +
                        "3. 选择第一张二维码图片（0.10)\n" +
                        "\n" +
                        "支付金额0.1元，确认付款后，截图上传，即可通过认证，继续使用 \n" +
                        "\n"
        ).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog stays up during the server call and is dismissed in the
                // callback on both outcomes.
                DialogUtil.getInstance().showProgressDialog(activity, "正在打开微信，请稍后...");
                ApiBusiness api = new ApiBusiness();
                api.payInOrOutTime(activity, "in", "weixin", new CallBack() {

                    @Override
                    public void callBack(String result) {

                        DialogUtil.getInstance().dismissProgressDialog();
                        // Any non-empty reply counts as success because its content is not
                        // inspected. Only the failure toast is posted through runOnUiThread;
                        // donateWeixin runs on whichever thread delivers the callback.
                        if (result != null && result.length() > 0) {
                            donateWeixin(activity);
                        } else {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(activity, "连接服务器失败，请稍后重试", Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    }
                });


            }
        }).setNegativeButton("取消", null).show();

    }


    /**
     * Records "weixin" as the pay method, then picks a QR resource, decodes it to a Bitmap, and
     * writes it to a fixed DCIM path. WeChat is then opened with that path. Any JSON or I/O
     * exception is printed and swallowed, so after the progress dialog closes the user sees no
     * feedback.
     */
    private void donateWeixin(Activity activity) {
        try {
            Bitmap bitmap;
            Resources res = activity.getResources();
            InputStream in = null;
            //保存当前支付方式
            String payMethod = "weixin";
            ReadWriteInfoToFile.saveInfoToFile(Init.payMethodKey, payMethod, false);
            String getMoneyInfoStr = ReadWriteInfoToFile.readInfoFromFile(Init.getMoneyInfoKey);
            if (getMoneyInfoStr.length() > 0) {
                JSONArray json = new JSONArray(getMoneyInfoStr);
                //按收款信息中的 same_user_sign 选择二维码，没有微信条目时用第二个码

                for (int i = 0; i < json.length(); i++) {
                    JSONObject typeInfo = json.getJSONObject(i);
                    // Only the first entry whose type is "weixin" decides. A same_user_sign of "1"
                    // picks mengweixinerweima and any other value picks fuweixinzhifuerweima. For
                    // example, [{"type":"zhifubao"},{"type":"weixin","same_user_sign":"0"}]
                    // selects fu. A missing key makes getString throw, and that lands in the catch
                    // below.
                    if (typeInfo.getString("type").equals(payMethod)) {
                        String usSign = typeInfo.getString("same_user_sign");
                        if (usSign.equals("1")) {
                            in = res.openRawResource(R.raw.mengweixinerweima);
                        } else {
                            in = res.openRawResource(R.raw.fuweixinzhifuerweima);
                        }

                        break;
                    }

                }
                if (in == null) {
                    in = res.openRawResource(R.raw.fuweixinzhifuerweima);
                }

                // The stream is closed only after a successful decode; an exception before close
                // skips it.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // Both branches write to the same file name, so every payment attempt targets the
                // same image path.
                String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "weixinzhifuerweima.png";
                WeiXinDonate.saveDonateQrImage2SDCard(activity, path, bitmap);
                // 赞赏wechat号码
                WeiXinDonate.donateViaWeiXin(activity, path);
            } else {
                in = activity.getResources().openRawResource(R.raw.mengweixinerweima);
                // When no receiving info is stored at all, parsing is skipped and the default is
                // mengweixinerweima, which is the opposite of the fallback used when the array
                // merely lacks a weixin entry.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "weixinzhifuerweima.png";
                WeiXinDonate.saveDonateQrImage2SDCard(activity, path, bitmap);
                // 赞赏wechat号码
                WeiXinDonate.donateViaWeiXin(activity, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens WeChat's scanner through its deep link; any failure to start the activity is caught
     * and shown as a toast.
     */
    private void toWeChatScan(Activity activity) {
        try {
            Uri uri = Uri.parse("weixin://dl/scan");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "无法跳转到微信，请检查是否安装了微信", Toast.LENGTH_SHORT).show();
        }

    }
}
