package win.mf.com.jtservicepro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.mf.opencv.OpenCVBusiness;
import com.mf.service.business.DaXiaoLeiKeyBusiness;
import com.mf.service.business.FirstSetupInit;
import com.mf.service.business.MoNiBusiness;
import com.mf.utils.DialogUtil;
import com.mf.utils.FileUtil;
import com.mf.utils.Init;
import com.mf.utils.JsonUtil;
import com.mf.utils.MlfLogUtil;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;
import com.mf.view.MySurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import win.mf.com.base.MlfBaseActivity;

public class MainZuoBiaoSetActivity extends MlfBaseActivity {
    private static MySurfaceView mySurfaceView;
    /**
     * File key under which the index of the selected package is remembered between dialogs.
     */
    String curSelecttionPosKey = "curSelecttionPosKey";//当前选中的位置

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_zuobiao_set);
        // Setup data and OpenCV are initialised before any dialog button can save a screenshot.
        FirstSetupInit.initData(this);
        OpenCVBusiness.init(this, OpenCVBusiness.getOpenCVCallBack(this));

        // The view is kept in a static field, so each new instance of this screen replaces it.
        mySurfaceView = (MySurfaceView) findViewById(R.id.huaban);

        View windownButon = findViewById(R.id.button_hideOrShow);
        windownButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPositionDialog();
            }
        });

        View button_testSaveError = findViewById(R.id.button_testSaveError);
        button_testSaveError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//关闭当前页面
            }
        });
    }

    private String curPicPath = "";

    /**
     * The dialog spans the full screen width and 90% of its height; a 1080x1920 screen gives a
     * 1080x1728 dialog.
     */
    private void setPositionDialog() {
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        double temp = this.getWindowManager().getDefaultDisplay().getHeight();
        temp = temp * 0.900; //屏幕高度的90%
        int height = (int) temp;

        final Dialog dialog = DialogUtil.showNotitleCustoDialogInWindowCenter(MainZuoBiaoSetActivity.this, R.layout.activity_zuobiao_set_popdialog, Gravity.CENTER, width, height, 5.0f);

        initData(dialog);
        (dialog.findViewById(R.id.button_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        (dialog.findViewById(R.id.chose_pic)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // 开启Pictures画面Type设定为image
                intent.setType("image/*");
                // 使用Intent.ACTION_GET_CONTENT这个Action
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // 取得相片后返回本画面
                startActivityForResult(intent, 1);
            }
        });
        (dialog.findViewById(R.id.set_big1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.daLei1Key);
            }
        });
        (dialog.findViewById(R.id.set_big2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.daLei2Key);
            }
        });
        (dialog.findViewById(R.id.set_big3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.daLei3Key);
            }
        });
        (dialog.findViewById(R.id.set_big4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.daLei4Key);
            }
        });
        (dialog.findViewById(R.id.set_big5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.daLei5Key);
            }
        });
        (dialog.findViewById(R.id.set_small1_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei1_1Key);
            }
        });
        (dialog.findViewById(R.id.set_small1_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei1_2Key);
            }
        });
        (dialog.findViewById(R.id.set_small1_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei1_3Key);
            }
        });
        (dialog.findViewById(R.id.set_small1_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei1_4Key);
            }
        });
        (dialog.findViewById(R.id.set_small1_5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei1_5Key);
            }
        });
        (dialog.findViewById(R.id.set_small1_6)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei1_6Key);
            }
        });
        (dialog.findViewById(R.id.set_small1_7)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei1_7Key);
            }
        });
        (dialog.findViewById(R.id.set_small2_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei2_1Key);
            }
        });
        (dialog.findViewById(R.id.set_small2_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei2_2Key);
            }
        });
        (dialog.findViewById(R.id.set_small2_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei2_3Key);
            }
        });
        (dialog.findViewById(R.id.set_small2_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei2_4Key);
            }
        });
        (dialog.findViewById(R.id.set_small2_5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei2_5Key);
            }
        });
        (dialog.findViewById(R.id.set_small2_6)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei2_6Key);
            }
        });
        (dialog.findViewById(R.id.set_small2_7)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei2_7Key);
            }
        });
        (dialog.findViewById(R.id.set_small3_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei3_1Key);
            }
        });
        (dialog.findViewById(R.id.set_small3_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei3_2Key);
            }
        });
        (dialog.findViewById(R.id.set_small3_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei3_3Key);
            }
        });
        (dialog.findViewById(R.id.set_small3_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei3_4Key);
            }
        });
        (dialog.findViewById(R.id.set_small3_5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei3_5Key);
            }
        });
        (dialog.findViewById(R.id.set_small3_6)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei3_6Key);
            }
        });
        (dialog.findViewById(R.id.set_small3_7)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.xiaoLei3_7Key);
            }
        });

        (dialog.findViewById(R.id.button_ClosePosition1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.buttonClosePositionKey1);
            }
        });
        (dialog.findViewById(R.id.button_ClosePosition2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.buttonClosePositionKey2);
            }
        });
        (dialog.findViewById(R.id.button_ClosePosition3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.buttonClosePositionKey3);
            }
        });


        (dialog.findViewById(R.id.remove_all)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the strokes on screen; saved positions stay in their files.
                mySurfaceView.clearnGuiJi();
            }
        });
        (dialog.findViewById(R.id.look_allset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookSetLines(dialog);
            }
        });

        (dialog.findViewById(R.id.button_set)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no package in the spinner a tip asks to choose the apps first.
                Spinner spinner2 = (Spinner) dialog.findViewById(R.id.app_packages);
                if (noAppChosen(spinner2)) return;

                Intent intent = new Intent(MainZuoBiaoSetActivity.this, SetActivity.class);
                // SetActivity receives the operation name and the chosen package name as extras.
                intent.putExtra("oper", "setAllPackages");
                intent.putExtra("packageName", spinner2.getSelectedItem().toString());
                startActivity(intent);
            }
        });

        (dialog.findViewById(R.id.button_homeSign)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.homeSignKey);
            }
        });

        (dialog.findViewById(R.id.button_hongbaoDetailSign)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.haveHongBaoXiangXiSignKey);
            }
        });

        (dialog.findViewById(R.id.button_shiDuanSign)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.shiDuanSignKey);
            }
        });

        (dialog.findViewById(R.id.button_shiDuanSign2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.shiDuanSignKey2);
            }
        });
        (dialog.findViewById(R.id.button_qianDaoSign)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.qianDaoSignKey);
            }
        });
        (dialog.findViewById(R.id.button_qianDaoSign2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSortPosition(dialog, Init.qianDaoSignKey2);
            }
        });
    }

    /**
     * Asks whether the recorded click needs a slide before saving; "需要" stores 1, "不需要" stores 0.
     * Dismissing the prompt without choosing saves nothing.
     */
    private void saveSortPosition(final Dialog dialog, final String sortKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("点击后需要滑动吗？");
        builder.setPositiveButton("需要", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveSortPosition(dialog, sortKey, 1);
            }
        });
        builder.setNegativeButton("不需要", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveSortPosition(dialog, sortKey, 0);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Everything is stored under the selected package name followed by sortKey, so each package
     * keeps its own set of positions. Only the trajectory write decides the toast and whether the
     * drawing is cleared; on failure the strokes stay on screen so the same save can be repeated.
     */
    private void saveSortPosition(final Dialog dialog, final String sortKey, final Integer needSlide) {
        // The trajectory is read before the spinner so the strokes drawn up to the confirm tap are
        // the ones saved.
        List list = mySurfaceView.getGuiJiList();

        Spinner spinner = (Spinner) dialog.findViewById(R.id.app_packages);
        if (noAppChosen(spinner)) return;
        String s = JsonUtil.toJson(list);
        String key = spinner.getSelectedItem().toString() + sortKey;
        // curPicPath is empty until a picture has been chosen since this activity was created, and
        // keeps the last picture otherwise, so an empty or earlier path may be stored here.
        ReadWriteInfoToFile.saveInfoToFile(key + "mainpic", curPicPath, false);//保存区域主图
        ReadWriteInfoToFile.saveInfoToFile(key + Init.xuYaoHuadongKey, StringUtil.getNotNullStr(needSlide), false);//保存是否需要滑动

        boolean ifOk = ReadWriteInfoToFile.saveInfoToFile(key, s, false);//点击轨迹
        // The screenshot is written whether or not the trajectory write succeeded.
        OpenCVBusiness.savePicByRectArea(mySurfaceView.getBitmap(), key, ReadWriteInfoToFile.dirPath + key + ".jpg");//截图保存至指定文件夹
        if (ifOk) {
            Toast.makeText(MainZuoBiaoSetActivity.this, "保存成功", Toast.LENGTH_LONG).show();
            mySurfaceView.clearnGuiJi();
        } else {
            Toast.makeText(MainZuoBiaoSetActivity.this, "保存失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the canvas first so the lines of the previous selection do not mix with the ones
     * loaded here.
     */
    private void lookSetLines(Dialog dialog) {
        try {
            mySurfaceView.clearnGuiJi();
            Spinner spinner = (Spinner) dialog.findViewById(R.id.chose_look_sort);
            Spinner spinner2 = (Spinner) dialog.findViewById(R.id.app_packages);
            if (noAppChosen(spinner2)) return;
            String picPath = StringUtil.getNotNullStr(ReadWriteInfoToFile.readInfoFromFile(spinner2.getSelectedItem().toString() + spinner.getSelectedItem().toString() + "mainpic"));
            if (picPath.length() > 7) {
                picPath = picPath.substring(7);//file://
            }
            Bitmap bm = BitmapFactory.decodeFile(picPath);
            mySurfaceView.fixBackground(bm);//先设置图
            //1.查看大类轨迹
            String[] daLeis = DaXiaoLeiKeyBusiness.getDaLeiArrayKey();

            for (String key : daLeis) {
                if (key.equals(spinner.getSelectedItem().toString())) {
                    drawRecordLine(StringUtil.getNotNullStr(ReadWriteInfoToFile.readInfoFromFile(spinner2.getSelectedItem().toString() + key)));
                }
            }
            //2.查看小类轨迹
            String[] xiaoLeis = DaXiaoLeiKeyBusiness.getXiaoLeiArrayKey();
            for (String key : xiaoLeis) {
                MlfLogUtil.log("选择的大类：" + spinner.getSelectedItem().toString() + "小类：" + key);
                String xuanze = spinner.getSelectedItem().toString();
                // A small-category key is drawn only when the text between "xiaoLei" and its first
                // "." matches the text between "daLei" and "Key" in the selection; a selection
                // such as "daLei2Key" gives "2". Each small-category key must therefore contain a
                // "." after "xiaoLei".
                int index1 = xuanze.indexOf("daLei") + "daLei".length();
                int index2 = xuanze.indexOf("Key");
                String daLeiStr = xuanze.substring(index1, index2);

                int index3 = key.indexOf("xiaoLei") + "xiaoLei".length();
                int index4 = key.indexOf(".");
                String xiaoLeiStr = key.substring(index3, index4);

                if (daLeiStr.equals(xiaoLeiStr)) {
                    drawRecordLine(StringUtil.getNotNullStr(ReadWriteInfoToFile.readInfoFromFile(spinner2.getSelectedItem().toString() + key)));
                }
            }

            if (spinner.getSelectedItem().toString().equals(Init.homeSignKey)) {
                drawRecordLine(StringUtil.getNotNullStr(ReadWriteInfoToFile.readInfoFromFile(spinner2.getSelectedItem().toString() + Init.homeSignKey)));
            }
            if (spinner.getSelectedItem().toString().equals(Init.haveHongBaoXiangXiSignKey)) {
                drawRecordLine(StringUtil.getNotNullStr(ReadWriteInfoToFile.readInfoFromFile(spinner2.getSelectedItem().toString() + Init.haveHongBaoXiangXiSignKey)));
            }
            if (spinner.getSelectedItem().toString().equals(Init.shiDuanSignKey)) {
                drawRecordLine(StringUtil.getNotNullStr(ReadWriteInfoToFile.readInfoFromFile(spinner2.getSelectedItem().toString() + Init.shiDuanSignKey)));
            }
            if (spinner.getSelectedItem().toString().equals(Init.qianDaoSignKey)) {
                drawRecordLine(StringUtil.getNotNullStr(ReadWriteInfoToFile.readInfoFromFile(spinner2.getSelectedItem().toString() + Init.qianDaoSignKey)));
            }
            if (spinner.getSelectedItem().toString().equals(Init.shiDuanSignKey2)) {
                drawRecordLine(StringUtil.getNotNullStr(ReadWriteInfoToFile.readInfoFromFile(spinner2.getSelectedItem().toString() + Init.shiDuanSignKey2)));
            }
            if (spinner.getSelectedItem().toString().equals(Init.qianDaoSignKey2)) {
                drawRecordLine(StringUtil.getNotNullStr(ReadWriteInfoToFile.readInfoFromFile(spinner2.getSelectedItem().toString() + Init.qianDaoSignKey2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty string means nothing was saved under that key and is skipped; text that is not a
     * JSON array throws JSONException to the caller.
     */
    private void drawRecordLine(String str) throws JSONException {
        if (str.length() > 0) {
            JSONArray jSONArray = new JSONArray(str);
            mySurfaceView.drawRecordLine(jSONArray);
        }
    }

    // 还没有选择目标app(下拉框为空)时提示,返回 true
    private boolean noAppChosen(Spinner spinner) {
        if (spinner.getSelectedItem() != null) return false;
        Toast.makeText(this, "请先选择目标app", Toast.LENGTH_LONG).show();
        return true;
    }

    private void initData(Dialog dialog) {
        // Only the big categories and the sign keys are offered for viewing; small categories are
        // drawn through their parent big category in lookSetLines, and the close positions have no
        // entry here.
        String[] lookSort = new String[]{Init.daLei1Key, Init.daLei2Key, Init.daLei3Key, Init.daLei4Key, Init.daLei5Key, Init.homeSignKey, Init.haveHongBaoXiangXiSignKey, Init.shiDuanSignKey, Init.shiDuanSignKey2, Init.qianDaoSignKey, Init.qianDaoSignKey2};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lookSort);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) dialog.findViewById(R.id.chose_look_sort);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        List<String> allPackagesList = MoNiBusiness.getAllPackagesList();
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, allPackagesList.toArray(new String[allPackagesList.size()]));
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner2 = (Spinner) dialog.findViewById(R.id.app_packages);
        spinner2.setAdapter(adapter2);
        {
            // Restores the package chosen last time. An index past the end of the list falls back
            // to 0; with 3 packages a stored 5 selects the first one. Unreadable text also gives
            // 0.
            int curPosition = StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(curSelecttionPosKey), 0);
            spinner2.setSelection(curPosition > allPackagesList.size() - 1 ? 0 : curPosition);
        }
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every selection change is written back, so the next dialog opens on the same
                // package.
                ReadWriteInfoToFile.saveInfoToFile(curSelecttionPosKey, StringUtil.getNotNullStr(i), false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {//图库回调
        // requestCode is not checked; any successful result carrying data is handled as a picked
        // image.
        if (resultCode == RESULT_OK) {   //判断是否调图库返回
            if (imageReturnedIntent == null) return;
            Uri uri = imageReturnedIntent.getData();
            ContentResolver cr = this.getContentResolver();
            try {
                // The background is shown before the path is resolved; if the stream cannot be
                // opened, curPicPath keeps its previous value.
                InputStream in = cr.openInputStream(uri);
                Bitmap bmFinal = BitmapFactory.decodeStream(in);
                in.close();
                mySurfaceView.fixBackground(bmFinal);//先设置图
                this.curPicPath = FileUtil.getPath(this, uri);
            } catch (IOException e) {
                Log.e("Exception", e.getMessage(), e);
            }

        }
        // Reached on every path, including cancelled picks and a null result.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

}
