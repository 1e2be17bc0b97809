package win.mf.com.jtservicepro;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.entity.CallBack;
import com.mf.utils.StringUtil;

import org.json.JSONObject;

import win.mf.com.base.MlfBaseActivity;
import win.mf.com.business.ApiBusiness;

/**
 * 申请提现: 输入金币数提交到服务器, 超过余额时服务器拒绝
 */
public class ShenQingTiXianActivity extends MlfBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenqing_tixian);
        findViewById(R.id.image_btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.image_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("申请提现");
        // 可提现余额
        new ApiBusiness().getWoDeShouYiZongEHandler(this, new CallBack() {
            @Override
            public void callBack(final String info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String tip = "加载失败";
                        try {
                            int money = new JSONObject(info).getInt("geRenMoney");
                            tip = "可提现：" + money + "个金币，约" + (money / 100.0) + "元";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((TextView) findViewById(R.id.yuETip)).setText(tip);
                    }
                });
            }
        });
        findViewById(R.id.tiXianSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int money = StringUtil.parseInt(((EditText) findViewById(R.id.tiXianMoney)).getText().toString());
                if (money <= 0) {
                    Toast.makeText(ShenQingTiXianActivity.this, "请输入提现金币数", Toast.LENGTH_LONG).show();
                    return;
                }
                new ApiBusiness().shenQingTiXian(ShenQingTiXianActivity.this, money, new CallBack() {
                    @Override
                    public void callBack(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String tip = "连接服务器失败，请稍后重试";
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    tip = jsonObject.optString("msg");
                                    if (jsonObject.getInt("result") == 1) {
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(ShenQingTiXianActivity.this, tip, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }
}
