package win.mf.com.business;

import android.app.Activity;
import android.content.Context;

import com.mf.entity.CallBack;
import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;

/**
 * 与服务器交互的接口, 结果通过 CallBack 在子线程返回
 */
public class ApiBusiness {

    // TODO issue 4
    public void payInOrOutTime(Activity activity, String inOrOut, String payMethod, CallBack callBack) {
    }

    public void addOrder(Activity activity, String pic, CallBack callBack) {
    }

    // 剩余可阅读次数大于0
    public boolean checkIsValidRunNum(Context context) {
        return StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(Init.payOkReadNumKey)) > 0;
    }

    public void tiXianJiLuData(Activity activity, int start, CallBack callBack) {
    }

    public void getWoDeShouYiData(Activity activity, int start, CallBack callBack) {
    }

    public void getWoDeShouYiZongEHandler(Activity activity, CallBack callBack) {
    }

    public void checkVersion(Activity activity, int versionId, CallBack callBack) {
    }
}
