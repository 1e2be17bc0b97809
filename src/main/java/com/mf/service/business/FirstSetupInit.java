package com.mf.service.business;

import android.content.Context;

import com.mf.utils.DeviceUtil;
import com.mf.utils.Init;

import java.io.File;

/**
 * 首次运行时生成的数据: 数据目录和设备码
 */
public class FirstSetupInit {

    public static void initData(Context context) {
        new File(Init.dirPath).mkdirs();
        DeviceUtil.getIMEI(context);
    }
}
