/*
 * Exposes the backend's HTTP endpoints as one Kotlin object of request methods, most of which
 * return RxJava Observables of ApiResponse. A typical call copies its arguments into a
 * LinkedHashMap, turns that into a form body with getFromBody (or passes them straight through),
 * hands it to the IRequest service from RetrofitClient.instance, and composes
 * RxHelper.applySchedulers() onto the result. A few methods add a map or flatMap step. The login
 * calls pass their response through saveToken, which writes the session into AppPrefs and
 * App.loggedIn and binds the push account. The protocol lookups chain a list request into a detail
 * request. The upload helpers check the file before any request is made, and the two that call
 * execute() return plain values or throw instead of emitting.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network

import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alipay.sdk.app.AuthTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.JsonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.App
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
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreGoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreHistoryModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreLoveModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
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
import com.prinolio.shunxiu.mantenance.home.andriod.model.login.AuthResult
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
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils

import io.reactivex.Observable

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.LinkedHashMap

import kotlin.jvm.JvmStatic

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * The object holds no mutable fields of its own. Shared state lives in RetrofitClient.instance,
 * which every request goes through, and in AppPrefs and App, which the login path writes.
 */
object RxNetworkUtils {
    /**
     * Log tag used only by checkVersionUrl. getBody logs under its own literal tag instead.
     */
    private const val TAG = "RxNetworkUtils"

    //region    私有方法-

    private fun getClient(): IRequest = RetrofitClient.instance.getApiService()

    /**
     * A second service taken from the same RetrofitClient instance. Only getWechatAccessToken uses
     * it, and its responses are typed without the ApiResponse wrapper.
     */
    private fun getClientWechatOauth(): IRequest = RetrofitClient.instance.getWechatAuthService()

    private fun getClientDownload(): IRequest = RetrofitClient.instance.getApiDownloadService()

    /**
     * Service whose calls yield the raw response text. checkVersionUrl uses it so it can parse the
     * JSON by hand with org.json.
     */
    private fun getClientString(): IRequest = RetrofitClient.instance.getApiStringService()

    private fun getBody(gSonString: String): RequestBody {
        // The full JSON payload is written to the log at error level before the body is built, so
        // anything in it appears in the logs.
        LogUtils.e("NetworkUtils", "GSon= $gSonString")
        // The body is typed "application/json;charset=utf-8", and the string is encoded as UTF-8
        // by OkHttp's toRequestBody.
        return gSonString.toRequestBody("application/json;charset=utf-8".toMediaType())
    }

    //生成表单
    private fun getFromBody(paramsMap: Map<String, String>): RequestBody {
        // Builds an application/x-www-form-urlencoded body. FormBody.Builder percent-encodes each
        // name and value. Because callers pass a LinkedHashMap, fields go out in insertion order.
        // An empty map yields an empty form.
        val formBody = FormBody.Builder()
        for ((key, value) in paramsMap) {
            formBody.add(key, value)
        }
        return formBody.build()
    }

    //生成urlencoded表单
    private fun getMediaTypeBody(paramsMap: Map<String, String>): RequestBody {
        // Joins the pairs by hand into "key=value" text separated by "&". Values are appended as
        // given, without the percent-encoding getFromBody applies. For example, {page=1, limit=10}
        // becomes "page=1&limit=10".
        val parms = StringBuilder()
        var i = 0
        for ((key, value) in paramsMap) {
            // The counter makes "&" precede every pair except the first. An empty map leaves the
            // builder empty, so the body is a zero-length string.
            if (i == 0)
                parms.append(key).append("=").append(value)
            else
                parms.append("&").append(key).append("=").append(value)
            i++
        }

        return parms.toString().toRequestBody("application/x-www-form-urlencoded".toMediaType())
    }

    /**
     * 登录接口处理拦截，并保存token
     */
    private fun saveToken(response: ApiResponse<LoginModel>): ApiResponse<LoginModel> {
        // Stores session data only for a successful response. For a failed one nothing is written
        // and the same response is returned untouched.
        if (response.isSuccess()) {
            val data = response.data()
            // These writes run in sequence on the thread that delivers the response. Other code
            // that reads AppPrefs sees the new token, user id, name and levels from here on.
            AppPrefs.setToken(data.appToken)
            AppPrefs.setUserId(data.userUuid)
            AppPrefs.setUserName(data.nickname)
            AppPrefs.setVipLevel(data.vipLevel)
            AppPrefs.setLevel(data.level)
            // The login flag comes from the level alone: level 0 sets it false, and any level
            // above 0, for example 2, sets it true.
            App.loggedIn = data.level > 0
            // Only the value 1 counts as identified. 0, 2 or any other number stores false.
            AppPrefs.setIdentification(data.isIdentification == 1)
            // Binds the push account to the same userUuid saved above. Both callbacks are empty,
            // so whether binding works has no effect on the returned response or on what was
            // stored.
            PushServiceFactory.getCloudPushService().bindAccount(data.userUuid, object : CommonCallback {
                override fun onSuccess(response: String?) {
                }

                override fun onFailed(errorCode: String?, errorMessage: String?) {
                }
            })
        }
        // The same response instance is returned, so this can sit inside a map step without
        // changing what subscribers receive.
        return response

    }

    //endregion

    private val notesData: Observable<ApiResponse<List<MyNotesModel>>>
        get() {
            // The emitted string only starts the chain and is never read. The flatMap body runs on
            // each subscription and reads the asset "mine_notes_class.json" through JsonUtils
            // using App.context, with no network call.
            return Observable.just("ff").flatMap<ApiResponse<List<MyNotesModel>>> {
                //从本地json中读取数据
                val json = JsonUtils.getJson("mine_notes_class.json", App.context)
                // The anonymous TypeToken subclass keeps the full generic type
                // ApiResponse<List<MyNotesModel>>, so Gson builds typed models rather than untyped
                // maps.
                val typeToken = object : TypeToken<ApiResponse<List<MyNotesModel>>>() {}
                // A parse exception thrown here happens inside flatMap, so RxJava delivers it to
                // the subscriber as onError instead of throwing to the caller.
                val models = Gson().fromJson<ApiResponse<List<MyNotesModel>>>(json, typeToken.type)
                Observable.just(models)
            }.compose(RxHelper.applySchedulers())
        }


    /**
     * 获取讲师介绍
     */
    @JvmStatic
    fun getTeacherIntroduction(uuid: String): Observable<ApiResponse<TeacherIntroductionModel>> {
        // @JvmStatic makes this callable from Java as a static method. It is the only member in
        // the object that carries the annotation. The uuid is forwarded without a form body.
        return getClient().getTeacherIntroduction(uuid).compose(RxHelper.applySchedulers())
    }

