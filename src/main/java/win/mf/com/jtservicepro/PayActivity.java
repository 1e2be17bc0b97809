package win.mf.com.jtservicepro;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mf.entity.CallBack;
import com.mf.uploadutil.ApiHelper;
import com.mf.utils.DeviceUtil;
import com.mf.utils.DialogUtil;
import com.mf.utils.Init;
import com.mf.utils.JianQieBanUtil;
import com.mf.utils.MlfLogUtil;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import win.mf.com.base.MlfBaseActivity;
import win.mf.com.business.ApiBusiness;
import win.mf.com.business.WeiXinZhiFuUtil;
import win.mf.com.business.ZhiFuBaoZhiFuUtil;

public class PayActivity extends MlfBaseActivity {
    public static final int REQUEST_CODE = 2233;

    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MlfLogUtil.log("pay=== onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置成全屏模式
        setContentView(R.layout.activity_pay);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MlfLogUtil.log("pay===onDestroy");
        new ApiBusiness().payInOrOutTime(this, "out", "", new CallBack() {

            @Override
            public void callBack(String response) {

            }
        });
    }

    private void init() {
        findViewById(R.id.image_btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.image_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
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
        findViewById(R.id.weixinPay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WeiXinZhiFuUtil().checkPermissionAndDonateWeixin(PayActivity.this);
            }
        });
        findViewById(R.id.getCodeUseZhiFuBao_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new ZhiFuBaoZhiFuUtil().checkPermissionAndZhiFuUseZhiFuBao(PayActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.upload_pic_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(PayActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

        findViewById(R.id.reg_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.getIMEI(getApplicationContext());
                EditText et = (EditText) findViewById(R.id.mobilesig_text);
                ReadWriteInfoToFile.saveInfoToFile(Init.reg, et.getText().toString(), false);
                Toast.makeText(PayActivity.this, "ok", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    int size = selectList.size();
                    if (size > 1) {
                        Toast.makeText(this, "不能选择多张截图", Toast.LENGTH_LONG).show();
                    } else if (size == 1) {
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);

                            System.out.println(localMedia.getCompressPath());
                            upLoadPicToNet(localMedia.getCompressPath());
                        }
                    } else {
                        Toast.makeText(this, "请选择您支付的截图", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    //上传附件图片
    public void upLoadPicToNet(String path) {
        DialogUtil.getInstance().showProgressDialog(this, "正在上传截图，请稍后...");
        File file = new File(path);

        //创建多文件上传时，只支持form-data
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        RequestBody paramBody = RequestBody.create(ApiHelper.mediaType, gson.toJson(jsonObject));
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        //开始响应联网
        ApiHelper.getInstance().getApiService().uploadFileWithRequestBody(paramBody, filePart)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful()) {
                                String success = response.body().string();
                                JSONArray array = new JSONArray(success);
                                MlfLogUtil.log("上传成功啦");

                                addOrder(array.toString());//上传图片地址到订单
                            } else {
                                MlfLogUtil.log("上传失败啦");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        MlfLogUtil.log("上传失败啦");
                    }
                });
    }

    private void addOrder(String pic) {
        new ApiBusiness().addOrder(this, pic, new CallBack() {
            @Override
            public void callBack(final String info) {
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().dismissProgressDialog();
                        if (info == null) {
                            Toast.makeText(PayActivity.this.getBaseContext(), "上传失败,请稍后重试", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(info);
                                if (jsonObject.has("readDetailNum")) {
                                    ReadWriteInfoToFile.saveInfoToFile(Init.payOkReadNumKey, StringUtil.getNotNullStr(jsonObject.getInt("readDetailNum")), false);
                                }
                                new AlertDialog.Builder(PayActivity.this).setTitle("提示信息")
                                        .setMessage("恭喜，激活成功" + "\n\n").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            PayActivity.this.finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    private void zhifu1() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://shop.example/item.htm?id=100000000000");
        intent.setData(content_url);
        startActivity(intent);
    }
}
