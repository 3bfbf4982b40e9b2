/*
 * Declares the app's server API as one Retrofit service interface, where each method maps one HTTP
 * endpoint (a path relative to the Retrofit base URL) to typed arguments and a typed reply. Most
 * methods return an RxJava Observable of ApiResponse around a model: nothing is sent until
 * something subscribes, and each new subscription sends the request again. Arguments travel as a
 * RequestBody the caller builds, as URL query parameters, as form fields or as multipart parts,
 * depending on each method's annotations. A few methods instead return a Call, a raw ResponseBody,
 * a String or an unwrapped model. The methods share no state and need no particular order among
 * themselves.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network

import com.prinolio.shunxiu.mantenance.home.andriod.model.AddressDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.AlipayOrderModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.AllBannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.AnnouncementModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.AnswerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.AppraiseDetailsVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BookingDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BuyVipResultModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassNewModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassificationDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassificationModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CommissionRecordModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CommonBannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseChapterModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseDiagramModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseNoteModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.DiscoverDynamicModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.DynamicCommentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ExpressCompanyModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeBannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeHeadIndexModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeHistoryModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeLiveLessonModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeTabModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.InteractionModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.InteractiveContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveLessonDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReservationModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReviewDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReviewModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReviewNoteModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.MerchantAddressModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.MessageModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.MyDynamicModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.OfflineModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.OrderRefundInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.PlatformAddressModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.PlayVideoStsInfo
import com.prinolio.shunxiu.mantenance.home.andriod.model.RefundOrderDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.RefundReasonModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.RefundResultModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.SearModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ShareGoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ShareRewardsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ShareRulesModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreAssessModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreCartModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreFeeModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreFirstModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreGenerateModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreGenerateNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreHistoryModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreLoveModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePropertyModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.TeacherIntroductionModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.UploadFileModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.UserDynamicInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.UserRealnameInfo
import com.prinolio.shunxiu.mantenance.home.andriod.model.VersionModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoBarrageModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.WechatAuthModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.WxpayOrderModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.login.ForgetCodeModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.login.LoginAliModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.login.LoginModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.OrderProtocolDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.OrderProtocolModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.AttentionModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.BankCardModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.BankModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CapitalLogModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CheckCodeModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CollectionModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CourseOrderModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.DefaultBankCardModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.DynamicModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.FansModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.JobResultModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.LogisticsInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MemberCenterModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MineConfigModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MineCourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyAppraiseModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyJobsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyNotesModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.RechargeLogModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.UserInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.WithdrawModel

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime from these annotations alone. Renaming a Kotlin
 * method or parameter changes nothing on the wire, but changing a path string, a query key or a
 * parameter type changes what the server receives. Overloads on the same path are allowed because
 * Kotlin picks one by argument types.
 */
interface IRequest {

    @POST("api/app/login/pwdLogin")
    fun pwdLogin(@Body body: RequestBody): Observable<ApiResponse<LoginModel>>

    @POST("api/app/login/bindMobile")
    fun bindMobile(
        @Query("mobile") mobile:String,
        @Query("code") code:String,
        @Query("userUuid") userUuid: String): Observable<ApiResponse<LoginModel>>

    /**
     * 上传图片
     * @param file 文件参数
     * @param type 类型
     * @return
     */
    @Multipart
    @POST("api/app/common/doUploadByMultipartFile")
    fun doUploadByMultipartFile(
        @Part("file") file: MultipartBody,
        @Part("type") type: Int,
    ): Call<ApiResponse<UploadFileModel>>

    /**
     * 上传图片
     * @param file 文件参数
     * @param type 类型
     * @return
     */
    @Multipart
    @POST("api/app/common/doUploadByMultipartFile")
    fun doUploadByMultipartFileAsync(
        @Part("file") file: MultipartBody,
        @Part("type") type: Int,
    ): Observable<ApiResponse<UploadFileModel>>

    /**
     * 上传图片
     * @param fileBase64Str Base64 文件内容
     * @param type 类型
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/common/doUploadByBase64Str")
    fun doUploadByBase64Str(
        @Field("fileBase64Str") fileBase64Str: String,
        @Field("type") type: Int,
    ): Call<ApiResponse<UploadFileModel>>

    /**
     * The reply is parsed as a list of CollectionModel, the same element type getMyFavorites uses.
     * The declared reply type only decides how the JSON payload is deserialized, so it has to fit
     * what this endpoint returns.
     */
    @POST("api/app/login/register")
    fun register(
        @Body body: RequestBody
    ): Observable<ApiResponse<List<CollectionModel>>>

    /**
     * Shares LoginModel with pwdLogin, bindMobile, appAlipayOauth and wechatLogin, so a field
     * added to LoginModel is parsed from all five login replies.
     */
    @POST("api/app/login/codeLogin")
    fun codeLogin(
        @Body body: RequestBody
    ): Observable<ApiResponse<LoginModel>>

    /**
     * The query keys are sent exactly as written, with mixed styles (authCode next to
     * alipay_open_id and user_id). terminal is an Int that Retrofit turns into text with toString,
     * so 2 is sent as "2".
     */
    @POST("api/app/tpi/login/alipay/appOauth")
    fun appAlipayOauth(
        @Query("authCode") authCode:String,
        @Query("alipay_open_id") alipayOpenId:String,
        @Query("user_id") userId:String,
        @Query("result") result:String,
        @Query("terminal") terminal:Int): Observable<ApiResponse<LoginModel>>

    /**
     * The payload is typed String, so the data part of the reply is parsed as text rather than as
     * a model object.
     */
    @POST("api/app/login/getVCode")
    fun getVCode(
        @Body body: RequestBody
    ): Observable<ApiResponse<String>>

    /**
     * Like getVCode, this returns ApiResponse<String> and sends only the caller-built body.
     */
    @POST("api/app/login/upPassword")
    fun upPassword(
        @Body body: RequestBody
    ): Observable<ApiResponse<String>>

    /**
     * homeCourseVideo, homeCourseHot and homeCourseVideoSort all parse into List<ContentModel>.
     * They differ only in path and in the body the caller supplies.
     */
    @POST("api/app/index/homeCourseVideo")
    fun homeCourseVideo(
        @Body body: RequestBody
    ): Observable<ApiResponse<List<ContentModel>>>

