package com.mf.service.business;

import com.mf.utils.Init;

/**
 * 大类和小类的 key
 */
public class DaXiaoLeiKeyBusiness {

    public static String[] getDaLeiArrayKey() {
        return new String[]{Init.daLei1Key, Init.daLei2Key, Init.daLei3Key, Init.daLei4Key, Init.daLei5Key};
    }

    public static String[] getXiaoLeiArrayKey() {
        return new String[]{Init.xiaoLei1_1Key, Init.xiaoLei1_2Key, Init.xiaoLei1_3Key, Init.xiaoLei1_4Key, Init.xiaoLei1_5Key, Init.xiaoLei1_6Key, Init.xiaoLei1_7Key,
                Init.xiaoLei2_1Key, Init.xiaoLei2_2Key, Init.xiaoLei2_3Key, Init.xiaoLei2_4Key, Init.xiaoLei2_5Key, Init.xiaoLei2_6Key, Init.xiaoLei2_7Key,
                Init.xiaoLei3_1Key, Init.xiaoLei3_2Key, Init.xiaoLei3_3Key, Init.xiaoLei3_4Key, Init.xiaoLei3_5Key, Init.xiaoLei3_6Key, Init.xiaoLei3_7Key};
    }
}
