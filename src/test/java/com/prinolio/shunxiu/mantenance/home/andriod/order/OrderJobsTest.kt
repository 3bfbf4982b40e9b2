/*
 * Robolectric tests for mall and course orders: listing, detail, payment, cancelling, deleting,
 * appraising, refunds, returns, exchanges, their logistics, and shipping addresses. Orders are
 * created and moved through states by calling the in-process backend directly through api() and
 * the OrderApi helpers; then a screen is opened, and both its display and the requests read back
 * with sent(path) are checked. State codes seen in the server rows: a confirmed receipt is 4, an
 * appraised order 5 and a cancelled one 8; a new refund is 1, a withdrawn one 7 and a received
 * exchange 5. doRefund types are 1 for refund only, 2 for return and refund, and 3 for exchange.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.order

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.store.ShopJobsBase
import com.prinolio.shunxiu.mantenance.home.andriod.store.api
import com.prinolio.shunxiu.mantenance.home.andriod.store.buyer
import com.prinolio.shunxiu.mantenance.home.andriod.store.cartLine
import com.prinolio.shunxiu.mantenance.home.andriod.store.enterPayPassword
import com.prinolio.shunxiu.mantenance.home.andriod.store.intent
import com.prinolio.shunxiu.mantenance.home.andriod.store.next
import com.prinolio.shunxiu.mantenance.home.andriod.store.open
import com.prinolio.shunxiu.mantenance.home.andriod.store.openNext
import com.prinolio.shunxiu.mantenance.home.andriod.store.sent
import com.prinolio.shunxiu.mantenance.home.andriod.store.shown
import com.prinolio.shunxiu.mantenance.home.andriod.store.tap
import com.prinolio.shunxiu.mantenance.home.andriod.store.text
import com.prinolio.shunxiu.mantenance.home.andriod.store.texts
import com.prinolio.shunxiu.mantenance.home.andriod.store.words
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.AddAddressActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FillInLogisticsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MallOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MallOrderDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyShippingAddressActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.OrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.OrderDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.OrderLogisticsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.PaymentResultsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.PostCommentActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.RefundOrderDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.RequestBothRefundActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.RequestExchangeGoodsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.RequestOnlyRefundActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.SelectRefundGoodsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.SelectServiceTypeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.OrderApi
import java.io.File

/** Mall and course orders, appraisals, refunds, exchanges, logistics and addresses. */
class OrderJobsTest : ShopJobsBase() {

    /** u1's unpaid order of the goods (to be paid by Alipay), placed from the cart; its uuid. */
    private fun order(vararg goods: String): String {
        // Each goods joins the cart once with types 7, and then one order is placed from those
        // cart lines. Their uuids are sent as a JSON array, with zero amounts and payment style 2.
        goods.forEach { api("my/cart/add", "goodsUUID" to it, "quantity" to "1", "types" to "7") }
        api("my/order/createOrders", "cartTypes" to "2", "cartUUIDList" to Gson().toJson(goods.map { cartLine(server, it)["uuid"].asString }),
            "memberAddressId" to "1", "balanceDecPrice" to "0", "actualPayment" to "0", "carriage" to "0", "remark" to "", "paymentStyle" to "2")
        // The newest order row is taken as the one just placed.
        return server.rows("orders").last()["uuid"].asString
    }

    /** A paid order of g3, whose refund is asked from the mall order list; returns its uuid. */
    private fun askRefundOfPaidOrder(): String {
        login()
        buyer(server, 0.0)
        // The order is marked paid before the list opens, so g3's only row offers its refund under
        // btn_cancel. The refund screen that the tap starts is left for the caller to open.
        val uuid = order("g3").also { OrderApi.markPaid(server, it) }
        open<MallOrderActivity>(intent(MallOrderActivity::class.java)).also { idle() }.tap(R.id.btn_cancel)
        return uuid
    }

    /** The order paid (a test's own call) and shipped. */
    private fun shipped(vararg goods: String) = order(*goods).also { OrderApi.markPaid(server, it); OrderApi.shipOrder(server, it) }

    /**
     * Confirms receipt through the API with pay password 123456.
     */
    private fun received(vararg goods: String) = shipped(*goods).also { api("my/order/confirmedReceive", "orderUUID" to it, "payPasswd" to "123456") }

