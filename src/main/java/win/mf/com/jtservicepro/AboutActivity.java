/*
 * Shows the about screen: onCreate inflates the layout, then init wires the back button to finish,
 * sets the title and writes the version name returned by UpdateUtil.getVersionName into the
 * banbentv view.
 */
package win.mf.com.jtservicepro;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mf.utils.UpdateUtil;

import win.mf.com.base.MlfBaseActivity;

public class AboutActivity extends MlfBaseActivity {

    private TextView newversionTip;
    private TextView banbentv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        init();
    }

    //固定初始化
    private void init() {
        //返回
        ImageButton img_btn_left = (ImageButton) findViewById(R.id.image_btn_left);
        // The back button is shown and wired only when the layout contains it, so a layout without
        // it still opens instead of throwing.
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
        title.setText("关于");

        TextView banbentv = (TextView) findViewById(R.id.banbentv);
        String version = UpdateUtil.getVersionName(this);
        banbentv.setText(version);

    }
}