    /**
     * 立即购买(下单)  retrofit
     *
     * @param types       商品类型(1-商城商品，2-服务商品，3-视频诊单，4-售后外派，5-上门维修，6-线下活动，7-普通课程，8-大咖课程，9-会员服务)
     * @param goodsUUID   商品uuid
     * @return 下单返回
     */
    fun immediatelyPayment(types: String, goodsUUID: String, goodsInfo: StoreGoodsModel, memberAddressId: Int, balanceDecPrice: Double, actualPayment: Double, carriage: Double, remark: String, payPasswd: String = "", paymentStyle: String):
            Observable<ApiResponse<StorePayModel>> {
        // Fields are added to a LinkedHashMap so the form sends them in this order: types,
        // goodsUUID, goodsInfo, memberAddressId, balanceDecPrice, actualPayment, carriage,
        // optional payPasswd, then paymentStyle.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["types"] = types
        paramsMap["goodsUUID"] = goodsUUID
        // The whole StoreGoodsModel is serialised with Gson into a single JSON string and sent as
        // one form field, not as separate fields.
        val gson = Gson().toJson(goodsInfo)
        paramsMap["goodsInfo"] = gson
        paramsMap["memberAddressId"] = memberAddressId.toString()
        // Doubles use Kotlin's toString, so 12.5 is sent as "12.5" and a zero carriage as "0.0".
        // This differs from createOrders, which sends a zero carriage as "0".
        paramsMap["balanceDecPrice"] = balanceDecPrice.toString()
        paramsMap["actualPayment"] = actualPayment.toString()
        paramsMap["carriage"] = carriage.toString()
        paramsMap["remark"] = remark
        // payPasswd defaults to empty, and an empty value leaves the field out of the form
        // entirely rather than sending a blank one.
        if (payPasswd.isNotEmpty()) {
            paramsMap["payPasswd"] = payPasswd
        }
        paramsMap["paymentStyle"] = paymentStyle
        return getClient().immediatelyPayment(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 公告列表-分页  retrofit
     *
     * @return 分页列表
     */
    fun adNotice(page: Int, pageSize: Int): Observable<ApiResponse<List<AnnouncementModel>>> {
        // Paging convention shared by the list methods: page is sent as "page" and pageSize under
        // the server key "limit". For example, page 2 with pageSize 20 gives page=2&limit=20.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().adNotice(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 公告详情  retrofit
     *
     * @return 公告详情
     */
    fun adNoticeDetails(uuid: String): Observable<ApiResponse<AnnouncementModel>> {
        // Single-field form that carries only the notice uuid.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        return getClient().adNoticeDetails(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 添加银行卡信息    retrofit
     */
    fun addBankCard(accountName: String, bankCardNo: String, mobile: String, idCardNo: String, bankId: Long, bankCode: String, bankName: String, isDefault: Int): Observable<ApiResponse<Any>> {

        // No form map is built here. The eight arguments go straight to the service method, so
        // their wire encoding is decided by IRequest's declaration.
        return getClient().addBankCard(accountName, bankCardNo, mobile, idCardNo, bankId, bankCode, bankName, isDefault).compose(RxHelper.applySchedulers())
    }

    /**
     * 添加 商品到购物车
     *
     * @param goodsUUID 商品uuid
     * @param quantity  数量
     */
    fun addCart(goodsUUID: String, types: String, quantity: Int = 1): Observable<ApiResponse<Any>> {
        // quantity defaults to 1 when the caller leaves it out. The form order is goodsUUID,
        // quantity, types.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["goodsUUID"] = goodsUUID
        paramsMap["quantity"] = quantity.toString()
        paramsMap["types"] = types
        return getClient().addCart(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 线下活动报名
     * *
     * 线下活动报名 uuid 线下活动id title 线下活动名称 phone 报名人手机号 remark 报名人备注
     */

    fun addOffline(uuid: String, title: String, phone: String, remark: String): Observable<ApiResponse<Any>> {
        // All four fields are always sent, including an empty remark.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        paramsMap["title"] = title
        paramsMap["phone"] = phone
        paramsMap["remark"] = remark
        return getClient().addOffline(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 添加/修改地址  retrofit
     * *
     * @param edit 是否编辑   true:编辑地址 false:新增地址
     */

    fun addOrUpdate(model: AddressDetailsModel, item: PlatformAddressModel, edit: Boolean): Observable<ApiResponse<Any>> {
        // The address merges two sources. The recipient name, state, phone and detail line come
        // from item, while province, city, area and street come from the region model.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["addressName"] = item.addressName
        // state is sent in its string form.
        paramsMap["state"] = item.state.toString()
        paramsMap["phone"] = item.phone
        paramsMap["province"] = model.province
        paramsMap["city"] = model.city
        paramsMap["area"] = model.area
        paramsMap["street"] = model.street
        paramsMap["detailsAddress"] = item.detailsAddress
        // The id field is added only when editing. When adding a new address the form carries no
        // id at all.
        if (edit) {
            paramsMap["id"] = item.id.toString()
        }
        return getClient().addOrUpdate(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 地址列表  retrofit
     */
    fun address(page: Int, pageSize: Int): Observable<ApiResponse<List<PlatformAddressModel>>> {
        // Paged address list using the shared page/limit keys.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().address(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    //支付宝授权登陆
    fun appAlipayOauth(authCode: String, alipayOpenId: String, userId: String, result: String, terminal: Int): Observable<ApiResponse<LoginModel>> {
        // The response is not run through saveToken, so this call stores no token or user data by
        // itself.
        return getClient().appAlipayOauth(authCode, alipayOpenId, userId, result, terminal).compose(RxHelper.applySchedulers())
    }

    /**
     * 评论列表
     * *
     *
     * @param uuid  uuid 目前课程传uuid  服务or商城商品传goods_uuid
     * @param page  页号
     * @param pageSize 条数
     */
    fun appraise(uuid: String, page: Int, pageSize: Int): Observable<ApiResponse<StoreAssessModel>> {
        // The uuid is either a course uuid or a goods_uuid, depending on what is being reviewed,
        // and is sent with page/limit paging.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().appraise(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 评论列表
     * *
     *
     * @param uuid    uuid 目前课程传uuid  服务or商城商品传goods_uuid
     * @param page    页号
     * @param labelId
     * @param pageSize 条数
     */
    fun appraiseByLabel(uuid: String, labelId: Int, page: Int, pageSize: Int): Observable<ApiResponse<List<AppraiseDetailsVosModel>>> {
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        // The key is sent exactly as "LabelId", with a capital L, unlike the lower-case keys used
        // elsewhere.
        paramsMap["LabelId"] = labelId.toString()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().appraiseByLabel(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }


    /**
     * 绑定手机号，成功后保存token
     */
    fun bindMobile(mobile: String, code: String, userUuid: String): Observable<ApiResponse<LoginModel>> {
        // map is applied after the compose step. The success check here and the one inside
        // saveToken test the same response, and the same object is returned either way.
        return getClient().bindMobile(mobile, code, userUuid).compose(RxHelper.applySchedulers()).map<ApiResponse<LoginModel>> {
            if (it.isSuccess()) {
                saveToken(it)
            }
            it
        }
    }

    /**获取线下活动预约详情**/

    fun bookingDetails(uuid: String): Observable<ApiResponse<BookingDetailModel>> {
        // The uuid is passed directly to the service without a form body.
        return getClient().bookingDetails(uuid).compose(RxHelper.applySchedulers())
    }

    /**
     * 购买会员vip
     * *
     * 购买会员vip  vipSetUUID  会员套餐UUID  price  金额  payStyle 支付方式
     */
    fun buyMemberVip(vipSetUUID: String, price: String, payStyle: Int, balanceDecAmount: Double, payPasswd: String): Observable<ApiResponse<BuyVipResultModel>> {
        // price travels as a String while balanceDecAmount stays a Double. Both are forwarded as
        // given, along with the pay password.
        return getClient().buyMemberVip(vipSetUUID, price, payStyle, balanceDecAmount, payPasswd).compose(RxHelper.applySchedulers())
    }

    /**
     * 取消订单  retrofit
     *
     * @param orderUUID   订单uuid
     * @param cancelReason 取消原因
     */
    fun cancelOrder(orderUUID: String, cancelReason: String?): Observable<ApiResponse<Any>> {
        // cancelReason may be null and is forwarded as null. The service decides how a missing
        // reason is encoded.
        return getClient().cancelOrder(orderUUID, cancelReason).compose(RxHelper.applySchedulers())
    }

    /**
     * 取消申请退款
     * *
     * @param orderRefundUUID
     */

    fun cancelRefund(orderRefundUUID: String): Observable<ApiResponse<Any>> {
        // Only the refund record's uuid is sent.
        return getClient().cancelRefund(orderRefundUUID).compose(RxHelper.applySchedulers())
    }


    /**
     * 查询购物车   retrofit
     *
     * @param cartTypes 购物车类型 0-商城购物车，1-服务购物车
     */
    fun cartList(cartTypes: Int): Observable<ApiResponse<StoreCartModel>> {
        // cartTypes 0 selects the mall cart and 1 the service cart. The value is sent as its
        // decimal string.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["cartTypes"] = cartTypes.toString()
        return getClient().cartList(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }


    /**
     * 获取课程章节列表
     * *
     * uuid 课程uuid
     * *
     * 返回章节列表
     */

    fun chapter(uuid: String): Observable<ApiResponse<List<CourseChapterModel>>> {
        // The course uuid is the only form field.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        return getClient().chapter(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取课程视频列表
     * *
     * uuid 课程uuid
     */

    fun chapterVideo(uuid: String): Observable<ApiResponse<VideoDetailModel>> {
        // The result type is VideoDetailModel, the same type getVideoDetails returns.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        return getClient().chapterVideo(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 忘记密码校验验证码 mobile 手机 vCode 验证码
     */
    fun checkForgetCode(mobile: String, vCode: String): Observable<ApiResponse<ForgetCodeModel>> {
        // Sends mobile and vCode as form fields. The ForgetCodeModel returned is whatever the
        // server sends back for that pair.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["mobile"] = mobile
        paramsMap["vCode"] = vCode
        return getClient().checkForgetCode(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 忘记支付密码校验原手机 检验验证码
     */
    fun checkForgetPayPasswdCode(mobile: String, vCode: String): Observable<ApiResponse<CheckCodeModel>> {
        // Unlike checkForgetCode, the arguments go straight to the service rather than through a
        // form map.
        return getClient().checkForgetPayPasswdCode(mobile, vCode).compose(RxHelper.applySchedulers())
    }

    /**
     * 校验原支付密码
     * *
     *
     * 校验原支付密码  oldPayPasswd
     */
    fun checkOldPayPasswd(oldPayPasswd: String): Observable<ApiResponse<Any>> {
        // The old payment password is forwarded as typed, with no encoding step here.
        return getClient().checkOldPayPasswd(oldPayPasswd).compose(RxHelper.applySchedulers())
    }

    /**
     * 检查升级
     *
     * @param versionNowCode 当前版本号
     */

    fun checkVersionUrl(version: String, versionNowCode: Int, type: String): Observable<String> {
        // Emits either the download URL or the literal "NO_NEWS", never an ApiResponse. The
        // request passes the version, the type and a fixed 1. Parsing happens in flatMap before
        // the compose step.
        return getClientString().upgrade(version, type, 1).flatMap<String> {
            // The raw response body is logged before parsing.
            LogUtils.e(TAG, "新版本 versionUpdateModel：$it")
            // JSONObject throws JSONException on a body that is not a JSON object. Because this
            // runs inside flatMap, the failure reaches the subscriber as onError rather than as
            // "NO_NEWS".
            var versionUpdateModel = JSONObject(it)
            // A body missing either "code" or "data" falls through to "NO_NEWS".
            if (versionUpdateModel.has("code") && versionUpdateModel.has("data")) {
                val code = versionUpdateModel.getInt("code")
                // Only code 1 continues. After this the variable is rebound to the inner "data"
                // object, so the later has/get calls read from data rather than from the envelope.
                if (code == 1) {
                    versionUpdateModel = versionUpdateModel.getJSONObject("data")
                    if (versionUpdateModel.has("isLast") && versionUpdateModel.has("version")) {
                        val isLast = versionUpdateModel.getInt("isLast")
                        // This local version is read from the response and shadows the String
                        // parameter, which is only used in the request.
                        val version = versionUpdateModel.getInt("version") //最新版本
                        // The value is not kept. getString still throws JSONException when
                        // "upgrade" is absent, which ends the stream with an error instead of
                        // "NO_NEWS".
                        versionUpdateModel.getString("upgrade")
                        // Worked case: with isLast 1, server version 12 and versionNowCode 10, the
                        // url is emitted. Server version 10 against 10 gives "NO_NEWS", and isLast
                        // 0 always gives "NO_NEWS".
                        if (isLast == 1) {
                            if (version > versionNowCode) {
                                val url = versionUpdateModel.getString("url")
                                return@flatMap Observable.just(url)
                            }
                        }
                    }
                }
            }
            // This is the fallback for every branch above that does not return a url.
            Observable.just("NO_NEWS")
        }.compose(RxHelper.applySchedulers())
    }

    /**
     * 分类内容列表
     *
     * @param categoryId 内容id
     * @param type       内容类型 0-视频，1-商城，2-服务
     * *
     * @return List<ContentModel>
     */
    fun classContent(categoryId: String, type: String): Observable<ApiResponse<List<ContentModel>>> {
        // The content type is both sent to the server and copied onto each returned item below.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["categoryId"] = categoryId
        paramsMap["type"] = type
        // This map runs before the compose step, so the items are tagged before any subscriber
        // sees them.
        return getClient().classContent(getFromBody(paramsMap)).map {
            if (it.isSuccess()) {
                val data = it.data()
                for (contentModel in data) {
                    // Each item gets type parsed as an Int, so "2" becomes 2. A non-numeric type
                    // throws NumberFormatException inside map and arrives as onError. A failed
                    // response or an empty list is left unchanged.
                    contentModel.types = type.toInt()
                }

            }
            it
        }.compose(RxHelper.applySchedulers())
    }

    /**
     * 分类详情   retrofit
     *
     * @param uuid 内容id
     * *
     * @return 分类详情
     */
    fun classDetails(uuid: String): Observable<ApiResponse<ClassDetailsModel>> {
        // Sends only the content uuid as a form field.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        return getClient().classDetails(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 分类列表
     */

    fun classification(): Observable<ApiResponse<List<ClassificationModel>>> {
        // No parameters; this returns the top-level category list.
        return getClient().classification().compose(RxHelper.applySchedulers())
    }

    /**
     * 分类二级列表
     * *
     * 分类二级列表 id 分类一级ID
     */

    fun classificationDetails(id: Int): Observable<ApiResponse<ClassificationDetailModel>> {
        // The first-level category id is sent as its decimal string.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["id"] = id.toString()
        return getClient().classificationDetails(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }


    /**
     * 清除失效的商品
     */

    fun clearInvalidGoods(): Observable<ApiResponse<Any>> {
        // No arguments; the server decides which cart goods count as invalid.
        return getClient().clearInvalidGoods().compose(RxHelper.applySchedulers())
    }

    /**
     * 验证码登录    retrofit
     *
     * @return ApiResponse<LoginModel>
     */
    fun codeLogin(mobile: String, code: String): Observable<ApiResponse<LoginModel>> {
        // terminal is always sent as "1" next to the mobile number and the code.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["mobile"] = mobile
        paramsMap["code"] = code
        paramsMap["terminal"] = "1"
        // Every emitted response goes through saveToken. A successful login therefore updates
        // AppPrefs and App.loggedIn before the subscriber's onNext runs, and a failed one passes
        // through unchanged.
        return getClient().codeLogin(getFromBody(paramsMap)).compose(RxHelper.applySchedulers()).map<ApiResponse<LoginModel>> {
            saveToken(it)
        }
    }

    /**发送退货快递信息**/
    fun commitExpressInfo(orderRefundUUID: String, expressCompanyId: String, courierServicesCompanyId: String): Observable<ApiResponse<Any>> {
        // The three identifiers are forwarded in the same order the service takes them.
        return getClient().commitExpressInfo(orderRefundUUID, expressCompanyId, courierServicesCompanyId).compose(RxHelper.applySchedulers())
    }

    /**
     * Feedback 建议反馈
     *
     * @param content 内容
     */
    fun commitFeedback(content: String): Observable<ApiResponse<Any>> {
        // The feedback text is forwarded without length or emptiness checks.
        return getClient().commitFeedback(content).compose(RxHelper.applySchedulers())
    }

    /**
     * 确认收货
     *
     * @param orderUUID 订单id
     */
    fun confirmedReceive(orderUUID: String, payPasswd: String, type: String? = null): Observable<ApiResponse<Any>> {
        // type defaults to null and is forwarded as null when omitted, together with the pay
        // password.
        return getClient().confirmedReceive(orderUUID, payPasswd, type).compose(RxHelper.applySchedulers())
    }


    /**
     * 课程详情的banner
     */
    fun courseDetailsBanner(): Observable<ApiResponse<List<BannerVosModel>>> {
        // Takes no parameters and returns a flat list of banner entries.
        return getClient().courseDetailsBanner().compose(RxHelper.applySchedulers())

    }


    /**
     * 获取课程Fqa列表
     * *
     * uuid 课程uuid
     */
    fun courseFqa(uuid: String, page: Int, pageSize: Int): Observable<ApiResponse<List<AnswerModel>>> {
        // FAQ entries for one course, using uuid plus page/limit paging.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().courseFqa(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取课程笔记列表
     * *
     * uuid 课程uuid
     */
    fun courseNote(uuid: String, page: Int, pageSize: Int): Observable<ApiResponse<List<CourseNoteModel>>> {
        // Course notes use the same uuid-plus-paging form as courseFqa.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().courseNote(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取支付宝支付signData
     *
     * @param orderNo String
     */

    fun createAlipayAppPayOrderStr(orderNo: String): Observable<ApiResponse<AlipayOrderModel>> {
        // The service Observable is returned as is, with no compose step, so the caller receives
        // it exactly as IRequest produced it.
        return getClient().createAlipayAppPayOrderStr(orderNo)
    }

    //下单  retrofit
    fun createOrders(cartTypes: Int, cartUUIDList: List<String>, memberAddressId: String, balanceDecPrice: Double, actualPayment: Double, carriage: Double, remark: String, payPasswd: String, paymentStyle: String): Observable<ApiResponse<StorePayModel>> {
        // The cart order form carries cartTypes, the JSON cart list, the address, the amounts,
        // remark, optional payPasswd and paymentStyle, in that order.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["cartTypes"] = cartTypes.toString()
        // The uuid list is serialised to a JSON array string. For example, listOf("a", "b") is
        // sent as ["a","b"] in one field.
        val gson = Gson().toJson(cartUUIDList)
        paramsMap["cartUUIDList"] = gson
        paramsMap["memberAddressId"] = memberAddressId
        paramsMap["balanceDecPrice"] = balanceDecPrice.toString()
        paramsMap["actualPayment"] = actualPayment.toString()
        // A zero carriage is sent as "0" rather than Double's "0.0". Any other value uses
        // toString, so 8.5 becomes "8.5".
        if (carriage == 0.0) {
            paramsMap["carriage"] = "0"
        } else {
            paramsMap["carriage"] = carriage.toString()
        }

        paramsMap["remark"] = remark
        // payPasswd has no default here, but an empty string still leaves the field out of the
        // form.
        if (payPasswd.isNotEmpty()) {
            paramsMap["payPasswd"] = payPasswd
        }
        paramsMap["paymentStyle"] = paymentStyle
        return getClient().createOrders(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }


    /**
     * 删除地址
     * * ids  String 可以批量删除
     */
    fun delAddress(ids: String): Observable<ApiResponse<Any>> {
        // ids is sent as one field holding whatever the caller joined together, which allows
        // several addresses to be removed in one request.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["ids"] = ids
        return getClient().delAddress(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 删除购物车   retrofit
     *
     * @param cartTypes 购物车类型 0-商城购物车，1-服务购物车
     * @param data      删除的购物车信息
     */
    fun delCart(cartTypes: Int, data: List<String>): Observable<ApiResponse<Any>> {
        // The cart uuids use the same JSON-array field name, cartUUIDList, as createOrders and
        // preGenerateOrder.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["cartTypes"] = cartTypes.toString()
        val gson = Gson().toJson(data)
        paramsMap["cartUUIDList"] = gson
        return getClient().delCart(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 刪除搜索记录
     *
     * @param types 记录类型(0-课程，1-商城，2-服务)
     */

    fun delSearchHistory(types: Int): Observable<ApiResponse<Any>> {
        // types 0, 1 and 2 pick the course, mall or service history per the KDoc.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["types"] = types.toString()
        return getClient().delSearchHistory(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 删除会员银行卡信息 bankCardUUID 银行卡uuid
     */
    fun deleteBankCard(bankCardUUID: String): Observable<ApiResponse<Any>> {
        // Only the card uuid is sent.
        return getClient().deleteBankCard(bankCardUUID).compose(RxHelper.applySchedulers())
    }

    /**
     * 删除动态
     * */
    fun deleteDynamic(dynamicUuid: String): Observable<ApiResponse<Any>> {
        // Only the dynamic's uuid is sent.
        return getClient().deleteDynamic(dynamicUuid).compose(RxHelper.applySchedulers())
    }

    /**
     * 删除订单
     * @param orderUUID   订单uuid
     */
    fun deleteOrder(orderUUID: String): Observable<ApiResponse<Any>> {
        // Only the order uuid is sent.
        return getClient().deleteOrder(orderUUID).compose(RxHelper.applySchedulers())
    }

    /**
     * 区域数据-详情调用
     * *
     * @param id 对应的id
     */
    fun detailsOne(id: Int): Observable<ApiResponse<AddressDetailsModel>> {
        // The region id is sent as its decimal string.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["id"] = id.toString()
        return getClient().detailsOne(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**提交评价**/
    fun doAppraise(orderUUID: String, detailJson: String): Observable<ApiResponse<Any>> {
        // detailJson must already be serialised by the caller. It is forwarded untouched.
        return getClient().doAppraise(orderUUID, detailJson).compose(RxHelper.applySchedulers())
    }

    /**
     * 实名认证
     * *
     * 实名认证  realname 真实姓名
     * * idCardNo 身份证号
     */

    fun doRealName(realname: String, idCardNo: String): Observable<ApiResponse<Any>> {
        // The real name and ID number are forwarded without checks here.
        return getClient().doRealName(realname, idCardNo).compose(RxHelper.applySchedulers())
    }

    /**
     * 账户充值
     * *
     * 帐户充值  amount 金额  paymentStyle 支付方式
     */

    fun doRecharge(amount: Double, paymentStyle: Int): Observable<ApiResponse<Any>> {
        // amount stays a Double and paymentStyle an Int when handed to the service.
        return getClient().doRecharge(amount, paymentStyle).compose(RxHelper.applySchedulers())
    }

    /**
     * 退款申请  retrofit
     *
     * @param orderUUID       订单uuid
     * @param types           退款类型(1-仅退款 2-退货借款)
     * @param refundAmount    退款金额
     * @param refundReason    退款原因
     * @param refundRemark    退款说明
     * @param voucherPics     退款凭证图片(","拼接)
     * @param goodsId         退款的商品ID
     * @param memberAddressId 会员地址id
     */

    fun doRefund(orderUUID: String, types: Int, refundAmount: Double, refundReason: String?, refundRemark: String, voucherPics: String, goodsId: String, memberAddressId: String?):
            Observable<ApiResponse<RefundResultModel>> {
        // refundReason and memberAddressId may be null and are forwarded as null. voucherPics is
        // expected as one comma-joined string.
        return getClient().doRefund(orderUUID, types, refundAmount, refundReason, refundRemark, voucherPics, goodsId, memberAddressId).compose(RxHelper.applySchedulers())
    }

    /**
     * 续费/升级
     * *
     * 续费/升级  vipSetId  会员套餐ID  price  金额  payStyle 支付方式
     */

    fun doRenew(vipSetId: String, price: String, payStyle: Int): Observable<ApiResponse<Any>> {
        // Same argument shape as buyMemberVip, but without a balance deduction or a password.
        return getClient().doRenew(vipSetId, price, payStyle).compose(RxHelper.applySchedulers())
    }


    /**
     * 图片上传(文件采用baseStr文本形式提交后端) retrofit
     *
     * @param path 文件目录
     * @param type 0 图片 1 文件
     * *
     * @return UploadFileModel
     */
    @Throws(IOException::class)
    fun doUploadByBase64Str(path: String, type: Int): UploadFileModel? {
        // This path is synchronous. It throws FileNotFoundException before any encoding or network
        // work when the path does not exist.
        val file = File(path)
        if (!file.exists()) {
            throw FileNotFoundException("file not exists")
        }
        val fileSize = file.length() / 1024
        // TextUtils.isEmpty treats null and "" alike, so either result stops the upload with a
        // RuntimeException. That check is also what makes the later non-null assertion hold.
        val base64Str = CommonUtils.fileToBase64(path)
        if (TextUtils.isEmpty(base64Str)) {
            throw RuntimeException("file error")
        }
        val apiServicesSync = getClient()
        // execute() performs the HTTP call synchronously on the calling thread, so this method
        // blocks until the server answers.
        val responseCall = apiServicesSync.doUploadByBase64Str(base64Str!!, type).execute()
        // A status outside 200–299 becomes an IOException carrying the HTTP status message.
        // ApiResponse-level failures inside a 2xx body are not checked.
        if (!responseCall.isSuccessful) {
            throw IOException(responseCall.message())
        }
        val apiResponse = responseCall.body()

        // A missing body throws NullPointerException through the !! operator. Otherwise only the
        // data part is returned, and the envelope's code and msg are dropped.
        return apiResponse!!.data
    }

    /**
     * 图片上传(文件采用二进制流形式提交后台) retrofit
     *
     * @param path 文件目录
     * @param type 0 图片 1 文件
     * *
     * @return UploadFileModel
     */
    @Throws(IOException::class)
    fun doUploadByMultipartFile(path: String, type: Int): UploadFileModel? {
        // Same existence check as the Base64 variant. A missing file throws before a request is
        // built.
        val file = File(path)
        if (!file.exists()) {
            throw FileNotFoundException("file not exists")
        }
        val fileSize = file.length() / 1024
        // The file is streamed as the body of one multipart part named "file", with the file's own
        // name as the filename.
        val fileBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val multipartBody = MultipartBody.Builder()
                .addFormDataPart("file", file.name, fileBody)
                .build()

        // A blocking call, like doUploadByBase64Str, with the same non-2xx to IOException rule
        // below.
        val responseCall = getClient().doUploadByMultipartFile(multipartBody, type).execute()
        if (!responseCall.isSuccessful) {
            throw IOException(responseCall.message())
        }
        val apiResponse = responseCall.body()

        // As in the Base64 variant, a null body throws here and only data is handed back.
        return apiResponse!!.data
    }


    fun doUploadByMultipartFileAsync(path: String, type: Int): Observable<ApiResponse<UploadFileModel>> {
        // The existence check runs eagerly when this method is called. A missing file throws to
        // the caller directly instead of arriving as an onError event.
        val file = File(path)
        if (!file.exists()) {
            throw FileNotFoundException("file not exists")
        }
        val fileSize = file.length() / 1024
        val fileBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val multipartBody = MultipartBody.Builder()
                .addFormDataPart("file", file.name, fileBody)
                .build()
        // The same multipart body as the blocking variant, but sent through the Observable-based
        // service method.
        return getClient().doUploadByMultipartFileAsync(multipartBody, type).compose(RxHelper.applySchedulers())
    }

    /**
     * 提现
     */

    fun doWithdraw(amount: Double, bankCardId: Int, payPasswd: String): Observable<ApiResponse<Any>> {
        // amount, bankCardId and payPasswd are forwarded in the order the service takes them.
        return getClient().doWithdraw(amount, bankCardId, payPasswd).compose(RxHelper.applySchedulers())
    }

    /**
     * 修改个性签名
     * *
     * personalizedSignature 签名
     */

    fun editSignature(personalizedSignature: String): Observable<ApiResponse<Any>> {
        // The signature text is forwarded as is.
        return getClient().editSignature(personalizedSignature).compose(RxHelper.applySchedulers())
    }

    /**
     * 故障统计
     * *
     *
     * @param phoneType    手机型号
     * @param faultType    故障类型(0-通话，1-信号，2-零件，3-系统应用问题，4-进水，5-开机，6-网络，7-无法充电)
     * @param faultContent 故障描述
     * @param sendServe    是否送修(0.自行邮寄,1平台上门收取,2.上门维修）
     */

    fun faultStatistics(
            phoneType: String,
            faultType: Int,
            faultContent: String,
            sendServe: Int,
            memberAddressId: Int
    )
            : Observable<ApiResponse<Any>> {
        // faultType and sendServe are numeric codes listed in the KDoc. memberAddressId is always
        // sent, even when sendServe is 0.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["phoneType"] = phoneType
        paramsMap["faultType"] = faultType.toString()
        paramsMap["faultContent"] = faultContent
        paramsMap["sendServe"] = sendServe.toString()
        paramsMap["memberAddressId"] = memberAddressId.toString()
        return getClient().faultStatistics(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 添加、删除收藏
     * *
     *
     * @param uuid 内容id
     * @param type 类型  0- 课程   1-会员课程 2- 服务
     * @param add  true 添加  false 删除
     */
    fun favorites(uuid: String, type: String, add: Boolean): Observable<ApiResponse<Any>> {
        // Adding and removing build the same uuid/type form. Only the endpoint differs.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        paramsMap["type"] = type
        // true calls addFavorites and false calls delFavorites. There is no third state.
        return if (add) {
            getClient().addFavorites(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
        } else {
            getClient().delFavorites(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
        }
    }

    /**
     * 关注、取关用户
     * *
     *
     * @param memberUUID 被关注人uuid
     * @param optStyle   操作类型 1-关注  0-取关
     */
    fun followUser(memberUUID: String, optStyle: Int): Observable<ApiResponse<Any>> {
        // optStyle 1 follows and 0 unfollows, as documented. The value is forwarded without
        // checks.
        return getClient().followUser(memberUUID, optStyle).compose(RxHelper.applySchedulers())
    }

    /**忘记支付密码 直接设置新密码**/
    fun forgetAndResetPayPasswd(mobile: String, newPayPasswd: String, confirmPayPasswd: String, checkToken: String): Observable<ApiResponse<Any>> {
        // checkToken is forwarded together with both password copies. The code does not compare
        // the two copies before sending.
        return getClient().forgetAndResetPayPasswd(mobile, newPayPasswd, confirmPayPasswd, checkToken).compose(RxHelper.applySchedulers())
    }


    /**
     * 广告位banner 暂时支持  2：课程，4：商城首页，5：服务首页
     */
    fun getAdBanner(type: Int): Observable<ApiResponse<AllBannerModel>> {
        // The banner position code is sent as the single "type" field.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["type"] = type.toString()
        return getClient().getAdBanner(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**获取所有动态**/
    fun getAllDynamicList(page: Int, limit: Int): Observable<ApiResponse<DiscoverDynamicModel>> {
        // page and limit go straight to the service rather than through a form map.
        return getClient().getAllDynamicList(page, limit).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取支付宝授权信息
     * */

    fun getAuthInfo(context: AppCompatActivity): Observable<ApiResponse<LoginAliModel>> {
        // This map runs before the compose step and checks isLoginSuccess() rather than
        // isSuccess(). The Alipay step below runs only when that check passes.
        return getClient().getAuthInfo().map {
            if (it.isLoginSuccess()) {
                val authInfo = it.data().authInfo
                // The caller's activity is captured by this map. authV2 is called with the
                // server-provided authInfo, and its result is wrapped in AuthResult and stored on
                // data().resultInfo, so subscribers receive the auth outcome inside the same
                // response.
                val authTask = AuthTask(context)
                val authResultModel = authTask.authV2(authInfo, true)
                val authResult = AuthResult(authResultModel, true)
                it.data().resultInfo = authResult
            }
            it
        }.compose(RxHelper.applySchedulers())
    }

    /**
     * No parameters; returns the member's saved cards.
     */
    fun getBankCard(): Observable<ApiResponse<List<BankCardModel>>> {
        return getClient().getBankCard().compose(RxHelper.applySchedulers())
    }

    fun getBankList(): Observable<ApiResponse<List<BankModel>>> {
        return getClient().getBankList().compose(RxHelper.applySchedulers())
    }

    /**
     * 首页：1、课程，2、商城，3：服务
     *
     * @param type 1：首页 2 商城首页 3 服务首页
     * * 4  轮播  5  课程列表
     * * 6 防骗专区  7  轮播广告
     * * 课程首页需要拆分
     * * 课程首页  8  专题课程  9  特色课程  10  空中课堂
     * * 大咖课  11  系列课 12  跪拜大佬 13  专研课
     * * 视频课程   14  视频包 15 精品视频 16  精品视频次排
     * * 商城列表  17  列表页品牌
     */

    fun getBanner(type: Int): Observable<ApiResponse<CommonBannerModel>> {
        // The type code is forwarded directly. The KDoc lists the codes.
        return getClient().getBanner(type).compose(RxHelper.applySchedulers())
    }

    /**获取批量退款商品列表**/
    fun getBatchRefundGoodsList(orderUUID: String): Observable<ApiResponse<List<GoodsModel>>> {
        return getClient().getBatchRefundGoodsList(orderUUID).compose(RxHelper.applySchedulers())
    }

    fun getCapitalLogList(bussType: Int, page: String, limit: String): Observable<ApiResponse<List<CapitalLogModel>>> {
        // The service method is named getCapitalLog. page and limit are passed as Strings.
        return getClient().getCapitalLog(bussType, page, limit).compose(RxHelper.applySchedulers())
    }

    /**获取最新版本信息**/
    fun getCheckVersion(): Observable<ApiResponse<VersionModel>> {
        return getClient().getCheckVersion().compose(RxHelper.applySchedulers())
    }

    fun getCommissionRecords(page: Int, limit: Int): Observable<ApiResponse<List<CommissionRecordModel>>> {
        return getClient().getCommissionRecords(page, limit).compose(RxHelper.applySchedulers())
    }

    /**
     * 我的视频课程
     * *
     * @param courseType  1: 进行中  2: 已完结
     */

    fun getCourseList(courseType: Int): Observable<ApiResponse<CourseOrderModel>> {
        // courseType 1 lists ongoing courses and 2 finished ones.
        return getClient().getCourseList(courseType).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取默认银行卡信息
     */
    fun getDefaultBankCard(): Observable<ApiResponse<DefaultBankCardModel>> {
        return getClient().getDefaultBankCard().compose(RxHelper.applySchedulers())
    }

    /**
     * 计算运费
     *
     * @param memberAddressId 会员地址id
     * @param goodsSource     2立即购买，1购物车
     * * 立即购买     cartUUIDList  传商品uuid  quantity 传商品数量
     * * 购物车       cartUUIDList  传购物车uuid
     */

    fun getDeliveryFee(memberAddressId: Int, data: List<String>, goodsSource: Int, quantity: Int = 0): Observable<ApiResponse<StoreFeeModel>> {
        // goodsSource decides how the list is sent. 2 means a direct purchase and 1 means the
        // cart.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["memberAddressId"] = memberAddressId.toString()
        paramsMap["goodsSource"] = goodsSource.toString()
        // For a direct purchase only the first element is sent, raw, and the quantity is added.
        // For example, ["g1"] with quantity 3 gives cartUUIDList=g1&quantity=3. An empty list
        // throws IndexOutOfBoundsException at call time.
        if (goodsSource == 2) {
            paramsMap["cartUUIDList"] = data[0]
            paramsMap["quantity"] = quantity.toString()
        } else {
            // For a cart purchase the whole list becomes a JSON array, such as ["c1","c2"], and no
            // quantity is sent.
            val gson = Gson().toJson(data)
            paramsMap["cartUUIDList"] = gson
        }
        return getClient().getDeliveryFee(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取评论列表
     * *
     * @param dynamicUUID 动态UUID(是动态列表的唯一标识)
     * * 获取对应动态下的全部评论
     */

    fun getDynamicAppraisalList(dynamicUUID: String, page: Int, pageSize: Int): Observable<ApiResponse<List<DynamicCommentModel>>> {
        // Comments for one dynamic are paged with page and pageSize forwarded directly.
        return getClient().getDynamicAppraisalList(dynamicUUID, page, pageSize).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取动态详情
     */

    fun getDynamicDetail(dynamicUUID: String): Observable<ApiResponse<DynamicModel>> {
        // Only the dynamic uuid is sent.
        return getClient().getDynamicDetail(dynamicUUID).compose(RxHelper.applySchedulers())

    }

    /*取得快递公司列表**/
    fun getExpressCompany(): Observable<ApiResponse<List<ExpressCompanyModel>>> {
        return getClient().getExpressCompany().compose(RxHelper.applySchedulers())
    }

    /*互动内容列表 非线路课程**/
    fun getInteractiveContent(uuid: String, page: Int, limit: Int): Observable<ApiResponse<List<InteractiveContentModel>>> {
        return getClient().getInteractiveContent(uuid, page, limit).compose(RxHelper.applySchedulers())
    }

    /**线下课程介绍**/
    fun getLiveIntroduction(uuid: String): Observable<ApiResponse<InteractionModel>> {
        return getClient().getLiveIntroduction(uuid).compose(RxHelper.applySchedulers())
    }

    /**直播作业详情**/
    fun getLiveJobDetail(uuid: String): Observable<ApiResponse<LiveJobDetailModel>> {
        return getClient().getLiveJobDetail(uuid).compose(RxHelper.applySchedulers())
    }

    /**获取直播课程课程描述**/
    fun getLiveLessonDetail(uuid: String): Observable<ApiResponse<LiveLessonDetailModel>> {
        return getClient().getLiveLessonDetail(uuid).compose(RxHelper.applySchedulers())
    }


    /**获取线下课程直播记录**/
    fun getLiveList(page: Int, limit: Int): Observable<ApiResponse<List<LiveModel>>> {
        return getClient().getLiveList(page, limit).compose(RxHelper.applySchedulers())
    }

    /**线下课程预约**/
    fun getLiveReservationList(page: Int, limit: Int): Observable<ApiResponse<List<LiveReservationModel>>> {
        return getClient().getLiveReservationList(page, limit).compose(RxHelper.applySchedulers())
    }

    /**获取线下课程笔记*/
    fun getLiveReviewNotes(uuid: String, limit: Int, page: Int): Observable<ApiResponse<List<LiveReviewNoteModel>>> {
        // The arguments are forwarded in the order uuid, limit, page, matching the service
        // method's parameter order.
        return getClient().getLiveReviewNotes(uuid, limit, page).compose(RxHelper.applySchedulers())
    }

    fun getLogisticsInfo(orderUUID: String, type: Int): Observable<ApiResponse<LogisticsInfoModel>> {
        return getClient().getLogisticsInfo(orderUUID, type).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取用户商城订单列表
     * *
     * 公共参数
     * * state 订单状态 0 拒付，1  待付款， 2  待接单 ，3  服务中  4 待收货  5 完成 6 退款中  7 退款关闭 8 退款拒绝 9  已放弃  10 异常中，11 申诉通过（退款申请成功）12其他申诉（拒绝）
     * * page  页面下标
     * * limit 单页数量
     */

    fun getMallOrderList(state: Int, page: String, limit: String): Observable<ApiResponse<MallOrderModel>> {
        // state is one of the numeric order states listed above. page and limit travel as Strings.
        return getClient().getMallOrderList(state, page, limit).compose(RxHelper.applySchedulers())
    }

    fun getMerchantAddress(orderUUID: String): Observable<ApiResponse<MerchantAddressModel>> {
        return getClient().getMerchantAddress(orderUUID).compose(RxHelper.applySchedulers())
    }

    /**
     * 我的评论
     * */
    fun getMyAppraise(): Observable<ApiResponse<List<MyAppraiseModel>>> {
        return getClient().getMyAppraise().compose(RxHelper.applySchedulers())

    }

    /**
     * 获取不同终端sysType(1-android,2-ios),不同的域名(isPro:1生产，0测试)，三方分享主题内容content（包括跳转小程序参数）配置
     * */
    fun getMyConfigs(): Observable<ApiResponse<MineConfigModel>> {
        // No parameters; the returned config covers terminal, environment and share content, as
        // the KDoc describes.
        return getClient().getMyConfigs().compose(RxHelper.applySchedulers())
    }

    /**
     * 获取用户动态列表
     * *
     * memberUUid 用户ID值，不传则获取我的动态列表
     * * 传值则获取他人的 非好友关系 只会返回公共的的动态列表
     */

    fun getMyDynamicList(memberUUid: String? = null, page: Int, limit: Int): Observable<ApiResponse<List<MyDynamicModel>>> {
        // memberUUid defaults to null, which per the KDoc requests the caller's own list. It is
        // forwarded as given.
        return getClient().getMyDynamicList(memberUUid, page, limit).compose(RxHelper.applySchedulers())
    }

    /**获取个人收藏下的商品列表**/
    fun getMyFavorites(types: Int, page: String, limit: String): Observable<ApiResponse<List<CollectionModel>>> {
        return getClient().getMyFavorites(types, page, limit).compose(RxHelper.applySchedulers())
    }

    /**获取我的课后作业列表**/
    fun getMyJobs(pageIndex: Int, pageSize: Int): Observable<ApiResponse<List<MyJobsModel>>> {
        return getClient().getMyJobs(pageIndex, pageSize).compose(RxHelper.applySchedulers())
    }

    fun getMyNotes(courseType: String): Observable<ApiResponse<List<MyNotesModel>>> {
        return getClient().getMyNotes(courseType).compose(RxHelper.applySchedulers())
    }


    /**
     * 我的课程
     * *
     * @param courseType  1: 进行中  2: 已完结
     */

    fun getMyWatchList(courseType: Int): Observable<ApiResponse<List<MineCourseModel>>> {
        // courseType 1 is ongoing and 2 finished, the same codes getCourseList uses.
        return getClient().getMyWatchList(courseType).compose(RxHelper.applySchedulers())
    }


    /**获取公告详情**/
    fun getNoticeDetails(id: Int): Observable<ApiResponse<Any>> {
        return getClient().getNoticeDetails(id).compose(RxHelper.applySchedulers())
    }

    /**获取资产消息列表**/
    fun getNoticeLogs(types: Int, page: Int, limit: Int): Observable<ApiResponse<List<MessageModel>>> {
        return getClient().getNoticeLogs(types, page, limit).compose(RxHelper.applySchedulers())
    }

    fun getOrderDetail(orderUUID: String): Observable<ApiResponse<MallOrderItemModel>> {
        return getClient().getOrderDetail(orderUUID).compose(RxHelper.applySchedulers())
    }

    fun getOrderRefundInfo(orderUUID: String, goodsIds: String): Observable<ApiResponse<OrderRefundInfoModel>> {
        return getClient().getOrderRefundInfo(orderUUID, goodsIds).compose(RxHelper.applySchedulers())
    }

    /**
     * 查询协议列表，取第一条协议的详情
     * *
     * * types(0-会员充值协议,1-商城购买协议,2-会员服务协议,3-广场舞套餐服务协议,4-视频协议,
     * * 5-课程服务协议,6-售后服务协议,7-入驻协议,8-优选联盟协议,
     * * 9-签约协议,10-用户注册隐私协议)
     *
     * @param types   协议类型
     * @param isLogin 为true时按登录状态判断结果
     */
    fun getProtocol(types: Int, isLogin: Boolean = false): Observable<ApiResponse<OrderProtocolDetailsModel>> {
        // The protocol type goes out under the key "protocolType", unlike purchaseProtocol, which
        // uses "types".
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["protocolType"] = types.toString()
        // The list request and the detail request form one chain through flatMap. Compose is
        // applied once, to the combined stream.
        return getClient().getProtocol(getFromBody(paramsMap)).flatMap {
            if (it.isSuccess()) {
                val data = it.data()
                // A failed list response, or a null or empty list, skips the detail request and
                // drops to the synthesised response below.
                if (!data.isNullOrEmpty()) {
                    val resultMap = LinkedHashMap<String, String>()
                    // Only the first protocol in the list is used. Later entries are ignored.
                    resultMap["protocolUUID"] = data[0].templateUuid
                    // The detail request's map reads the title from the outer list response, so
                    // the detail carries the list entry's title.
                    return@flatMap getClient().protocolDetail(getFromBody(resultMap)).map { orderProtocolDetailsModelApiResponse ->
                        if (isLogin) {
                            // The title is copied only when the chosen check passes. With isLogin
                            // set, isLoginSuccess() decides; otherwise isSuccess() does.
                            if (orderProtocolDetailsModelApiResponse.isLoginSuccess()) {
                                orderProtocolDetailsModelApiResponse.data().title = it.data()[0].title
                            }
                        } else {
                            if (orderProtocolDetailsModelApiResponse.isSuccess()) {
                                orderProtocolDetailsModelApiResponse.data().title = it.data()[0].title
                            }
                        }

                        orderProtocolDetailsModelApiResponse
                    }
                }
            }
            // This is the fallback when no detail was fetched. It copies the list response's code
            // and msg and attaches a blank detail, so a successful but empty list still reports a
            // success code with empty fields.
            val apiResponse = ApiResponse<OrderProtocolDetailsModel>()
            apiResponse.msg = it.msg
            apiResponse.code = it.code
            apiResponse.data = OrderProtocolDetailsModel("", "")
            Observable.just(apiResponse)
        }.compose(RxHelper.applySchedulers())
    }

    /**协议详情**/
    fun getProtocolDetail(protocolUUID: String): Observable<ApiResponse<OrderProtocolDetailsModel>> {
        // Fetches one protocol by uuid directly, without the list step used by getProtocol.
        return getClient().getProtocolDetail(protocolUUID).compose(RxHelper.applySchedulers())
    }

    /**获取协议列表 0 - 课程 1 - 商城 2 - 服务*/

    fun getProtocolList(protocolType: Int): Observable<ApiResponse<List<OrderProtocolModel>>> {
        // This calls the service's Int overload of getProtocol, not the form-body version used in
        // getProtocol above.
        return getClient().getProtocol(protocolType).compose(RxHelper.applySchedulers())
    }

    fun getRechargeLog(): Observable<ApiResponse<List<RechargeLogModel>>> {
        return getClient().getRechargeLog().compose(RxHelper.applySchedulers())
    }

    /**获取退款订单详情**/
    fun getRefundOrderDetail(orderUUID: String): Observable<ApiResponse<RefundOrderDetailModel>> {
        return getClient().getRefundOrderDetail(orderUUID).compose(RxHelper.applySchedulers())
    }

    /*取得退款原因列表**/
    fun getRefundReasons(reasonType: Int): Observable<ApiResponse<RefundReasonModel>> {
        return getClient().getRefundReasons(reasonType).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取分享有礼信息
     * */
    fun getShareRules(): Observable<ApiResponse<ShareRulesModel>> {
        return getClient().getShareRules().compose(RxHelper.applySchedulers())
    }


    /**
     * 获取app分享路径
     * *
     * 商品Uuid,商品类型（ types(0-商城，1-大咖课程，2-名师课程，3-视频包，4-视频，5-服务)）
     */

    fun getShareUrl(uuid: String, types: Int): Observable<ApiResponse<ShareGoodsModel>> {
        // The form sends types first, then uuid. types uses the share-type codes listed in the
        // KDoc.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["types"] = types.toString()
        paramsMap["uuid"] = uuid
        return getClient().getShareUrl(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**获取用户动态信息*/
    fun getUserDynamicInfo(page: Int, memberUUid: String? = null): Observable<ApiResponse<UserDynamicInfoModel>> {
        // page comes first. memberUUid defaults to null and is forwarded as null.
        return getClient().getUserDynamicInfo(page, memberUUid).compose(RxHelper.applySchedulers())
    }

    fun getUserFans(page: Int): Observable<ApiResponse<List<FansModel>>> {
        return getClient().getUserFans(page).compose(RxHelper.applySchedulers())
    }

    fun getUserFollow(page: Int): Observable<ApiResponse<List<AttentionModel>>> {
        return getClient().getUserFollow(page).compose(RxHelper.applySchedulers())
    }

    /**获取用户信息**/
    fun getUserInfo(): Observable<ApiResponse<UserInfoModel>> {
        return getClient().getUserInfo().compose(RxHelper.applySchedulers())
    }


    /**
     * 查询实名制结果
     * * null   未实名
     * * 0      审核中
     * * 1      通过
     * * 2      拒绝
     */

    fun getUserRealNameInfo(): Observable<ApiResponse<UserRealnameInfo>> {
        // The status codes in the KDoc describe the server's result. The call takes no arguments.
        return getClient().getUserRealNameInfo().compose(RxHelper.applySchedulers())
    }

    /**
     * 获取验证码
     * mobile  String  Y   手机号
     *
     *
     * 验证码  0 注册 1登录 2换绑手机号 3换绑手机号第二套 5忘记支付密码
     */

    fun getVCode(mobile: String, type: String): Observable<ApiResponse<String>> {
        // type selects the purpose of the code, using the string codes listed in the KDoc.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["mobile"] = mobile
        paramsMap["type"] = type
        return getClient().getVCode(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }


    /**获取阿里视频播放的sts信息**/
    fun getVidStsInfo(): Observable<ApiResponse<PlayVideoStsInfo>> {
        return getClient().getVidStsInfo().compose(RxHelper.applySchedulers())
    }

    /**获取视频弹幕列表**/
    fun getVideoBarrageList(uuid: String, type: Int): Observable<ApiResponse<VideoBarrageModel>> {
        return getClient().getVideoBarrageList(uuid, type).compose(RxHelper.applySchedulers())
    }

    /**获取视频详情*/
    fun getVideoDetails(uuid: String): Observable<ApiResponse<VideoDetailModel>> {
        return getClient().getVideoDetails(uuid).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取会员设置列表
     */
    fun getVipSetList(): Observable<ApiResponse<MemberCenterModel>> {
        return getClient().getVipSetList().compose(RxHelper.applySchedulers())
    }

    // 使用code 获取wechat_token
    fun getWechatAccessToken(appId: String, secret: String, code: String, grant_type: String): Observable<WechatAuthModel> {
        // Goes through the separate WeChat client and returns WechatAuthModel directly, not
        // wrapped in ApiResponse. The four values are forwarded in order.
        return getClientWechatOauth().getWechatAccessToken(appId, secret, code, grant_type).compose(RxHelper.applySchedulers())
    }

    /**获取提现记录**/
    fun getWithdrawLog(): Observable<ApiResponse<List<WithdrawModel>>> {
        return getClient().getWithdrawLog().compose(RxHelper.applySchedulers())
    }

    /**获取回顾详情**/
    fun getWonderfulReviewDetails(uuid: String): Observable<ApiResponse<LiveReviewDetailModel>> {
        return getClient().getWonderfulReviewDetails(uuid).compose(RxHelper.applySchedulers())
    }

    /**获取精彩回顾模块**/
    fun getWonderfulReviewList(page: Int, limit: Int): Observable<ApiResponse<List<LiveReviewModel>>> {
        return getClient().getWonderfulReviewList(page, limit).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取微信支付参数wxPayParams
     *
     * @param orderNo String
     */

    fun getWxPayParams(orderNo: String): Observable<ApiResponse<WxpayOrderModel>> {
        // Like createAlipayAppPayOrderStr, the service Observable is returned without a compose
        // step.
        return getClient().getWxPayParams(orderNo)
    }

    /**
     * 购物车猜你喜欢
     */
    fun guessYouLike(goodsTypes: Int): Observable<ApiResponse<List<StoreLoveModel>>> {
        // goodsTypes is sent as its decimal string as the only field.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["goodsTypes"] = goodsTypes.toString()
        return getClient().guessYouLike(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }


    /**
     * 首页banner
     *
     * @return HomeBannerModel 首页对象
     */

    fun homeBanner(): Observable<ApiResponse<HomeBannerModel>> {

        return getClient().homeBanner().compose(RxHelper.applySchedulers())
    }

    /**
     * 首页
     * 一分钟课程/热门专题/
     * *
     * type(0-一分钟课程，1-热门课程，2-热门专题)
     */

    fun homeCourseVideo(page: Int, pageSize: Int, type: Int): Observable<ApiResponse<List<ContentModel>>> {
        // The same page/limit form serves all three home lists. Only the endpoint changes with
        // type.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()


        // 0 calls homeCourseVideo and 1 calls homeCourseVideoSort. Every other value, including 2,
        // calls homeCourseHot.
        return when (type) {
            0 -> {
                getClient().homeCourseVideo(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())

            }
            1 -> {
                getClient().homeCourseVideoSort(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())


            }
            else -> {
                getClient().homeCourseHot(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())

            }
        }
    }

    /**
     * 首页内容指引
     */

    fun homeGuideBar(): Observable<ApiResponse<List<HomeTabModel>>> {
        return getClient().homeGuideBar().compose(RxHelper.applySchedulers())
    }

    /**
     * 首页头
     *
     * @return HomeHeadIndexModel 头
     */

    fun homeHeadIndex(): Observable<ApiResponse<HomeHeadIndexModel>> {
        return getClient().homeHeadIndex().compose(RxHelper.applySchedulers())
    }

    /**
     * 首页预约直播课
     * 首页预约直播课 page  页号 limit  条数
     */

    fun homeLiveLesson(page: Int, pageSize: Int): Observable<ApiResponse<List<HomeLiveLessonModel>>> {
        // Paged reservation-lesson list using the shared page/limit keys.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()

        return getClient().homeLiveLesson(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 商城分类搜索商城商品
     *
     * @param categoryId 分类id
     */
    fun homeSearch(categoryId: Int, page: Int, pageSize: Int): Observable<ApiResponse<List<StoreModel>>> {
        // categoryId is sent first, then the page/limit paging.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["categoryId"] = categoryId.toString()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().homeSearch(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 商城搜索历史记录
     *
     */
    fun homeSearchHistory(): Observable<ApiResponse<HomeHistoryModel>> {
        return getClient().homeSearchHistory().compose(RxHelper.applySchedulers())
    }

    /**
     * 立即购买(预下单) retrofit
     *
     * @param item 商品类型、商品UUID、数量，以及可选的属性
     * * 属性(如 "property": {1:"钛空灰",3:"16+256",2:"白色版"})商品传入json对象字符串，无属性不传
     */
    fun immediatelyBuy(item: StorePayNowModel): Observable<ApiResponse<StoreGenerateNowModel>> {
        // types, goodsUUID and quantity are always sent. quantity is sent in its string form.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["types"] = item.types
        paramsMap["goodsUUID"] = item.goodsUUID
        paramsMap["quantity"] = item.quantity.toString()
        // property is added only when it is neither null nor empty. It is sent as the JSON-object
        // string the KDoc shows.
        if (!item.property.isNullOrEmpty()) {
            paramsMap["property"] = item.property
        }
        return getClient().immediatelyBuy(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /*点赞取消**/
    fun likeOrCancel(dynamicUUID: String, likeOrCancel: Int): Observable<ApiResponse<Any>> {
        // likeOrCancel is forwarded as the caller's flag value.
        return getClient().likeOrCancel(dynamicUUID, likeOrCancel).compose(RxHelper.applySchedulers())
    }

    /**
     * 设置直播提醒
     * * type(0-取消,1-设置成功)*/
    fun liveRemind(uuid: String, remindTime: String, type: Int): Observable<ApiResponse<Any>> {
        // type 0 cancels the reminder and 1 sets it. remindTime is passed as a String.
        return getClient().liveRemind(uuid, remindTime, type).compose(RxHelper.applySchedulers())
    }

    /**
     * 商城详情
     * *
     *
     * @param uuid 内容id
     */

    fun mallDetails(uuid: String): Observable<ApiResponse<StoreDetailsModel>> {
        // Only the goods uuid is sent.
        val paramsMap = LinkedHashMap <String,String> ()
        paramsMap["uuid"] = uuid
        return getClient().mallDetails(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**修改用户呢称**/
    fun modifyNickName(nickname: String): Observable<ApiResponse<Any>> {
        return getClient().modifyNickName(nickname).compose(RxHelper.applySchedulers())
    }


    /**修改支付密码
     *  原支付密码  oldPayPasswd
     *
     * @param newPayPasswd     支付密码
     * @param confirmPayPasswd 确认支付密码
     */

    fun modifyPayPasswd(oldPayPasswd: String, newPayPasswd: String, confirmPayPasswd: String): Observable<ApiResponse<Any>> {
        // All three passwords are forwarded in order. Whether the two new copies match is not
        // checked here.
        return getClient().modifyPayPasswd(oldPayPasswd, newPayPasswd, confirmPayPasswd)
                .compose(RxHelper.applySchedulers())
    }

    /**
     * 大咖课程
     * *
     * 大咖课程  page  页号
     * limit 条数
     */

    fun newCourse(page: Int, pageSize: Int): Observable<ApiResponse<List<ClassNewModel>>> {
        // Paged list with page/limit, returning ClassNewModel, the same type specialCourse
        // returns.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()

        return getClient().newCourse(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 线下活动分页列表
     * 分页列表 page
     * limit
     */

    fun offline(page: Int, pageSize: Int): Observable<ApiResponse<List<OfflineModel>>> {
        // Paged offline activities using the shared keys.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().offline(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 线下活动详情
     */
    fun offlineDetails(uuid: String): Observable<ApiResponse<OfflineModel>> {
        // The detail view uses the same OfflineModel type as the list entries.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        return getClient().offlineDetails(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 平台地址
     */
    fun platformAddress(): Observable<ApiResponse<PlatformAddressModel>> {
        return getClient().platformAddress().compose(RxHelper.applySchedulers())
    }

    /**
     * 预下单
     */

    fun preGenerateOrder(cartTypes: Int, data: List<String>): Observable<ApiResponse<StoreGenerateModel>> {
        // Sends the cart type with the selected cart uuids as a JSON array under cartUUIDList, the
        // same shape createOrders uses.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["cartTypes"] = cartTypes.toString()
        val gson = Gson().toJson(data)
        paramsMap["cartUUIDList"] = gson
        return getClient().preGenerateOrder(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 获取商品属性
     * */
    fun property(uuid: String): Observable<ApiResponse<List<StorePropertyModel>>> {
        // Only the goods uuid is sent.
        val paramsMap = LinkedHashMap <String, String>()
        paramsMap["uuid"] = uuid
        return getClient().property(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())

    }

    /**
     * 发布/回复动态
     * * dynamicUUID 被回复人动态UUID
     * * words  动态文字
     * * imgUrls 动态图片
     * * videoUrl 动态视频
     */

    fun pubOrReplyDynamic(dynamicUUID: String, words: String?, imgUrls: String?, videoUrl: String?): Observable<ApiResponse<Any>> {
        // words, imgUrls and videoUrl may each be null and are forwarded as null.
        return getClient().pubOrReplyDynamic(dynamicUUID, words, imgUrls, videoUrl).compose(RxHelper.applySchedulers())
    }

    fun purchaseProtocol(types: Int): Observable<ApiResponse<OrderProtocolDetailsModel>> {
        val paramsMap = LinkedHashMap<String, String>()
        // The type goes out under "types". The rest of the chain mirrors getProtocol.
        paramsMap["types"] = types.toString()
        return getClient().purchaseProtocol(getFromBody(paramsMap)).flatMap {
            if (it.isSuccess()) {
                val resultMap = LinkedHashMap<String, String>()
                // There is no empty-list check here. A successful response with an empty list
                // throws IndexOutOfBoundsException inside flatMap and ends the stream with onError
                // instead of reaching the fallback.
                resultMap["protocolUUID"] = it.data()[0].templateUuid
                // The title from the first list entry is copied onto the detail only when the
                // detail response is successful.
                return@flatMap getClient().protocolDetail(getFromBody(resultMap)).map { orderProtocolDetailsModelApiResponse ->
                    if (orderProtocolDetailsModelApiResponse.isSuccess()) {
                        orderProtocolDetailsModelApiResponse.data().title = it.data()[0].title
                    }
                    orderProtocolDetailsModelApiResponse
                }
            }
            // Reached only when the list request fails. It keeps that request's code and msg and
            // attaches a blank detail.
            val apiResponse = ApiResponse<OrderProtocolDetailsModel>()
            apiResponse.msg = it.msg
            apiResponse.code = it.code
            apiResponse.data = OrderProtocolDetailsModel("", "")
            Observable.just(apiResponse)
        }.compose(RxHelper.applySchedulers())
    }

    /**
     * 密码登录   retrofit
     *
     * @param mobile   用户手机号
     * @param password 密码
     * *
     * @return ApiResponse<LoginModel>
     */

    fun pwdLogin(mobile: String, password: String): Observable<ApiResponse<LoginModel>> {
        // terminal "1" and isEncrypt "0" are always sent, and the password goes in the form as
        // given.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["mobile"] = mobile
        paramsMap["password"] = password
        paramsMap["terminal"] = "1"
        paramsMap["isEncrypt"] = "0"
        // As in codeLogin, a successful response is stored through saveToken before subscribers
        // receive it.
        return getClient().pwdLogin(getFromBody(paramsMap)).compose(RxHelper.applySchedulers()).map<ApiResponse<LoginModel>> {
            saveToken(it)
        }
    }

    /**
     * 注册   retrofit
     *
     * @param mobile     手机号
     * @param vCode      验证码
     * @param pwd        密码
     * @param confirmPwd 确认密码
     */
    fun register(mobile: String, vCode: String, pwd: String, confirmPwd: String): Observable<ApiResponse<List<CollectionModel>>> {
        // ivCode is always present as an empty field, and isEncrypt is always "0". The declared
        // result type is a list of CollectionModel.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["mobile"] = mobile
        paramsMap["vCode"] = vCode
        paramsMap["pwd"] = pwd
        paramsMap["confirmPwd"] = confirmPwd
        paramsMap["ivCode"] = ""
        paramsMap["isEncrypt"] = "0"
        return getClient().register(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 课程搜索
     * *
     *
     * @param type 类型 1、2 走搜索接口，其他走旧的课程搜索接口
     */
    fun searchClass(search: String, page: Int, pageSize: Int, type: Int): Observable<ApiResponse<List<ContentModel>>> {
        // content, page and limit are sent first, and type is added only on the search branch.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["content"] = search
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        // Types 1 and 2 go to doSearch with an extra "type" field. Any other value uses the older
        // searchClass endpoint, which receives no type.
        return when (type) {
            1, 2 ->
            {
                paramsMap["type"] = type.toString()
                doSearch(getFromBody(paramsMap))
            }
            else -> getClient().searchClass(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
        }
    }

    /**
     * 搜索记录
     * *
     *
     * @param type 0 - 课程  1 - 商城  2 - 服务
     */
    fun searchHistory(type: Int): Observable<ApiResponse<SearModel>> {
        // The type goes out as "types", and the request is handled by the private
        // getHistoryAndHot.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["types"] = type.toString()
        return getHistoryAndHot(getFromBody(paramsMap))
    }

    /**
     * 商城搜索
     * *
     *
     * @param search 要搜索的内容
     * @param page   页数
     */
    fun searchMall(search: String, page: Int, pageSize: Int): Observable<ApiResponse<List<StoreModel>>> {
        // The search text is sent as "content", with page/limit paging.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["content"] = search
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().searchMall(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 发送弹幕
     * * uuid uuid
     * * courseType 课程类型
     * * messages  弹幕内容
     * * timePoint   Long
     */

    fun sendBarrage(uuid: String, courseType: Int, messages: String, timePoint: Long): Observable<ApiResponse<Any>> {
        // timePoint is passed as a Long together with the course type and the message text.
        return getClient().sendBarrage(uuid, courseType, messages, timePoint).compose(RxHelper.applySchedulers())

    }

    /**
     * 设置默认地址
     */
    fun setDefaultAddress(id: String): Observable<ApiResponse<Any>> {
        // The address id is a String here, while other address methods use Int ids.
        return getClient().setDefaultAddress(id).compose(RxHelper.applySchedulers())
    }

    /**
     * 设置默认银行卡
     *
     * @param bankCardUUID 银行卡uuid
     */

    fun setDefaultBank(bankCardUUID: String): Observable<ApiResponse<Any>> {
        // Only the card uuid is sent.
        return getClient().setDefaultBank(bankCardUUID).compose(RxHelper.applySchedulers())
    }

    fun setDownloadListener(listener: DownloadListener) {
        // Forwards the listener to the shared RetrofitClient instance, so it applies to that
        // client rather than to any single call.
        RetrofitClient.instance.setDownloadListener(listener)
    }

    /**
     * 设置支付密码
     *
     * @param newPayPasswd     新支付密码
     * @param confirmPayPasswd 确认支付密码
     */

    fun setPayPasswd(newPayPasswd: String, confirmPayPasswd: String): Observable<ApiResponse<Any>> {
        // Both copies are forwarded. The code does not check that they match before sending.
        return getClient().setPayPasswd(newPayPasswd, confirmPayPasswd)
                .compose(RxHelper.applySchedulers())
    }

    /**
     * 分享有礼和拜佬领取香火值
     * */

    fun shareAndPolite(): Observable<ApiResponse<ShareRewardsModel>> {
        return getClient().shareAndPolite().compose(RxHelper.applySchedulers())


    }


    /**
     * 特色课程
     * *
     * 特色课程   page  页号
     * * limit 条数
     */
    fun specialCourse(page: Int, pageSize: Int): Observable<ApiResponse<List<ClassNewModel>>> {
        // Same paging form and result type as newCourse, sent to a different endpoint.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().specialCourse(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 列表页头  返回bannerVos列表
     */

    fun stopBanner(): Observable<ApiResponse<List<BannerVosModel>>> {
        return getClient().stopBanner().compose(RxHelper.applySchedulers())

    }

    /**
     * 商城搜索历史
     */
    fun stopLatestSearch(): Observable<ApiResponse<StoreHistoryModel>> {
        return getClient().stopLatestSearch().compose(RxHelper.applySchedulers())
    }


    /**
     * 会员服务
     */

    fun storeFirstModel(): Observable<ApiResponse<List<StoreFirstModel>>> {
        return getClient().storeFirstModel().compose(RxHelper.applySchedulers())
    }

    /**
     * 增加、减少 购物车商品
     * *
     *
     * @param cartUUID 商品条目uuid（购物车&商品属性唯一uuid）
     * *
     * @param add      true ： 加  false  减
     */
    fun subOrAdd(cartUUID: String, add: Boolean): Observable<ApiResponse<Any>> {
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["cartUUID"] = cartUUID
        // true sends optStyle "1" to add one and false sends "0" to subtract one.
        if (add) {
            paramsMap["optStyle"] = "1"
        } else {
            paramsMap["optStyle"] = "0"
        }
        return getClient().subOrAdd(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**提交课后作业**/
    fun submitJobAnswer(memberJobUUID: String, answer: String): Observable<ApiResponse<Any>> {
        return getClient().submitJobAnswer(memberJobUUID, answer).compose(RxHelper.applySchedulers())
    }

    /**提交我的作业**/
    fun submitMyJob(memberJobUUID: String): Observable<ApiResponse<JobResultModel>> {
        // Only the job uuid is sent. The result is a JobResultModel.
        return getClient().submitMyJob(memberJobUUID).compose(RxHelper.applySchedulers())
    }

    /**忘记密码**/
    fun upPassword(mobile: String, newPwd: String, confirmPwd: String, checkToken: String): Observable<ApiResponse<String>> {
        // checkToken travels with both password copies, and isEncrypt is always "0".
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["mobile"] = mobile
        paramsMap["newPwd"] = newPwd
        paramsMap["confirmPwd"] = confirmPwd
        paramsMap["checkToken"] = checkToken
        paramsMap["isEncrypt"] = "0"
        return getClient().upPassword(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 视频包列表
     */
    fun videoPackage(page: Int, pageSize: Int): Observable<ApiResponse<List<VideoModel>>> {
        // Paged video packages using the shared keys.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["page"] = page.toString()
        paramsMap["limit"] = pageSize.toString()
        return getClient().videoPackage(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * 视频包对应的视频列表 uuid
     */
    fun videoPackageDetails(uuid: String): Observable<ApiResponse<VideoDetailsModel>> {
        // The package uuid returns its VideoDetailsModel.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        return getClient().videoPackageDetails(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    fun videoToDiagram(uuid: String): Observable<ApiResponse<List<CourseDiagramModel>>> {
        // Sends only the uuid and returns a list of CourseDiagramModel.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        return getClient().videoToDiagram(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**课程详情中图文详情**/
    fun videoToIntroduce(uuid: String, type: Int): Observable<ApiResponse<List<StoreModel>>> {
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["uuid"] = uuid
        // type 0 calls videoToIntroduce; any other value calls goodsDetails with the same uuid
        // form. Both results are typed as List<StoreModel>.
        return if (type == 0) {
            getClient().videoToIntroduce(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
        } else {
            getClient().goodsDetails(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())

        }
    }

    /**获取直播作业的详情**/
    fun viewJobDetail(memberJobUUID: String): Observable<ApiResponse<LiveJobDetailModel>> {
        // Fetches by the member-job uuid and returns the same model type as getLiveJobDetail.
        return getClient().viewJobDetail(memberJobUUID).compose(RxHelper.applySchedulers())
    }

    /**
     * 微信登录  code  授权码
     */
    fun wechatLogin(code: String): Observable<ApiResponse<LoginModel>> {

        //授权登陆
        return getClient().wechatLogin(code, 1).compose(RxHelper.applySchedulers())
    }

    //增加回复 课程
    fun writeFqa(courseType: String, uuid: String, messages: String): Observable<ApiResponse<Any>> {
        // parentId is always "0" because this method never sets a parent.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["courseType"] = courseType
        paramsMap["uuid"] = uuid
        paramsMap["messages"] = messages
        paramsMap["parentId"] = 0.toString()
        return getClient().writeFqa(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**写直播回顾笔记**/
    fun writeLiveReviewNote(uuid: String, messages: String) : Observable<ApiResponse<Any>>{
        // uuid and messages are forwarded directly.
        return getClient().writeLiveReviewNote(uuid, messages).compose(RxHelper.applySchedulers())
    }

    /**课程作笔记     课程类型 课程UUID  备注信息 */
    fun writeNote(courseType: String, uuid: String, messages: String): Observable<ApiResponse<Any>> {


        // Like writeFqa but without parentId. Fields go out as courseType, uuid, messages.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["courseType"] = courseType
        paramsMap["uuid"] = uuid
        paramsMap["messages"] = messages
        return getClient().writeNote(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**修改登陆密码**/
    fun codeLogin(oldPwd: String, newPwd: String, confirmPwd: String): Observable<ApiResponse<Any>> {
        // This three-argument overload is picked over the two-argument login by arity. It posts to
        // doModifyLoginPwd, and its result is not passed through saveToken.
        val paramsMap = LinkedHashMap<String, String>()
        paramsMap["oldPwd"] = oldPwd
        paramsMap["newPwd"] = newPwd
        paramsMap["confirmPwd"] = confirmPwd
        paramsMap["isEncrypt"] = "0" //不做加密
        return getClient().doModifyLoginPwd(getFromBody(paramsMap)).compose(RxHelper.applySchedulers())
    }

    /**
     * Search endpoint used only by searchClass for types 1 and 2. It receives a form that already
     * includes "type".
     */
    private fun doSearch(body: RequestBody): Observable<ApiResponse<List<ContentModel>>> {

        return getClient().doSearch(body).compose(RxHelper.applySchedulers())
    }

    /**
     * Used only by searchHistory. It applies the same compose step as the public methods.
     */
    private fun getHistoryAndHot(body: RequestBody): Observable<ApiResponse<SearModel>> {
        return getClient().getHistoryAndHot(body).compose(RxHelper.applySchedulers())
    }

}