    private fun row(uuid: String): JsonObject = server.find("orders", "uuid", uuid)

    /**
     * Posts a refund directly with the reason 质量问题 and returns the refundLogUUID from the
     * response's data; goodsId is a JSON list such as [1].
     */
    private fun refund(order: String, types: Int, goodsId: String, amount: String) = api("my/order/doRefund", "orderUUID" to order,
        "types" to "$types", "refundAmount" to amount, "refundReason" to "质量问题", "refundRemark" to "", "voucherPics" to "", "goodsId" to goodsId)
        .getAsJsonObject("data")["refundLogUUID"].asString

    private fun confirmDialog() {
        // Clicks yes on the newest dialog, then idles so the confirmed request completes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.aet_d_yes).performClick()
        idle()
    }

    /**
     * Reads the text of the first clip; the !! fails if nothing was copied.
     */
    private fun clipboard() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    private fun pickPopup(position: Int) {
        // Clicks an item of the newest list popup by position.
        shadowOf(RuntimeEnvironment.getApplication()).latestListPopupWindow.performItemClick(position)
    }

    @Test
    fun mallOrderList() {
        login()
        buyer(server, 0.0)
        // Three orders in three states: g1 unpaid, g3 shipped, g2 received.
        val unpaid = order("g1")
        val inTransit = shipped("g3")
        val toAppraise = received("g2")
        val list = open<MallOrderActivity>(intent(MallOrderActivity::class.java))
        idle()
        // There is one list request per state, 0 to 5.
        assertEquals(setOf("0", "1", "2", "3", "4", "5"), sent("my/order/getMallList").map { it["state"] }.toSet())
        // Rows run newest first: received g2, shipped g3, unpaid g1. Their btn_cancel labels
        // therefore read delete, view logistics and cancel.
        assertEquals(listOf("屏幕总成", "螺丝刀套装", "热风枪"), list.texts(R.id.tv_goods_title))
        assertEquals(listOf("删除订单", "查看物流", "取消订单"), list.texts(R.id.btn_cancel))

        // Only the unpaid row has a pay button. It asks for an Alipay order string with that
        // order's number, and with no test answer set, the payment ends in 用户取消.
        list.tap(R.id.btn_pay)
        idle()
        assertEquals(row(unpaid)["orderNo"].asString, sent("my/order/createAlipayAppPayOrderStr").single()["orderNo"])
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast())

        // btn_cancel of row 1, the shipped order, opens tracking with the order uuid as a string
        // extra. btn_contact_client of row 0, the received order, opens a screen that is given the
        // whole row as a MallOrderItemModel.
        list.tap(R.id.btn_cancel, 1)
        val logistics = next()
        assertEquals(OrderLogisticsActivity::class.java.name, logistics.component!!.className)
        assertEquals(inTransit, logistics.getStringExtra("extra_order_refund"))
        list.tap(R.id.btn_contact_client, 0)
        assertEquals(toAppraise, (next().getParcelableExtra<MallOrderItemModel>("extra_order_refund"))!!.orderUUID)

        // btn_contact_client of the shipped row confirms receipt after the pay password is
        // entered, which moves the order to state 4.
        list.tap(R.id.btn_contact_client, 1)
        enterPayPassword("123456")
        idle()
        assertEquals(mapOf("orderUUID" to inTransit, "payPasswd" to "123456"), sent("my/order/confirmedReceive").last())
        assertEquals(4, row(inTransit)["state"].asInt)
        // Cancelling the unpaid row after the dialog sets state 8, after which every row offers
        // 删除订单.
        list.tap(R.id.btn_cancel, 2)
        confirmDialog()
        assertEquals(unpaid, sent("my/order/cancel").single()["orderUUID"])
        assertEquals(8, row(unpaid)["state"].asInt)
        assertEquals(listOf("删除订单", "删除订单", "删除订单"), list.texts(R.id.btn_cancel))
        assertEquals("已取消", list.texts(R.id.tv_goods_state).last())

