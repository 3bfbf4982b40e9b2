/*
 * Holds the helpers shared by the store and order job tests, then the store tests themselves.
 * open() builds a screen from an intent and records its controller, and next() pops whatever
 * intent any screen started. ShopJobsBase routes RxAndroid's main thread to Robolectric's main
 * looper before each test and destroys every recorded screen after it. Data is seeded either
 * directly in the backend's tables or through api(), which posts as the signed-in user outside the
 * app; results are checked through sent() and the backend's rows. Sticky events and started
 * intents carry data between the cart, confirm and pay screens, which the tests walk in a buyer's
 * order.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.store

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreCartListModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.HomeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MallOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyShippingAddressActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.NameAuthenticationActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.PaymentResultsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ShoppingCartGoodsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.AssessActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.RealNameDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.SettingPasswordDialog
import com.prinolio.shunxiu.mantenance.home.andriod.wxapi.WXPayEntryActivity
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.MineApi

// ---- shared by the store and order job tests ----

/** The visible views under the view, depth first. */
internal fun View.shown(): List<View> =
    if (visibility != View.VISIBLE) emptyList()
    else listOf(this) + (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).shown() } else emptyList())

/**
 * Searches depth first, the view itself included, and only within visible subtrees, so several
 * list rows sharing an id all appear in screen order.
 */
internal fun View.shown(id: Int): List<View> = shown().filter { it.id == id }

/**
 * Each match is cast to TextView, so a non-text view with that id throws.
 */
internal fun View.texts(id: Int): List<String> = shown(id).map { (it as TextView).text.toString() }

internal fun Activity.shown(id: Int) = window.decorView.shown(id)

internal fun Activity.texts(id: Int) = window.decorView.texts(id)

internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The texts shown inside the view, e.g. the left, centre and right texts of a SuperTextView row. */
internal fun Activity.words(id: Int) = findViewById<View>(id).shown().mapNotNull { (it as? TextView)?.text?.toString() }.filter { it.isNotEmpty() }

/**
 * index picks among the visible views with the id, e.g. the second cart line's button; an index
 * out of range throws.
 */
internal fun Activity.tap(id: Int, index: Int = 0) = shown(id)[index].performClick()

/** The form and query fields of each request the app sent to the path, oldest first. */
internal fun sent(path: String): List<Map<String, String>> = AppTestBase.server.calls().filter { it.path == path }.map { it.params }

/**
 * Holds the controllers of every screen open() built in the current test;
 * ShopJobsBase.closeScreens empties it.
 */
private val opened = mutableListOf<ActivityController<out Activity>>()

@Suppress("UNCHECKED_CAST")
internal fun <T : Activity> open(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).also { opened.add(it) }.setup().get()

/**
 * The intent is read from the application, so starts from any screen or dialog are seen here; the
 * result is null when nothing was started.
 */
internal fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

internal fun <T : Activity> openNext(): T = open(next())

internal fun intent(cls: Class<*>): Intent = Intent(RuntimeEnvironment.getApplication(), cls)

/** Types the pay password into the open pay password dialog and confirms it. */
internal fun enterPayPassword(pwd: String) {
    // The pay dialog must be the latest dialog shown, so this call must directly follow the tap
    // that opens it.
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<EditText>(R.id.pet_pay).setText(pwd)
    dialog.findViewById<View>(R.id.tv_pay).performClick()
}

/** A request of the signed-in user sent straight to the backend, as another device of theirs would. */
internal fun api(path: String, vararg form: Pair<String, String>): JsonObject {
    // Pairs are added to the form body in the order given.
    val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
    // Needs a signed-in user, since the token is read from AppPrefs with !!. The request is a
    // blocking POST under the server's api/app/ prefix.
    val request = Request.Builder().url(AppTestBase.server.url() + "api/app/" + path)
        .header("App-Token", AppPrefs.getToken()!!).post(body).build()
    // use closes the response after its body has been parsed as a JSON object.
    OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
}

/** u1 with a real name, the pay password 123456 and the balance. */
internal fun buyer(server: BackendServer, balance: Double) {
    // Mutates the backend's row for u1 directly.
    server.find("users", "uuid", "u1").run {
        addProperty("realname", "王师傅")
        addProperty("isIdentification", 1)
        addProperty("payPasswd", "123456")
    }
    MineApi.setBalance(server, "u1", balance)
    // The local identification flag is set along with the server fields.
    AppPrefs.setIdentification(true)
}

