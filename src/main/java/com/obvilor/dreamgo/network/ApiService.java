/*
 * Declares the backend endpoints as Retrofit methods returning RxJava Observables, which
 * RetrofitManager turns into live calls and runs through its load method. The paths have no
 * leading slash, so Retrofit resolves them against the base URL's path. Except sendStatistics,
 * each result is wrapped in HttpResult, whose code the caller must still check after a
 * transport-level success.
 */
package com.obvilor.dreamgo.network;

import com.obvilor.dreamgo.ui.main.ImagePath;
import com.obvilor.dreamgo.ui.main.VersionInfo;
import com.obvilor.dreamgo.ui.main.garage.GarageCity;
import com.obvilor.dreamgo.ui.main.garage.GarageData;
import com.obvilor.dreamgo.ui.main.home.HotCar;
import com.obvilor.dreamgo.ui.main.home.NoticeData;
import com.obvilor.dreamgo.ui.main.home.city.CityData;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.orderplace.BooKData;
import com.obvilor.dreamgo.ui.main.home.select.CarData;
import com.obvilor.dreamgo.ui.main.order.bean.OrderData;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.bean.Reason;
import com.obvilor.dreamgo.ui.main.room.RecordData;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The backend's REST calls. Reads are GETs with query parameters, writes POST a JSON body.
 * Every answer is the {code, msg, data} envelope of HttpResult; only code 200 is success.
 */
public interface ApiService {

    /**
     * The body goes out as a JSON object; LoginModel sends {"mobile": phone}, and LoginPresenter
     * reads "token" from the returned data map.
     */
    @POST("api/user/login")
    Observable<HttpResult<Map<String, String>>> login(@Body Map<String, String> params);

    /**
     * Raw HttpResult: only code and msg matter, and data stays untyped.
     */
    @POST("api/user/logout")
    Observable<HttpResult> logout();

    /**
     * The installed versionCode goes up as a query parameter; MainActivity sends 0 when it cannot
     * read its own package info.
     */
    @GET("api/version")
    Observable<HttpResult<VersionInfo>> getVersion(@Query("versionCode") int versionCode);

    @GET("api/city/list")
    Observable<HttpResult<CityData>> getCities();

    @GET("api/home/notice")
    Observable<HttpResult<NoticeData>> getNotice();

    @GET("api/home/focus")
    Observable<HttpResult<List<HotCar>>> getFocusList(@QueryMap Map<String, String> params);

    /**
     * Retrofit turns each map value into its query value with toString.
     */
    @GET("api/room/resources")
    Observable<HttpResult<RecordData>> getResources(@QueryMap Map<String, Object> params);

    @POST("api/collection/add")
    Observable<HttpResult> addCollection(@Body Map<String, Object> params);

    @POST("api/collection/del")
    Observable<HttpResult> delCollection(@Body Map<String, Object> params);

    @GET("api/garage/cities")
    Observable<HttpResult<GarageCity>> getMyCity();

    /**
     * Paging is explicit: pageNo and pageSize are passed straight through as query parameters.
     */
    @GET("api/garage/cars")
    Observable<HttpResult<GarageData>> getMyCar(@Query("cityId") String cityId, @Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize);

    /**
     * SearchBean is serialized by Gson as the whole JSON body, so its field names become the
     * request keys.
     */
    @POST("api/car/recommend")
    Observable<HttpResult<CarData>> getCarRecommendList(@Body SearchBean searchBean);

    @POST("api/order/advance")
    Observable<HttpResult<BooKData>> getAdvanceBooks(@Body SearchBean searchBean);

    @POST("api/order/command")
    Observable<HttpResult> getOrderPlaceCommand(@Body Map<String, Object> params);

    /**
     * The data map holds integer counts keyed by name.
     */
    @GET("api/order/count")
    Observable<HttpResult<Map<String, Integer>>> queryOrder();

    @POST("api/order/submit")
    Observable<HttpResult<OrderDetail>> submitOrder(@Body OrderDetail orderDetail);

    @GET("api/order/ing")
    Observable<HttpResult<OrderData>> getIngOrder(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/order/finished")
    Observable<HttpResult<OrderData>> getFinishedOrder(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/order/cancelled")
    Observable<HttpResult<OrderData>> getCancledOrder(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/order/detail")
    Observable<HttpResult<OrderDetail>> getOrderDetail(@Query("orderNo") String orderNo);

    @GET("api/order/cancel/info")
    Observable<HttpResult<Map<String, String>>> getCancleInfo(@Query("orderNo") String orderNo);

    /**
     * Sends the Reason object as JSON; the answer's data is a string map.
     */
    @POST("api/order/cancel")
    Observable<HttpResult<Map<String, String>>> cancledOrder(@Body Reason reason);

    /**
     * A GET despite its effect; orderNo and payChannel go in the query, and the data map carries
     * the payment parameters.
     */
    @GET("api/order/pay")
    Observable<HttpResult<Map<String, String>>> getPayParams(@Query("orderNo") String orderNo,
                                                         @Query("payChannel") int payChannel);

    /**
     * A multipart upload: the file is one part and pathType a second, text part; the answer gives
     * both a server path and a display URL.
     */
    @Multipart
    @POST("api/file/upload")
    Observable<HttpResult<ImagePath>> uploadFile(@Part MultipartBody.Part file, @Part("pathType") RequestBody pathType);

    @GET
    Observable<ResponseBody> sendStatistics(@Url String url);
}
