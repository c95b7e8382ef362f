/*
 * Declares the box's REST calls for Retrofit, which NetworkModule turns into a working
 * implementation bound to its base URL. Each suspend method sends one request and returns the body
 * decoded by the Gson converter. A non-2xx answer comes out of the call as an exception, not as a
 * value. Methods with a nullable return type give null for an empty body, while the others need a
 * body to decode. The strings in the annotations set the paths and parameter names the server
 * sees, so renaming a Kotlin parameter does not change what is sent.
 */
package com.brilefen.livetvapp.api

import com.brilefen.livetvapp.model.AppVersionModel
import com.brilefen.livetvapp.model.BaseModel
import com.brilefen.livetvapp.model.CategoryModel
import com.brilefen.livetvapp.model.ChannelModel
import com.brilefen.livetvapp.model.ChannelViewModel
import com.brilefen.livetvapp.model.ClientsModel
import com.brilefen.livetvapp.model.EpgModelItem
import com.brilefen.livetvapp.model.HardwareModel
import com.brilefen.livetvapp.model.MenuModel
import com.brilefen.livetvapp.model.PlanModel
import com.brilefen.livetvapp.model.SubscriptionModel
import com.brilefen.livetvapp.model.UrlModel
import com.brilefen.livetvapp.model.UserModel
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * Phone and password travel as form fields in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/Users/Login")
    suspend fun login(@Field("phone") phone: String, @Field("password") password: String): UserModel

    @GET("api/Hardware/GetHardwareStatus")
    suspend fun getHardwareStatus(@Query("serialNo") serialNo: String): List<HardwareModel>?

    @GET("api/ApplicationVersions/GetAppVersion")
    suspend fun getAppUpdate(): AppVersionModel?

    @GET("api/Clients/GetClient")
    suspend fun getClient(@Query("id") id: String): List<ClientsModel>?

    @GET("api/Menus/GetMenus")
    suspend fun getMenus(): List<MenuModel>?

    @GET("api/Channels/GetChannels")
    suspend fun getChannels(@Query("category") category: String): List<ChannelModel>

    @GET("api/Channels/GetUrl")
    suspend fun getUrl(@Query("clientId") clientId: String, @Query("channelId") channelId: String): List<UrlModel>?

    @GET("api/Subscriptions/GetSubscription")
    suspend fun getSubscription(@Query("subscriberNo") subscriberNo: String, @Query("macNo") macNo: String): SubscriptionModel?

    @GET("api/Plans/GetPlan")
    suspend fun getPlan(@Query("id") id: String): List<PlanModel>?

    @GET("api/Categories/GetCategory")
    suspend fun getCategory(): List<CategoryModel>

    /**
     * Takes the same subscriber and MAC pair as getSubscription, but answers with the channel
     * list, which is declared non-null.
     */
    @GET("api/Channels/GetSubscriberChannel")
    suspend fun getSubscriberChannel(@Query("subscriberNo") subscriberNo: String, @Query("macNo") macNo: String): List<ChannelModel>

    @GET("api/EPG/GetEPG")
    suspend fun getEPG(@Query("serviceID") serviceID: String): EpgModelItem?

    @POST("api/ChannelViews/PostChannelView")
    suspend fun postChannelView(@Body channelView: ChannelViewModel): BaseModel
}
