/*
 * Stateless helpers grouped in one singleton: regex checks on card and phone numbers, device and
 * installed-app checks, resource and drawable lookups, number formatting, styled text spans, and
 * file, bitmap, URI and video-frame conversions. Most methods stand alone, but a few delegate
 * within the object: formatNumber goes to formatDecimal, loginSina goes to showToast, showToast
 * reads its text color through getColorValue, getVipLevelDrawable loads icons through
 * getDrawableById, and the TimePicker extension styles both of its pickers through
 * setPickerDividerColor. The object holds no fields of its own. The only state it changes is
 * ToastUtils' global gravity, background and text color, which showToast sets again on every call.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeTabModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreFirstModel
import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.HashMap
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.floor

object CommonUtils {


    /**
     * True only for a non-null string of exactly 16 or exactly 19 digits, e.g.
     * "6222020200112233445" (19 digits) passes and a 17-digit string fails; null returns false
     * without compiling the pattern.
     */
    fun isIdCardNumber(str: String?): Boolean {
        val regex = "^([0-9]{16}|[0-9]{19})\$"
        if (str != null) {
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(str)
            return matcher.matches()
        }
        return false
    }
    /**
     * && binds tighter than ||, so the last two entries match only when both the device and the
     * manufacturer match, while the others match on the device name alone; every comparison
     * ignores case.
     */
    fun isSpecialDevice() = "mx5".equals(Build.DEVICE, true)
            || "Redmi Note2".equals(Build.DEVICE, true)//红米
            || "Z00A_1".equals(Build.DEVICE, true)
            || "hwH60-L02".equals(Build.DEVICE, true)
            || "hermes".equals(Build.DEVICE, true)
            || "V4".equals(Build.DEVICE, true) && "Meitu".equals(Build.MANUFACTURER, true)
            || "m1metal".equals(Build.DEVICE, true) && "Meizu".equals(Build.MANUFACTURER, true)//魅族metal

    /**
     * 文件转化成Base64字符串
     */
    fun fileToBase64(path: String): String? {
        // An empty path returns "" while any read or encode failure returns null, so callers can
        // get either value back.
        if (TextUtils.isEmpty(path)) {
            return ""
        }
        var base64: String?
        var inputFile: FileInputStream? = null
        try {
            inputFile = FileInputStream(path)
            // The buffer is sized from available() and filled by a single read. Base64.DEFAULT
            // inserts line breaks into the output. The finally block closes the stream whether or
            // not reading failed.
            val buffer = ByteArray(inputFile.available())
            inputFile.read(buffer)
            base64 = Base64.encodeToString(buffer, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            base64 = null
        } finally {
            try {
                inputFile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return base64
    }
    //1开头的11位手机号
    fun isPhoneNumber(str: String?): Boolean {
        val regex = "^1[3|4|5|6|7|8|9][0-9]\\d{8}\$"
        // The length check rejects anything that is not 11 characters before the pattern runs; the
        // pattern then requires a leading 1 and digits in the last eight places.
        if (str != null && str.length == 11) {
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(str)
            return matcher.matches()
        }
        return false
    }

    /**
     * 判断微信是否安装
     * @param context 上下文
     * @return true为安装，false为没有安装
     */
    fun isWeChatInstalled(context: Context): Boolean {
        // Scans every installed package with no extra flags and returns true on the first exact
        // match of the fixed package name.
        val packageInfo = context.packageManager.getInstalledPackages(0)
        for (i in packageInfo.indices) {
            val pn = packageInfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    /**
     * 换行符转成html的换行符
     */
    fun newlineToBr(content: String): String?{
        // An empty string is returned unchanged; otherwise each "\n" becomes "<br/>", e.g. "a\nb"
        // becomes "a<br/>b".
        if(!TextUtils.isEmpty(content)){
            return content.replace("\n", "<br/>")
        }
        return content
    }

    // 通用的Picker分割线颜色设置函数
    private fun setPickerDividerColor(numberPicker: NumberPicker, context: Context, color: Int) {
        // Reaches NumberPicker's private divider fields by reflection. color is a color resource
        // id, resolved through ContextCompat. The divider height is set to 3 pixels.
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                val colorDrawable = ColorDrawable(ContextCompat.getColor(context, color))
                try {
                    pf.set(numberPicker, colorDrawable)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
            if (pf.name == "mSelectionDividerHeight") {
                pf.isAccessible = true
                try {
                    pf.set(numberPicker, 3) // 设置分割线粗细
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The loop stops right after the height field is handled, so fields declared after
                // it are never visited, and invalidate runs once for each field visited before it.
                break
            }
            numberPicker.invalidate() // 刷新 NumberPicker
        }
    }

    // 设置 TimePicker 颜色
    fun TimePicker.setTimePickerColor(context: Context, color: Int) {
        val systemResources = Resources.getSystem()
        // The hour and minute pickers are located by their framework ids under the "android"
        // package. The casts require both views to exist, so a TimePicker layout without them
        // makes this throw.
        val hourNumberPickerId = systemResources.getIdentifier("hour", "id", "android")
        val minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android")

        val hourNumberPicker = findViewById<View>(hourNumberPickerId) as NumberPicker
        val minuteNumberPicker = findViewById<View>(minuteNumberPickerId) as NumberPicker

        // 设置小时和分钟的颜色
        setPickerDividerColor(hourNumberPicker, context, color)
        setPickerDividerColor(minuteNumberPicker, context, color)
    }
    //用WebView加载html内容，图片宽度自适应
    fun loadHtmlContent(content: String, webView: WebView) {
        // Prepends a viewport meta tag and an img max-width rule so wide images shrink to the
        // WebView's width. The content is loaded with a null base URL, so relative links have
        // nothing to resolve against.
        val data =
            "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>img{max-width:100%}</style></header>$content"
        val settings = webView.settings
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }

    fun showToast(context: Context, text: String = context.getString(R.string.coming_soon)){
        // ToastUtils keeps these settings globally, so they are applied again before every toast.
        // Without a text argument, the coming-soon string is shown.
        ToastUtils.setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.setBgResource(R.drawable.shape_toast_bg)
        ToastUtils.setMsgColor(getColorValue(context, R.color.white))
        ToastUtils.showLong(text)
    }
    /**
     * 格式化数字
     */
    fun formatNumber(num: Double) =formatDecimal(num)

    /**
     * 将bitmap转换为byte数组
     */
    fun bitmapToBytes(bmp: Bitmap?, needRecycle: Boolean): ByteArray? {
        // A null bitmap gives null. PNG is lossless, so the quality value of 100 has no effect on
        // the bytes.
        if (bmp == null) return null
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

        /**
         * Multiplies the color's existing alpha by the factor and keeps its RGB. Example: an alpha
         * of 255 with a factor of 0.5 gives (127.5).toInt() = 127.
         */
        fun withAlpha(color: Int, alpha: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        return Color.argb((Color.alpha(color) * alpha).toInt(), red, green, blue)
    }

    /**
     * 比较2个数字大小，大于返回1,等于返回0，小于返回-1
     */
    fun compareDecimal(a: Double, b: Double)= BigDecimal(a).compareTo(BigDecimal(b))


    /**
     * 格式化数字保留两位小数
     * num = "0" 时候  返回 "0"
     * 小数点后 没有 小数返回整数
     */
    fun formatDecimal(num: Double): String {
        // Zero short-circuits to "0", and any whole value is printed through toInt, e.g. 5.0 gives
        // "5" and -3.0 gives "-3".
        if(num==0.0)return "0"
        if (abs(num)-floor(abs(num))==0.0)  return num.toInt().toString()
        var n = num.toString()
        if (n.split(".").size > 1) {
            // "#0.00" rounds to two places with DecimalFormat's default half-even mode. Examples:
            // 3.456 gives "3.46", and 2.5 gives "2.50", which is then trimmed to "2.5".
            val df = DecimalFormat("#0.00")
            n = df.format(num)
            // Removes one trailing zero; the next check removes the ".0" left by a rounded whole
            // value, e.g. "3.00" becomes "3.0" and then "3".
            if (n.endsWith("0")) n = n.substring(0, n.length - 1);
            if (n.endsWith(".0")) n = n.substring(0, n.length - 2);
        }

        return n;
    }

    /**
     * 根据评分判断文字显示
     */
    fun getRatingText(start: Int, context: Context): String {
        // Ratings of 3 and above map to the praise text; anything lower, including 0 and
        // negatives, maps to the other string.
        return if (start >= 3) {
            context.getString(R.string.praise)
        } else {
            context.getString(R.string.secondary)
        }
    }

    /**
     * 根据银行卡id获取银行logo
     */
    fun getBankLogo(bankCardId: Int, context: Context): Drawable? {
        // Only id 1 picks the first logo; every other id, known or not, falls back to the second.
        return when (bankCardId) {
            1-> ContextCompat.getDrawable(context, R.mipmap.icbc_logo)
            else ->  ContextCompat.getDrawable(context, R.mipmap.ccb_logo)
        }
    }

    /**
     * 根据银行卡id获取银行logo
     */
    fun getBankIcon(bankCardId: Int, context: Context): Drawable? {
        return when (bankCardId) {
            1-> ContextCompat.getDrawable(context, R.mipmap.icon_icbc)
            else ->  ContextCompat.getDrawable(context, R.mipmap.icon_ccb)
        }
    }

    //判断支付宝是否安装
    fun isAlipayInstalled(context: Context): Boolean {
        // Counts the app as present if any activity resolves an ACTION_VIEW for its custom URI
        // scheme; no package list is read.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW,uri)
        //将用于跳转的结果存放到ComponentName类中
        val componentName: ComponentName? =intent.resolveActivity(context.packageManager)
        return componentName != null
    }


    /**
     * 将BannerVosModel列表转换为BannerModel列表，viewType固定为9
     */
    fun convertBanners(bannerVos:List<BannerVosModel>):List<BannerModel>{
        val banners = arrayListOf<BannerModel>()
        bannerVos.forEach {
            // Entries whose bannerUrl is null are dropped, and the remaining entries keep their
            // original order.
            it.bannerUrl?.let { url->
                banners.add(BannerModel(imageUrl = url, title = it.title, viewType = 9, linkUrl = it.linkUrlAndroid))

            }
        }
        return banners
    }

    /**
     * 判断自动切换屏幕有没有开启
     */
    fun isAutoRotationEnabled(context: Context):Boolean{
        // A missing setting falls back to 0 and so reads as disabled; only the value 1 counts as
        // enabled.
        return  Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION,0) == 1;
    }


    /**
     * 获取icon资源
     */
    fun getDrawableById(context: Context, id: Int): Drawable? {
        return  ContextCompat.getDrawable(context, id)
    }

    /**
     * 获取指定id的颜色值
     */
    fun getColorValue(context: Context, @ColorRes id: Int) =ContextCompat.getColor(context, id)

    /**
     * 获取指定id的的大小
     */
    fun getDimension2(context: Context, @DimenRes id: Int) =context.resources.getDimension(id)

    /**
     * 获取指定id颜色的drawable
     */
    fun getColorDrawable(context: Context, @ColorRes id: Int): Drawable = ColorDrawable(getColorValue(context, id))

    /**
     * 新浪微博登录: the app carries no Weibo SDK, so the tap only tells that it is coming soon.
     */
    fun loginSina(context: Context) = showToast(context)



    /**
     *  获取首页top tab type对应的name
     */
    fun getTabNames(mallGoodsCategories: List<HomeTabModel>): List<String> {
        // Copies each name in list order; an empty input gives an empty list.
        val tabList = mutableListOf<String>()
        mallGoodsCategories.forEach {
            tabList.add(it.name)
        }
        return tabList
    }

    /**
     * 获取首页 首页选中光标对应的门店名称
     */
   fun getStoreNames(storeFirstModel: List<StoreFirstModel>): List<String>{
        val tabList = mutableListOf<String>()
        storeFirstModel.forEach {
            tabList.add(it.name)
        }
        return tabList
    }
    /**
     * 根据vip类型和等级获取图标
     */
    fun getVipLevelDrawable(
        context: Context,
        vipLevel: Int,
        level: Int
    ): Drawable? {
        // For vipLevel 2 and 4, levels 2–4 pick their own icon and any other level falls back to
        // the level-1 icon, sized 42×23 dp. vipLevel 3 uses one 22×22 dp icon. Every other
        // vipLevel returns null. The dp sizes are converted to pixels and set as the bounds.
        return when (vipLevel) {
            2 -> {
                //VIP状态
                val w = ConvertUtils.dp2px(42F)
                val h = ConvertUtils.dp2px(23F)
                val drawable = when (level) {
                    2 -> getDrawableById(context, R.mipmap.ic_vip_level_2)
                    3 -> getDrawableById(context, R.mipmap.ic_vip_level_3)
                    4 -> getDrawableById(context, R.mipmap.ic_vip_level_4)
                    else -> getDrawableById(context, R.mipmap.ic_vip_level_1)
                }
                drawable?.setBounds(0, 0, w, h)
                drawable
            }
            4 -> {
                //超值VIP状态
                val w = ConvertUtils.dp2px(42F)
                val h = ConvertUtils.dp2px(23F)

                val drawable = when (level) {
                    2 -> getDrawableById(context, R.mipmap.icon_chaoji_2)
                    3 -> getDrawableById(context, R.mipmap.icon_chaoji_3)
                    4 -> getDrawableById(context, R.mipmap.icon_chaoji_4)
                    else -> getDrawableById(context, R.mipmap.icon_chaoji_1)
                }
                drawable?.setBounds(0, 0, w, h)
                drawable

            }
            3 -> {
                //至尊
                val w = ConvertUtils.dp2px(22F)
                val h = ConvertUtils.dp2px(22F)
                val drawable = getDrawableById(context, R.mipmap.icon_zungui)
                drawable?.setBounds(0, 0, w, h)
                drawable

            }
            else -> {
                null
            }
        }
    }

    /**
     * 部分手机号
     */
    fun maskPhone(phone: String): String {
        var tempPhone =phone
        // Strings of 11 or more characters keep the first 3 and last 4 characters around exactly
        // four asterisks, e.g. "13812345678" becomes "138****5678". Shorter strings are returned
        // unchanged.
        if (tempPhone.length > 0 && tempPhone.length >= 11) {
            val before = tempPhone.substring(0, 3) //前面
            val after =
                tempPhone.substring(tempPhone.length - 4, tempPhone.length) //后面
            tempPhone = "$before****$after" //隐藏中间
        }
        return tempPhone
    }


    /**
     * 根据UIR获取真实路径
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri?): String? {
        var result: String? = null
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        var cursor: Cursor? = null
        try {
            // contentUri must be non-null because the !! throws otherwise. getColumnIndexOrThrow
            // throws if the provider has no DATA column, and the cursor is closed in every case.
            cursor = context.contentResolver.query(contentUri!!, projection, null, null, null)
            if (cursor != null) {
                val columnIndex = (cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // An empty result leaves result as null.
                if (cursor.moveToFirst()) {
                    result = cursor.getString(columnIndex)
                }
            }
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * 不同的题目类型返回不同的类型名字
     * 0.单选题 1.填空题 2.判断题 3.问答题 4.是操作题
     */
    fun getQuestionTypeName(context: Context, type: Int): String {
        // Types 0–3 get their own label; 4 and every other value, including negatives, get the
        // operation-question label.
        return when (type) {
            0 -> context.getString(R.string.choice_question)//":单选题"
            1 -> context.getString(R.string.completion)//":填空题"
            2 -> context.getString(R.string.judgment_questions)//":判断题"
            3 -> context.getString(R.string.question_and_answer)//":问答题"
             else -> context.getString(R.string.operation_questions)//":操作题"
        }
    }

    fun createReplySpannable(text :String,context :Context): SpannableString {
        val prefix = context.getString(R.string.platform_reply)
        val fullText = prefix + text
        val builder = SpannableString(fullText)
        // Only the prefix is grayed. INCLUSIVE_EXCLUSIVE means text later inserted at the start
        // takes the color and text inserted at the end does not.
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.c_999999
                )
            ), 0,
            prefix.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return builder
    }
    fun createSizedSpannable(t :String,text : String,context :Context): SpannableString {
        val prefix =t
        val fullText = prefix+text
        val builder = SpannableString(fullText)
        val totalLength = prefix.length
        // The first argument t is the styled prefix, 16 dip (true makes the size
        // density-independent) and colored; the text after it keeps the default style.
        builder.setSpan(
            AbsoluteSizeSpan(16,true), 0, totalLength,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.c_000000
                )
            ), 0, totalLength,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return builder
    }
    fun createPageIndicator(context :Context , t: String?, location: Int, allCount: Int, typesStr: String?): SpannableString {
        // Builds "location/allCount.typesStr" followed by t, with three color spans. Example:
        // location 3, allCount 10, typesStr "AB" and t "Q" give "3/10.ABQ". The spans are [0,1)
        // "3", [1,5) "/10." (the +2 covers "/" and "."), and [5,7) "AB". The trailing "Q" keeps
        // the default color. When typesStr is null, the third span is empty.
        val str = "$location/$allCount.${typesStr}$t"
        val spannableString = SpannableString(str)
        val firstLength =location.toString().length
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.c_ff6ac9f1
                )
            ), 0, firstLength,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.c_333333
                )
            ), firstLength, firstLength + allCount.toString().length + 2,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.c_999999
                )
            ),
            firstLength + allCount.toString().length + 2,
            firstLength + allCount.toString().length + 2 + (typesStr?.length ?: 0),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * 字符串转换成数字  转换失败就返回0
     */
    fun parseIntSafe(number :String?): Int {
       // Null, blank or non-integer input gives 0, e.g. "12" gives 12 while "1.5" and "abc" give
       // 0.
       return try {
           number?.toInt() ?: 0
       }catch (e: Exception){
           0
       }
    }

    /**
     * 创建视频的封面
     */
    @Throws(IOException::class)
    fun getVideoFrame(url : String) :Bitmap? {
        // The empty header map selects the URL-based data source. getFrameAtTime() with no time
        // returns a representative frame. Only IllegalArgumentException is turned into null.
        // release runs in every case, so the retriever never outlives the call.
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(url, HashMap<String,String>())
            mmr.getFrameAtTime();
        } catch (e: IllegalArgumentException) {
            e.printStackTrace();
            null;
        }finally {
            mmr.release();
        }
    }



}
