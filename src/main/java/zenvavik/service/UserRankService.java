/*
 * Retrofit endpoint returning an unpaged list of rank entries for the rank type placed in the
 * path.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.RankInfo;

import retrofit.http.GET;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

public interface UserRankService {

    @GET("userRank/{type}")
    AutoLoginCall<Response<List<RankInfo>>> getRankList(@Path("type") String type);
}
