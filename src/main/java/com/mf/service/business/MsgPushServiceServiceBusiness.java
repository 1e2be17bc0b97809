package com.mf.service.business;

import android.content.Context;

import com.mf.service.MsgPushService;

/**
 * 关闭辅助服务
 */
public class MsgPushServiceServiceBusiness {

    public static void stopMsgPushService2(Context context) {
        MsgPushService.isStopSign = true;
        // TODO issue 3
    }
}
