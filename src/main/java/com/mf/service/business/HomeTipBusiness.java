package com.mf.service.business;

import android.content.Context;
import android.content.Intent;

import win.mf.com.jtservicepro.MainActivity;

/**
 * 把运行提示广播给主界面的状态栏
 */
public class HomeTipBusiness {

    public static void showTipInfo(Context context, String tip) {
        Intent intent = new Intent(MainActivity.mainActivityTipReceiver);
        intent.putExtra("tip", tip);
        context.sendBroadcast(intent);
    }
}
