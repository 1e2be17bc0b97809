/*
 * Help screen set up in init once the layout is in place: a back button that finishes the
 * activity, a row that opens HelpVideoActivity, and two copy rows. Each copy row puts a string
 * resource (R.string.qq or R.string.weixin) on the clipboard through
 * JianQieBanUtil.copyToJianQieBan and then shows a long toast confirming the copy.
 */
package win.mf.com.jtservicepro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.utils.JianQieBanUtil;

import win.mf.com.base.MlfBaseActivity;

public class HelpActivity extends MlfBaseActivity {

    private TextView newversionTip;
    private TextView banbentv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        init();
    }

    //固定初始化
    private void init() {
        //返回
        ImageButton img_btn_left = (ImageButton) findViewById(R.id.image_btn_left);
        // Only this view is null-checked; the findViewById results below are used directly, so the
        // layout must contain title, video_help_layout, copyQQNum and copyWeiXinNum.
        if (img_btn_left != null) {
            img_btn_left.setVisibility(View.VISIBLE);
            img_btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        final TextView title = (TextView) findViewById(R.id.title);
        title.setText("帮助");

        //帮助视频
        findViewById(R.id.video_help_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpActivity.this, HelpVideoActivity.class);
                startActivity(intent);
            }
        });

        //复制QQ
        findViewById(R.id.copyQQNum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard is written before the toast, so the confirmation appears only
                // after copyToJianQieBan returns without throwing.
                JianQieBanUtil.copyToJianQieBan(HelpActivity.this.getBaseContext(), HelpActivity.this.getBaseContext().getResources().getString(R.string.qq));

                Toast.makeText(HelpActivity.this.getBaseContext(), R.string.copyQqOkTip, Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.copyWeiXinNum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JianQieBanUtil.copyToJianQieBan(HelpActivity.this.getBaseContext(), HelpActivity.this.getBaseContext().getResources().getString(R.string.weixin));

                Toast.makeText(HelpActivity.this.getBaseContext(), R.string.copyWeixinOkTip, Toast.LENGTH_LONG).show();
            }
        });

    }
}
