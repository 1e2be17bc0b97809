package com.mf.uploadutil;

import com.mf.utils.Init;

import okhttp3.MediaType;
import retrofit2.Retrofit;

/**
 * Retrofit 上传接口
 */
public class ApiHelper {

    public static MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    private static ApiHelper instance = new ApiHelper();

    public static ApiHelper getInstance() {
        return instance;
    }

    // 每次按当前的 Init.serverUrl 建立
    public ApiService getApiService() {
        return new Retrofit.Builder().baseUrl(Init.serverUrl).build().create(ApiService.class);
    }
}