/** The user's cart line of the goods. */
internal fun cartLine(server: BackendServer, goods: String) =
    server.rows("carts").first { it["user"].asString == "u1" && it["goodsUUID"].asString == goods }

/**
 * The app's replies reach its screens from the main looper, as on a device (not inside onCreate);
 * the screens a test opened are destroyed after it, so they stop listening for events.
 */
abstract class ShopJobsBase : AppTestBase() {

    @Before
    fun mainLooper() {
        // Every hop onto the main thread is queued on the main looper, so replies arrive only when
        // a test idles it.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
    }

    @After
    fun closeScreens() {
        // Each screen is closed inside its own runCatching, so one that fails to close does not
        // keep the rest open. The list is then cleared for the next test.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }
}

/** The store tab, goods detail and appraisals, the cart, confirming and paying orders. */
class StoreJobsTest : ShopJobsBase() {

    @Test
    fun storeTabAndAddToCart() {
        login()
        // The start_type extra start_shop makes home open on its store tab.
        val home = open<HomeActivity>(intent(HomeActivity::class.java).putExtra("start_type", "start_shop"))
        idle()
        // Opening the tab sends exactly one banner request and one latest-search request.
        assertEquals(1, sent("mall/homeBanner").size)
        assertEquals(1, sent("mall/getLatestSearch").size)
        assertEquals(listOf("维修工具", "配件"), (0..1).map { (home.findViewById<TabLayout>(R.id.tl_store).getTabAt(it)!!.customView as TextView).text.toString() })
        assertEquals(listOf("热风枪", "螺丝刀套装"), home.texts(R.id.tv_item_store_content_name))
        home.findViewById<TabLayout>(R.id.tl_store).getTabAt(1)!!.select()
        idle()
        assertEquals(listOf("屏幕总成"), home.texts(R.id.tv_item_store_content_name))
        // Goods were requested for both tabs, one categoryId each.
        assertEquals(setOf("1", "2"), sent("mall/homeSearch").map { it["categoryId"] }.toSet())

        // With the second tab selected, its one goods is the first visible row. The add sends g2
        // with quantity 1 and types 7.
        home.tap(R.id.iv_store_add_cart)
        idle()
        assertEquals(mapOf("goodsUUID" to "g2", "types" to "7", "quantity" to "1"), sent("my/cart/add").single())
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast())
        assertEquals(1, cartLine(server, "g2")["quantity"].asInt)

        home.tap(R.id.rl_store_layout)
        val details = next()
        assertEquals(StoreDetailsActivity::class.java.name, details.component!!.className)
        // The details intent carries the whole StoreModel as a serializable extra.
        assertEquals("g2", (details.getSerializableExtra("store_item_details") as StoreModel).uuid)
    }

    @Test
    fun goodsDetailAndAppraisals() {
        login()
        val details = open<StoreDetailsActivity>(intent(StoreDetailsActivity::class.java)
            .putExtra("store_item_details", StoreModel("g1", "", 168.0, "热风枪", 148.0, 7)))
        idle()
        assertEquals("g1", sent("mall/details").single()["uuid"])
        assertEquals("热风枪", details.text(R.id.tv_detail_name))
        assertEquals("已售36", details.text(R.id.tv_store_sell))
        // The count in the appraisal label comes from the backend's detail reply.
        assertEquals("评价(2)", details.text(R.id.dt_order_message))

        details.tap(R.id.rl_store_assets)
        val assess = openNext<AssessActivity>()
        idle()
        assertEquals("g1", sent("mall/appraise").single()["uuid"])
        // Only the last three texts of the tag view, the label tags, are compared.
        assertEquals(listOf("全部(2)", "好评(1)", "中差评(1)"), assess.words(R.id.tag_assess).takeLast(3))
        assertEquals(listOf("风枪嘴偏少", "升温快，拆屏很稳"), assess.texts(R.id.tv_comment))
        // The tag is found by its text. Tapping it requests appraisals by LabelId 4, and the list
        // narrows to the one lower-rated review.
        assess.findViewById<View>(R.id.tag_assess).shown().first { it is TextView && it.text == "中差评(1)" }.performClick()
        idle()
        assertEquals("4", sent("mall/appraiseByLabel").last()["LabelId"])
        assertEquals(listOf("风枪嘴偏少"), assess.texts(R.id.tv_comment))
    }

