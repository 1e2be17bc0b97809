package win.mf.com.business;

import android.app.Activity;

/**
 * 自动方式: 从服务器取预设的位置
 */
public class AutoSetBusiness {

    // TODO issue 4
    public void autoDowanLoad(Activity activity) {
    }
}
