package win.mf.com.jtservicepro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.adapter.ChoseAdapter;
import com.mf.async.FixedAsyncTask;
import com.mf.entity.TaskInfo;
import com.mf.utils.AllowAllRunningAppTool;
import com.mf.utils.DialogUtil;
import com.mf.utils.Init;
import com.mf.utils.PackgeManage;
import com.mf.utils.PermissionUtil;
import com.mf.utils.PowerConstants;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.WriteLogToFile;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import win.mf.com.base.MlfBaseActivity;

/**
 * 设置
 */
public class SelectDisActivity extends MlfBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置成全屏模式
        setContentView(R.layout.activity_selectdis);


        //首次申请权限 start
        PermissionUtil.isPermissionsAllGranted(this, PowerConstants.permArray, 0);
        //首次申请权限 end
        init();
    }

    private void init() {
        ImageButton back = (ImageButton) findViewById(R.id.image_btn_left);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        String tipinfo = AllowAllRunningAppTool.getInstance().getFormatAllowAllRunningAppStr(this);
        TextView tipinfoTV = (TextView) SelectDisActivity.this.findViewById(R.id.tipinfo);
        tipinfoTV.setText(tipinfo);

        findViewById(R.id.selectpackages_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadAllPackageTask(SelectDisActivity.this).execute();

            }
        });
    }

    protected class LoadAllPackageTask extends FixedAsyncTask<String, Void, Boolean> {
        Context context;
        List<TaskInfo> taskInfoList;
        ListView listView;
        Dialog dialog;


        public LoadAllPackageTask(Context context) {
            this.context = context;
            dialog = DialogUtil.getInstance().showNotitleCustoDialogInWindowCenter(SelectDisActivity.this, R.layout.act_shezhichaojiquanxianapp,
                    Gravity.CENTER, 1.0f);
            DialogUtil.getInstance().showProgressDialog(context, "正在获取安装包列表");
            listView = (ListView) dialog.findViewById(R.id.mylistview);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // 在缓存软件列表
                taskInfoList = PackgeManage.getAllInstallPackge(context);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            DialogUtil.getInstance().dismissProgressDialog();
            if (taskInfoList != null && taskInfoList.size() > 0) {
                final ChoseAdapter adapter = new ChoseAdapter(SelectDisActivity.this, taskInfoList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ChoseAdapter.ViewHolder vHollder = (ChoseAdapter.ViewHolder) view
                                .getTag();
                        vHollder.checkBox.toggle();// 改变状态

                        taskInfoList.get(position).setCbchecked(vHollder.checkBox.isChecked());
                    }
                });
                //绑定一个全选的按钮,设置里面每一个条目被选中的方式
                dialog.findViewById(R.id.quanxuan).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.quanxuan);
                        for (int i = 0; i < taskInfoList.size(); i++) {
                            if (checkBox.isChecked()) {
                                taskInfoList.get(i).setCbchecked(true);
                            } else {
                                taskInfoList.get(i).setCbchecked(false);
                            }
                        }
                        //刷新listview
                        adapter.setTaskInfoList(taskInfoList);
                        adapter.notifyDataSetChanged();
                    }
                });
                dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (taskInfoList.size() > 0) {
                                JSONArray jsonArray = new JSONArray();
                                String allpackages = "";
                                for (int i = 0; i < taskInfoList.size(); i++) {
                                    if (taskInfoList.get(i).isCbchecked()) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("packname", taskInfoList.get(i).getPackname());
                                        allpackages = allpackages + taskInfoList.get(i).getPackname() + ",";
                                        jsonObject.put("name", taskInfoList.get(i).getName());
                                        jsonArray.put(jsonObject);
                                    }
                                }
                                WriteLogToFile.saveLogToFile("保存权限:" + jsonArray.toString());

                                //保存一下
                                ReadWriteInfoToFile.saveInfoToFile(Init.allPackagesKey, allpackages, false);
                                AllowAllRunningAppTool.getInstance().saveAllowAllRunningAppStr(SelectDisActivity.this, jsonArray.toString());
                                dialog.dismiss();

                                finish();
                            } else {
                                Toast.makeText(SelectDisActivity.this, "获取安装包失败，请在应用管理里开启权限", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            } else {
                dialog.dismiss();
                Toast.makeText(context, "获取安装包失败", Toast.LENGTH_LONG).show();
            }
        }
    }

}
