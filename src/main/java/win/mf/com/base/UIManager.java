package win.mf.com.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的界面: 退出时全部关闭, 服务需要弹框时取最前面的界面
 */
public class UIManager {

    private static UIManager instance = new UIManager();
    private List<Activity> activityList = new ArrayList<Activity>();

    public static UIManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    // 最前面(最后打开)的界面, 没有时为 null
    public synchronized Activity getCurrentActivity() {
        return activityList.size() > 0 ? activityList.get(activityList.size() - 1) : null;
    }

    // 关闭所有界面
    public synchronized void exit(Context context) {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
