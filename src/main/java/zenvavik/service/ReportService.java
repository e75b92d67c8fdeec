package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.post.Report;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 举报相关接口
 */
public interface ReportService {

    /**
     * type is one of the Report.TYPE_ codes and id the reported item; the body carries the reason.
     */
    @POST("reports/{type}/{id}")
    AutoLoginCall<Response<String>> report(@Path("type") int type, @Path("id") long id, @Body Report report);
}
