package com.mf.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 全局配置：存储目录、各项数据的文件名(key)、服务器地址和滑动参数
 */
public class Init {

	// 数据文件所在目录(外部存储下本应用的文件夹)
	public static String dirPath = Environment.getExternalStorageDirectory() + "/jtservicepro/";
	// 服务器地址,默认本机的服务器,可用系统属性 mf.server 改
	public static String serverUrl = System.getProperty("mf.server", "http://127.0.0.1:8765/");
	// 加密数据用的密码
	public static String passwordKey = "mf.jtservicepro.key";
	// 是否写日志到文件
	public static boolean isWriteLog = true;

	public static String codeKey = "codeKey";
	public static String reg = "reg";
	public static String runModeKey = "runModeKey";
	public static String fuZhuTiXingKey = "fuZhuTiXingKey";
	public static String allPackagesKey = "allPackagesKey";
	public static String autoSetKey = "autoSetKey";
	public static String payMethodKey = "payMethodKey";
	public static String getMoneyInfoKey = "getMoneyInfoKey";
	public static String payOkReadNumKey = "payOkReadNumKey";
	public static String xuYaoHuadongKey = "xuYaoHuadongKey";

	public static String daleihangdongcishu = "daleihangdongcishu";
	public static String daleihangdongjuli = "daleihangdongjuli";
	public static String detailhangdongcishu = "detailhangdongcishu";
	public static String detailhangdongjuli = "detailhangdongjuli";

	public static String buttonClosePositionKey1 = "buttonClosePositionKey1";
	public static String buttonClosePositionKey2 = "buttonClosePositionKey2";
	public static String buttonClosePositionKey3 = "buttonClosePositionKey3";
	public static String homeSignKey = "homeSignKey";
	public static String haveHongBaoXiangXiSignKey = "haveHongBaoXiangXiSignKey";
	public static String shiDuanSignKey = "shiDuanSignKey";
	public static String shiDuanSignKey2 = "shiDuanSignKey2";
	public static String qianDaoSignKey = "qianDaoSignKey";
	public static String qianDaoSignKey2 = "qianDaoSignKey2";

	// 大类: lookSetLines 取 "daLei" 与 "Key" 之间的编号
	public static String daLei1Key = "daLei1Key";
	public static String daLei2Key = "daLei2Key";
	public static String daLei3Key = "daLei3Key";
	public static String daLei4Key = "daLei4Key";
	public static String daLei5Key = "daLei5Key";
	// 小类: lookSetLines 取 "xiaoLei" 与第一个 "." 之间的大类编号
	public static String xiaoLei1_1Key = "xiaoLei1.1Key";
	public static String xiaoLei1_2Key = "xiaoLei1.2Key";
	public static String xiaoLei1_3Key = "xiaoLei1.3Key";
	public static String xiaoLei1_4Key = "xiaoLei1.4Key";
	public static String xiaoLei1_5Key = "xiaoLei1.5Key";
	public static String xiaoLei1_6Key = "xiaoLei1.6Key";
	public static String xiaoLei1_7Key = "xiaoLei1.7Key";
	public static String xiaoLei2_1Key = "xiaoLei2.1Key";
	public static String xiaoLei2_2Key = "xiaoLei2.2Key";
	public static String xiaoLei2_3Key = "xiaoLei2.3Key";
	public static String xiaoLei2_4Key = "xiaoLei2.4Key";
	public static String xiaoLei2_5Key = "xiaoLei2.5Key";
	public static String xiaoLei2_6Key = "xiaoLei2.6Key";
	public static String xiaoLei2_7Key = "xiaoLei2.7Key";
	public static String xiaoLei3_1Key = "xiaoLei3.1Key";
	public static String xiaoLei3_2Key = "xiaoLei3.2Key";
	public static String xiaoLei3_3Key = "xiaoLei3.3Key";
	public static String xiaoLei3_4Key = "xiaoLei3.4Key";
	public static String xiaoLei3_5Key = "xiaoLei3.5Key";
	public static String xiaoLei3_6Key = "xiaoLei3.6Key";
	public static String xiaoLei3_7Key = "xiaoLei3.7Key";

	// 列表页上滑次数,默认3次
	public static int getListShangHuaCiShu() {
		return StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(daleihangdongcishu), 3);
	}

	// 列表页上滑距离,默认屏幕高度的一半
	public static int getListShangHuaJuLi(Context context) {
		return StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(daleihangdongjuli), context.getResources().getDisplayMetrics().heightPixels / 2);
	}

	// 详细页上滑次数,默认5次
	public static int getDetialShangHuaCiShu() {
		return StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(detailhangdongcishu), 5);
	}

	// 详细页上滑距离,默认屏幕高度的三分之一
	public static int getDetialShangHuaJuLi(Context context) {
		return StringUtil.parseInt(ReadWriteInfoToFile.readInfoFromFile(detailhangdongjuli), context.getResources().getDisplayMetrics().heightPixels / 3);
	}
}
