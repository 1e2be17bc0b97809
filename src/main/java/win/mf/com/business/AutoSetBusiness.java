package win.mf.com.business;

import android.app.Activity;
import android.widget.Toast;

import com.mf.service.business.MoNiBusiness;
import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 自动方式: 从服务器取所选app预设的位置, 按标注位置界面的 key 保存, 并记下这些app(Init.autoSetKey)
 */
public class AutoSetBusiness {

    public void autoDowanLoad(final Activity activity) {
        final String packages = ReadWriteInfoToFile.readInfoFromFile(Init.allPackagesKey);
        new Thread() {
            public void run() {
                String tip = "自动设置完成";
                try {
                    // 回复 {包名: {key: {points: [[x,y],...], slide: 0/1}}}, 没有预设的app不在其中
                    JSONObject all = new JSONObject(ApiBusiness.get("presets?packages=" + ApiBusiness.enc(packages)));
                    String autoSet = "";
                    for (String packageName : MoNiBusiness.getAllPackagesList()) {
                        if (!all.has(packageName)) {
                            continue;
                        }
                        JSONObject presets = all.getJSONObject(packageName);
                        Iterator<String> keys = presets.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject preset = presets.getJSONObject(key);
                            ReadWriteInfoToFile.saveInfoToFile(packageName + key + Init.xuYaoHuadongKey, preset.getString("slide"), false);//是否需要滑动
                            ReadWriteInfoToFile.saveInfoToFile(packageName + key, preset.getJSONArray("points").toString(), false);//点击轨迹
                        }
                        autoSet += packageName + ",";
                    }
                    ReadWriteInfoToFile.saveInfoToFile(Init.autoSetKey, autoSet, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    tip = "连接服务器失败，请稍后重试";
                }
                final String toast = tip;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }.start();
    }
}
