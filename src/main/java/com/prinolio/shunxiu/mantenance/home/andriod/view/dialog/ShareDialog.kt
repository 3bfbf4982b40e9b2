/*
 * Shows a bottom sheet holding a share card (cover images, prices, avatar, nickname and a QR code)
 * and lets the user either save that card to the gallery as a JPEG or send a web-page link through
 * the WeChat or Alipay share SDKs. Callers fill the card through setDefaultData, setUerInfo,
 * setQrCode and shareType. setQrCode also stores the ShareGoodsModel that every share path reads,
 * so until it runs the share buttons only close the dialog. shareType stores cartType, which picks
 * the header image and decides whether shareGoods or shareCourse text becomes the message title
 * and description. Saving renders rl_share_layout to a bitmap, writes it to a temp file, inserts
 * it into MediaStore and then broadcasts a media scan.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.EnvironmentCompat
import com.alipay.share.sdk.openapi.APAPIFactory
import com.alipay.share.sdk.openapi.APMediaMessage
import com.alipay.share.sdk.openapi.APWebPageObject
import com.alipay.share.sdk.openapi.IAPApi
import com.alipay.share.sdk.openapi.SendMessageToZFB
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.App
import com.prinolio.shunxiu.mantenance.home.andriod.model.CartModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ShareGoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.UserInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.QrCodeUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ShareDialog : Dialog {
    /**
     * Written only by shareType and read when a share is sent; while it stays at 0 the shareCourse
     * text is used, and only 7 selects shareGoods.
     */
    private var cartType: Int = 0
    /**
     * Built once here and reused by both branches of shareWechat; the null-safe calls mean a
     * missing API object skips sending without an error.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Assigned only in setQrCode; aliShare and shareWechat return at once while it is null.
     */
    private var shareGoodsModel: ShareGoodsModel? = null

    private var listener: DialogListener? = null

    constructor(context: Context) : this(context, 0)
    constructor(context: Context, themeResId: Int) : super(context, R.style.dialog) {
        setContentView(R.layout.dialog_share)

        // With MATCH_PARENT width and WRAP_CONTENT height, the dialog spans the screen width and
        // sits on the bottom edge.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        // Registers under the same id string passed to createWXAPI just above.
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { this.cancel() }
        findViewById<ImageView>(R.id.iv_save).setOnClickListener { this.save() }

        findViewById<DrawableText02>(R.id.dt_sina).setOnClickListener {
            this.cancel()
        }

        // The share call runs before cancel(). When an icon exists, shareWechat finishes inside an
        // asynchronous Glide callback, so the request can be sent after the dialog is gone; that
        // callback reads only fields and wxApi, never views.
        findViewById<DrawableText02>(R.id.dt_wechat).setOnClickListener {
            this.shareWechat(0)
            this.cancel()
        }

        findViewById<DrawableText02>(R.id.dt_wechat_c).setOnClickListener {
            this.shareWechat(1)
            this.cancel()
        }

        // Unlike WeChat, the Alipay message takes the icon as a URL, so this path is synchronous
        // and needs no download first.
        findViewById<DrawableText02>(R.id.dt_ali).setOnClickListener {
            this.aliShare()
            this.cancel()
        }
    }

    /**
     * Creates a new Alipay API object on each call from the application instance, then sends one
     * web-page message whose title and description are the same string.
     */
    private fun aliShare() {
        if (shareGoodsModel == null) return
        val api: IAPApi = APAPIFactory.createZFBApi(App.instance, "YOUR_ALIPAY_APP_ID", false)

        val webpage = APWebPageObject()
        webpage.webpageUrl = shareGoodsModel?.shareUrl
        val msg = APMediaMessage()
        // "7".toInt() is simply 7; shareWechat and shareType use the same test.
        msg.title = if (cartType == "7".toInt()) shareGoodsModel?.shareGoods else shareGoodsModel?.shareCourse
        msg.description = if (cartType == "7".toInt()) shareGoodsModel?.shareGoods else shareGoodsModel?.shareCourse
        msg.mediaObject = webpage
        msg.thumbUrl = shareGoodsModel?.icon

        val req = SendMessageToZFB.Req()
        req.message = msg
        // Adding the millisecond clock gives requests sent at different moments distinct
        // transaction strings.
        req.transaction = "webpage" + System.currentTimeMillis()
        api.sendReq(req)
    }

    /**
     * 将View生成Bitmap
     *
     * @param view View
     * @return Bitmap
     */
    private fun createBitmapFromView(view: View): Bitmap? {
        // Reads the view's drawing cache, which is null when the view cannot be cached; a null or
        // recycled cache yields null.
        var bitmap: Bitmap? = null
        view.isDrawingCacheEnabled = true
        view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        bitmap = view.drawingCache

        if (bitmap != null && !bitmap.isRecycled) {
            // Copying into a new bitmap here keeps the result valid after destroyDrawingCache
            // below frees the cache.
            bitmap = Bitmap.createBitmap(bitmap)
            bitmap?.copy(Bitmap.Config.ARGB_8888, true)
        } else {
            bitmap = null
        }

        view.destroyDrawingCache()
        // Turning caching back off stops the view from keeping a cached bitmap for its later
        // draws.
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    private fun save() {
        // Captures the card layout as it is currently drawn, so the data setters must have run
        // first.
        val relativeLayout = findViewById<RelativeLayout>(R.id.rl_share_layout) as RelativeLayout
        val bitmap = createBitmapFromView(relativeLayout)


        // Returns null when storage is not mounted; the double-bang in the try below turns that
        // into the failure toast.
        val dir = createImageFile(context)
        try {
            // The double-bang throws when createImageFile returns null; the catch shows the
            // failure toast and returns.
            val out = FileOutputStream(dir!!)
            // Quality 100 is the highest JPEG setting.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, context.getString(R.string.save_fail),
                    Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // dir is non-null here, because a null would already have thrown in the first try and
            // returned. The file path goes into the gallery with the file name as its title.
            MediaStore.Images.Media.insertImage(context.contentResolver, dir!!.absolutePath, dir.name, null)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, context.getString(R.string.save_fail),
                    Toast.LENGTH_SHORT).show()
            return
        }

        // The success toast shows only when both steps above succeeded, since each catch returns
        // early.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dir)))
        Toast.makeText(context, context.getString(R.string.save_success),
                Toast.LENGTH_SHORT).show()

        // Reached only on success; either failure returns early and leaves the dialog open.
        this.dismiss()
    }

    @SuppressLint("CheckResult")
    private fun shareWechat(type: Int) {
        if (shareGoodsModel == null) return
        if (!TextUtils.isEmpty(shareGoodsModel!!.icon)) {
            // Asking Glide for a 100 by 100 target keeps the thumbnail bitmap small before it is
            // turned into bytes.
            Glide.with(context).asBitmap().load(shareGoodsModel!!.icon).into(object : SimpleTarget<Bitmap>(100, 100) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val webPage = WXWebpageObject()
                    webPage.webpageUrl = shareGoodsModel?.shareUrl
                    val msg = WXMediaMessage()
                    msg.mediaObject = webPage
                    if (cartType == "7".toInt()){
                        msg.title = shareGoodsModel?.shareGoods
                        msg.description = shareGoodsModel?.shareGoods
                    }else{
                        msg.title = shareGoodsModel?.shareCourse
                        msg.description = shareGoodsModel?.shareCourse
                    }
                    msg.thumbData = CommonUtils.bitmapToBytes(resource, true)
                    val req = SendMessageToWX.Req()
                    req.transaction = "webpage" + System.currentTimeMillis()
                    req.message = msg
                    when (type) {
                        0 -> {
                            req.scene = SendMessageToWX.Req.WXSceneSession
                        }
                        1 -> {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline
                        }
                    }

                    wxApi?.sendReq(req)
                }
            })

        }else {
            val webPage = WXWebpageObject()
            webPage.webpageUrl = shareGoodsModel?.shareUrl
            val msg = WXMediaMessage()
            msg.mediaObject = webPage
            if (cartType == "7".toInt()){
                msg.title = shareGoodsModel?.shareGoods
                msg.description = shareGoodsModel?.shareGoods
            }else{
                msg.title = shareGoodsModel?.shareCourse
                msg.description = shareGoodsModel?.shareCourse
            }
            val req = SendMessageToWX.Req()
            req.transaction = "webpage" + System.currentTimeMillis()
            req.message = msg
            when (type) {
                0 -> {
                    req.scene = SendMessageToWX.Req.WXSceneSession
                }
                1 -> {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                }
            }

            wxApi?.sendReq(req)

        }
    }

    /**
     * Names the file with a yyyyMMdd_HHmmss timestamp; createTempFile then adds random digits
     * before ".jpg", so two saves in the same second still get separate files. The file is created
     * before the mount check, so a null return can leave the file on disk.
     */
    fun createImageFile(context: Context): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = timeStamp + ""
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!storageDir!!.exists()) {
            storageDir.mkdir()
        }
        // The 15-character timestamp prefix meets createTempFile's minimum of three characters.
        val tempFile = File.createTempFile(imageFileName, ".jpg", storageDir)
        val state = EnvironmentCompat.getStorageState(tempFile)

        // Compares the storage state of the new file's own volume with MEDIA_MOUNTED, not the
        // device default.
        return if (Environment.MEDIA_MOUNTED == state) {
            tempFile
        } else {
            null
        }
    }

    /**
     * Writes each cover URL and each price into two views. Prices use store_content_price and VIP
     * prices use only_price, each given the number's toString() form.
     */
    fun setDefaultData(cartType: Int, cartModel: CartModel) {
        ImageLoader.loadImage(context, cartModel.coverUrl, findViewById(R.id.iv_icon))
        ImageLoader.loadImage(context, cartModel.coverUrl, findViewById(R.id.iv_small_icon))
        findViewById<TextView>(R.id.tv_price).text = context.getString(R.string.store_content_price, cartModel.price.toString())
        findViewById<TextView>(R.id.tv_share_price).text = context.getString(R.string.store_content_price, cartModel.price.toString())
        findViewById<TextView>(R.id.tv_vip_price).text = context.getString(R.string.only_price, cartModel.vipPrice.toString())
        findViewById<TextView>(R.id.tv_share_vip_price).text = context.getString(R.string.only_price, cartModel.vipPrice.toString())
    }

    fun setDialogListener(listener: DialogListener) {
        this.listener = listener;
    }

    /**
     * The QR code encodes the same shareUrl that the share messages link to. It is drawn as a
     * square whose side comes from R.dimen.dp_66.
     */
    fun setQrCode(model: ShareGoodsModel) {
        this.shareGoodsModel = model
        val dimension = CommonUtils.getDimension2(context, R.dimen.dp_66).toInt()
        val qrCode = QrCodeUtils.createQrCode(model.shareUrl, dimension, dimension)
        findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrCode)
    }

    fun setUerInfo(data: UserInfoModel) {
        ImageLoader.loadCircleAvatar(context, data.icon, findViewById<CircleImageView>(R.id.iv_head))
        findViewById<TextView>(R.id.tv_user_name).text = data.nickName
    }

    /**
     * Can be called in any order with the other setters, since cartType is read only when a share
     * is sent. 7 shows copy_writing with dp_27 bottom padding; any other value shows
     * class_share_bg with dp_17. If the drawable lookup returns null, the header is left
     * unchanged.
     */
    fun shareType(type: Int) {
        this.cartType = type
        if (type == "7".toInt()) {
            val drawable = CommonUtils.getDrawableById(context, R.mipmap.copy_writing)
            if (drawable != null) {
                val dimension = CommonUtils.getDimension2(context, R.dimen.dp_27).toInt()
                findViewById<ImageView>(R.id.iv_title).setImageDrawable(drawable)
                findViewById<ImageView>(R.id.iv_title).setPadding(0,0,0,dimension)
            }
        } else {
            val drawable = CommonUtils.getDrawableById(context, R.mipmap.class_share_bg)
            if (drawable != null) {
                val dimension = CommonUtils.getDimension2(context, R.dimen.dp_17).toInt()
                findViewById<ImageView>(R.id.iv_title).setImageDrawable(drawable)
                findViewById<ImageView>(R.id.iv_title).setPadding(0,0,0,dimension)
            }
        }
    }

    private fun share(plat: String) {
    }

    interface DialogListener {
        fun yes()
        fun close()
    }

}
