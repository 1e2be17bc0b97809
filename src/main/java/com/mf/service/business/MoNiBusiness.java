package com.mf.service.business;

import android.content.Context;

import com.mf.service.MsgPushService;
import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟操作: 目标app列表, 停止运行
 */
public class MoNiBusiness {

    // 结束正在进行的运行
    public static void stopService(Context context) {
        MsgPushService.isStopSign = true;
    }

    // 选中的目标app包名, 保存格式 "a,b,"
    public static List<String> getAllPackagesList() {
        List<String> list = new ArrayList<String>();
        for (String packageName : ReadWriteInfoToFile.readInfoFromFile(Init.allPackagesKey).split(",")) {
            if (packageName.length() > 0) {
                list.add(packageName);
            }
        }
        return list;
    }
}
