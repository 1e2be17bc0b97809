/*
 * Settings screen that chooses the run mode stored under Init.runModeKey and opens the screens
 * used by advanced mode. The mode buttons write "0" or "1" through ReadWriteInfoToFile and then
 * call refreshData, which reads the value back and rewrites the two tip views. refreshData is also
 * called once at the end of onCreate, after the layout exists. The other three buttons just start
 * SelectDisActivity, MainZuoBiaoSetActivity or SetActivity.
 */
package win.mf.com.jtservicepro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;

import win.mf.com.base.MlfBaseActivity;
import win.mf.com.business.AutoSetBusiness;

public class MainGaoJiSetActivity extends MlfBaseActivity {

    public void refreshData() {
        //运行模式: 0自动，1高级
        try {
            int model = StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(Init.runModeKey));
            String tip = "";
            String tip2 = "";
            // Only 0 selects the automatic texts; every other parsed value, such as 1, shows the
            // advanced texts.
            if (model == 0) {
                tip = "当前运行模式：自动模式";
                tip2 = "无需设置坐标位置，自动执行辅助阅读";
            } else {
                tip = "当前运行模式：高级模式";
                tip2 = "手动设置坐标位置，更精准的辅助阅读";
            }
            ((TextView) findViewById(R.id.tip_info)).setText(tip);
            ((TextView) findViewById(R.id.tip_info2)).setText(tip2);
        } catch (Exception e) {
            // Any exception here, for instance from a missing tip view, is printed and leaves the
            // texts as they were.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_gaoji_set);

        //自动设置方式
        findViewById(R.id.button_shezhizidongfangshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is saved before autoDowanLoad runs, so the refreshData that follows
                // shows automatic mode whatever that call does.
                ReadWriteInfoToFile.saveInfoToFile(Init.runModeKey, "0", false);
                new AutoSetBusiness().autoDowanLoad(MainGaoJiSetActivity.this);
                refreshData();
            }
        });
        //高级设置方式
        findViewById(R.id.button_shezhigaojifangshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to advanced mode needs confirmation; the cancel button has a null
                // listener, so it only closes the dialog and keeps the stored mode.
                new AlertDialog.Builder(MainGaoJiSetActivity.this).setTitle("提示信息")//设置对话框标题
                        .setMessage(
                                "高级方式需要点击右侧标注位置按钮设置目标标识和位置，不正确的设置会导致本软件运行不正常，您可以点击自动方式恢复，确定要进行在高级模式吗？" +
                                        "\n\n"
                        )//设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//添加确定按钮
                        //保存
                        ReadWriteInfoToFile.saveInfoToFile(Init.runModeKey, "1", false);
                        refreshData();
                    }
                }).setNegativeButton("取消", null)//在按键响应事件中显示此对话框
                        .show();
            }
        });
        //目标app
        findViewById(R.id.button_mubiaoapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainGaoJiSetActivity.this, SelectDisActivity.class));
            }
        });
        //标注位置
        findViewById(R.id.button_biaozhuweizhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainGaoJiSetActivity.this, MainZuoBiaoSetActivity.class));
            }
        });
        //设置参数
        findViewById(R.id.button_shezhicanshu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainGaoJiSetActivity.this, SetActivity.class));
            }
        });

        // Called here so the tips show the saved mode as soon as the screen opens.
        refreshData();
    }
}
