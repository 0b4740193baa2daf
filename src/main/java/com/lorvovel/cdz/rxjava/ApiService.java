/*
 * Declares the Retrofit endpoints of the back end, each returning an Observable of a StatusCode
 * wrapping the expected body. ApiUtils builds the implementation. Callers compose
 * RxHelper.getObservaleTransformer and subscribe with a ProgressSubscriber, as LocalFragment does.
 * GET calls send their arguments as query parameters, form POSTs send them as url-encoded fields,
 * and the multipart profile update sends the avatar as a part.
 */
package com.lorvovel.cdz.rxjava;

import com.lorvovel.cdz.bean.BannerBean;
import com.lorvovel.cdz.bean.CategorieBean;
import com.lorvovel.cdz.bean.CategorieListDatabean;
import com.lorvovel.cdz.bean.CoreCLassBean;
import com.lorvovel.cdz.bean.LocalInfoBean;
import com.lorvovel.cdz.bean.LocationBean;
import com.lorvovel.cdz.bean.LoginUserBean;
import com.lorvovel.cdz.bean.NewMessageBean;
import com.lorvovel.cdz.bean.NoteCoreClassBean;
import com.lorvovel.cdz.bean.OtherInfoDetailsBean;
import com.lorvovel.cdz.bean.ProductBean;
import com.lorvovel.cdz.bean.ProductNoticeBean;
import com.lorvovel.cdz.bean.StatusCode;
import com.lorvovel.cdz.bean.UserDataBean;
import com.lorvovel.cdz.bean.VesionBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The back end's REST calls. Every answer is a StatusCode: code 0 is success.
 */
public interface ApiService {

    //地区列表 (county, town, village tree)
    @GET("api/area/list")
    Observable<StatusCode<List<LocationBean>>> getlocationList(@Query("type") int type);

    @GET("api/app/version")
    Observable<StatusCode<VesionBean>> getAppVersion(@Query("type") int type);

    //type 1 首页, 2 商城
    @GET("api/banner")
    Observable<StatusCode<BannerBean>> bannerImg(@Query("area_id") String areaId, @Query("type") int type);

    //type 0 首页, 1 商城, 2 本地
    @GET("api/class/list")
    Observable<StatusCode<CoreCLassBean>> getclasslistdat(@Query("area_id") String areaId, @Query("type") int type);

    /**
     * Answers a bare list for the area, not a paged wrapper.
     */
    @GET("api/news")
    Observable<StatusCode<List<NewMessageBean>>> getnewmesage(@Query("area_id") String areaId);

    @GET("api/home/sections")
    Observable<StatusCode<NoteCoreClassBean>> getnotCoreClass(@Query("area_id") String areaId);

    //精选
    @GET("api/info/list")
    Observable<StatusCode<OtherInfoDetailsBean>> otherInfoDetails1(@Query("area_id") String areaId, @Query("featured") String featured, @Query("page") int page);

    /**
     * Shares the path of otherInfoDetails1 but sends category_id in place of featured, so each
     * call filters one way.
     */
    @GET("api/info/list")
    Observable<StatusCode<OtherInfoDetailsBean>> otherInfoDetails2(@Query("area_id") String areaId, @Query("category_id") String categoryId, @Query("page") int page);

    /**
     * Keyed by village_id rather than area_id.
     */
    @GET("api/product/notice")
    Observable<StatusCode<ProductNoticeBean>> ProductNoticeBean(@Query("village_id") String villageId);

    @GET("api/product/class")
    Observable<StatusCode<List<CategorieListDatabean>>> productClass();

    /**
     * Paged like the info list: ProductBean.total holds the page count and data holds one page of
     * products.
     */
    @GET("api/product/list")
    Observable<StatusCode<ProductBean>> getproductList(@Query("type_id") String typeId, @Query("village_id") String villageId, @Query("is_character") String isCharacter, @Query("page") int page);

    /**
     * Answers the sub-categories of one category as a bare list; LocalFragment shows them as its
     * second tab row.
     */
    @GET("api/local/subclass")
    Observable<StatusCode<List<CategorieBean>>> getlocalsubclass(@Query("class_id") String classId);

    /**
     * LocalFragment may pass classId and subId as empty strings when the area has no categories or
     * sub-tabs, and Retrofit still sends an empty parameter. Its page starts at 1 and grows by one
     * per load-more.
     */
    @GET("api/local/list")
    Observable<StatusCode<LocalInfoBean>> getlocalList(@Query("area_id") String areaId, @Query("class_id") String classId, @Query("sub_id") String subId, @Query("page") int page);

    @FormUrlEncoded
    @POST("api/cart/add")
    Observable<StatusCode<CoreCLassBean>> addShopCart(@Field("token") String token, @Field("sku_id") String skuId, @Field("num") String num);

    /**
     * The body is parsed as a second StatusCode nested inside the outer one.
     */
    @FormUrlEncoded
    @POST("api/push/token")
    Observable<StatusCode<StatusCode>> uploadUMToken(@Field("device_token") String deviceToken, @Field("village_id") String villageId, @Field("user_id") String userId, @Field("type") String type);

    //短信验证码
    @FormUrlEncoded
    @POST("api/sms/send")
    Observable<StatusCode<List<Object>>> getcode(@Field("phone") String phone);

    /**
     * Password login; codelogin and register below answer the same LoginUserBean.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<StatusCode<LoginUserBean>> login(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/login/code")
    Observable<StatusCode<LoginUserBean>> codelogin(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/register")
    Observable<StatusCode<LoginUserBean>> register(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/password")
    Observable<StatusCode<List<Object>>> setpassword(@Field("token") String token, @Field("password") String password);

    //绑定或更换手机号; password may be empty
    @FormUrlEncoded
    @POST("api/user/phone")
    Observable<StatusCode<LoginUserBean>> bindingPhone(@Field("token") String token, @Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    /**
     * In this overload the text fields travel in the query string, and only the avatar file is a
     * multipart part.
     */
    @Multipart
    @POST("api/user/modify")
    Observable<StatusCode<UserDataBean>> modifyBasicInfor(@Query("token") String token, @Query("username") String username, @Query("sex") int sex, @Query("birthday") String birthday, @Part MultipartBody.Part avatar);

    /**
     * Form overload of the same path, with avatar as a string field. Java picks the overload by
     * the last argument's type.
     */
    @FormUrlEncoded
    @POST("api/user/modify")
    Observable<StatusCode<UserDataBean>> modifyBasicInfor(@Field("token") String token, @Field("username") String username, @Field("sex") int sex, @Field("birthday") String birthday, @Field("avatar") String avatar);

    /**
     * Binds the given openid to the account named by token.
     */
    @FormUrlEncoded
    @POST("api/user/wechat/bind")
    Observable<StatusCode<LoginUserBean>> bindingWeChat(@Field("openid") String openid, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/user/wechat/unbind")
    Observable<StatusCode<List<Object>>> unbindWeChat(@Field("token") String token);
}
