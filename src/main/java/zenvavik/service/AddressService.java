/*
 * Retrofit declarations for region lookups, all under the regions resource.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.Region;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 获取地址信息相关接口
 */
public interface AddressService {

    /**
     * Same path as getAllProvinceList. This one adds parentCode as a query value, which Retrofit
     * drops when it is null.
     */
    @GET("regions")
    AutoLoginCall<Response<List<Region>>> getAddressList(@Query("parentCode") String parentCode);

    @GET("regions")
    AutoLoginCall<Response<List<Region>>> getAllProvinceList();

    /**
     * The region code is an int here, while the list calls take codes as strings.
     */
    @GET("regions/{regionCode}/full-name")
    AutoLoginCall<Response<String>> getAddressFullName(@Path("regionCode") int regionCode);

    @GET("regions/{city}/{district}")
    AutoLoginCall<Response<String>> getAddressCode(@Path("city") String city,
                                                   @Path("district") String district);


}
