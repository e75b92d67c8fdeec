/*
 * Retrofit endpoint declarations for places and plant-identification records on a map. They cover
 * nearby POIs, POI detail and type codes, and classify logs filtered by POI or by a
 * latitude/longitude box. Plant lists come per POI or per box, and tourist POIs can be searched.
 * Box queries pass maxLat, minLat, maxLng and minLng as four separate query parameters, and paged
 * calls add currentPage, pageSize and maxId. A few string constants also sit on the interface for
 * callers.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.ClassifyLogPoi;
import zenvavik.bean.POIAmap;
import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.bean.PoiSearch;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Coordinates, bounds and paging values are primitives, so Retrofit always puts every one on the
 * query string. Only plantName and filter can be left off, by passing null; an empty string still
 * sends the name with no value. getPlantsByPoi is overloaded: the one-argument form reads
 * plants/hot as a plain list, and the paged form reads plants as a Page.
 */
public interface NearbyService {

    /**
     * 景区列表
     */
    @GET("pois/around")
    AutoLoginCall<Response<Page<POIAmap>>> getPoisAround(@Query("lat") double lat, @Query("lng") double lng, @Query("maxLat") double maxLat, @Query("minLat") double minLat, @Query("maxLng") double maxLng
            , @Query("minLng") double minLng, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 自定义景区
     */
    @GET("pois/{id}")
    AutoLoginCall<Response<POIAmap>> getPoisDetail(@Path("id") long id);

    /**
     * 获取各种景区类型
     */
    @GET("pois/typecodes")
    AutoLoginCall<Response<String>> getTypeCodes();

    /**
     * 删除一条自定义景区图片信息
     */
    @DELETE("classifylogs/{classifyId}")
    AutoLoginCall<Response<Object>> deleteClassify(@Path("classifyId") long classifyId);

    /**
     * 根据id获取自定义景区里面的列表
     */
    @GET("pois/{scenicId}/classifylogs")
    AutoLoginCall<Response<Page<ClassifyLogPoi>>> getClassifyLogsImageByScenicId(@Path("scenicId") long scenicId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 识花列表
     */
    @GET("classifylogs")
    AutoLoginCall<Response<Page<ClassifyLogPoi>>> getClassifyLogs(@Query("lat") double lat, @Query("lng") double lng, @Query("plantName") String plantName, @Query("maxLat") double maxLat, @Query("minLat") double minLat
            , @Query("maxLng") double maxLng, @Query("minLng") double minLng, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 风景互动列表
     *
     * @param poiId       景区id
     * @param plantName   ""全部就传空
     */
    @GET("pois/{id}/classifylogs/around")
    AutoLoginCall<Response<Page<ClassifyLogPoi>>> getClassifyLogsByPoi(@Path("id") long poiId, @Query("plantName") String plantName, @Query("maxLat") double maxLat, @Query("minLat") double minLat
            , @Query("maxLng") double maxLng, @Query("minLng") double minLng, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 景区里的植物列表（有数量）
     */
    @GET("pois/{poiId}/plants/hot")
    AutoLoginCall<Response<List<Plant>>> getPlantsByPoi(@Path("poiId") long poiId);

    /**
     * 景区里的植物列表
     */
    @GET("pois/{poiId}/plants")
    AutoLoginCall<Response<Page<Plant>>> getPlantsByPoi(@Path("poiId") long poiId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 在地图范围内热门的植物列表
     *
     * @param maxLat 必传
     * @param minLat 必传
     * @param maxLng 必传
     * @param minLng 必传
     */
    @GET("classifylogs/plants/hot")
    AutoLoginCall<Response<List<Plant>>> getHotPlantsInMap(@Query("maxLat") double maxLat, @Query("minLat") double minLat, @Query("maxLng") double maxLng, @Query("minLng") double minLng);

    /**
     * 获取景区列表
     *
     * @param filter       搜索关键字
     * @param latitude     纬度
     * @param lntitude     经度
     * @param currentPage  当前页
     * @param pageSize     每页条数
     * @param lastObjectId 最小id
     */
    @GET("pois/tourist")
    AutoLoginCall<Response<Page<PoiSearch>>> searchPoiTourist(@Query("filter") String filter, @Query("lat") double latitude, @Query("lng") double lntitude, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long lastObjectId);

    /**
     * Interface fields are implicitly public static final compile-time constants, so callers read
     * them as NearbyService.TYPE_LIST without an instance; no method declared here takes them as a
     * parameter.
     */
    String TYPE_LIST = "list";
    String TYPE_MAP = "map";

    /**
     * Kept as strings so the leading zeros survive; stored as numbers they would be lost.
     */
    String DATA_TYPE_SCENIC="001";
    String DATA_TYPE_QUESTION="010";

}
