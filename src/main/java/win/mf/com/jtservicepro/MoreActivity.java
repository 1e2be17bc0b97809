package win.mf.com.jtservicepro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.utils.Init;
import com.mf.utils.JianQieBanUtil;
import com.mf.utils.ReadWriteInfoToFile;

import win.mf.com.base.MlfBaseActivity;

/**
 * 更多
 */
public class MoreActivity extends MlfBaseActivity {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置成全屏模式

        setContentView(R.layout.activity_more);
        findViewById(R.id.wodeshouyi_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, WoDeShouYiActivity.class));
            }
        });
        findViewById(R.id.help_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, HelpActivity.class));
            }
        });
        findViewById(R.id.version_update_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, VersionUpdateDetailActivity.class));
            }
        });
        findViewById(R.id.about_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.register_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, PayActivity.class));
            }
        });


        TextView codeTxt = (TextView) findViewById(R.id.code);
        codeTxt.setText(ReadWriteInfoToFile.readInfoFromFile(Init.codeKey));
        findViewById(R.id.copyQQNum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JianQieBanUtil.copyToJianQieBan(getBaseContext(), getBaseContext().getResources().getString(R.string.qq));
                Toast.makeText(getBaseContext(), R.string.copyQqOkTip, Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.copyWeiXinNum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JianQieBanUtil.copyToJianQieBan(getBaseContext(), getBaseContext().getResources().getString(R.string.weixin));
                Toast.makeText(getBaseContext(), R.string.copyWeixinOkTip, Toast.LENGTH_LONG).show();
            }
        });

    }
}
