package win.mf.com.business;

import android.app.Activity;
import android.content.Context;

import com.mf.entity.CallBack;
import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 与服务器交互的接口, 结果通过 CallBack 在子线程返回, 失败时为 null
 */
public class ApiBusiness {

    // 进入/离开支付页的上报, 返回收款信息 [{type, same_user_sign}] 并保存
    public void payInOrOutTime(Activity activity, String inOrOut, final String payMethod, final CallBack callBack) {
        call("payInOrOutTime?inOrOut=" + enc(inOrOut) + "&payMethod=" + enc(payMethod), new CallBack() {
            @Override
            public void callBack(String result) {
                if (result != null) {
                    ReadWriteInfoToFile.saveInfoToFile(Init.getMoneyInfoKey, result, false);
                }
                callBack.callBack(result);
            }
        });
    }

    // 添加订单: 上传的截图, 设备码, 支付方式; 已付款时返回 readDetailNum
    public void addOrder(Activity activity, String pic, CallBack callBack) {
        call("addOrder?pic=" + enc(pic) + "&payMethod=" + enc(ReadWriteInfoToFile.readInfoFromFile(Init.payMethodKey)), callBack);
    }

    // 剩余可阅读次数大于0
    public boolean checkIsValidRunNum(Context context) {
        return StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(Init.payOkReadNumKey)) > 0;
    }

    public void tiXianJiLuData(Activity activity, int start, CallBack callBack) {
        call("tiXianJiLu?start=" + start, callBack);
    }

    public void getWoDeShouYiData(Activity activity, int start, CallBack callBack) {
        call("shouYi?start=" + start, callBack);
    }

    // 收益总额 {geRenMoney}
    public void getWoDeShouYiZongEHandler(Activity activity, CallBack callBack) {
        call("zongE", callBack);
    }

    // 申请提现(金币数), 返回 {result: 1 成功 / 0 失败, msg}
    public void shenQingTiXian(Activity activity, int money, CallBack callBack) {
        call("tiXian?money=" + money, callBack);
    }

    public void checkVersion(Activity activity, int versionId, CallBack callBack) {
        call("checkVersion?versionId=" + versionId, callBack);
    }

    private void call(final String path, final CallBack callBack) {
        new Thread() {
            public void run() {
                callBack.callBack(get(path));
            }
        }.start();
    }

    // 同步请求, 带上设备码; 失败返回 null
    static String get(String path) {
        HttpURLConnection conn = null;
        try {
            String code = enc(ReadWriteInfoToFile.readInfoFromFile(Init.codeKey));
            conn = (HttpURLConnection) new URL(Init.serverUrl + path + (path.contains("?") ? "&" : "?") + "code=" + code).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(StringUtil.getNotNullStr(s), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
