/*
 * Retrofit declaration whose GET to ip returns the body as a plain String, without a Response
 * wrapper.
 */
package zenvavik.service;

import retrofit.http.GET;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * IP 查询
 */
public interface IPCheckService {

    @GET("ip")
    AutoLoginCall<String> getMyPublicIP();
}
