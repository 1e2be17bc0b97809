package win.mf.com.jtservicepro;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.utils.AllowAllRunningAppTool;
import com.mf.utils.Init;
import com.mf.utils.PermissionUtil;
import com.mf.utils.PowerConstants;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;

import win.mf.com.base.MlfBaseActivity;

/**
 * 设置
 */
public class SetActivity extends MlfBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置成全屏模式
        setContentView(R.layout.activity_set);


        //首次申请权限 start
        PermissionUtil.isPermissionsAllGranted(this, PowerConstants.permArray, 0);
        //首次申请权限 end
        init();
    }

    private void init() {
        findViewById(R.id.image_btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.image_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (getIntent().getExtras() != null && getIntent().getExtras().get("oper") != null) {
            StringUtil.getNotNullStr(getIntent().getExtras().get("oper"));
            StringUtil.getNotNullStr(getIntent().getExtras().get("packageName"));
        }

        ((EditText) findViewById(R.id.daleihangdongcishu)).setText(StringUtil.getNotNullStr(Init.getListShangHuaCiShu()));
        ((EditText) findViewById(R.id.daleihangdongjuli)).setText(StringUtil.getNotNullStr(Init.getListShangHuaJuLi(this)));
        ((EditText) findViewById(R.id.detailhangdongcishu)).setText(StringUtil.getNotNullStr(Init.getDetialShangHuaCiShu()));
        ((EditText) findViewById(R.id.detailhangdongjuli)).setText(StringUtil.getNotNullStr(Init.getDetialShangHuaJuLi(this)));

        String tipinfo = AllowAllRunningAppTool.getInstance().getFormatAllowAllRunningAppStr(this);
        TextView tipinfoTV = (TextView) SetActivity.this.findViewById(R.id.tipinfo);
        tipinfoTV.setText(tipinfo);

        findViewById(R.id.allpackages_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ReadWriteInfoToFile.saveInfoToFile(Init.daleihangdongcishu, ((EditText) findViewById(R.id.daleihangdongcishu)).getText().toString(), false);
                    ReadWriteInfoToFile.saveInfoToFile(Init.daleihangdongjuli, ((EditText) findViewById(R.id.daleihangdongjuli)).getText().toString(), false);
                    ReadWriteInfoToFile.saveInfoToFile(Init.detailhangdongcishu, ((EditText) findViewById(R.id.detailhangdongcishu)).getText().toString(), false);
                    ReadWriteInfoToFile.saveInfoToFile(Init.detailhangdongjuli, ((EditText) findViewById(R.id.detailhangdongjuli)).getText().toString(), false);
                    Toast.makeText(SetActivity.this, "保存成功", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Toast.makeText(SetActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

}
