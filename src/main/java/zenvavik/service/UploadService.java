/*
 * Retrofit endpoints for uploads. Video upload authorization and saving a published video send
 * serialized bodies, while the two image uploads are multipart requests built from a map of part
 * names to OkHttp request bodies.
 */
package zenvavik.service;

import com.squareup.okhttp.RequestBody;

import compat.json.Response;

import java.util.List;
import java.util.Map;

import zenvavik.bean.SavePublishVideoBody;
import zenvavik.bean.UploadResult;
import zenvavik.bean.UploadVideoAuth;
import zenvavik.bean.UploadVideoBody;

import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

import dorrenex.http.retrofit.AutoLoginCall;

public interface UploadService {

    @POST("videos/uploadVideo")
    AutoLoginCall<Response<UploadVideoAuth>> getUploadVideoAuth(@Body UploadVideoBody body);

    /**
     * Each map entry becomes one multipart part named by its key; the response groups UploadResult
     * lists under string keys.
     */
    @Multipart
    @POST("resources/upload/image")
    AutoLoginCall<Response<Map<String, List<UploadResult>>>> uploadImageFile(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("resources/reUpload/image")
    AutoLoginCall<Response<Object>> uploadLargeImageFile(@PartMap Map<String, RequestBody> map);


    @POST("videos")
    AutoLoginCall<Response<Object>> savePublishVideo(@Body SavePublishVideoBody body);
}
