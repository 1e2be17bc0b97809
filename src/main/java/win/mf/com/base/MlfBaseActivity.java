package win.mf.com.base;

import android.app.Activity;
import android.os.Bundle;

import com.mf.service.business.FirstSetupInit;

/**
 * 所有界面的基类: 登记到 UIManager, 保证首次运行的数据已生成
 */
public class MlfBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirstSetupInit.initData(this);
        UIManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIManager.getInstance().removeActivity(this);
    }
}
