package win.mf.com.jtservicepro;

import android.os.Bundle;

import win.mf.com.base.MlfBaseActivity;

/**
 * 申请提现
 */
public class ShenQingTiXianActivity extends MlfBaseActivity {

    // TODO issue 4
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenqing_tixian);
    }
}
