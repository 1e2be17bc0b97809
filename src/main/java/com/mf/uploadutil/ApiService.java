package com.mf.uploadutil;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    // 上传截图, 返回 JSON 数组
    @Multipart
    @POST("upload")
    Call<ResponseBody> uploadFileWithRequestBody(@Part("param") RequestBody param, @Part MultipartBody.Part file);
}
