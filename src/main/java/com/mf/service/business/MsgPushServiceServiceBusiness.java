package com.mf.service.business;

import android.content.Context;
import android.content.Intent;

import com.mf.service.MsgPushService;

/**
 * 关闭辅助服务
 */
public class MsgPushServiceServiceBusiness {

    // 结束运行; 辅助服务只能自己关闭(disableSelf), 所以发 oper=stop 命令给它
    public static void stopMsgPushService(Context context) {
        MsgPushService.isStopSign = true;
        Intent intent = new Intent("command");
        intent.putExtra("oper", "stop");
        context.sendBroadcast(intent);
    }
}
