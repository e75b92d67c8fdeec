/*
 * Retrofit endpoint for a paged product list, taking the currentPage, pageSize and maxId query
 * parameters used by the other paged calls.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.Product;

import retrofit.http.GET;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface ShopService {

    @GET("taobao/products")
    AutoLoginCall<Response<Page<Product>>> getProducts(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

}
