/*
 * Ends a user's trial period and keeps a stored read counter. It stops two background services on
 * a worker thread, then shows a modal on the UI thread that sends the user to PayActivity. A
 * second variant first asks ApiBusiness whether the run is still valid. It also lowers a stored
 * counter for packages in a stored list. The static dialog field is the only state shared between
 * calls, and only the stop-and-pay path uses it.
 */
package win.mf.com.business;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.mf.service.business.MoNiBusiness;
import com.mf.service.business.MsgPushServiceServiceBusiness;
import com.mf.utils.Init;
import com.mf.utils.MlfLogUtil;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;

import win.mf.com.jtservicepro.PayActivity;
import win.mf.com.jtservicepro.PayModal;

public class CheckUtil {

    /**
     * Holds the latest dialog from stopServiceAndShowPayDialog so the next call can dismiss it
     * first; showRegDialog uses a local dialog and never touches this field.
     */
    private static PayModal dialog;

    public static void stopServiceAndShowPayDialog(final Activity activity) {

        // The two service stops run off the UI thread, and the dialog is posted back with
        // runOnUiThread only after both calls return.
        new Thread(){
            public void run() {
                MsgPushServiceServiceBusiness.stopMsgPushService(activity);
                MoNiBusiness.stopService(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Dismissing the previous dialog before replacing the field keeps repeated
                        // calls from stacking dialogs.
                        if (dialog != null) {
                            dialog.disDialog();
                        }
                        dialog = new PayModal(activity);
                        dialog.CreateDialog("确定", "提示", "使用期已到，去认证",
                                new PayModal.CallBack() {
                                    @Override
                                    public void isConfirm(boolean isConfirm) {
                                        // The confirm flag is ignored, so any confirm opens
                                        // PayActivity and then dismisses whatever dialog the
                                        // static field holds at click time.
                                        activity.startActivity(new Intent(activity, PayActivity.class));
                                        dialog.disDialog();

                                    }
                                });
                    }
                });
            }
        }.start();

    }


    public static void showRegDialog(final Activity activity) {
        PayModal dialog = new PayModal(activity);
        dialog.CreateDialog("确定", "提示", "使用期已到，去认证",
                new PayModal.CallBack() {
                    @Override
                    public void isConfirm(boolean isConfirm) {
                        ApiBusiness api = new ApiBusiness();
                        // The toast only reports validity; PayActivity opens either way, and this
                        // dialog is not dismissed here.
                        boolean isToday = api.checkIsValidRunNum(activity);
                        if(isToday) {
                            Toast.makeText(activity, "有效时间", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(activity, "无效时间", Toast.LENGTH_LONG).show();
                        }
                        activity.startActivity(new Intent(activity, PayActivity.class));//跳转充值页
                    }
                });
    }


    public static void reduceNum(String pkgName) {
        String packageNames = ReadWriteInfoToFile.readInfoFromFile(Init.autoSetKey);

        // This is a substring test, so "a.b" also matches a stored "a.b.c", and an empty pkgName
        // matches any list.
        if(packageNames.indexOf(pkgName) != -1) {
            int readNum = StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(Init.payOkReadNumKey));
            // There is no lower bound: a stored 3 becomes 2, and a stored 0 becomes -1.
            readNum = readNum - 1;
            MlfLogUtil.log("readNum:" + readNum);
            ReadWriteInfoToFile.saveInfoToFile(Init.payOkReadNumKey, StringUtil.getNotNullStr(readNum), false);

        }
    }

}
