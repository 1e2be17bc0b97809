package win.mf.com.business;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.mf.entity.CallBack;
import com.mf.utils.DialogUtil;
import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;

import org.json.JSONArray;
import org.json.JSONObject;

import win.mf.com.jtservicepro.PayActivity;

public class ZhiFuBaoZhiFuUtil {

    public void checkPermissionAndZhiFuUseZhiFuBao(final Activity activity) {

        boolean isInstallAliPay = hasInstalledZhiFuBao(activity);
        if (false == isInstallAliPay) {
            Toast.makeText(activity, "未安装支付宝客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // As in the WeChat flow, a missing permission only triggers a request with
        // PayActivity.REQUEST_CODE, and the dialog appears only on a later call after the grant.
        int permissionState = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //如果没有授予该权限，就去提示用户请求
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            showZhiFuTipDialog(activity);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PayActivity.REQUEST_CODE);
        }
    }


    /**
     * Reports installed only when the package manager resolves some activity for the alipays URI;
     * a null ComponentName means no handler.
     */
    public static boolean hasInstalledZhiFuBao(Context context) {
        boolean flag = true;
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, uri);

        ComponentName componentName = alipayIntent.resolveActivity(context.getPackageManager());
        if (componentName == null){
            flag = false;
        }

        return flag;

    }


    private void showZhiFuTipDialog(final Activity activity) {

        new AlertDialog.Builder(activity).setTitle("获取认证码步骤").setMessage(
                "点击确定按钮后会跳转到支付宝支付界面：\n" +
                        "\n" +
                        "输入金额0.1元，确认付款后，即可通过认证，继续使用本软件 \n" +
                        "\n"
        ).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.getInstance().showProgressDialog(activity, "正在打开支付宝,请稍后...");
                ApiBusiness api = new ApiBusiness();
                api.payInOrOutTime(activity, "in", "zhifubao", new CallBack() {

                    @Override
                    public void callBack(String result) {

                        // The progress dialog is dismissed before the reply is checked, so it
                        // closes on success and on failure.
                        DialogUtil.getInstance().dismissProgressDialog();
                        // An empty or null reply means the server call failed, and the toast is
                        // posted to the UI thread.
                        if (result != null && result.length() > 0) {
                            realZhiFuBaoZhiFu(activity);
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
     * Records "zhifubao" as the pay method, chooses a QR token, substitutes it into an Alipay
     * intent URI and starts it. Parse, URI and launch errors are all caught and only printed.
     */
    private void realZhiFuBaoZhiFu(Activity activity){
        try {
            //保存当前支付方式
            String payMethod = "zhifubao";
            ReadWriteInfoToFile.saveInfoToFile(Init.payMethodKey, payMethod, false);
            String getMoneyInfoStr = ReadWriteInfoToFile.readInfoFromFile(Init.getMoneyInfoKey);

            // The primary token is the default when no receiving info is stored, so an empty file
            // skips the loop below.
            String urlCode = "ALIPAY_QR_CODE_PRIMARY";

            if (getMoneyInfoStr.length() > 0) {
                JSONArray json = new JSONArray(getMoneyInfoStr);
                //按收款信息中的 same_user_sign 选择收款码，没有支付宝条目时用第二个码
                boolean found = false;

                for (int i = 0; i < json.length(); i++) {
                    JSONObject typeInfo = json.getJSONObject(i);
                    // The first "zhifubao" entry decides: a same_user_sign of "1" keeps the
                    // primary token and any other value picks the secondary one. For example,
                    // [{"type":"zhifubao","same_user_sign":"1"}] yields PRIMARY.
                    if (typeInfo.getString("type").equals(payMethod)) {
                        found = true;
                        String usSign = typeInfo.getString("same_user_sign");
                        if (usSign.equals("1")) {
                            urlCode = "ALIPAY_QR_CODE_PRIMARY";
                        } else {
                            urlCode = "ALIPAY_QR_CODE_SECONDARY";
                        }
                        break;
                    }
                }
                // A non-empty array with no zhifubao entry falls back to the secondary token,
                // unlike the empty-info default.
                if (!found) {
                    urlCode = "ALIPAY_QR_CODE_SECONDARY";
                }
            }
            String uriStr = "intent://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2F{urlCode}%3F_s%3Dweb-other&_t=1472443966571#Intent;scheme=alipayqr;package=com.eg.android.AlipayGphone;end";
            // replace substitutes every occurrence of the {urlCode} placeholder in the URL-encoded
            // qrcode parameter.
            uriStr = uriStr.replace("{urlCode}", urlCode);
            // URI_INTENT_SCHEME parses the #Intent fragment, so the intent carries the alipayqr
            // scheme and the package named in the string.
            Intent intent = Intent.parseUri(uriStr, Intent.URI_INTENT_SCHEME);
            activity.startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

}
