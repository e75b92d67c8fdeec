/*
 * Retrofit declarations for IP-based location and weather lookups. Both send a key as a query
 * value and parse bare beans, without the Response wrapper used by the other services.
 */
package zenvavik.service;

import zenvavik.bean.IPLocResponse;
import zenvavik.bean.WeatherResponse;

import retrofit.http.GET;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 根据IP 定位
 */
public interface IPLocService {

    @GET("ip")
    AutoLoginCall<IPLocResponse> getIPLoc(@Query("key") String key, @Query("ip") String ip);

    @GET("weather/weatherInfo")
    AutoLoginCall<WeatherResponse> getWeather(@Query("key") String key, @Query("city") String city);
}