        // Deleting row 0, the received g2, removes it from the list and from the server, leaving
        // two orders.
        list.tap(R.id.btn_cancel, 0)
        confirmDialog()
        assertEquals(toAppraise, sent("my/order/del").single()["orderUUID"])
        assertEquals(listOf("螺丝刀套装", "热风枪"), list.texts(R.id.tv_goods_title))
        assertEquals(2, server.rows("orders").size)
    }

    @Test
    fun mallOrderDetail() {
        login()
        buyer(server, 0.0)
        val uuid = order("g1", "g3")
        val detail = open<MallOrderDetailActivity>(intent(MallOrderDetailActivity::class.java).putExtra("extra_order_uuid", uuid))
        idle()
        assertEquals(uuid, sent("my/order/getDetail").single()["orderUUID"])
        assertEquals("待付款", detail.text(R.id.tv_order_state))
        assertEquals(listOf("王师傅", "13800000000", "广东省深圳市福田区华强北街道赛格广场3楼"),
            listOf(detail.text(R.id.tv_receive_name), detail.text(R.id.tv_receive_mobile), detail.text(R.id.tv_receive_address)))
        assertEquals(listOf("热风枪", "螺丝刀套装"), detail.texts(R.id.tv_goods_title))
        // The total shown includes ¥207 for the two goods.
        assertTrue(detail.words(R.id.stv_total_amount).contains("¥207"))
        // Copying puts the order number on the clipboard and toasts.
        detail.tap(R.id.tv_order_no_copy)
        assertEquals(row(uuid)["orderNo"].asString, clipboard())
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())

        detail.tap(R.id.tv_courser_pay)
        idle()
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast())
        // On an unpaid order, tv_courser_delete cancels it: after the dialog the screen finishes
        // and the order is in state 8.
        detail.tap(R.id.tv_courser_delete)
        confirmDialog()
        assertTrue(detail.isFinishing)
        assertEquals(8, row(uuid)["state"].asInt)

        val cancelled = open<MallOrderDetailActivity>(intent(MallOrderDetailActivity::class.java).putExtra("extra_order_uuid", uuid))
        idle()
        assertEquals("已取消", cancelled.text(R.id.tv_order_state))
        // Opened again, the cancelled order shows the same button as 删除订单, which removes the order
        // from the server entirely.
        assertEquals("删除订单", cancelled.text(R.id.tv_courser_delete))
        cancelled.tap(R.id.tv_courser_delete)
        confirmDialog()
        assertTrue(cancelled.isFinishing)
        assertTrue(server.rows("orders").isEmpty())
    }

    /** A list that asks for more pages without end fails at the timeout instead of hanging the run. */
    @Test(timeout = 60000)
    fun aFullListOfCourseOrdersIsShownOnceAsTheRequestTakesNoPage() {
        login()
        buyer(server, 0.0)
        // Ten immediate purchases of course c1 give ten orders, a full page.
        repeat(10) {
            api("my/order/immediatelyPayment", "types" to "1", "goodsUUID" to "c1", "memberAddressId" to "0", "balanceDecPrice" to "0",
                "actualPayment" to "0", "carriage" to "0", "remark" to "", "paymentStyle" to "2")
        }
        val orders = open<OrderActivity>(intent(OrderActivity::class.java).putExtra("class_type", 2))
        idle()
        // The course list request takes no page, so it must be asked once for courseType 2 and
        // show each of the ten orders once.
        assertEquals(1, sent("my/order/getCourseList").count { it["courseType"] == "2" })
        assertEquals(10, orders.texts(R.id.tv_goods_title).size)
    }

    @Test
    fun courseLiveAndFieldOrders() {
        login()
        buyer(server, 0.0)
        // Orders for c4 and c1 are placed in that order; only the second, c1, is marked paid.
        for (item in listOf("c4", "c1")) {
            api("my/order/immediatelyPayment", "types" to "1", "goodsUUID" to item, "memberAddressId" to "0", "balanceDecPrice" to "0",
                "actualPayment" to "0", "carriage" to "0", "remark" to "", "paymentStyle" to "2")
        }
        val course = server.rows("orders")[0]["uuid"].asString
        OrderApi.markPaid(server, server.rows("orders")[1]["uuid"].asString)
        val orders = open<OrderActivity>(intent(OrderActivity::class.java).putExtra("class_type", 2))
        idle()
        // class_type 2 opens the order pager on item 1, after each of the four course types has
        // been asked for.
        assertEquals(1, orders.findViewById<ViewPager2>(R.id.vp_order).currentItem)
        assertEquals(setOf("1", "2", "3", "4"), sent("my/order/getCourseList").map { it["courseType"] }.toSet())
        // Item 1 lists only the paid c1 order, which is shown as 已完成.
        assertEquals(listOf("手机换屏入门"), orders.texts(R.id.tv_goods_title))
        assertEquals(listOf("已完成"), orders.texts(R.id.tv_goods_state))
        // cancel_order on the completed order deletes it after confirmation, leaving only the c4
        // order on the server.
        orders.tap(R.id.cancel_order)
        confirmDialog()
        assertTrue(orders.texts(R.id.tv_goods_title).isEmpty())
        assertEquals(listOf(course), server.rows("orders").map { it["uuid"].asString })

        // Item 0 lists the unpaid c4 order; clicking the row around its course time opens the
        // course order detail.
        orders.findViewById<ViewPager2>(R.id.vp_order).currentItem = 0
        idle()
        assertEquals(listOf("手机维修系统课"), orders.texts(R.id.tv_goods_title))
        (orders.shown(R.id.tv_course_time)[0].parent as View).performClick()
        val detail = openNext<OrderDetailsActivity>()
        idle()
        assertEquals(course, sent("my/order/getDetail").single()["orderUUID"])
        assertEquals("待付款", detail.text(R.id.tv_order_state))
        detail.tap(R.id.tv_courser_pay)
        idle()
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast())
        // As with mall orders, deleting an unpaid course order cancels it to state 8 and finishes
        // the screen.
        detail.tap(R.id.tv_courser_delete)
        confirmDialog()
        assertTrue(detail.isFinishing)
        assertEquals(8, row(course)["state"].asInt)
    }

    /** Only when Alipay itself answers paid (a test's own setting) do the order details show success. */
    @Test
    fun alipayAnsweredPaidShowsSuccess() {
        login()
        buyer(server, 0.0)
        val mall = order("g1")
        api("my/order/immediatelyPayment", "types" to "1", "goodsUUID" to "c4", "memberAddressId" to "0", "balanceDecPrice" to "0",
            "actualPayment" to "0", "carriage" to "0", "remark" to "", "paymentStyle" to "2")
        val course = server.rows("orders").last()["uuid"].asString
        // Sets the answer PayTask gives for the rest of this test; the finally block clears it so
        // other tests keep the default answer.
        PayTask.answerForTest("9000")
        try {
            open<MallOrderDetailActivity>(intent(MallOrderDetailActivity::class.java).putExtra("extra_order_uuid", mall)).run {
                idle()
                tap(R.id.tv_courser_pay)
                idle()
            }
            // The paid mall order leads to the result screen showing 支付成功, whose tv_live_see
            // button goes to the mall order list.
            val mallResult = openNext<PaymentResultsActivity>()
            assertEquals("支付成功", mallResult.text(R.id.tv_pay_result))
            mallResult.tap(R.id.tv_live_see)
            assertEquals(MallOrderActivity::class.java.name, next().component!!.className)
            // A course order detail paid the same way reaches the same result screen.
            open<OrderDetailsActivity>(intent(OrderDetailsActivity::class.java).putExtra("order_detail_id", course)).run {
                idle()
                tap(R.id.tv_courser_pay)
                idle()
            }
            assertEquals("支付成功", openNext<PaymentResultsActivity>().text(R.id.tv_pay_result))
        } finally {
            PayTask.answerForTest(null)
        }
    }

    @Test
    fun postAppraisalWithPicture() {
        login()
        buyer(server, 0.0)
        // A received order with g1 and g3; on its detail screen, the tv_courser_pay button opens
        // the appraisal screen.
        val uuid = received("g1", "g3")
        open<MallOrderDetailActivity>(intent(MallOrderDetailActivity::class.java).putExtra("extra_order_uuid", uuid)).run {
            idle()
            tap(R.id.tv_courser_pay)
        }
        val post = openNext<PostCommentActivity>()
        // Committing with no text toasts 请输入评价内容 and sends nothing.
        post.tap(R.id.tv_commit)
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("my/order/doAppraise").isEmpty())

        (post.shown(R.id.et_appraise_content)[0] as EditText).setText("升温很快")
        // Counts the stars at full opacity among the first five children of the bar.
        fun lit() = (post.shown(R.id.smart_rating_bar)[0] as ViewGroup).let { bar -> (0 until 5).count { bar.getChildAt(it).alpha == 1f } }
        // The bar starts with five stars lit. Tapping the fourth star, index 3, drops it to four,
        // and 4 is what the appraisal stores.
        assertEquals(5, lit())
        (post.shown(R.id.smart_rating_bar)[0] as ViewGroup).getChildAt(3).performClick()
        // The permissions are granted before the picture button is clicked, so the click starts
        // the picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        (post.shown(R.id.tv_intro_picture)[0].parent as View).performClick()
        val picker = shadowOf(post).nextStartedActivityForResult
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // The picker result returns a three-byte JPEG temp file, which the commit later uploads.
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(listOf(LocalMedia().apply { path = photo.path; mimeType = "image/jpeg" })))
        idle()
        assertEquals(4, lit())
        post.tap(R.id.tv_commit)
        idle()
        // Commit uploads the picture once, saves the appraisal with four stars and the upload
        // path, moves the order to state 5 and finishes.
        assertEquals(1, sent("common/doUploadByMultipartFile").size)
        val appraisal = server.rows("appraisals").single { it["orderUUID"].asString == uuid && it["words"].asString == "升温很快" }
        assertEquals(4, appraisal["starCount"].asInt)
        val path = appraisal["imgs"].asJsonArray.single().asString
        // The appraisal picture's path lies under /upload/6/, and the stored file keeps the picked
        // bytes.
        assertTrue(path.contains("/upload/6/"))
        assertEquals(listOf<Byte>(7, 8, 9), server.upload(path).toList())
        assertEquals(5, row(uuid)["state"].asInt)
        assertTrue(post.isFinishing)
    }

    @Test
    fun refundOnly() {
        val uuid = askRefundOfPaidOrder()
        val refund = openNext<RequestOnlyRefundActivity>()
        idle()
        // Refund only asks for reasons of type 1 and for the refund info of goods [1], which shows
        // ¥39.
        assertEquals("1", sent("my/order/getRefundReasons").single()["reasonType"])
        assertEquals(mapOf("orderUUID" to uuid, "goodsIds" to "[1]"), sent("my/order/refundByUnfilled").single())
        assertEquals("¥39", refund.text(R.id.tv_refund_amount))
        refund.tap(R.id.rl_select_season)
        // Popup item 1 is 拍错/多拍.
        pickPopup(1)
        assertEquals("拍错/多拍", refund.text(R.id.tv_refund_reason))
        refund.findViewById<EditText>(R.id.et_refund_intro).setText("买重复了")
        refund.tap(R.id.tv_refund_commit)
        idle()
        // The amount goes out as 39.0, the displayed ¥39 as a decimal, together with goods [1] and
        // types 1.
        val sentRefund = sent("my/order/doRefund").single()
        assertEquals(listOf("1", "39.0", "拍错/多拍", "买重复了", "[1]"),
            listOf(sentRefund["types"], sentRefund["refundAmount"], sentRefund["refundReason"], sentRefund["refundRemark"], sentRefund["goodsId"]))
        // The saved refund, in state 1, is the one whose uuid the refund detail screen receives.
        val saved = server.rows("refunds").single()
        val detail = next()
        assertEquals(RefundOrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(saved["uuid"].asString, detail.getStringExtra("extra_order_refund_uuid"))
        assertEquals(1, saved["state"].asInt)
    }

    @Test
    fun refundWithoutItsRefundInfoSendsNothing() {
        val uuid = askRefundOfPaidOrder()
        // The order is set back to state 1 after the list's tap but before the refund screen
        // starts; committing after a reason is chosen must then send no doRefund.
        server.find("orders", "uuid", uuid)!!.addProperty("state", 1)
        val refund = openNext<RequestOnlyRefundActivity>()
        idle()
        refund.tap(R.id.rl_select_season)
        pickPopup(1)
        refund.tap(R.id.tv_refund_commit)
        idle()
        assertTrue(sent("my/order/doRefund").isEmpty())
    }

    @Test
    fun returnRefundAndExchange() {
        login()
        buyer(server, 0.0)
        val uuid = shipped("g1", "g3")
        val detail = open<MallOrderDetailActivity>(intent(MallOrderDetailActivity::class.java).putExtra("extra_order_uuid", uuid))
        idle()
        // A shipped order offers 退换货 on both items.
        assertEquals(listOf("退换货", "退换货"), detail.texts(R.id.tv_goods_refund))
        // On a shipped order, tv_courser_delete starts goods selection, which asks batchRefund
        // about the order.
        detail.tap(R.id.tv_courser_delete)
        val select = openNext<SelectRefundGoodsActivity>()
        idle()
        assertEquals(uuid, sent("my/order/batchRefund").single()["orderUUID"])
        // The check box selects both goods, so the service-type screen lists both.
        select.findViewById<CheckBox>(R.id.check_box).performClick()
        select.tap(R.id.tv_confirm)
        val both = openNext<SelectServiceTypeActivity>()
        assertEquals(listOf("热风枪", "螺丝刀套装"), both.texts(R.id.tv_goods_title))
        // Refund only on this shipped order first asks through a bottom sheet; its second choice
        // starts a screen with order_service_type 2.
        both.tap(R.id.cl_only_refund)
        idle()
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.rv_bottom_sheet).shown(R.id.tv_item_title)[1].parent as View).performClick()
        assertEquals(2, next().getIntExtra("order_service_type", 0))
        // Return and refund asks for reasons of type 3 and shows ¥207 for both goods. It sends
        // types 2, 207.0, the first reason and goods [1, 2].
        both.tap(R.id.cl_refund_both)
        val request = openNext<RequestBothRefundActivity>()
        idle()
        assertEquals("3", sent("my/order/getRefundReasons").single()["reasonType"])
        assertEquals("¥207", request.text(R.id.tv_refund_amount))
        request.tap(R.id.rl_select_season)
        pickPopup(0)
        request.tap(R.id.tv_refund_commit)
        idle()
        val sentBoth = sent("my/order/doRefund").single()
        assertEquals(listOf("2", "207.0", "质量问题", "[1, 2]"),
            listOf(sentBoth["types"], sentBoth["refundAmount"], sentBoth["refundReason"], sentBoth["goodsId"]))
        assertEquals(RefundOrderDetailActivity::class.java.name, next().component!!.className)

        // The return is withdrawn through the API so that the goods can be selected again.
        val withdrawn = server.rows("refunds").single()["uuid"].asString
        api("my/order/doCancelRefundLog", "orderRefundUUID" to withdrawn)
        // Clicking the check box again and then the second row leaves only goods 2 chosen, as the
        // exchange below sends [2].
        select.findViewById<CheckBox>(R.id.check_box).performClick()
        (select.shown(R.id.tv_goods_title)[1].parent as View).performClick()
        select.tap(R.id.tv_confirm)
        val one = openNext<SelectServiceTypeActivity>()
        one.tap(R.id.cl_exchange_goods)
        val exchange = openNext<RequestExchangeGoodsActivity>()
        idle()
        // The exchange screen asks for the merchant's return address for the order and shows it
        // alongside the chosen goods.
        assertEquals(uuid, sent("my/order/getMerchantAddress").single()["orderUUID"])
        assertEquals(listOf("螺丝刀套装", "顺修售后", "4008001234", "广东省深圳市南山区科技园2号"), listOf(exchange.text(R.id.tv_goods_name),
            exchange.text(R.id.tv_accept_name), exchange.text(R.id.tv_accept_mobile), exchange.text(R.id.tv_accept_address)))
        exchange.tap(R.id.tv_refund_commit)
        idle()
        // The exchange is sent with types 3, amount 0.0 and goods [2].
        val sentExchange = sent("my/order/doRefund").last()
        assertEquals(listOf("3", "0.0", "[2]"), listOf(sentExchange["types"], sentExchange["refundAmount"], sentExchange["goodsId"]))
        assertEquals(3, server.rows("refunds").last()["types"].asInt)
    }

    @Test
    fun refundDetailReturnShipmentAndTracking() {
        login()
        buyer(server, 0.0)
        val uuid = shipped("g1", "g3")
        // Opens the refund detail for one refund of the shipped order and idles until its detail
        // request is done.
        fun detail(refund: String) = open<RefundOrderDetailActivity>(intent(RefundOrderDetailActivity::class.java)
            .putExtra("extra_order_uuid", uuid).putExtra("extra_order_refund_uuid", refund)).also { idle() }

        // Goods 1 at 168 plus goods 2 at 39 make up the order's 207.
        val applied = refund(uuid, 2, "[1]", "168")
        detail(applied).run {
            assertEquals(applied, sent("my/order/getRefundLogDetail").last()["refundOrderUUID"])
            assertEquals("待商家处理", text(R.id.tv_status))
            assertEquals("撤销退款申请", text(R.id.stv_cancel_request))
            // Withdrawing from the detail, once confirmed, finishes the screen and sets the refund
            // to state 7.
            tap(R.id.stv_cancel_request)
            confirmDialog()
            assertTrue(isFinishing)
        }
        assertEquals(applied, sent("my/order/doCancelRefundLog").single()["orderRefundUUID"])
        assertEquals(7, server.find("refunds", "uuid", applied)["state"].asInt)

        val returning = refund(uuid, 2, "[2]", "39")
        // After one handleRefund step the detail button reads 填写物流, and the merchant's name is
        // shown.
        OrderApi.handleRefund(server, returning)
        val waiting = detail(returning)
        assertEquals("填写物流", waiting.text(R.id.stv_cancel_request))
        assertTrue(waiting.words(R.id.stv_merchant_name).contains("顺修售后"))
        waiting.tap(R.id.stv_cancel_request)
        val fill = openNext<FillInLogisticsActivity>()
        idle()
        assertEquals(1, sent("my/order/getExpressCompany").size)
        fill.tap(R.id.ll_select_company)
        // Company item 1 is sent as expressCompanyId 2, and the tracking number travels as
        // courierServicesCompanyId. Submitting finishes both the form and the detail screen.
        pickPopup(1)
        fill.findViewById<EditText>(R.id.et_logistics_order_number).setText("ZT20240101")
        assertTrue(fill.findViewById<View>(R.id.tv_commit).isEnabled)
        fill.tap(R.id.tv_commit)
        idle()
        assertEquals(mapOf("orderRefundUUID" to returning, "expressCompanyId" to "2", "courierServicesCompanyId" to "ZT20240101"),
            sent("my/order/addOrderLogistics").single())
        assertTrue(fill.isFinishing && waiting.isFinishing)

        // Once the goods are shipped back, the same button reads 查看物流 and asks for logistics with
        // the refund uuid as orderUUID and type 2.
        detail(returning).run {
            assertEquals("查看物流", text(R.id.stv_cancel_request))
            tap(R.id.stv_cancel_request)
        }
        val tracking = openNext<OrderLogisticsActivity>()
        idle()
        assertEquals(mapOf("orderUUID" to returning, "type" to "2"), sent("my/order/getLogisticsInfo").single())
        assertEquals(listOf("中通快递", "ZT20240101"), listOf(tracking.text(R.id.tv_company), tracking.text(R.id.tv_tracking_number)))
        assertEquals(listOf("买家已寄出退货商品"), tracking.texts(R.id.tv_logistics_remark))
        tracking.tap(R.id.tv_tracking_copy)
        assertEquals("ZT20240101", clipboard())

        // The exchange is driven through handleRefund, the buyer's shipment, and handleRefund
        // twice more, until the detail offers confirm receipt.
        val exchanged = refund(uuid, 3, "[1]", "0")
        OrderApi.handleRefund(server, exchanged)
        api("my/order/addOrderLogistics", "orderRefundUUID" to exchanged, "expressCompanyId" to "1", "courierServicesCompanyId" to "SF1")
        OrderApi.handleRefund(server, exchanged)
        OrderApi.handleRefund(server, exchanged)
        detail(exchanged).run {
            tap(R.id.stv_confirm_receive)
            enterPayPassword("123456")
            idle()
            assertTrue(isFinishing)
        }
        // Confirming receipt of an exchange sends type 1 with the refund uuid as orderUUID and
        // sets the refund to state 5.
        assertEquals(mapOf("orderUUID" to exchanged, "payPasswd" to "123456", "type" to "1"), sent("my/order/confirmedReceive").last())
        assertEquals(5, server.find("refunds", "uuid", exchanged)["state"].asInt)
    }

    @Test
    fun shippingAddresses() {
        login()
        val list = open<MyShippingAddressActivity>(intent(MyShippingAddressActivity::class.java).putExtra("address_type", "address_setting"))
        idle()
        // The first list request is page 1 of ten.
        assertEquals(mapOf("page" to "1", "limit" to "10"), sent("my/address/list").first())
        assertEquals(listOf("王师傅"), list.texts(R.id.tv_address_name))

        list.tap(R.id.tv_address_add)
        val add = openNext<AddAddressActivity>()
        add.findViewById<EditText>(R.id.et_add_name).setText("李师傅")
        add.findViewById<EditText>(R.id.et_add_phone).setText("13900000000")
        add.tap(R.id.tv_add_location_detail)
        // Three picks, item 2, then 0, then 2, choose province, city and district in turn: 广东省,
        // 广州市, 天河区.
        for (choice in listOf(2, 0, 2)) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice)
        assertEquals("广东省广州市天河区", add.text(R.id.tv_add_location_detail))
        add.findViewById<EditText>(R.id.et_add_address_detail).setText("天河路1号")
        // sb_trouble is switched on, and the new address goes out with state 1.
        add.tap(R.id.sb_trouble)
        // A seven-digit phone disables save; restoring the eleven-digit phone enables it again.
        add.findViewById<EditText>(R.id.et_add_phone).setText("1390000")
        assertFalse(add.findViewById<View>(R.id.tv_address_save).isEnabled)
        add.findViewById<EditText>(R.id.et_add_phone).setText("13900000000")
        assertTrue(add.findViewById<View>(R.id.tv_address_save).isEnabled)
        add.tap(R.id.tv_address_save)
        idle()
        assertEquals(mapOf("addressName" to "李师傅", "state" to "1", "phone" to "13900000000", "province" to "广东省", "city" to "广州市",
            "area" to "天河区", "street" to "", "detailsAddress" to "天河路1号"), sent("my/address/addOrUpdate").single())
        assertTrue(add.isFinishing)
        // The new address is listed before 王师傅.
        assertEquals(listOf("李师傅", "王师傅"), list.texts(R.id.tv_address_name))

        // Editing row 1, id 1, loads it with detailsOne and saves it with state 0 and the kept
        // district 福田区.
        list.tap(R.id.iv_address_edit, 1)
        val edit = openNext<AddAddressActivity>()
        idle()
        assertEquals("1", sent("my/address/detailsOne").single()["id"])
        assertEquals("赛格广场3楼", edit.text(R.id.et_add_address_detail))
        edit.findViewById<EditText>(R.id.et_add_name).setText("王大师傅")
        edit.tap(R.id.tv_address_save)
        idle()
        val update = sent("my/address/addOrUpdate").last()
        assertEquals(listOf("1", "王大师傅", "0", "福田区"), listOf(update["id"], update["addressName"], update["state"], update["area"]))
        assertEquals(listOf("李师傅", "王大师傅"), list.texts(R.id.tv_address_name))

        // The title button enters manage mode. Marking row 1 as default waits for the second title
        // tap, while deleting row 0, id 2, is sent at once.
        list.tap(R.id.tv_title_right)
        list.tap(R.id.iv_address_default, 1)
        list.tap(R.id.iv_address_delete, 0)
        idle()
        assertEquals("2", sent("my/address/delAddress").single()["ids"])
        assertEquals(listOf("王大师傅"), list.texts(R.id.tv_address_name))
        list.tap(R.id.tv_title_right)
        idle()
        assertEquals("1", sent("my/address/setAsDefault").single()["id"])
        // One address is left, and it is now the default, with state 1.
        assertEquals(listOf(1), server.rows("addresses").map { it["state"].asInt })
    }
}