    @Test
    fun shoppingCart() {
        login()
        // g1 at quantity 1 and g3 at quantity 2 go in through api(), so the cart screen loads them
        // from the backend.
        api("my/cart/add", "goodsUUID" to "g1", "quantity" to "1", "types" to "7")
        api("my/cart/add", "goodsUUID" to "g3", "quantity" to "2", "types" to "7")
        val cart = open<ShoppingCartGoodsActivity>(intent(ShoppingCartGoodsActivity::class.java).putExtra("type_cart", 2))
        idle()
        // type_cart 2 from the intent is sent as cartTypes and goodsTypes 2 in the list and
        // suggestion requests.
        assertEquals("2", sent("my/cart/list").last()["cartTypes"])
        assertEquals("2", sent("my/cart/guessYouLike").last()["goodsTypes"])
        assertEquals(listOf("热风枪", "螺丝刀套装", "旧款电池"), cart.texts(R.id.iv_item_cart_title))
        // The third title is a line listed among the cart titles but counted under the invalid
        // header.
        assertEquals("失效商品(1)", cart.text(R.id.tv_invalid))
        assertEquals(listOf("屏幕总成"), cart.texts(R.id.tv_item_store_content_name))

        cart.tap(R.id.iv_shop_add, 0)
        idle()
        cart.tap(R.id.iv_shop_del, 1)
        idle()
        assertEquals(listOf("1", "0"), sent("my/cart/subOrAdd").map { it["optStyle"] })
        assertEquals(listOf("2", "1"), cart.texts(R.id.et_shop_number))
        assertEquals(1, cartLine(server, "g3")["quantity"].asInt)

        cart.tap(R.id.iv_item_cart_select, 0)
        assertEquals("¥336", cart.text(R.id.tv_cart_all_price))
        cart.tap(R.id.ll_cart)
        // Select all adds g3 at 1 × 39, giving 336 + 39 = 375, so the invalid line adds nothing.
        assertEquals("¥375", cart.text(R.id.tv_cart_all_price))
        cart.tap(R.id.tv_cart_pay)
        assertEquals(ConfirmOrderActivity::class.java.name, next().component!!.className)
        // Checkout hands the selected valid lines to ConfirmOrder as a sticky event tagged
        // confirm_order, not in the intent.
        val order = EventBus.getDefault().getStickyEvent(EventModel::class.java)
        assertEquals("confirm_order", order.tag)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("热风枪", "螺丝刀套装"), (order.message as List<StoreCartListModel>).map { it.title })

        cart.tap(R.id.tv_invalid_clear)
        idle()
        // Clearing invalid goods is one request and leaves the two valid lines.
        assertEquals(1, sent("my/cart/clearInvalidGoods").size)
        assertEquals(listOf("热风枪", "螺丝刀套装"), cart.texts(R.id.iv_item_cart_title))

