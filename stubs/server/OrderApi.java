// Stand-in for the backend's order endpoints (api/app/my/order/*, api/app/order/pay/*): confirming
// and creating orders from the cart or one item, the WeChat/Alipay pay requests, order lists and
// details, appraisals, refunds, exchanges and logistics. Orders and refunds are state machines
// moved by the requests. It settles no payment: WeChat/Alipay orders stay unpaid (state 1) unless a
// test calls markPaid; only the balance pays at once, and only when the pay password is right and
// the balance (0 unless a test set it) covers it. Shipping and the merchant's refund steps are
// test calls too (shipOrder, handleRefund).
// Mall order states: 1 to pay, 2 to ship, 3 to receive, 4 to appraise, 5 done, 6 closed (all
// refunded), 8 cancelled; course orders: 1 to pay, 2 done, 8 cancelled. Refund states: 1 applied,
// 2 to send back, 3 merchant received, 4 exchange sent, 5 exchanged, 6 refunded, 7 withdrawn.
package server;

import static server.BackendServer.obj;
import static server.MallApi.money;
import static server.MallApi.now;
import static server.MallApi.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import server.BackendServer.Call;
import server.BackendServer.Refusal;
import server.MallApi.Item;

public final class OrderApi {

    private static final String[] MALL_STATES = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "交易关闭", "", "已取消"};
    private static final String[] COURSE_STATES = {"", "待付款", "已完成", "", "", "", "", "", "已取消"};
    private static final String[] PAY_STYLES = {"", "微信支付", "支付宝支付", "银行卡支付", "余额支付",
            "余额+微信支付", "余额+支付宝支付", "余额+银行卡支付"};
    private static final String[] MALL_TABS = {"全部", "待付款", "待发货", "待收货", "待评价", "退换货"};
    private static final String[] COURSE_TABS = {"", "课程", "视频", "直播", "线下"};
    private static final String[] REFUND_STATES = {"", "待商家处理", "待买家退货", "商家已收货", "商家已发货",
            "换货完成", "退款成功", "已撤销"};
    private static final String[] REFUND_MSGS = {"", "您已提交申请，请等待商家处理", "商家已同意，请寄回商品并填写物流单号",
            "商家已收到退回的商品，正在处理", "换货商品已发出，请注意查收", "您已确认收货，换货完成", "退款已完成", "您已撤销本次申请"};

    private OrderApi() {
    }

    static void register(BackendServer s) {
        // confirm order
        s.user("my/order/preGenerateOrder", c -> {
            realName(c);
            List<JsonObject> lines = cartLines(s, c);
            return confirm(s, c, lines, c.num("cartTypes", 2), "goodsList", views(lines, OrderApi::storeGoods));
        });
        s.user("my/order/immediatelyBuy", c -> {
            realName(c);
            List<JsonObject> lines = itemLine(s, c, c.num("quantity", 1));
            Item item = MallApi.item(s, c.str("goodsUUID"));
            return confirm(s, c, lines, item.cartTypes(), "goodsInfo", storeGoods(lines.get(0)));
        });
        s.user("my/order/getDeliveryFee", c -> {
            MallApi.address(s, c, c.str("memberAddressId"));
            List<JsonObject> lines = c.str("goodsSource").equals("2")
                    ? itemLine(s, c, c.num("quantity", 1), c.str("cartUUIDList")) : cartLines(s, c);
            return obj("deliveryFee", deliveryFee(s, lines));
        });
        s.user("my/order/purchaseProtocol", c -> s.rows("protocols").stream()
                .filter(r -> text(r, "purchaseTypes").equals(c.str("types")))
                .map(r -> obj("templateUuid", r.get("templateUuid"), "title", r.get("title")))
                .collect(Collectors.toList()));
        s.user("my/order/createOrders", c -> {
            realName(c);
            List<JsonObject> lines = cartLines(s, c);
            JsonObject order = create(s, c, lines, c.num("cartTypes", 2));
            List<String> ids = c.list("cartUUIDList");
            s.remove("carts", MallApi.cart(s, c, r -> ids.contains(text(r, "uuid")))::contains);
            return obj("orderNo", order.get("orderNo"));
        });
        s.user("my/order/immediatelyPayment", c -> {
            realName(c);
            int quantity = 1;
            if (!c.str("goodsInfo").isEmpty()) {
                quantity = JsonParser.parseString(c.str("goodsInfo")).getAsJsonObject().get("quantity").getAsInt();
            }
            List<JsonObject> lines = itemLine(s, c, quantity);
            return obj("orderNo", create(s, c, lines, MallApi.item(s, c.str("goodsUUID")).cartTypes()).get("orderNo"));
        });

        // pay requests: the app hands them to WeChat/Alipay; nothing here marks the order paid
        s.user("order/pay/getWxAppPayJson", c -> {
            JsonObject order = payable(s, c);
            String prepayId = "wx" + s.newToken().substring(0, 24);
            String nonce = s.newToken().substring(0, 16);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String partner = text(s.object("mallConfig"), "wxPartnerId");
            // This sign is an uppercase MD5 over fields that leave out appid and the merchant key
            // and add total_fee. WeChat's own app payment signs appid, noncestr, package,
            // partnerid, prepayid and timestamp with the API key appended, so WeChat would reject
            // this sign.
            String sign = md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepayId
                    + "&timestamp=" + timestamp + "&total_fee=" + order.get("amount").getAsString());
            return obj("prepayid", prepayId, "partnerid", partner, "packageValue", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", timestamp, "sign", sign);
        });
        s.user("my/order/createAlipayAppPayOrderStr", c -> {
            JsonObject order = payable(s, c);
            String biz = BackendServer.GSON.toJson(obj("out_trade_no", c.str("orderNo"),
                    "total_amount", String.format("%.2f", order.get("amount").getAsDouble()),
                    "subject", order.get("subject").getAsString(), "product_code", "QUICK_MSECURITY_PAY"));
            String content = "app_id=" + text(s.object("mallConfig"), "alipayAppId")
                    + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + URLEncoder.encode(now(), StandardCharsets.UTF_8);
            // The sign here is an uppercase MD5 of the content, with no sign_type or version
            // field. Alipay accepts app pay strings only when they are signed with RSA or RSA2
            // using the app's private key, so Alipay itself would reject this string.
            return obj("orderStr", content + "&sign=" + md5(content));
        });

        // order lists and detail
        s.user("my/order/getMallList", c -> {
            int state = c.num("state", 0);
            List<JsonObject> rows = new ArrayList<>();
            if (state == 5) {
                for (JsonObject refund : newestFirst(HomeApi.where(s, "refunds", r -> text(r, "user").equals(c.uid())))) {
                    JsonObject order = s.find("orders", "uuid", text(refund, "orderUUID"));
                    if (order == null) continue;
                    JsonObject row = mallView(order);
                    row.add("goodsList", BackendServer.GSON.toJsonTree(views(lines(order, refund), OrderApi::goods)));
                    row.addProperty("refundOrderUUID", text(refund, "uuid"));
                    row.add("refundTypes", refund.get("types"));
                    row.addProperty("stateStr", REFUND_STATES[refund.get("state").getAsInt()]);
                    rows.add(row);
                }
            } else {
                for (JsonObject order : orders(s, c, 2)) {
                    if (state == 0 || order.get("state").getAsInt() == state) rows.add(mallView(order));
                }
            }
            return obj("types", types(MALL_TABS), "orderList", c.page(rows));
        });
        s.user("my/order/getCourseList", c -> {
            int kind = c.num("courseType", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : orders(s, c, 1)) {
                boolean ofKind = false;
                for (JsonElement line : order.getAsJsonArray("lines")) ofKind |= line.getAsJsonObject().get("kind").getAsInt() == kind;
                if (!ofKind) continue;
                JsonObject row = mallView(order);
                row.addProperty("balanceDecPrice", order.get("balanceDecPrice").getAsString());
                rows.add(row);
            }
            return obj("types", types(COURSE_TABS), "courseOrderList", rows);
        });
        s.user("my/order/getDetail", c -> mallView(order(s, c, c.str("orderUUID"))));
        s.user("my/order/cancel", c -> {
            JsonObject order = order(s, c, c.str("orderUUID"));
            if (order.get("state").getAsInt() != 1) throw new Refusal("只能取消待付款的订单");
            setState(order, 8);
            order.addProperty("cancelReason", c.str("cancelReason"));
            c.msg = "订单已取消";
            return "";
        });
        s.user("my/order/del", c -> {
            JsonObject order = order(s, c, c.str("orderUUID"));
            int state = order.get("state").getAsInt();
            if (state == 1) throw new Refusal("请先取消订单");
            if (order.get("cartTypes").getAsInt() == 2 && state <= 3) throw new Refusal("订单进行中，不能删除");
            s.remove("orders", r -> r == order);
            c.msg = "删除成功";
            return "";
        });
        s.user("my/order/confirmedReceive", c -> {
            MineApi.checkPayPasswd(c.user, c.str("payPasswd"));
            if (c.str("type").equals("1")) {
                JsonObject refund = refund(s, c, c.str("orderUUID"));
                if (refund.get("state").getAsInt() != 4) throw new Refusal("商家尚未发出换货商品");
                refundState(s, refund, 5);
                log(refund, "买家已确认收货");
            } else {
                JsonObject order = order(s, c, c.str("orderUUID"));
                if (order.get("state").getAsInt() != 3) throw new Refusal("订单尚未发货");
                setState(order, 4);
                log(order, "买家已确认收货");
            }
            c.msg = "已确认收货";
            return "";
        });
        s.user("my/order/getLogisticsInfo", c -> {
            JsonObject row = c.num("type", 1) == 2 ? refund(s, c, c.str("orderUUID")) : order(s, c, c.str("orderUUID"));
            if (text(row, "trackingNumber").isEmpty()) throw new Refusal("暂无物流信息");
            JsonArray list = new JsonArray();
            JsonArray log = row.getAsJsonArray("logistics");
            for (int i = log.size() - 1; i >= 0; i--) list.add(log.get(i));
            String last = text(log.get(log.size() - 1).getAsJsonObject(), "remark");
            return obj("courierServicesCompany", text(row, "company"), "trackingNumber", text(row, "trackingNumber"),
                    "logisticsStateStr", last.contains("确认收货") ? "已签收" : "运输中", "logisticsList", list);
        });
        s.user("my/order/doAppraise", c -> {
            JsonObject order = order(s, c, c.str("orderUUID"));
            if (order.get("state").getAsInt() != 4) throw new Refusal("该订单不能评价");
            JsonArray entries = JsonParser.parseString(c.str("detailJson")).getAsJsonArray();
            if (entries.size() == 0) throw new Refusal("请填写评价内容");
            int memberId = s.rows("users").indexOf(c.user) + 1;
            for (JsonElement e : entries) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject line = line(order, text(entry, "goodsId"));
                JsonArray imgs = text(entry, "imgs").isEmpty() ? new JsonArray() : JsonParser.parseString(text(entry, "imgs")).getAsJsonArray();
                s.add("appraisals", obj("goodsUUID", line.get("goodsUUID"), "orderUUID", order.get("uuid"), "user", c.uid(),
                        "memberId", memberId, "nickname", c.user.get("nickname"), "headImg", c.user.get("icon"),
                        "vipLevel", c.user.get("vipLevel"), "level", c.user.get("level"),
                        "starCount", entry.has("starCount") ? entry.get("starCount").getAsInt() : 5,
                        "words", text(entry, "words"), "imgs", imgs, "videoUrl", text(entry, "videoUrl"),
                        "reply", "", "createTime", now()));
            }
            setState(order, 5);
            c.msg = "评价成功";
            return "";
        });

        // refunds and exchanges
        s.user("my/order/getRefundReasons", c -> obj("reasons", reasons(s, c.num("reasonType", 1))));
        s.user("my/order/batchRefund", c -> {
            JsonObject order = paidMallOrder(s, c);
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : order.getAsJsonArray("lines")) {
                if (e.getAsJsonObject().get("state").getAsInt() == 0) lines.add(e.getAsJsonObject());
            }
            return views(lines, OrderApi::goods);
        });
        s.user("my/order/refundByUnfilled", c -> {
            JsonObject order = paidMallOrder(s, c);
            List<JsonObject> lines = refundable(order, c.str("goodsIds"));
            return obj("goodsList", views(lines, OrderApi::goods), "totalAmount", amount(lines),
                    "reasons", reasons(s, order.get("state").getAsInt() == 2 ? 1 : 2));
        });
        s.user("my/order/getMerchantAddress", c -> {
            order(s, c, c.str("orderUUID"));
            return obj("address", text(s.object("mallConfig"), "merchantAddress"));
        });
        s.user("my/order/doRefund", c -> {
            JsonObject order = paidMallOrder(s, c);
            int types = c.num("types", 0);
            if (types < 1 || types > 3) throw new Refusal("售后类型有误");
            if (types > 1 && order.get("state").getAsInt() == 2) throw new Refusal("订单未发货，请申请仅退款");
            List<JsonObject> lines = refundable(order, c.str("goodsId"));
            double amount = money(Double.parseDouble(c.str("refundAmount").isEmpty() ? "0" : c.str("refundAmount")));
            if (types < 3 && (amount <= 0 || amount > amount(lines))) throw new Refusal("退款金额有误");
            JsonArray pics = c.str("voucherPics").isEmpty() ? new JsonArray() : JsonParser.parseString(c.str("voucherPics")).getAsJsonArray();
            JsonArray lineIds = new JsonArray();
            lines.forEach(l -> lineIds.add(l.get("id")));
            String uuid = "rf" + s.newToken().substring(0, 10);
            JsonObject refund = obj("uuid", uuid, "refundOrderNo", "TK" + number(s), "orderUUID", order.get("uuid"),
                    "user", c.uid(), "types", types, "state", 1, "refundAmount", types == 3 ? 0 : amount,
                    "refundReason", c.str("refundReason"), "refundRemark", c.str("refundRemark"), "voucherPics", pics,
                    "lines", lineIds, "createTime", now(), "refundTime", "", "company", "", "trackingNumber", "",
                    "logistics", new JsonArray());
            s.add("refunds", refund);
            refundState(s, refund, 1);
            c.msg = "申请已提交";
            return obj("refundLogUUID", uuid);
        });
        s.user("my/order/getRefundLogDetail", c -> {
            JsonObject refund = refund(s, c, c.str("refundOrderUUID"));
            JsonObject order = s.find("orders", "uuid", text(refund, "orderUUID"));
            int state = refund.get("state").getAsInt();
            return obj("ordersRefundLog", obj("refundLogUUID", refund.get("uuid"), "refundOrderNo", refund.get("refundOrderNo"),
                    "orderNo", order.get("orderNo"), "goodsDetail", views(lines(order, refund), OrderApi::goods),
                    "types", refund.get("types"), "state", state, "stateStr", REFUND_STATES[state],
                    "stateMsg", state == 2 && !text(refund, "trackingNumber").isEmpty() ? "您已寄回商品，等待商家收货" : REFUND_MSGS[state],
                    "refundAmount", refund.get("refundAmount"), "refundReason", refund.get("refundReason"),
                    "refundRemark", refund.get("refundRemark"), "voucherPics", refund.get("voucherPics"),
                    "merchantAddress", refund.get("types").getAsInt() > 1 && state >= 2 && state <= 5
                            ? text(s.object("mallConfig"), "merchantAddress") : "",
                    "address", order.get("address"), "courierServicesCompany", refund.get("company"),
                    "trackingNumber", refund.get("trackingNumber"), "refundTime", refund.get("refundTime"),
                    "createTime", refund.get("createTime"), "auditRemark", ""));
        });
        s.user("my/order/doCancelRefundLog", c -> {
            JsonObject refund = refund(s, c, c.str("orderRefundUUID"));
            int state = refund.get("state").getAsInt();
            if (state != 1 && !(state == 2 && text(refund, "trackingNumber").isEmpty())) throw new Refusal("当前状态不能撤销");
            refundState(s, refund, 7);
            c.msg = "已撤销";
            return "";
        });
        s.user("my/order/getExpressCompany", c -> s.rows("expressCompanies"));
        s.user("my/order/addOrderLogistics", c -> {
            JsonObject refund = refund(s, c, c.str("orderRefundUUID"));
            if (refund.get("state").getAsInt() != 2 || !text(refund, "trackingNumber").isEmpty()) throw new Refusal("当前状态不能填写物流");
            JsonObject company = s.find("expressCompanies", "id", c.str("expressCompanyId"));
            if (company == null) throw new Refusal("请选择快递公司");
            if (c.str("courierServicesCompanyId").trim().isEmpty()) throw new Refusal("请填写快递单号");
            refund.add("company", company.get("name"));
            refund.addProperty("trackingNumber", c.str("courierServicesCompanyId").trim());
            log(refund, "买家已寄出退货商品");
            c.msg = "提交成功";
            return "";
        });
    }

    private static JsonObject types(String[] names) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < names.length; i++) if (!names[i].isEmpty()) out.addProperty(String.valueOf(i), names[i]);
        return out;
    }

    // ---- confirm and create ----

    /** Buying needs a real-name record: answered with code 501. */
    private static void realName(Call c) {
        if (text(c.user, "realname").isEmpty()) throw new Refusal(501, "请先完成实名认证");
    }

    /** Order lines from the user's cart lines named in cartUUIDList. */
    private static List<JsonObject> cartLines(BackendServer s, Call c) {
        List<String> ids = c.list("cartUUIDList");
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject r : MallApi.cart(s, c, r -> ids.contains(text(r, "uuid")))) {
            Item item = MallApi.item(s, text(r, "goodsUUID"));
            if (item == null || !item.valid()) throw new Refusal("商品已失效，请重新选择");
            lines.add(line(c, item, r.get("quantity").getAsInt(), lines.size() + 1));
        }
        if (lines.isEmpty()) throw new Refusal("请选择商品");
        return lines;
    }

    /** The one order line of a buy-now (goodsUUID, or the given uuid). */
    private static List<JsonObject> itemLine(BackendServer s, Call c, int quantity, String... uuid) {
        Item item = MallApi.item(s, uuid.length > 0 ? uuid[0] : c.str("goodsUUID"));
        if (item == null) throw new Refusal("商品不存在");
        if (!item.valid()) throw new Refusal("商品已下架");
        if (quantity < 1) throw new Refusal("数量有误");
        List<JsonObject> lines = new ArrayList<>();
        lines.add(line(c, item, item.kind == 0 ? quantity : 1, 1));
        return lines;
    }

    private static JsonObject line(Call c, Item item, int quantity, int id) {
        return obj("id", id, "goodsUUID", item.uuid(), "name", item.title(), "coverUrl", item.cover(),
                "simpleIntroduce", text(item.row, "simpleIntroduce"), "price", item.priceFor(c.user), "quantity", quantity,
                "types", item.types(), "kind", item.kind, "property", c.str("property"), "state", 0, "stateStr", "");
    }

    private static double amount(List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject l : lines) sum += l.get("price").getAsDouble() * l.get("quantity").getAsInt();
        return money(sum);
    }

    /** Goods pay the delivery fee unless their total reaches the free-shipping amount; courses pay none. */
    private static double deliveryFee(BackendServer s, List<JsonObject> lines) {
        if (lines.get(0).get("kind").getAsInt() != 0) return 0;
        JsonObject config = s.object("mallConfig");
        return amount(lines) >= config.get("freeShippingOver").getAsDouble() ? 0 : config.get("deliveryFee").getAsDouble();
    }

    /** The StoreGenerateModel / StoreGenerateNowModel reply; goods show the addresses. */
    private static JsonObject confirm(BackendServer s, Call c, List<JsonObject> lines, int cartTypes, String goodsKey, Object goods) {
        List<JsonObject> addresses = new ArrayList<>();
        if (cartTypes == 2) {
            for (JsonObject r : MallApi.addresses(s, c)) {
                addresses.add(obj("id", r.get("id"), "addressName", r.get("addressName"), "phone", r.get("phone"),
                        "state", r.get("state"), "detailsAddress", MallApi.fullAddress(r)));
            }
        }
        int quantity = lines.stream().mapToInt(l -> l.get("quantity").getAsInt()).sum();
        JsonObject out = obj("addressList", addresses, "totalQuantity", quantity, "totalAmount", amount(lines),
                "deliveryFee", deliveryFee(s, lines), "balance", c.user.get("balance").getAsDouble(),
                "payPasswd", text(c.user, "payPasswd").isEmpty() ? "0" : "1");
        out.add(goodsKey, BackendServer.GSON.toJsonTree(goods));
        return out;
    }

    /** Creates the order; paid at once only when the balance pays all of it. */
    private static JsonObject create(BackendServer s, Call c, List<JsonObject> lines, int cartTypes) {
        String address = "";
        if (cartTypes == 2) {
            JsonObject r;
            try {
                r = MallApi.address(s, c, c.str("memberAddressId"));
            } catch (Refusal e) {
                throw new Refusal("请选择收货地址");
            }
            address = text(r, "addressName") + "," + text(r, "phone") + "," + MallApi.fullAddress(r);
        }
        double total = amount(lines);
        double carriage = deliveryFee(s, lines);
        double due = money(total + carriage);
        int style = c.num("paymentStyle", 0);
        if (style < 1 || style > 7) throw new Refusal("请选择支付方式");
        double fromBalance = style >= 4 ? money(Double.parseDouble(c.str("balanceDecPrice").isEmpty() ? "0" : c.str("balanceDecPrice"))) : 0;
        if (fromBalance < 0 || fromBalance > due) throw new Refusal("余额抵扣金额有误");
        if (style == 4 && fromBalance < due) throw new Refusal("余额不足以支付，请选择其他支付方式");
        if (fromBalance > 0) {
            MineApi.checkPayPasswd(c.user, c.str("payPasswd"));
            if (c.user.get("balance").getAsDouble() < fromBalance) throw new Refusal("余额不足");
        }
        JsonArray rows = new JsonArray();
        lines.forEach(rows::add);
        String title = lines.get(0).get("name").getAsString() + (lines.size() > 1 ? "等" + lines.size() + "件商品" : "");
        JsonObject order = obj("uuid", "o" + s.newToken().substring(0, 10), "orderNo", "SX" + number(s), "user", c.uid(),
                "cartTypes", cartTypes, "lines", rows, "orderTitle", title, "totalPrice", total, "carriage", carriage,
                "balanceDecPrice", fromBalance, "actualPayment", money(due - fromBalance), "paymentStyle", style,
                "remark", c.str("remark"), "address", address, "createTime", now(), "state", 1,
                "company", "", "trackingNumber", "", "logistics", new JsonArray());
        setState(order, 1);
        s.add("orders", order);
        if (style == 4) settle(s, order);
        return order;
    }

    /** Pays an unpaid order: takes its balance part (in the capital log), counts the goods sold, grants course rights. */
    static void settle(BackendServer s, JsonObject order) {
        double fromBalance = order.get("balanceDecPrice").getAsDouble();
        if (fromBalance > 0) MineApi.spend(s, s.find("users", "uuid", text(order, "user")), fromBalance, 3, "购买" + text(order, "orderTitle"));
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            Item item = MallApi.item(s, text(line, "goodsUUID"));
            if (item != null && item.kind == 0) {
                item.row.addProperty("soldQuantity", MallApi.number(item.row, "soldQuantity") + line.get("quantity").getAsInt());
            } else {
                s.rights.add(text(order, "user") + "/" + text(line, "goodsUUID"));
            }
        }
        order.addProperty("payTime", now());
        setState(order, 2);
    }

    /** An order, refund or tracking number: the time and six random digits. */
    private static String number(BackendServer s) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newCode();
    }

    // ---- orders ----

    /** The user's orders from one cart (2 mall, 1 courses), newest first. */
    private static List<JsonObject> orders(BackendServer s, Call c, int cartTypes) {
        return newestFirst(HomeApi.where(s, "orders",
                r -> text(r, "user").equals(c.uid()) && r.get("cartTypes").getAsInt() == cartTypes));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject r) -> text(r, "createTime")));
        Collections.reverse(out);
        return out;
    }

    private static JsonObject order(BackendServer s, Call c, String uuid) {
        JsonObject order = s.find("orders", "uuid", uuid);
        if (order == null || !text(order, "user").equals(c.uid())) throw new Refusal("订单不存在");
        return order;
    }

    /** What a pay request is for: the user's unpaid order (or VIP order of MineApi) by orderNo, as {amount, subject}. */
    private static JsonObject payable(BackendServer s, Call c) {
        JsonObject order = s.find("orders", "orderNo", c.str("orderNo"));
        if (order != null && text(order, "user").equals(c.uid())) {
            if (order.get("state").getAsInt() != 1) throw new Refusal("订单不是待付款状态");
            return obj("amount", order.get("actualPayment"), "subject", order.get("orderTitle"));
        }
        JsonObject vip = s.find("vipOrders", "orderNo", c.str("orderNo"));
        if (vip == null || !text(vip, "user").equals(c.uid())) throw new Refusal("订单不存在");
        if (vip.get("state").getAsInt() != 0) throw new Refusal("订单不是待付款状态");
        return obj("amount", vip.get("price"), "subject", "会员");
    }

    private static JsonObject paidMallOrder(BackendServer s, Call c) {
        JsonObject order = order(s, c, c.str("orderUUID"));
        int state = order.get("state").getAsInt();
        if (order.get("cartTypes").getAsInt() != 2 || state < 2 || state > 5) throw new Refusal("该订单不能申请售后");
        return order;
    }

    static void setState(JsonObject order, int state) {
        order.addProperty("state", state);
        order.addProperty("stateStr", (order.get("cartTypes").getAsInt() == 2 ? MALL_STATES : COURSE_STATES)[state]);
    }

    /** Adds a line to the tracking timeline of an order or refund. */
    static void log(JsonObject row, String remark) {
        row.getAsJsonArray("logistics").add(obj("createTime", now(), "remark", remark));
    }

    private static JsonObject line(JsonObject order, String id) {
        for (JsonElement e : order.getAsJsonArray("lines")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Refusal("订单中没有该商品");
    }

    /** The refundable lines named by ids written as "[12, 15]" or "12,15". */
    private static List<JsonObject> refundable(JsonObject order, String ids) {
        List<JsonObject> lines = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(ids);
        while (m.find()) {
            JsonObject line = line(order, m.group());
            if (line.get("state").getAsInt() != 0) throw new Refusal("该商品已在售后中");
            lines.add(line);
        }
        if (lines.isEmpty()) throw new Refusal("请选择商品");
        return lines;
    }

    /** The order's lines a refund covers. */
    private static List<JsonObject> lines(JsonObject order, JsonObject refund) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : refund.getAsJsonArray("lines")) out.add(line(order, id.getAsString()));
        return out;
    }

    /** MallOrderItemModel (also read as CourseModel). */
    private static JsonObject mallView(JsonObject o) {
        boolean afterSale = false;
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            lines.add(e.getAsJsonObject());
            afterSale |= e.getAsJsonObject().get("state").getAsInt() == 1;
        }
        int style = o.get("paymentStyle").getAsInt();
        return obj("orderUUID", o.get("uuid"), "orderNo", o.get("orderNo"), "orderTitle", o.get("orderTitle"),
                "goodsList", views(lines, OrderApi::goods), "createTime", o.get("createTime"), "remark", o.get("remark"),
                "trackingNumber", o.get("trackingNumber"), "paymentStyle", style, "paymentStyleStr", PAY_STYLES[style],
                "totalPrice", o.get("totalPrice"), "carriage", o.get("carriage"), "balanceDecPrice", o.get("balanceDecPrice"),
                "actualPayment", o.get("actualPayment"), "state", o.get("state"), "stateStr", o.get("stateStr"),
                "afterSaleState", afterSale ? 1 : 0, "address", o.get("address"), "refundOrderUUID", "", "refundTypes", 0);
    }

    private static <T> List<T> views(List<JsonObject> lines, Function<JsonObject, T> view) {
        return lines.stream().map(view).collect(Collectors.toList());
    }

    /** GoodsModel: goodsId is the order line's id. */
    private static JsonObject goods(JsonObject l) {
        return obj("goodsId", l.get("id"), "name", l.get("name"), "coverUrl", l.get("coverUrl"), "price", l.get("price"),
                "quantity", l.get("quantity").getAsString(), "property", l.get("property"), "types", l.get("types"),
                "state", l.get("state"), "stateStr", l.get("stateStr"));
    }

    /** StoreGoodsModel. */
    private static JsonObject storeGoods(JsonObject l) {
        return obj("goodsId", l.get("id"), "name", l.get("name"), "coverUrl", l.get("coverUrl"),
                "simpleIntroduce", l.get("simpleIntroduce"), "price", l.get("price"), "quantity", l.get("quantity"),
                "types", l.get("types"), "property", l.get("property"));
    }

    // ---- refunds ----

    private static List<String> reasons(BackendServer s, int type) {
        List<String> out = new ArrayList<>();
        JsonArray all = s.object("mallConfig").getAsJsonObject("refundReasons").getAsJsonArray(String.valueOf(type));
        if (all != null) all.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static JsonObject refund(BackendServer s, Call c, String uuid) {
        JsonObject refund = s.find("refunds", "uuid", uuid);
        if (refund == null || !text(refund, "user").equals(c.uid())) throw new Refusal("售后单不存在");
        return refund;
    }

    /** Moves a refund on and marks its order lines: 1 in after-sale, 2 refunded, 3 exchanged, 0 again when withdrawn. */
    static void refundState(BackendServer s, JsonObject refund, int state) {
        refund.addProperty("state", state);
        JsonObject order = s.find("orders", "uuid", text(refund, "orderUUID"));
        int types = refund.get("types").getAsInt();
        int lineState = state == 7 ? 0 : state == 6 ? 2 : state == 5 ? 3 : 1;
        String lineText = lineState == 0 ? "" : lineState == 2 ? "已退款" : lineState == 3 ? "已换货" : types == 3 ? "换货中" : "退款中";
        for (JsonObject line : lines(order, refund)) {
            line.addProperty("state", lineState);
            line.addProperty("stateStr", lineText);
        }
        if (state == 6) {
            refund.addProperty("refundTime", now());
            boolean allRefunded = true;
            for (JsonElement e : order.getAsJsonArray("lines")) allRefunded &= e.getAsJsonObject().get("state").getAsInt() == 2;
            if (allRefunded) setState(order, 6);
        }
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- what tests may call (the app itself can never cause these) ----

    /** Settles the unpaid order as paid by WeChat/Alipay. */
    public static void markPaid(BackendServer s, String orderUuid) {
        synchronized (s) {
            JsonObject order = s.find("orders", "uuid", orderUuid);
            if (order == null || order.get("state").getAsInt() != 1) throw new IllegalStateException("no unpaid order " + orderUuid);
            settle(s, order);
        }
    }

    /** The merchant ships a paid mall order. */
    public static void shipOrder(BackendServer s, String orderUuid) {
        synchronized (s) {
            JsonObject order = s.find("orders", "uuid", orderUuid);
            if (order == null || order.get("cartTypes").getAsInt() != 2 || order.get("state").getAsInt() != 2) {
                throw new IllegalStateException("no mall order to ship " + orderUuid);
            }
            order.add("company", s.rows("expressCompanies").get(0).get("name"));
            order.addProperty("trackingNumber", "SF" + number(s));
            log(order, "商家已发货");
            setState(order, 3);
        }
    }

    /**
     * The merchant's next step on a refund: applied -> refunded (refund only) or to send back;
     * sent back -> refunded (return and refund) or received (exchange); received -> exchange sent.
     */
    public static void handleRefund(BackendServer s, String refundUuid) {
        synchronized (s) {
            JsonObject refund = s.find("refunds", "uuid", refundUuid);
            int state = refund == null ? 0 : refund.get("state").getAsInt();
            int types = refund == null ? 0 : refund.get("types").getAsInt();
            if (state == 1) {
                refundState(s, refund, types == 1 ? 6 : 2);
            } else if (state == 2 && !text(refund, "trackingNumber").isEmpty()) {
                log(refund, "商家已收货");
                refundState(s, refund, types == 2 ? 6 : 3);
            } else if (state == 3) {
                refund.add("company", s.rows("expressCompanies").get(0).get("name"));
                refund.addProperty("trackingNumber", "SF" + number(s));
                log(refund, "商家已发出换货商品");
                refundState(s, refund, 4);
            } else {
                throw new IllegalStateException("refund " + refundUuid + " waits for the buyer or is closed");
            }
        }
    }
}