    /**
     * Takes no arguments, so Retrofit sends a POST with no body.
     */
    @POST("api/app/index/homeBanner")
    fun homeBanner(): Observable<ApiResponse<HomeBannerModel>>

    /**
     * No arguments, and the reply is a single HomeHeadIndexModel rather than a list.
     */
    @POST("api/app/index/homeHead")
    fun homeHeadIndex(): Observable<ApiResponse<HomeHeadIndexModel>>

    /**
     * Same reply shape as homeCourseVideo, on a different path.
     */
    @POST("api/app/index/homeCourseHot")
    fun homeCourseHot(
        @Body body: RequestBody
    ): Observable<ApiResponse<List<ContentModel>>>

    /**
     * The reply is a list of HomeLiveLessonModel, which is a different model from the LiveModel
     * list that getLiveList returns.
     */
    @POST("api/app/index/homeLiveLesson")
    fun homeLiveLesson(
        @Body body: RequestBody
    ): Observable<ApiResponse<List<HomeLiveLessonModel>>>

    /**
     * No arguments. The reply is parsed as a list of HomeTabModel.
     */
    @POST("api/app/index/homeGuideBar")
    fun homeGuideBar(): Observable<ApiResponse<List<HomeTabModel>>>

    /**
     * A third home endpoint that returns List<ContentModel>. Any sort or page settings can only
     * come from the caller-built body.
     */
    @POST("api/app/index/homeCourseVideoSort")
    fun homeCourseVideoSort(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<ContentModel>>>

    /**
     * Returns a list of OfflineModel. offlineDetails parses a single OfflineModel from its own
     * path, so both replies must fit the same class.
     */
    @POST("api/app/course/offline")
    fun offline(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<OfflineModel>>>

    /**
     * The empty parentheses mean no parameters and an empty POST.
     */
    @POST("api/app/course/video/classification")
    fun classification(
    ):Observable<ApiResponse<List<ClassificationModel>>>

    /**
     * Course details come back as one ClassDetailsModel, selected by whatever the caller puts in
     * the body.
     */
    @POST("api/app/course/details")
    fun classDetails(
        @Body body:RequestBody
    ):Observable<ApiResponse<ClassDetailsModel>>

    /**
     * Chapters come back as a list. An empty list is a valid parse, so callers must handle zero
     * chapters.
     */
    @POST("api/app/course/chapter")
    fun chapter(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<CourseChapterModel>>>

    /**
     * ApiResponse<Any> leaves the data part untyped. Callers can rely only on the wrapper's own
     * fields, never on a model.
     */
    @POST("api/app/course/addOffline")
    fun addOffline(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * Reads the list that writeFqa adds to. The two calls go to separate paths and share nothing
     * in this interface.
     */
    @POST("api/app/course/fqa")
    fun courseFqa(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<AnswerModel>>>

    @POST("api/app/course/writeFqa")
    fun writeFqa(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * courseNote reads a list of CourseNoteModel and writeNote writes with an untyped reply. This
     * read/write pair mirrors courseFqa and writeFqa.
     */
    @POST("api/app/course/note")
    fun courseNote(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<CourseNoteModel>>>

    @POST("api/app/course/writeNote")
    fun writeNote(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * The goods list for a course parses into StoreModel, the same element type as homeSearch,
     * searchMall and videoToIntroduce.
     */
    @POST("api/app/course/goods")
    fun  goodsDetails(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<StoreModel>>>

    /**
     * Course content is returned as List<ContentModel>, the same shape as the home and search
     * lists.
     */
    @POST("api/app/course/video/content")
    fun classContent(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<ContentModel>>>

    /**
     * Parses into VideoDetailModel, as getVideoDetails does. This one is selected by a body, while
     * getVideoDetails uses a uuid query.
     */
    @POST("api/app/course/chapterVideo")
    fun chapterVideo(
        @Body body:RequestBody
    ):Observable<ApiResponse<VideoDetailModel>>

    /**
     * The reply is a list of StoreLoveModel, selected by the caller-built body.
     */
    @POST("api/app/my/cart/guessYouLike")
    fun guessYouLike(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<StoreLoveModel>>>

    /**
     * Single-item counterpart of offline, sharing the OfflineModel class.
     */
    @POST("api/app/course/offlineDetails")
    fun offlineDetails(
        @Body body:RequestBody
    ):Observable<ApiResponse<OfflineModel>>

    /**
     * addCart, delCart and subOrAdd all return an untyped payload. Only cartList parses the cart
     * into StoreCartModel, so the cart's contents can be read only through that call.
     */
    @POST("api/app/my/cart/add")
    fun addCart(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * Returns the whole cart as one StoreCartModel, not a list.
     */
    @POST("api/app/my/cart/list")
    fun cartList(
        @Body body:RequestBody
    ):Observable<ApiResponse<StoreCartModel>>

    @POST("api/app/my/cart/del")
    fun delCart(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * Changes the cart through a body built by the caller. The reply carries no typed cart, so the
     * current cart state is available only from cartList.
     */
    @POST("api/app/my/cart/subOrAdd")
    fun subOrAdd(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * The reply parses into StoreGenerateModel, which differs from the StorePayModel that
     * createOrders returns.
     */
    @POST("api/app/my/order/preGenerateOrder")
    fun preGenerateOrder(
        @Body body:RequestBody
    ):Observable<ApiResponse<StoreGenerateModel>>

    /**
     * The address list is parsed as List<PlatformAddressModel>. platformAddress returns a single
     * object of the same class.
     */
    @POST("api/app/my/address/list")
    fun address(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<PlatformAddressModel>>>

    /**
     * Returns StorePayModel, the same type as immediatelyPayment, so both replies must fit one
     * class.
     */
    @POST("api/app/my/order/createOrders")
    fun createOrders(
        @Body body:RequestBody
    ):Observable<ApiResponse<StorePayModel>>

    /**
     * Fetches one address as AddressDetailsModel, using the caller-built body.
     */
    @POST("api/app/my/address/detailsOne")
    fun detailsOne(
        @Body body:RequestBody
    ):Observable<ApiResponse<AddressDetailsModel>>

    @POST("api/app/my/address/delAddress")
    fun delAddress(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * No arguments. The POST is sent with an empty body and the reply is untyped.
     */
    @POST("api/app/my/cart/clearInvalidGoods")
    fun clearInvalidGoods(): Observable<ApiResponse<Any>>

    /**
     * Returns one ClassificationDetailModel, while classification returns the list of
     * ClassificationModel.
     */
    @POST("api/app/course/video/classificationDetails")
    fun classificationDetails(
        @Body body:RequestBody
    ):Observable<ApiResponse<ClassificationDetailModel>>

    /**
     * newCourse and specialCourse share the reply type List<ClassNewModel> and differ only in
     * path.
     */
    @POST("api/app/index/newCourse")
    fun newCourse(
        @Body body: RequestBody
    ):Observable<ApiResponse<List<ClassNewModel>>>

    @POST("api/app/index/specialCourse")
    fun specialCourse(
        @Body body: RequestBody
    ):Observable<ApiResponse<List<ClassNewModel>>>

    /**
     * page and limit are Ints sent through toString, so page 1 and limit 20 become
     * "?page=1&limit=20" on the URL.
     */
    @POST("api/app/courseLive/list")
    fun getLiveList(
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<List<LiveModel>>>

    /**
     * A single uuid query parameter selects the booking. The reply is one BookingDetailModel.
     */
    @POST("api/app/courseLive/bookingDetails")
    fun bookingDetails(
        @Query("uuid") uuid:String
    ):Observable<ApiResponse<BookingDetailModel>>

    /**
     * The reply is parsed as InteractionModel, a different class from the TeacherIntroductionModel
     * that getTeacherIntroduction returns.
     */
    @POST("api/app/courseLive/introduction")
    fun getLiveIntroduction(
        @Query("uuid") uuid:String
    ):Observable<ApiResponse<InteractionModel>>

    /**
     * state is an Int, but page and limit are Strings here. Callers convert them before calling;
     * on the wire both types become the same text.
     */
    @POST("api/app/my/order/getMallList")
    fun getMallOrderList(
        @Query("state") state:Int,
        @Query("page") page:String,
        @Query("limit") limit:String,
    ): Observable<ApiResponse<MallOrderModel>>

    /**
     * Paged like getLiveList, but with its own reply element type, LiveReservationModel.
     */
    @POST("api/app/courseLive/booking")
    fun getLiveReservationList(
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<List<LiveReservationModel>>>

    /**
     * remindTime is a String and goes out exactly as the caller formats it. type is an Int sent
     * through toString.
     */
    @POST("api/app/courseLive/remind")
    fun liveRemind(
        @Query("uuid") uuid:String,
        @Query("remindTime") remindTime:String,
        @Query("type") type:Int
    ):Observable<ApiResponse<Any>>

    /**
     * Returns the same LiveJobDetailModel as viewJobDetail. This one keys on uuid under the
     * courseLive path, while viewJobDetail keys on memberJobUUID.
     */
    @POST("api/app/courseLive/viewJobDetail")
    fun getLiveJobDetail(
        @Query("uuid") uuid:String,
    ):Observable<ApiResponse<LiveJobDetailModel>>

    /**
     * Returns one LiveLessonDetailModel, selected by uuid.
     */
    @POST("api/app/courseLive/getLiveLessonDetail")
    fun getLiveLessonDetail(
        @Query("uuid") uuid:String
    ):Observable<ApiResponse<LiveLessonDetailModel>>

    /**
     * A paged list of LiveReviewModel. getWonderfulReviewDetails then takes a uuid for a single
     * review.
     */
    @POST("api/app/courseLive/wonderfulReview")
    fun getWonderfulReviewList(
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<List<LiveReviewModel>>>

    @POST("api/app/courseLive/wonderfulReviewDetails")
    fun getWonderfulReviewDetails(
        @Query("uuid") uuid:String
    ):Observable<ApiResponse<LiveReviewDetailModel>>

    /**
     * Combines a uuid with paging. All three values go into the query string.
     */
    @POST("api/app/courseLive/wonderfulReviewInteraction")
    fun getInteractiveContent(
        @Query("uuid") uuid:String,
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<List<InteractiveContentModel>>>

    /**
     * Returns one TeacherIntroductionModel, selected by uuid.
     */
    @POST("api/app/courseLive/wonderfulReviewIntroduction")
    fun getTeacherIntroduction(
        @Query("uuid") uuid:String
    ):Observable<ApiResponse<TeacherIntroductionModel>>

    /**
     * Sends only orderNo. The reply parses into AlipayOrderModel, while getWxPayParams parses a
     * WxpayOrderModel from a different path prefix.
     */
    @POST("api/app/my/order/createAlipayAppPayOrderStr")
    fun createAlipayAppPayOrderStr(
        @Query("orderNo") orderNo:String
    ):Observable<ApiResponse<AlipayOrderModel>>

    @POST("api/app/order/pay/getWxAppPayJson")
    fun getWxPayParams(
        @Query("orderNo") orderNo:String
    ):Observable<ApiResponse<WxpayOrderModel>>

    /**
     * Reads review notes in pages. writeLiveReviewNote posts new text under the key messages.
     */
    @POST("api/app/courseLive/note")
    fun getLiveReviewNotes(
        @Query("uuid") uuid:String,
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<List<LiveReviewNoteModel>>>

    /**
     * The note text travels in the query string. Retrofit URL-encodes it, so line breaks and
     * non-ASCII characters are sent escaped.
     */
    @POST("api/app/courseLive/writeNote")
    fun writeLiveReviewNote(
        @Query("uuid") uuid:String,
        @Query("messages") messages:String
    ):Observable<ApiResponse<Any>>

    /**
     * price is a String sent verbatim, while balanceDecAmount is a Double passed through toString,
     * so 12.5 goes out as "12.5" and 3.0 as "3.0". payPasswd also goes in the query string as
     * given.
     */
    @POST("api/app/my/purchaseVip")
    fun buyMemberVip(
        @Query("vipSetUUID") vipSetUUID:String,
        @Query("price") price:String,
        @Query("payStyle") payStyle:Int,
        @Query("balanceDecAmount") balanceDecAmount:Double,
        @Query("payPasswd") payPasswd:String
    ):Observable<ApiResponse<BuyVipResultModel>>

    /**
     * Uses the key vipSetId, whereas buyMemberVip uses vipSetUUID. The two keys are distinct on
     * the wire.
     */
    @POST("api/app/my/doRenew")
    fun doRenew(
        @Query("vipSetId") vipSetId:String,
        @Query("price") price:String,
        @Query("payStyle") payStyle:Int
    ):Observable<ApiResponse<Any>>

    /**
     * A second getProtocol overload on this same path takes an Int protocolType as a query
     * parameter instead of a body. Kotlin picks the overload by argument type, and both parse the
     * same List<OrderProtocolModel>.
     */
    @POST("api/app/common/getProtocol")
    fun getProtocol(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<OrderProtocolModel>>>

    /**
     * 商城协议-协议管理列表
     */
    @POST("api/app/common/getProtocol")
    fun getProtocol(
        @Query("protocolType") protocolType:Int
    ):Observable<ApiResponse<List<OrderProtocolModel>>>

    /**
     * Sends protocolUUID as a query parameter. protocolDetail posts to this same path with a body
     * and parses the same OrderProtocolDetailsModel.
     */
    @POST("api/app/common/protocolDetail")
    fun getProtocolDetail(
        @Query("protocolUUID") protocolUUID:String
    ):Observable<ApiResponse<OrderProtocolDetailsModel>>

    /**
     * getRechargeLog, getWithdrawLog and getBankCard take no arguments and each return a list of
     * its own model type.
     */
    @POST("api/app/my/recharge/getLog")
    fun getRechargeLog():Observable<ApiResponse<List<RechargeLogModel>>>

    @POST("api/app/my/withdraw/getLog")
    fun getWithdrawLog():Observable<ApiResponse<List<WithdrawModel>>>

    @POST("api/app/my/bankCard/getList")
    fun getBankCard():Observable<ApiResponse<List<BankCardModel>>>

    /**
     * Looks up an order by orderUUID and parses a MallOrderItemModel, the item type rather than
     * the MallOrderModel page type.
     */
    @POST("api/app/my/order/getDetail")
    fun getOrderDetail(
        @Query("orderUUID") orderUUID:String
    ):Observable<ApiResponse<MallOrderItemModel>>

    @POST("api/app/my/order/cancel")
    fun cancelOrder(
        @Query("orderUUID") orderUUID:String,
        @Query("cancelReason") cancelReason:String?
    ):Observable<ApiResponse<Any>>

    @POST("api/app/my/order/del")
    fun deleteOrder(
        @Query("orderUUID") orderUUID:String
    ):Observable<ApiResponse<Any>>

    /**
     * detailJson is JSON text placed in the query string. The caller serializes it, and Retrofit
     * URL-encodes braces and quotes along with everything else.
     */
    @POST("api/app/my/order/doAppraise")
    fun doAppraise(
        @Query("orderUUID") orderUUID:String,
        @Query("detailJson") detailJson:String
    ):Observable<ApiResponse<Any>>

    /**
     * reasonType is an Int. The reply is one RefundReasonModel object, not a list.
     */
    @POST("api/app/my/order/getRefundReasons")
    fun getRefundReasons(
        @Query("reasonType") reasonType:Int
    ):Observable<ApiResponse<RefundReasonModel>>

    /**
     * goodsIds is a single String, so any list of ids must already be joined into one value by the
     * caller.
     */
    @POST("api/app/my/order/refundByUnfilled")
    fun getOrderRefundInfo(
        @Query("orderUUID") orderUUID:String,
        @Query("goodsIds") goodsIds:String
    ):Observable<ApiResponse<OrderRefundInfoModel>>

    /**
     * The reply is a list of GoodsModel for the given order.
     */
    @POST("api/app/my/order/batchRefund")
    fun getBatchRefundGoodsList(
        @Query("orderUUID") orderUUID:String
    ):Observable<ApiResponse<List<GoodsModel>>>

    /**
     * refundReason and memberAddressId are nullable and are omitted from the URL when null. The
     * other string parameters are always present. refundAmount is a Double sent through toString,
     * so 25.0 goes out as "25.0".
     */
    @POST("api/app/my/order/doRefund")
    fun doRefund(
        @Query("orderUUID") orderUUID:String,
        @Query("types") types:Int,
        @Query("refundAmount") refundAmount:Double,
        @Query("refundReason") refundReason:String?,
        @Query("refundRemark") refundRemark:String,
        @Query("voucherPics") voucherPics:String,
        @Query("goodsId") goodsId:String,
        @Query("memberAddressId") memberAddressId:String?
    ):Observable<ApiResponse<RefundResultModel>>

    /**
     * Keys on orderRefundUUID, while getRefundOrderDetail keys on refundOrderUUID. The names
     * differ and each must match its own endpoint.
     */
    @POST("api/app/my/order/doCancelRefundLog")
    fun cancelRefund(
        @Query("orderRefundUUID") orderRefundUUID:String
    ):Observable<ApiResponse<Any>>

    @POST("api/app/my/order/getRefundLogDetail")
    fun getRefundOrderDetail(
        @Query("refundOrderUUID") refundOrderUUID:String
    ):Observable<ApiResponse<RefundOrderDetailModel>>

    /**
     * types is an Int while page and limit are Strings. The reply element is CollectionModel, the
     * same as register's reply.
     */
    @POST("api/app/my/getMyFavorites")
    fun getMyFavorites(
        @Query("types") types:Int,
        @Query("page") page:String,
        @Query("limit") limit:String,
    ):Observable<ApiResponse<List<CollectionModel>>>

    /**
     * Removes favourites with a caller-built body. addFavorites is the matching add call on a
     * sibling path.
     */
    @POST("api/app/my/delFavorites")
    fun delFavorites(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * The fee comes back as StoreFeeModel, selected by whatever the caller puts in the body.
     */
    @POST("api/app/my/order/getDeliveryFee")
    fun getDeliveryFee(
        @Body body:RequestBody
    ):Observable<ApiResponse<StoreFeeModel>>

    /**
     * Returns StoreGenerateNowModel, a separate class from preGenerateOrder's StoreGenerateModel.
     */
    @POST("api/app/my/order/immediatelyBuy")
    fun immediatelyBuy(
        @Body body:RequestBody
    ):Observable<ApiResponse<StoreGenerateNowModel>>

    /**
     * No arguments. The reply is parsed into PlayVideoStsInfo.
     */
    @POST("api/app/common/createSts")
    fun getVidStsInfo():Observable<ApiResponse<PlayVideoStsInfo>>

    /**
     * courseType is a String here, whereas getMyWatchList and getCourseList declare it as an Int.
     */
    @POST("api/app/my/getMyNotes")
    fun getMyNotes(
        @Query("courseType") courseType:String
    ):Observable<ApiResponse<List<MyNotesModel>>>

    /**
     * memberUUid is nullable and is dropped from the query when null, so the request then carries
     * only page.
     */
    @POST("api/app/discovery/dynamic/myIndex")
    fun getUserDynamicInfo(
        @Query("page") page:Int,
        @Query("memberUUid") memberUUid:String?
    ):Observable<ApiResponse<UserDynamicInfoModel>>

    /**
     * Same nullable memberUUid rule, plus page and limit as Ints.
     */
    @POST("api/app/discovery/dynamic/myDynamicList")
    fun getMyDynamicList(
        @Query("memberUUid") memberUUid:String?,
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<List<MyDynamicModel>>>

    /**
     * The reply is one DiscoverDynamicModel object, not a list, even though the call is paged.
     */
    @POST("api/app/discovery/dynamic/getList")
    fun getAllDynamicList(
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<DiscoverDynamicModel>>

    /**
     * likeOrCancel is an Int flag sent through toString, so 1 goes out as "1".
     */
    @POST("api/app/discovery/dynamic/clickLike")
    fun likeOrCancel(
        @Query("dynamicUUID") dynamicUUID:String,
        @Query("likeOrCancel") likeOrCancel:Int
    ):Observable<ApiResponse<Any>>

    /**
     * The Kotlin parameter is named memberUUID, but its value is sent under the query key
     * dynamicUUID. Only the annotation string reaches the server.
     */
    @POST("api/app/discovery/dynamic/getDynamicAppraisalList")
    fun getDynamicAppraisalList(
        @Query("dynamicUUID") memberUUID:String,
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<List<DynamicCommentModel>>>

    /**
     * As in getDynamicAppraisalList, the memberUUID parameter is sent as dynamicUUID.
     */
    @POST("api/app/discovery/dynamic/getDetail")
    fun getDynamicDetail(
        @Query("dynamicUUID") memberUUID:String
    ):Observable<ApiResponse<DynamicModel>>

    /**
     * words, imgUrls and videoUrl are each omitted when null. dynamicUUID is always sent. imgUrls
     * is a single String, so several URLs must be joined by the caller.
     */
    @POST("api/app/discovery/dynamic/pubDynamic")
    fun pubOrReplyDynamic(
        @Query("dynamicUUID") dynamicUUID:String,
        @Query("words") words:String?,
        @Query("imgUrls") imgUrls:String?,
        @Query("videoUrl") videoUrl:String?
    ):Observable<ApiResponse<Any>>
    /**
     * optStyle is an Int sent through toString, next to the target memberUUID.
     */
    @POST("api/app/discovery/dynamic/followOrCancel")
    fun followUser(
        @Query("memberUUID") memberUUID:String,
        @Query("optStyle") optStyle:Int
    ):Observable<ApiResponse<Any>>

    /**
     * getUserFans and getUserFollow take only page, with no limit, and parse different element
     * types.
     */
    @POST("api/app/discovery/dynamic/myFans")
    fun getUserFans(
        @Query("page") page:Int
    ):Observable<ApiResponse<List<FansModel>>>

    @POST("api/app/discovery/dynamic/myFollow")
    fun getUserFollow(
        @Query("page") page:Int
    ):Observable<ApiResponse<List<AttentionModel>>>

    /**
     * Note the key spelling dynamicUuid here, unlike dynamicUUID in the other dynamic calls. Keys
     * are case-sensitive on the wire.
     */
    @POST("api/app/discovery/dynamic/delDynamic")
    fun deleteDynamic(
        @Query("dynamicUuid") dynamicUuid:String
    ):Observable<ApiResponse<Any>>

    /**
     * The reply is parsed into CheckCodeModel. mobile and vCode go in the query string.
     */
    @POST("api/app/my/config/forgetPayPasswd/checkCode")
    fun checkForgetPayPasswdCode(
        @Query("mobile") mobile:String,
        @Query("vCode") vCode:String
    ):Observable<ApiResponse<CheckCodeModel>>

    /**
     * Sends both password fields and a checkToken as query parameters, next to the mobile number.
     */
    @POST("api/app/my/config/forgetPayPasswd/doModify")
    fun forgetAndResetPayPasswd(
        @Query("mobile") mobile:String,
        @Query("newPayPasswd") newPayPasswd:String,
        @Query("confirmPayPasswd") confirmPayPasswd:String,
        @Query("checkToken") checkToken:String
    ):Observable<ApiResponse<Any>>

    /**
     * Checks the old payment password on its own. modifyPayPasswd then sends the old password
     * again together with the new pair.
     */
    @POST("api/app/my/config/modifyPayPasswd/checkOldPayPasswd")
    fun checkOldPayPasswd(
        @Query("oldPayPasswd") oldPayPasswd:String,
    ):Observable<ApiResponse<Any>>

    @POST("api/app/my/config/modifyPayPasswd/doModify")
    fun modifyPayPasswd(
        @Query("oldPayPasswd") oldPayPasswd:String,
        @Query("newPayPasswd") newPayPasswd:String,
        @Query("confirmPayPasswd") confirmPayPasswd:String
    ):Observable<ApiResponse<Any>>

    /**
     * Unlike modifyPayPasswd, this sends no old password, only the new one and its confirmation.
     */
    @POST("api/app/my/config/settingPayPasswd/directSetting")
    fun setPayPasswd(
        @Query("newPayPasswd") newPayPasswd:String,
        @Query("confirmPayPasswd") confirmPayPasswd:String
    ):Observable<ApiResponse<Any>>

    /**
     * Identifies the card by bankCardUUID, the same key deleteBankCard uses.
     */
    @POST("api/app/my/bankCard/setDefault")
    fun setDefaultBank(
        @Query("bankCardUUID") bankCardUUID:String
    ):Observable<ApiResponse<Any>>

    /**
     * No arguments. The reply is parsed into UserRealnameInfo.
     */
    @POST("api/app/my/bankCard/getRealnameInfo")
    fun getUserRealNameInfo():Observable<ApiResponse<UserRealnameInfo>>

    @POST("api/app/my/bankCard/del")
    fun deleteBankCard(
        @Query("bankCardUUID") bankCardUUID:String
    ):Observable<ApiResponse<Any>>

    /**
     * bussType is an Int while page and limit are Strings, the same mix as getMallOrderList.
     */
    @POST("api/app/my/capitalLog")
    fun getCapitalLog(
        @Query("bussType") bussType:Int,
        @Query("page") page:String,
        @Query("limit") limit:String,
    ):Observable<ApiResponse<List<CapitalLogModel>>>

    /**
     * The feedback text rides in the query string and is URL-encoded by Retrofit.
     */
    @POST("api/app/my/feedback")
    fun commitFeedback(
        @Query("content") content:String
    ):Observable<ApiResponse<Any>>

    /**
     * adNotice returns a list and adNoticeDetails a single item, both of AnnouncementModel, so one
     * class must fit both replies.
     */
    @POST("api/app/index/adNotice")
    fun adNotice(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<AnnouncementModel>>>

    @POST("api/app/index/adNoticeDetails")
    fun adNoticeDetails(
        @Body body:RequestBody
    ):Observable<ApiResponse<AnnouncementModel>>

    /**
     * 添加物流单号
     */
    @POST("api/app/my/order/addOrderLogistics")
    fun commitExpressInfo(
        @Query("orderRefundUUID") orderRefundUUID:String,
        @Query("expressCompanyId") expressCompanyId:String,
        @Query("courierServicesCompanyId") courierServicesCompanyId:String
    ):Observable<ApiResponse<Any>>

    /**
     * amount is a Double sent through toString and bankCardId is an Int. The payment password
     * travels in the query string.
     */
    @POST("api/app/my/withdraw/doCash")
    fun doWithdraw(
        @Query("amount") amount:Double,
        @Query("bankCardId") bankCardId:Int,
        @Query("payPasswd") payPasswd:String
    ):Observable<ApiResponse<Any>>

    /**
     * type defaults to null, so Kotlin callers that leave it out pass null and Retrofit omits the
     * type key altogether.
     */
    @POST("api/app/my/order/confirmedReceive")
    fun confirmedReceive(
        @Query("orderUUID") orderUUID:String,
        @Query("payPasswd") payPasswd:String,
        @Query("type") type:String?=null
    ):Observable<ApiResponse<Any>>

    /**
     * Here type is a required Int, unlike the optional String type in confirmedReceive.
     */
    @POST("api/app/my/order/getLogisticsInfo")
    fun getLogisticsInfo(
        @Query("orderUUID") orderUUID:String,
        @Query("type") type:Int
    ):Observable<ApiResponse<LogisticsInfoModel>>

    /**
     * The merchant address is looked up by orderUUID and parsed into MerchantAddressModel.
     */
    @POST("api/app/my/order/getMerchantAddress")
    fun getMerchantAddress(
        @Query("orderUUID") orderUUID:String
    ):Observable<ApiResponse<MerchantAddressModel>>

    /**
     * No arguments. The reply is one MineConfigModel.
     */
    @POST("api/app/my/config/getMyConfigs")
    fun getMyConfigs():Observable<ApiResponse<MineConfigModel>>

    /**
     * Uses GET rather than POST, so no request body is ever sent.
     */
    @GET("api/app/common/getLatestVersion")
    fun getCheckVersion():Observable<ApiResponse<VersionModel>>

    /**
     * Changes the login password through a caller-built body. The reply is untyped.
     */
    @POST("api/app/login/doModifyLoginPwd")
    fun doModifyLoginPwd(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * getAdBanner posts to this same path with a body and parses AllBannerModel, while this one
     * sends type as a query parameter and parses CommonBannerModel. The reply has to fit whichever
     * type the chosen method declares.
     */
    @POST("api/app/common/getAdBanner")
    fun getBanner(
        @Query("type") type:Int
    ):Observable<ApiResponse<CommonBannerModel>>

    /**
     * 新公共banner
     */
    @POST("api/app/common/getAdBanner")
    fun getAdBanner(
        @Body body:RequestBody
    ):Observable<ApiResponse<AllBannerModel>>

    /**
     * No arguments. The reply is one DefaultBankCardModel.
     */
    @POST("api/app/my/withdraw/getDefaultBankCard")
    fun getDefaultBankCard():Observable<ApiResponse<DefaultBankCardModel>>

    /**
     * Returns a single MemberCenterModel, not a list.
     */
    @POST("api/app/my/getVipSetList")
    fun getVipSetList():Observable<ApiResponse<MemberCenterModel>>

    /**
     * amount is a Double passed through toString, so 100.0 goes out as "100.0". paymentStyle is an
     * Int.
     */
    @POST("api/app/my/recharge/doRecharge")
    fun doRecharge(
        @Query("amount") amount:Double,
        @Query("paymentStyle") paymentStyle:Int
    ):Observable<ApiResponse<Any>>

    /**
     * Sits under the mall path and parses StoreModel items, while searchClass and doSearch sit
     * under index and parse ContentModel.
     */
    @POST("api/app/mall/homeSearch")
    fun homeSearch(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<StoreModel>>>

    /**
     * Index search history parses into HomeHistoryModel. The mall counterpart, stopLatestSearch,
     * uses StoreHistoryModel.
     */
    @POST("api/app/index/getLatestSearch")
    fun homeSearchHistory():Observable<ApiResponse<HomeHistoryModel>>

    /**
     * getHistoryAndHot and searchHistory both parse SearModel from different paths, each with a
     * caller-built body.
     */
    @POST("api/app/index/getHistoryAndHot")
    fun getHistoryAndHot(
        @Body body:RequestBody
    ):Observable<ApiResponse<SearModel>>

    /**
     * Deletes history using a caller-built body. The reply is untyped.
     */
    @POST("api/app/index/delSearchHistory")
    fun delSearchHistory(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * searchClass and doSearch share the reply type and differ only in path.
     */
    @POST("api/app/index/search")
    fun searchClass(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<ContentModel>>>

    @POST("api/app/index/doSearch")
    fun doSearch(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<ContentModel>>>

    @POST("api/app/index/searchHistory")
    fun searchHistory(
        @Body body:RequestBody
    ):Observable<ApiResponse<SearModel>>

    /**
     * All three values are Ints sent as query text.
     */
    @POST("api/app/index/adNoticeLog")
    fun getNoticeLogs(
        @Query("types") types:Int,
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<List<MessageModel>>>

    /**
     * id is an Int, and the detail payload is left untyped as Any.
     */
    @POST("api/app/index/adNoticeLogDetails")
    fun getNoticeDetails(
        @Query("id") id:Int
    ):Observable<ApiResponse<Any>>

    /**
     * The real name and ID number are sent as query parameters, URL-encoded by Retrofit.
     */
    @POST("api/app/my/config/doRealname")
    fun doRealName(
        @Query("realname") realname:String,
        @Query("idCardNo") idCardNo:String,
    ):Observable<ApiResponse<Any>>

    /**
     * The path mall/homeBanner differs from index/homeBanner used by homeBanner. This one parses a
     * list of BannerVosModel.
     */
    @POST("api/app/mall/homeBanner")
    fun stopBanner():Observable<ApiResponse<List<BannerVosModel>>>

    /**
     * No arguments. The reply is a list of StoreFirstModel.
     */
    @POST("api/app/mall/homeGoodsCategories")
    fun storeFirstModel():Observable<ApiResponse<List<StoreFirstModel>>>

    /**
     * No arguments. The reply is one StoreHistoryModel object.
     */
    @POST("api/app/mall/getLatestSearch")
    fun stopLatestSearch():Observable<ApiResponse<StoreHistoryModel>>

    /**
     * Mall search with a caller-built body, returning StoreModel items like homeSearch.
     */
    @POST("api/app/mall/search")
    fun searchMall(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<StoreModel>>>

    /**
     * Paged with Int page and limit.
     */
    @POST("api/app/my/getMyJobs")
    fun getMyJobs(
        @Query("page") page:Int,
        @Query("limit") limit:Int
    ):Observable<ApiResponse<List<MyJobsModel>>>

    /**
     * Keys on memberJobUUID under the my path. The reply type is shared with getLiveJobDetail.
     */
    @POST("api/app/my/liveViewJobDetail")
    fun viewJobDetail(
        @Query("memberJobUUID") memberJobUUID:String
    ):Observable<ApiResponse<LiveJobDetailModel>>

    /**
     * This submitMyJob sits under the my path and parses JobResultModel. submitJobAnswer uses
     * courseLive/submitMyJob and also sends answer, with an untyped reply.
     */
    @POST("api/app/my/submitMyJob")
    fun submitMyJob(
        @Query("memberJobUUID") memberJobUUID:String
    ):Observable<ApiResponse<JobResultModel>>

    /**
     * courseType is an Int here. The reply is a list of MineCourseModel.
     */
    @POST("api/app/my/getMyWatchList")
    fun getMyWatchList(
        @Query("courseType") courseType:Int
    ):Observable<ApiResponse<List<MineCourseModel>>>

    /**
     * No arguments. The reply is one UserInfoModel.
     */
    @POST("api/app/my/baseInfo")
    fun getUserInfo():Observable<ApiResponse<UserInfoModel>>

    /**
     * Paged with Ints. The reply is a list of CommissionRecordModel.
     */
    @POST("api/app/my/commissionRecord")
    fun getCommissionRecords(@Query("page") page: Int,
                             @Query("limit") limit: Int
    ): Observable<ApiResponse<List<CommissionRecordModel>>>

    /**
     * courseType is an Int. The reply is one CourseOrderModel, not a list.
     */
    @POST("api/app/my/order/getCourseList")
    fun getCourseList(@Query("courseType") courseType:Int):Observable<ApiResponse<CourseOrderModel>>

    /**
     * The answer text goes in the query string, URL-encoded, together with memberJobUUID.
     */
    @POST("api/app/courseLive/submitMyJob")
    fun submitJobAnswer(
        @Query("memberJobUUID") memberJobUUID:String,
        @Query("answer") answer:String
    ):Observable<ApiResponse<Any>>

    /**
     * modifyNickName and editSignature each send one text value as a query parameter, with an
     * untyped reply.
     */
    @POST("api/app/my/config/modifyNickName")
    fun modifyNickName(
        @Query("nickname") nickname:String
    ):Observable<ApiResponse<Any>>

    @POST("api/app/my/config/personalSignature")
    fun editSignature(
        @Query("personalizedSignature") personalizedSignature:String
    ):Observable<ApiResponse<Any>>

    /**
     * Returns a single PlatformAddressModel, whereas address returns a list of the same class.
     */
    @POST("api/app/my/address/platformAddress")
    fun platformAddress():Observable<ApiResponse<PlatformAddressModel>>

    /**
     * One call both adds and updates. Which one happens depends only on the body the caller
     * builds.
     */
    @POST("api/app/my/address/addOrUpdate")
    fun addOrUpdate(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * The address id is a String here, even though getNoticeDetails sends its id as an Int.
     */
    @POST("api/app/my/address/setAsDefault")
    fun setDefaultAddress(
        @Query("id") id:String
    ):Observable<ApiResponse<Any>>

    /**
     * All eight values go in the query string. bankId is a Long and isDefault an Int, each sent
     * through toString.
     */
    @POST("api/app/my/bankCard/add")
    fun addBankCard(
        @Query("accountName") accountName:String,
        @Query("bankCardNo") bankCardNo:String,
        @Query("mobile") mobile:String,
        @Query("idCardNo") idCardNo:String,
        @Query("bankId") bankId:Long,
        @Query("bankCode") bankCode:String,
        @Query("bankName") bankName:String,
        @Query("isDefault") isDefault:Int
    ):Observable<ApiResponse<Any>>

    /**
     * getBankList, getMyAppraise and getExpressCompany take no arguments and each return a list.
     */
    @POST("api/app/my/bankCard/getBankList")
    fun getBankList():Observable<ApiResponse<List<BankModel>>>

    @POST("api/app/my/getMyAppraise")
    fun getMyAppraise():Observable<ApiResponse<List<MyAppraiseModel>>>

    @POST("api/app/my/order/getExpressCompany")
    fun getExpressCompany():Observable<ApiResponse<List<ExpressCompanyModel>>>

    /**
     * Product details come back as one StoreDetailsModel, selected by the caller-built body.
     */
    @POST("api/app/mall/details")
    fun mallDetails(
        @Body body:RequestBody
    ):Observable<ApiResponse<StoreDetailsModel>>

    /**
     * Returns a list of StorePropertyModel for the product the body names.
     */
    @POST("api/app/mall/property")
    fun property(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<StorePropertyModel>>>

    /**
     * Returns StorePayModel, the same class as createOrders.
     */
    @POST("api/app/my/order/immediatelyPayment")
    fun immediatelyPayment(
        @Body body:RequestBody
    ):Observable<ApiResponse<StorePayModel>>

    /**
     * The add counterpart of delFavorites. Both take a caller-built body and return an untyped
     * payload.
     */
    @POST("api/app/my/addFavorites")
    fun addFavorites(
        @Body body:RequestBody
    ):Observable<ApiResponse<Any>>

    /**
     * No arguments. The reply is a list of BannerVosModel, the same type stopBanner returns.
     */
    @POST("api/app/index/courseDetailsBanner")
    fun courseDetailsBanner():Observable<ApiResponse<List<BannerVosModel>>>

    /**
     * Selects by a uuid query parameter and returns the same VideoDetailModel as chapterVideo.
     */
    @POST("api/app/course/video/videoDetails")
    fun  getVideoDetails(
        @Query("uuid") uuid:String
    ):Observable<ApiResponse<VideoDetailModel>>

    /**
     * Returns StoreModel items for a video, the same element type as the course goods list.
     */
    @POST("api/app/course/video/videoToIntroduce")
    fun  videoToIntroduce(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<StoreModel>>>

    /**
     * The reply is a list of CourseDiagramModel.
     */
    @POST("api/app/course/video/videoToDiagram")
    fun  videoToDiagram(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<CourseDiagramModel>>>

    /**
     * videoPackage returns a list of VideoModel, and videoPackageDetails returns one
     * VideoDetailsModel. Note the plural, which is a different class from VideoDetailModel.
     */
    @POST("api/app/course/video/videoPackage")
    fun  videoPackage(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<VideoModel>>>

    @POST("api/app/course/video/videoPackageDetails")
    fun  videoPackageDetails(
        @Body body:RequestBody
    ):Observable<ApiResponse<VideoDetailsModel>>

    /**
     * Sends the code and terminal as query parameters and parses the same LoginModel as the other
     * login calls.
     */
    @POST("api/app/tpi/login/wechat/appOauth")
    fun wechatLogin(
        @Query("code") code:String,
        @Query("terminal") terminal:Int
    ):Observable<ApiResponse<LoginModel>>

    /**
     * The reply is one ShareGoodsModel, selected by the caller-built body.
     */
    @POST("api/app/my/getShareUrl")
    fun getShareUrl(
        @Body body:RequestBody
    ):Observable<ApiResponse<ShareGoodsModel>>

    @GET
    fun download(@Url url: String):Observable<ResponseBody>

    /**
     * The relative path access_token? is resolved against the base URL, and the four query keys
     * are appended to it. The reply is parsed straight into WechatAuthModel with no ApiResponse
     * wrapper.
     */
    @GET("access_token?")
    fun getWechatAccessToken(
        @Query("appId") appId:String,
        @Query("secret") secret:String,
        @Query("code") code:String,
        @Query("grant_type") grant_type:String
    ): Observable<WechatAuthModel>

    /**
     * 更新版本信息
     */
    @FormUrlEncoded
    @Headers("basePort:7099")
    @POST("app/2.1.0/version/upgrade")
    fun upgrade(
        @Field("version") version: String,
        @Field("type") type: String,
        @Field("msDeviceType") msDeviceType: Int
    ): Observable<String>

    /**
     * No arguments. The reply is one ShareRewardsModel.
     */
    @POST("api/app/my/shareAndPolite")
    fun shareAndPolite():Observable<ApiResponse<ShareRewardsModel>>

    /**
     * No arguments. The reply is one ShareRulesModel.
     */
    @POST("api/app/my/activityRules")
    fun getShareRules():Observable<ApiResponse<ShareRulesModel>>

    /**
     * appraise returns one StoreAssessModel summary, while appraiseByLabel returns a list of
     * AppraiseDetailsVosModel. Both take a caller-built body.
     */
    @POST("api/app/mall/appraise")
    fun appraise(
        @Body body:RequestBody
    ):Observable<ApiResponse<StoreAssessModel>>

    @POST("api/app/mall/appraiseByLabel")
    fun appraiseByLabel(
        @Body body:RequestBody
    ):Observable<ApiResponse<List<AppraiseDetailsVosModel>>>

    /**
     * timePoint is a Long sent through toString, so 90500 goes out as "90500". courseType is an
     * Int, and messages is URL-encoded text.
     */
    @POST("api/app/course/sendBarrage")
    fun sendBarrage(
        @Query("uuid") uuid:String,
        @Query("courseType") courseType:Int,
        @Query("messages") messages:String,
        @Query("timePoint") timePoint:Long
    ):Observable<ApiResponse<Any>>

    /**
     * Uses the key type, where sendBarrage uses courseType. Each endpoint reads its own key name.
     */
    @POST("api/app/course/play")
    fun getVideoBarrageList(
        @Query("uuid") uuid:String,
        @Query("type") type:Int,
    ):Observable<ApiResponse<VideoBarrageModel>>

    /**
     * Posts to the same path as getProtocolDetail, but with a body instead of a protocolUUID query
     * parameter.
     */
    @POST("api/app/common/protocolDetail")
    fun protocolDetail(
        @Body body:RequestBody,
    ):Observable<ApiResponse<OrderProtocolDetailsModel>>

    /**
     * The reply is parsed into ForgetCodeModel, using a caller-built body.
     */
    @POST("api/app/login/checkForgetCode")
    fun checkForgetCode(@Body body:RequestBody):Observable<ApiResponse<ForgetCodeModel>>

    /**
     * Parses the same List<OrderProtocolModel> as getProtocol, on a separate order path.
     */
    @POST("api/app/my/order/purchaseProtocol")
    fun purchaseProtocol(
        @Body body:RequestBody,
    ):Observable<ApiResponse<List<OrderProtocolModel>>>

    /**
     * No arguments. The reply is parsed into LoginAliModel.
     */
    @POST("api/app/tpi/login/alipay/getAuthInfo")
    fun getAuthInfo():Observable<ApiResponse<LoginAliModel>>

    /**
     * Posts a caller-built body. The reply is left untyped.
     */
    @POST("api/app/index/faultStatistics")
    fun faultStatistics(
        @Body body:RequestBody,
    ):Observable<ApiResponse<Any>>


}