        // The title's right button switches the cart to edit mode; the selection there is what
        // delete removes.
        cart.tap(R.id.tv_title_right)
        cart.tap(R.id.iv_item_cart_select, 1)
        cart.tap(R.id.tv_cart_del)
        idle()
        assertEquals("2", sent("my/cart/del").single()["cartTypes"])
        assertEquals(listOf("热风枪"), cart.texts(R.id.iv_item_cart_title))
        // Only the g1 line is left in the backend's carts.
        assertEquals(listOf("g1"), server.rows("carts").map { it["goodsUUID"].asString })
    }

    /** The cart lines of the goods, as the cart screen hands them to ConfirmOrder. */
    private fun confirmCart(vararg goods: String): ConfirmOrderActivity {
        // Each goods goes into the backend cart at quantity 1. The local models carry only the
        // cart uuid, goods uuid, type 7 and count 1.
        goods.forEach { api("my/cart/add", "goodsUUID" to it, "quantity" to "1", "types" to "7") }
        val lines = goods.map {
            StoreCartListModel(cartLine(server, it)["uuid"].asString, "", it, "", 7, 0.0, 0.0, 1, 0, "")
        }
        // The event is posted sticky before the screen opens, so it is already there when the
        // screen reads it.
        EventBus.getDefault().postSticky(EventModel("confirm_order", lines))
        return open<ConfirmOrderActivity>(intent(ConfirmOrderActivity::class.java)).also { idle() }
    }

    @Test
    fun confirmOrderFromCart() {
        login()
        buyer(server, 500.0)
        api("my/address/addOrUpdate", "addressName" to "李师傅", "state" to "0", "phone" to "13900000000",
            "province" to "广东省", "city" to "广州市", "area" to "天河区", "street" to "", "detailsAddress" to "天河路1号")
        val confirm = confirmCart("g1", "g3")
        // Opening the screen pre-generates the order exactly once; its cartUUIDList is sent again
        // by the delivery fee request below.
        val ids = sent("my/order/preGenerateOrder").single()
        assertEquals("2", ids["cartTypes"])
        assertEquals("王师傅", confirm.text(R.id.tv_name))
        assertEquals("共2件", confirm.text(R.id.tv_all_count))
        // g1 at 168 plus g3 at 39 gives 207. With a balance of 500, the whole amount is taken from
        // the balance.
        assertEquals("¥207", confirm.text(R.id.tv_all_price))
        assertEquals("207", confirm.text(R.id.et_balance))

        confirm.tap(R.id.rl_address)
        val addresses = openNext<MyShippingAddressActivity>()
        idle()
        // u1's own address comes first, then the one added through api().
        assertEquals(listOf("王师傅", "李师傅"), addresses.texts(R.id.tv_address_name))
        addresses.tap(R.id.ll_address, 1)
        idle()
        assertTrue(addresses.isFinishing)
        // Picking the second address closes the list and requests the fee for address 2 with the
        // same cart lines.
        assertEquals(mapOf("memberAddressId" to "2", "goodsSource" to "1", "cartUUIDList" to ids["cartUUIDList"]),
            sent("my/order/getDeliveryFee").single())
        assertEquals("李师傅", confirm.text(R.id.tv_name))

        confirm.tap(R.id.tv_login_wei)
        idle()
        // The purchase agreement link asks for types 2, then fetches protocol p8.
        assertEquals("2", sent("my/order/purchaseProtocol").single()["types"])
        assertEquals("p8", sent("common/protocolDetail").single()["protocolUUID"])

        assertTrue(confirm.findViewById<View>(R.id.tv_confirm_order_pay).isEnabled)
        confirm.tap(R.id.tv_confirm_order_pay)
        enterPayPassword("123456")
        idle()
        val create = sent("my/order/createOrders").single()
        assertEquals(listOf("2", "207.0", "0.0", "0", "123456", "4"),
            listOf(create["memberAddressId"], create["balanceDecPrice"], create["actualPayment"], create["carriage"], create["payPasswd"], create["paymentStyle"]))
        val result = next()
        assertEquals(PaymentResultsActivity::class.java.name, result.component!!.className)
        assertTrue(result.getBooleanExtra("pay_result", false))
        // The single order is in state 2, and the balance falls from 500 to 293.
        assertEquals(2, server.rows("orders").single()["state"].asInt)
        assertEquals(293.0, server.find("users", "uuid", "u1")["balance"].asDouble, 0.001)
        // Every u1 cart line except the g4 one is gone after the order.
        assertTrue(server.rows("carts").none { it["user"].asString == "u1" && it["goodsUUID"].asString != "g4" })
    }

    @Test
    fun confirmOrderRefusals() {
        login()
        confirmCart("g1")
        // Without the buyer setup, the real-name dialog appears as soon as the screen opens,
        // before any tap.
        assertTrue(ShadowDialog.getLatestDialog() is RealNameDialog)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_auth).performClick()
        assertEquals(NameAuthenticationActivity::class.java.name, next().component!!.className)

        buyer(server, 1000.0)
        // With an empty stored pay password, the pay tap opens the setting dialog instead of the
        // password entry.
        server.find("users", "uuid", "u1").addProperty("payPasswd", "")
        confirmCart("g1").tap(R.id.tv_confirm_order_pay)
        assertTrue(ShadowDialog.getLatestDialog() is SettingPasswordDialog)

        server.find("users", "uuid", "u1").addProperty("payPasswd", "123456")
        confirmCart("g1").run {
            tap(R.id.tv_confirm_order_pay)
            enterPayPassword("654321")
            idle()
        }
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast())
        // The wrong password starts a result screen with pay_result false. The default true makes
        // a missing extra fail this check.
        assertEquals(false, next().getBooleanExtra("pay_result", true))
        assertTrue(server.rows("orders").isEmpty())
    }

    @Test
    fun buyNowFromGoodsDetail() {
        login()
        buyer(server, 500.0)
        val details = open<StoreDetailsActivity>(intent(StoreDetailsActivity::class.java)
            .putExtra("store_item_details", StoreModel("g3", "", 39.0, "螺丝刀套装", 35.0, 7)))
        idle()
        details.tap(R.id.iv_video_detail_buy)
        val confirm = openNext<ConfirmOrderActivity>()
        idle()
        // Buy now sends types 1 with the goods and quantity, where the cart adds send types 7.
        assertEquals(mapOf("types" to "1", "goodsUUID" to "g3", "quantity" to "1"), sent("my/order/immediatelyBuy").single())
        assertEquals("王师傅", confirm.text(R.id.tv_name))
        assertEquals("¥10", confirm.text(R.id.tv_freight))
        // Goods at 39 plus freight at 10 gives 49, all drawn from the balance.
        assertEquals("49", confirm.text(R.id.et_balance))

        confirm.tap(R.id.tv_confirm_order_pay)
        enterPayPassword("123456")
        idle()
        val pay = sent("my/order/immediatelyPayment").single()
        assertEquals(listOf("g3", "1", "49.0", "10.0", "4"),
            listOf(pay["goodsUUID"], pay["memberAddressId"], pay["balanceDecPrice"], pay["carriage"], pay["paymentStyle"]))
        val result = openNext<PaymentResultsActivity>()
        assertEquals("支付成功", result.text(R.id.tv_pay_result))
        assertEquals("49.0", result.text(R.id.tv_pay_money))
        result.tap(R.id.tv_live_see)
        // The result screen's button opens the mall order list.
        assertEquals(MallOrderActivity::class.java.name, next().component!!.className)
        // The balance falls from 500 to 500 − 49 = 451.
        assertEquals(451.0, server.find("users", "uuid", "u1")["balance"].asDouble, 0.001)
    }

    @Test
    fun wechatAndAlipayStayUnpaid() {
        login()
        // With a zero balance, payment is left to the third-party channels.
        buyer(server, 0.0)
        val confirm = confirmCart("g1")
        confirm.tap(R.id.rl_wechat)
        confirm.tap(R.id.tv_confirm_order_pay)
        idle()
        // WeChat sends paymentStyle 1, then asks the backend for the WeChat pay parameters of the
        // order just created.
        assertEquals("1", sent("my/order/createOrders").single()["paymentStyle"])
        val wechatOrder = server.rows("orders").single()
        assertEquals(wechatOrder["orderNo"].asString, sent("order/pay/getWxAppPayJson").single()["orderNo"])
        // No payment callback arrives, so the order stays in state 1, unlike state 2 after a
        // balance payment.
        assertEquals(1, wechatOrder["state"].asInt)

        // The WeChat result screen is opened directly with pay_type pay_goods_cart and shows
        // failure.
        val wxResult = open<WXPayEntryActivity>(intent(WXPayEntryActivity::class.java).putExtra("pay_type", "pay_goods_cart"))
        assertEquals("支付失败", wxResult.text(R.id.tv_pay_result))
        wxResult.tap(R.id.btn_view_order)
        assertEquals(MallOrderActivity::class.java.name, next().component!!.className)

        val confirm2 = confirmCart("g3")
        confirm2.tap(R.id.rl_ali)
        confirm2.tap(R.id.tv_confirm_order_pay)
        idle()
        // Alipay sends paymentStyle 2 and requests an order string for the new order.
        assertEquals("2", sent("my/order/createOrders").last()["paymentStyle"])
        val aliOrder = server.rows("orders").last()
        assertEquals(aliOrder["orderNo"].asString, sent("my/order/createAlipayAppPayOrderStr").single()["orderNo"])
        // The cancel toast is shown, and a failed result screen is started next.
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast())
        val result = openNext<PaymentResultsActivity>()
        assertEquals("支付失败", result.text(R.id.tv_pay_result))
        // Both unpaid orders remain in state 1.
        assertEquals(listOf(1, 1), server.rows("orders").map { it["state"].asInt })
        result.tap(R.id.tv_keep_shopping)
        // Keep shopping returns to home with the store-tab start_type.
        assertEquals("start_shop", next().getStringExtra("start_type"))
    }
}
