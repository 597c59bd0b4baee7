/*
 * Holds the Gson models for a brand place and a brand coupon, and the Retrofit interface that
 * fetches them and issues coupons. Every model field is nullable, so keys absent from the JSON
 * arrive as null and screens supply their own defaults. Calls go through the shared client, which
 * is built on first access with the app's request interceptor and Gson instance. Each call returns
 * a Response, so callers check isSuccessful and body themselves; network failures still throw from
 * the suspend call.
 */
package com.melranor.walkon.v2.page.gift.brand

import com.google.gson.annotations.SerializedName
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.ApiService
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** A place where brand points are spent, with the brand it belongs to. */
data class BrandPlaceData(
    @SerializedName("placeIdx") val placeIdx: Int?,
    @SerializedName("placeName") val placeName: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("actionLink") val actionLink: String?,
    @SerializedName("usePoint") val usePoint: Int?,
    @SerializedName("brandPointId") val brandPointId: String?,
    @SerializedName("pointName") val pointName: String?,
    @SerializedName("currentPoint") val currentPoint: Int?
)

/** A coupon bought with brand points; couponNumber is shown as a barcode. */
data class BrandCouponData(
    @SerializedName("couponIdx") val couponIdx: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("usePoint") val usePoint: Int?,
    @SerializedName("couponNumber") val couponNumber: String?,
    @SerializedName("expireDate") val expireDate: Long?,
    @SerializedName("brandPointId") val brandPointId: String?,
    @SerializedName("currentPoint") val currentPoint: Int?
)

interface BrandPlaceService {
    /**
     * The place index goes out as a string query parameter, exactly as the caller passes it.
     */
    @GET("brand/point/place")
    suspend fun getPlace(@Query(value = "idx") idx: String): Response<BrandPlaceData>

    /**
     * Unlike getPlace, the coupon index is sent as an Int query value.
     */
    @GET("brand/point/coupon")
    suspend fun getCoupon(@Query(value = "couponIdx") couponIdx: Int): Response<BrandCouponData>

    /** Spends the coupon's points once; the answer carries the issued couponNumber. */
    @POST("brand/point/coupon/issue")
    suspend fun issueCoupon(@Body body: Map<String, Int>): Response<BrandCouponData>

    companion object {
        // by lazy builds the Retrofit instance once, in the default synchronized mode, on the
        // first read of client; later reads return that same proxy.
        val client: BrandPlaceService by lazy {
            Retrofit.Builder()
                .baseUrl(WalkOnNet.apiUrl("https://service.example/apis/v2/"))
                .client(OkHttpClient.Builder().addInterceptor(ApiService.RequestInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create(ApiService.gson))
                .build()
                .create(BrandPlaceService::class.java)
        }
    }
}
