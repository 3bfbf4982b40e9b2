// Stand-in for the backend's "mine" endpoints: wallet, bank cards, withdraw, recharge, member
// centre (api/app/my/*), account settings and pay password (api/app/my/config/*,
// api/app/login/doModifyLoginPwd), the discovery feed (api/app/discovery/dynamic/*), sharing,
// fault reports and offline courses. Money only moves by balance payments and withdrawals the
// user asks for; a recharge, a WeChat/Alipay VIP order or an offline deposit is never settled
// here: only a test's own call (setBalance, creditRecharge, markVipPaid, grantRight) does that.
package server;

import static server.BackendServer.obj;
import static server.HomeApi.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import server.BackendServer.Call;
import server.BackendServer.Refusal;

public final class MineApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MineApi() {
    }

    static void register(BackendServer s) {
        registerWallet(s);
        registerVip(s);
        registerSettings(s);
        registerDiscovery(s);
        registerOther(s);
    }

    // ---- wallet, bank cards, withdraw, recharge ----

    private static void registerWallet(BackendServer s) {
        // bussType 1 is every entry; 2 income, 3 expenditure, 4 withdrawals (the wallet's tabs)
        s.user("my/capitalLog", c -> c.page(bare(newestFirst(where(s, "capitalLogs", r -> mine(c, r)
                && (c.num("bussType", 1) == 1 || r.get("bussType").getAsInt() == c.num("bussType", 1)))))));
        s.user("my/bankCard/getList", c -> cards(s, c).stream().map(MineApi::cardModel).collect(Collectors.toList()));
        s.user("my/bankCard/getBankList", c -> s.rows("banks").stream()
                .map(r -> obj("bankId", r.get("bankId"), "bankCode", r.get("bankCode"), "bankName", r.get("bankName")))
                .collect(Collectors.toList()));
        s.user("my/bankCard/getRealnameInfo", c -> {
            if (text(c.user, "realname").isEmpty()) throw new Refusal("请先完成实名认证");
            return obj("realname", text(c.user, "realname"), "idCardNo", text(c.user, "idCardNo"));
        });
        s.user("my/bankCard/setDefault", c -> {
            JsonObject card = card(s, c, "bankCardUUID", c.str("bankCardUUID"));
            for (JsonObject r : cards(s, c)) r.addProperty("isDefault", r == card ? 1 : 0);
            c.msg = "设置成功";
            return "";
        });
        s.user("my/bankCard/del", c -> {
            JsonObject card = card(s, c, "bankCardUUID", c.str("bankCardUUID"));
            s.remove("bankCards", r -> r == card);
            c.msg = "删除成功";
            return "";
        });
        s.user("my/bankCard/add", c -> {
            if (text(c.user, "realname").isEmpty()) throw new Refusal("请先完成实名认证");
            if (!c.str("accountName").equals(text(c.user, "realname")) || !c.str("idCardNo").equals(text(c.user, "idCardNo"))) {
                throw new Refusal("持卡人须与实名认证信息一致");
            }
            String no = c.str("bankCardNo");
            if (!no.matches("\\d{16}|\\d{19}")) throw new Refusal("银行卡号格式不正确");
            if (!c.str("mobile").matches("1\\d{10}")) throw new Refusal("手机号格式不正确");
            JsonObject bank = s.find("banks", "bankId", c.str("bankId"));
            if (bank == null) throw new Refusal("请选择开户银行");
            if (cards(s, c).stream().anyMatch(r -> r.get("bankCardNo").getAsString().equals(no))) {
                throw new Refusal("该银行卡已绑定");
            }
            int isDefault = c.num("isDefault", 0) == 1 ? 1 : 0;
            if (isDefault == 1) cards(s, c).forEach(r -> r.addProperty("isDefault", 0));
            int id = s.rows("bankCards").stream().mapToInt(r -> r.get("bankCardId").getAsInt()).max().orElse(0) + 1;
            s.add("bankCards", obj("bankCardUUID", "bc" + s.newToken().substring(0, 8), "bankCardId", id,
                    "user", c.uid(), "bankName", bank.get("bankName"), "bankCode", bank.get("bankCode"),
                    "bankCardNo", no, "tailNumber", no.substring(no.length() - 4), "mobile", c.str("mobile"),
                    "fee", bank.get("fee"), "logoUrl", "", "backgroundUrl", "", "isDefault", isDefault,
                    "createTime", now()));
            c.msg = "添加成功";
            return "";
        });
        s.user("my/withdraw/getDefaultBankCard", c -> obj("balance", c.user.get("balance"),
                "bankCard", cards(s, c).stream().filter(r -> r.get("isDefault").getAsInt() == 1)
                        .map(MineApi::cardModel).findFirst().orElse(null)));
        s.user("my/withdraw/doCash", c -> {
            double amount = money(c, "amount");
            if (amount <= 0) throw new Refusal("请输入提现金额");
            JsonObject card = card(s, c, "bankCardId", c.str("bankCardId"));
            checkPayPasswd(c.user, c.str("payPasswd"));
            spend(s, c.user, amount, 4, "提现到" + card.get("bankName").getAsString() + "(" + card.get("tailNumber").getAsString() + ")");
            // The request waits for the platform's audit; the stand-in never pays it out.
            s.add("withdraws", obj("user", c.uid(), "title", "提现到" + card.get("bankName").getAsString(),
                    "amount", amount, "createTime", now(), "auditTime", "", "remark", "", "stateStr", "审核中",
                    "state", 0, "serviceCharge", card.get("fee"), "transactionNumber", "W" + s.newCode() + s.newCode()));
            c.msg = "提现申请已提交";
            return "";
        });
        s.user("my/withdraw/getLog", c -> bare(newestFirst(where(s, "withdraws", r -> mine(c, r)))));
        s.user("my/recharge/doRecharge", c -> {
            double amount = money(c, "amount");
            if (amount <= 0) throw new Refusal("请输入充值金额");
            if (c.num("paymentStyle", 0) < 1 || c.num("paymentStyle", 0) > 3) throw new Refusal("请选择支付方式");
            String number = "R" + s.newCode() + s.newCode();
            // A pay request only: the balance is credited when the payment is settled (creditRecharge).
            s.add("recharges", obj("user", c.uid(), "amount", amount, "createTime", now(), "remark", "",
                    "state", 0, "stateStr", "待支付", "serviceCharge", 0.0, "recordId", number,
                    "memberId", c.uid(), "transactionNumber", "", "rechargeNumber", number));
            c.msg = "充值申请已提交";
            return obj("rechargeNumber", number);
        });
        s.user("my/recharge/getLog", c -> bare(newestFirst(where(s, "recharges", r -> mine(c, r)))));
    }

    // ---- member centre ----

    private static void registerVip(BackendServer s) {
        s.user("my/getVipSetList", c -> obj("nickname", c.user.get("nickname"), "vipLevel", c.user.get("vipLevel"),
                "level", c.user.get("level"),
                "boughtIt", where(s, "vipOrders", r -> mine(c, r) && r.get("state").getAsInt() == 1).isEmpty() ? 0 : 1,
                "headImg", c.user.get("icon"), "vipExpireTime", text(c.user, "vipExpireTime"),
                "memberInterests", s.object("vipCenter").get("memberInterests"), "balance", c.user.get("balance"),
                "vipList", s.rows("vipPlans").stream().map(r -> obj("title", r.get("title"), "uuid", r.get("uuid"),
                        "price", r.get("price"), "label", r.get("label"), "perDayPrice", r.get("perDayPrice")))
                        .collect(Collectors.toList())));
        // payStyle 1 WeChat, 2 Alipay: an unpaid order; 4 balance: paid at once with the pay password
        s.user("my/purchaseVip", c -> {
            JsonObject plan = s.find("vipPlans", "uuid", c.str("vipSetUUID"));
            if (plan == null) throw new Refusal("会员套餐不存在");
            double price = plan.get("price").getAsDouble();
            int payStyle = c.num("payStyle", 0);
            if (payStyle != 1 && payStyle != 2 && payStyle != 4) throw new Refusal("暂不支持该支付方式");
            String orderNo = "V" + s.newCode() + s.newCode();
            JsonObject order = obj("orderNo", orderNo, "user", c.uid(), "vipSetUUID", plan.get("uuid"),
                    "price", price, "payStyle", payStyle, "state", 0, "createTime", now());
            if (payStyle == 4) {
                if (money(c, "balanceDecAmount") < price) throw new Refusal("支付金额不正确");
                checkPayPasswd(c.user, c.str("payPasswd"));
                spend(s, c.user, price, 3, "购买" + plan.get("title").getAsString());
                s.add("vipOrders", order);
                grantVip(s, order);
                c.msg = "购买成功";
                return obj("orderNo", orderNo, "orderStr", "");
            }
            s.add("vipOrders", order);
            // For Alipay this returns only the order number, amount and title, with no app_id or
            // signature, so it is not an order string the Alipay app SDK would accept for payment.
            // The order stays at state 0 until a test calls markVipPaid.
            return obj("orderNo", orderNo, "orderStr", payStyle == 2
                    ? "out_trade_no=" + orderNo + "&total_amount=" + price + "&subject=" + plan.get("title").getAsString() : "");
        });
    }

    /** Marks the VIP order paid and extends the user's membership by the plan's days. */
    private static void grantVip(BackendServer s, JsonObject order) {
        JsonObject plan = s.find("vipPlans", "uuid", order.get("vipSetUUID").getAsString());
        JsonObject user = s.find("users", "uuid", order.get("user").getAsString());
        order.addProperty("state", 1);
        LocalDateTime from = LocalDateTime.now();
        if (!text(user, "vipExpireTime").isEmpty()) {
            LocalDateTime until = LocalDateTime.parse(text(user, "vipExpireTime"), TIME);
            if (until.isAfter(from)) from = until;
        }
        user.addProperty("vipExpireTime", from.plusDays(plan.get("days").getAsLong()).format(TIME));
        user.addProperty("vipLevel", Math.max(user.get("vipLevel").getAsInt(), plan.get("vipLevel").getAsInt()));
    }

    // ---- settings, password, pay password, real name, feedback ----

    private static void registerSettings(BackendServer s) {
        s.user("my/config/modifyNickName", c -> {
            String nickname = c.str("nickname").trim();
            if (nickname.length() < 2) throw new Refusal("昵称至少两个字");
            c.user.addProperty("nickname", nickname);
            c.msg = "修改成功";
            return "";
        });
        s.user("my/config/personalSignature", c -> {
            c.user.addProperty("signature", c.str("personalizedSignature").trim());
            c.msg = "修改成功";
            return "";
        });
        s.user("login/doModifyLoginPwd", c -> {
            if (!c.user.get("password").getAsString().equals(c.str("oldPwd"))) throw new Refusal("原密码错误");
            if (c.str("newPwd").isEmpty() || !c.str("newPwd").equals(c.str("confirmPwd"))) {
                throw new Refusal("两次输入的密码不一致");
            }
            c.user.addProperty("password", c.str("newPwd"));
            c.msg = "密码修改成功，请重新登录";
            return "";
        });
        s.user("my/config/settingPayPasswd/directSetting", c -> {
            if (!c.user.get("payPasswd").getAsString().isEmpty()) throw new Refusal("已设置支付密码");
            setPayPasswd(c, c.str("newPayPasswd"), c.str("confirmPayPasswd"));
            return "";
        });
        s.user("my/config/modifyPayPasswd/checkOldPayPasswd", c -> {
            checkPayPasswd(c.user, c.str("oldPayPasswd"));
            return "";
        });
        s.user("my/config/modifyPayPasswd/doModify", c -> {
            checkPayPasswd(c.user, c.str("oldPayPasswd"));
            setPayPasswd(c, c.str("newPayPasswd"), c.str("confirmPayPasswd"));
            return "";
        });
        s.user("my/config/forgetPayPasswd/checkCode", c -> {
            String mobile = c.str("mobile");
            if (!mobile.equals(c.user.get("mobile").getAsString())) throw new Refusal("请输入本账号绑定的手机号");
            AccountApi.useCode(s, mobile, "FORGET_PAY_PASS", c.str("vCode"));
            String checkToken = s.newToken();
            s.smsCodes.put(mobile + "/payCheckToken", checkToken);
            return obj("checkToken", checkToken, "mobile", mobile);
        });
        s.user("my/config/forgetPayPasswd/doModify", c -> {
            String key = c.str("mobile") + "/payCheckToken";
            if (!c.str("mobile").equals(c.user.get("mobile").getAsString())
                    || c.str("checkToken").isEmpty() || !c.str("checkToken").equals(s.smsCodes.get(key))) {
                throw new Refusal("验证已失效，请重新获取验证码");
            }
            setPayPasswd(c, c.str("newPayPasswd"), c.str("confirmPayPasswd"));
            s.smsCodes.remove(key);
            return "";
        });
        s.user("my/config/doRealname", c -> {
            if (c.user.get("isIdentification").getAsInt() == 1) throw new Refusal("已完成实名认证");
            String name = c.str("realname").trim();
            String idCardNo = c.str("idCardNo").trim().toUpperCase();
            if (name.length() < 2) throw new Refusal("请输入真实姓名");
            if (!idCardNo.matches("\\d{15}|\\d{17}[\\dX]")) throw new Refusal("身份证号格式不正确");
            c.user.addProperty("realname", name);
            c.user.addProperty("idCardNo", idCardNo);
            c.user.addProperty("isIdentification", 1);
            c.msg = "认证成功";
            return "";
        });
        s.user("my/feedback", c -> {
            if (c.str("content").trim().isEmpty()) throw new Refusal("请输入反馈内容");
            s.add("feedbacks", obj("user", c.uid(), "content", c.str("content").trim(), "createTime", now()));
            c.msg = "感谢您的反馈";
            return "";
        });
    }

    private static void setPayPasswd(Call c, String pwd, String confirm) {
        if (!pwd.matches("\\d{6}")) throw new Refusal("支付密码须为6位数字");
        if (!pwd.equals(confirm)) throw new Refusal("两次输入的密码不一致");
        c.user.addProperty("payPasswd", pwd);
        c.msg = "支付密码设置成功";
    }

    /** Refuses a wrong pay password, or any when none is set. */
    static void checkPayPasswd(JsonObject user, String pwd) {
        String set = user.get("payPasswd").getAsString();
        if (set.isEmpty()) throw new Refusal("请先设置支付密码");
        if (!set.equals(pwd)) throw new Refusal("支付密码错误");
    }

    /**
     * Takes the amount from the user's balance (refused when it is short) and logs it in the
     * capital log under bussType 3 (expenditure) or 4 (withdrawal).
     */
    static void spend(BackendServer s, JsonObject user, double amount, int bussType, String title) {
        double balance = user.get("balance").getAsDouble();
        if (amount > balance) throw new Refusal("余额不足");
        user.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
        s.add("capitalLogs", obj("recordId", "L" + s.newCode() + s.newCode(), "user", user.get("uuid"), "title", title,
                "amount", -amount, "createTime", now(), "remark", "", "bussType", bussType));
    }

    // ---- discovery: dynamics, comments, likes, follows ----

    private static void registerDiscovery(BackendServer s) {
        s.user("discovery/dynamic/getList", c -> obj("dynamicList", c.page(newestFirst(where(s, "dynamics",
                r -> r.get("parent").getAsString().equals("0")))).asList().stream()
                .map(r -> dynamicModel(s, c, r.getAsJsonObject())).collect(Collectors.toList())));
        s.user("discovery/dynamic/clickLike", c -> {
            JsonObject d = dynamic(s, c.str("dynamicUUID"));
            s.remove("likes", r -> mine(c, r) && r.get("dynamic").getAsString().equals(c.str("dynamicUUID")));
            if (c.num("likeOrCancel", 0) == 1) s.add("likes", obj("user", c.uid(), "dynamic", d.get("uuid")));
            return "";
        });
        s.user("discovery/dynamic/followOrCancel", c -> {
            String to = c.str("memberUUID");
            if (s.find("users", "uuid", to) == null) throw new Refusal("用户不存在");
            if (to.equals(c.uid())) throw new Refusal("不能关注自己");
            s.remove("follows", r -> r.get("from").getAsString().equals(c.uid()) && r.get("to").getAsString().equals(to));
            if (c.num("optStyle", 0) == 1) s.add("follows", obj("from", c.uid(), "to", to, "createTime", now()));
            c.msg = c.num("optStyle", 0) == 1 ? "关注成功" : "已取消关注";
            return "";
        });
        s.user("discovery/dynamic/getDynamicAppraisalList", c -> {
            dynamic(s, c.str("dynamicUUID"));
            return c.page(newestFirst(children(s, c.str("dynamicUUID")))).asList().stream().map(e -> {
                JsonObject r = e.getAsJsonObject();
                JsonObject u = s.find("users", "uuid", r.get("member").getAsString());
                return obj("nickname", u.get("nickname"), "vipLevel", u.get("vipLevel"), "level", u.get("level"),
                        "words", r.get("words"), "headImg", u.get("icon"), "replyCount", children(s, r.get("uuid").getAsString()).size(),
                        "publishTime", r.get("publishTime"), "uuid", r.get("uuid"), "memberId", u.get("uuid"));
            }).collect(Collectors.toList());
        });
        // dynamicUUID "0" publishes a new dynamic; any other is the dynamic or comment replied to
        s.user("discovery/dynamic/pubDynamic", c -> {
            String parent = c.str("dynamicUUID");
            List<String> imgs = urls(c.str("imgUrls"));
            if (!parent.equals("0")) dynamic(s, parent);
            if (parent.equals("0") ? c.str("words").trim().isEmpty() && imgs.isEmpty() && c.str("videoUrl").isEmpty()
                    : c.str("words").trim().isEmpty()) {
                throw new Refusal("内容不能为空");
            }
            JsonArray imgUrls = new JsonArray();
            imgs.forEach(imgUrls::add);
            s.add("dynamics", obj("uuid", "d" + s.newToken().substring(0, 8), "parent", parent, "member", c.uid(),
                    "words", c.str("words").trim(), "imgUrls", imgUrls, "videoUrl", c.str("videoUrl"),
                    "publishTime", now(), "isTop", 0));
            c.msg = parent.equals("0") ? "发布成功" : "评论成功";
            return "";
        });
        s.user("discovery/dynamic/delDynamic", c -> {
            JsonObject d = dynamic(s, c.str("dynamicUuid"));
            if (!mine(c, d)) throw new Refusal("只能删除自己的动态");
            delete(s, d.get("uuid").getAsString());
            c.msg = "删除成功";
            return "";
        });
        s.user("discovery/dynamic/myIndex", c -> {
            JsonObject u = member(s, c);
            String uid = u.get("uuid").getAsString();
            List<JsonObject> posts = posts(s, uid);
            return obj("nickName", u.get("nickname"), "headImg", u.get("icon"), "personalizedSignature", text(u, "signature"),
                    "followCount", where(s, "follows", r -> r.get("from").getAsString().equals(uid)).size(),
                    "fansCount", where(s, "follows", r -> r.get("to").getAsString().equals(uid)).size(),
                    "dynamicCount", posts.size(),
                    "myDynamicList", c.page(posts).asList().stream().map(e -> {
                        JsonObject r = e.getAsJsonObject();
                        return obj("nickname", u.get("nickname"), "vipLevel", u.get("vipLevel"), "level", u.get("level"),
                                "words", r.get("words"), "headImg", u.get("icon"),
                                "replyCount", children(s, r.get("uuid").getAsString()).size(),
                                "publishTime", r.get("publishTime"), "uuid", r.get("uuid"), "memberId", uid);
                    }).collect(Collectors.toList()));
        });
        s.user("discovery/dynamic/myDynamicList", c -> c.page(posts(s, member(s, c).get("uuid").getAsString())).asList()
                .stream().map(e -> {
                    JsonObject r = e.getAsJsonObject();
                    return obj("publishTime", r.get("publishTime"), "words", r.get("words"), "uuid", r.get("uuid"),
                            "imgUrlList", r.get("imgUrls"), "videoUrl", r.get("videoUrl"), "isTop", r.get("isTop"));
                }).collect(Collectors.toList()));
        s.user("discovery/dynamic/myFollow", c -> c.page(newestFirst(where(s, "follows",
                r -> r.get("from").getAsString().equals(c.uid())), "createTime")).asList().stream().map(e -> {
                    JsonObject f = e.getAsJsonObject();
                    JsonObject u = s.find("users", "uuid", f.get("to").getAsString());
                    return obj("memberUUID", u.get("uuid"), "memberId", u.get("uuid"), "nickname", u.get("nickname"),
                            "headImg", u.get("icon"), "isEachOtherFollowed", follows(s, u.get("uuid").getAsString(), c.uid()),
                            "createTime", f.get("createTime"), "vipLevel", u.get("vipLevel"), "level", u.get("level"));
                }).collect(Collectors.toList()));
        s.user("discovery/dynamic/myFans", c -> c.page(newestFirst(where(s, "follows",
                r -> r.get("to").getAsString().equals(c.uid())), "createTime")).asList().stream().map(e -> {
                    JsonObject u = s.find("users", "uuid", e.getAsJsonObject().get("from").getAsString());
                    return obj("nickname", u.get("nickname"), "headImg", u.get("icon"), "vipLevel", u.get("vipLevel"),
                            "level", u.get("level"), "memberUUID", u.get("uuid"),
                            "isEachOtherFollowed", follows(s, c.uid(), u.get("uuid").getAsString()));
                }).collect(Collectors.toList()));
    }

    /** A feed row (DynamicModel) as the user sees it. */
    private static JsonObject dynamicModel(BackendServer s, Call c, JsonObject r) {
        JsonObject u = s.find("users", "uuid", r.get("member").getAsString());
        String uuid = r.get("uuid").getAsString();
        return obj("nickname", u.get("nickname"), "headImg", u.get("icon"), "publishTime", r.get("publishTime"),
                "clickLikeCount", where(s, "likes", l -> l.get("dynamic").getAsString().equals(uuid)).size(),
                "appraisalCount", children(s, uuid).size(), "words", r.get("words"), "videoUrl", r.get("videoUrl"),
                "isTop", r.get("isTop").getAsString(), "isFollow", follows(s, c.uid(), u.get("uuid").getAsString()),
                "isLike", where(s, "likes", l -> mine(c, l) && l.get("dynamic").getAsString().equals(uuid)).isEmpty() ? 0 : 1,
                "vipLevel", u.get("vipLevel"), "level", u.get("level"), "isOwn", mine(c, r) ? 1 : 0,
                "memberUUID", u.get("uuid"), "recordUUID", uuid, "imgUrls", r.get("imgUrls"));
    }

    private static JsonObject dynamic(BackendServer s, String uuid) {
        JsonObject d = s.find("dynamics", "uuid", uuid);
        if (d == null) throw new Refusal("动态不存在或已删除");
        return d;
    }

    private static List<JsonObject> children(BackendServer s, String uuid) {
        return where(s, "dynamics", r -> r.get("parent").getAsString().equals(uuid));
    }

    /** The user's own dynamics (not comments), pinned first, then newest first. */
    private static List<JsonObject> posts(BackendServer s, String uid) {
        List<JsonObject> out = newestFirst(where(s, "dynamics",
                r -> r.get("parent").getAsString().equals("0") && r.get("member").getAsString().equals(uid)));
        out.sort(Comparator.comparingInt((JsonObject r) -> r.get("isTop").getAsInt()).reversed());
        return out;
    }

    /** A dynamic or comment with every reply under it and their likes. */
    private static void delete(BackendServer s, String uuid) {
        children(s, uuid).forEach(r -> delete(s, r.get("uuid").getAsString()));
        s.remove("dynamics", r -> r.get("uuid").getAsString().equals(uuid));
        s.remove("likes", r -> r.get("dynamic").getAsString().equals(uuid));
    }

    /** The member named by memberUUid, or the caller when it is absent. */
    private static JsonObject member(BackendServer s, Call c) {
        if (c.str("memberUUid").isEmpty()) return c.user;
        JsonObject u = s.find("users", "uuid", c.str("memberUUid"));
        if (u == null) throw new Refusal("用户不存在");
        return u;
    }

    /** 1 when from follows to, else 0. */
    private static int follows(BackendServer s, String from, String to) {
        return where(s, "follows", r -> r.get("from").getAsString().equals(from) && r.get("to").getAsString().equals(to))
                .isEmpty() ? 0 : 1;
    }

    /** Image urls sent as a JSON array string (ReleaseNewsActivity) or comma-joined. */
    private static List<String> urls(String raw) {
        if (raw.trim().isEmpty()) return Collections.emptyList();
        if (raw.trim().startsWith("[")) {
            return JsonParser.parseString(raw).getAsJsonArray().asList().stream().map(JsonElement::getAsString)
                    .filter(u -> !u.isEmpty()).collect(Collectors.toList());
        }
        return Arrays.stream(raw.split(",")).map(String::trim).filter(u -> !u.isEmpty()).collect(Collectors.toList());
    }

    // ---- share and earn, fault report, offline courses ----

    private static void registerOther(BackendServer s) {
        s.user("my/shareAndPolite", c -> {
            JsonObject share = s.object("shareActivity");
            String code = text(c.user, "inviteCode");
            return obj("nickname", c.user.get("nickname"), "headImg", c.user.get("icon"), "inviteCode", code,
                    "inviteUrl", code.isEmpty() ? "" : s.url() + "invite?code=" + code,
                    "totalInviteNumber", String.valueOf(where(s, "users", r -> text(r, "inviter").equals(c.uid())).size()),
                    "shareContent", share.get("shareContent"), "shareTitle", share.get("shareTitle"),
                    "totalInviteAward", where(s, "commissions", r -> mine(c, r)).stream()
                            .mapToDouble(r -> r.get("awardAmount").getAsDouble()).sum());
        });
        s.user("my/activityRules", c -> obj("content", s.object("shareActivity").get("rules")));
        s.user("my/commissionRecord", c -> c.page(newestFirst(where(s, "commissions", r -> mine(c, r)))));

        s.user("my/address/platformAddress", c -> s.object("platformAddress"));
        // faultType 1 screen, 2 board, 3 sound, 4 other; sendServe 1 send it in, 2 not
        s.user("index/faultStatistics", c -> {
            if (c.str("phoneType").trim().isEmpty() || c.str("faultContent").trim().isEmpty()) {
                throw new Refusal("请填写机型和故障描述");
            }
            if (c.num("faultType", 0) < 1) throw new Refusal("请选择故障类型");
            s.add("faultReports", obj("user", c.uid(), "phoneType", c.str("phoneType").trim(),
                    "faultType", c.num("faultType", 0), "faultContent", c.str("faultContent").trim(),
                    "sendServe", c.num("sendServe", 0), "memberAddressId", c.num("memberAddressId", 0), "createTime", now()));
            c.msg = "提交成功，我们会尽快联系您";
            return "";
        });

        // isPay: the deposit is paid (a right only a test settles); appointment: signed up
        s.open("course/offline", c -> c.page(s.rows("offlineCourses")).asList().stream()
                .map(e -> offline(s, c, e.getAsJsonObject())).collect(Collectors.toList()));
        s.open("course/offlineDetails", c -> {
            JsonObject o = s.find("offlineCourses", "uuid", c.str("uuid"));
            if (o == null) throw new Refusal("课程不存在");
            return offline(s, c, o);
        });
        s.user("course/addOffline", c -> {
            JsonObject o = s.find("offlineCourses", "uuid", c.str("uuid"));
            if (o == null) throw new Refusal("课程不存在");
            if (!s.rights.contains(c.uid() + "/" + c.str("uuid"))) throw new Refusal("请先支付订金");
            if (offline(s, c, o).get("appointment").getAsInt() == 1) throw new Refusal("您已报名");
            if (!c.str("phone").matches("1\\d{10}")) throw new Refusal("手机号格式不正确");
            s.add("offlineSignUps", obj("user", c.uid(), "uuid", c.str("uuid"), "title", c.str("title"),
                    "phone", c.str("phone"), "remark", c.str("remark"), "createTime", now()));
            c.msg = "报名成功";
            return "";
        });
    }

    private static JsonObject offline(BackendServer s, Call c, JsonObject o) {
        JsonObject out = o.deepCopy();
        String uuid = o.get("uuid").getAsString();
        out.addProperty("isPay", s.rights.contains(c.uid() + "/" + uuid) ? 1 : 0);
        out.addProperty("appointment", where(s, "offlineSignUps",
                r -> mine(c, r) && r.get("uuid").getAsString().equals(uuid)).isEmpty() ? 0 : 1);
        return out;
    }

    // ---- helpers ----

    private static boolean mine(Call c, JsonObject row) {
        JsonElement owner = row.has("user") ? row.get("user") : row.get("member");
        return owner.getAsString().equals(c.uid());
    }

    /** A text field of the row, "" when absent (users made at sign-up lack the profile fields). */
    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static double money(Call c, String key) {
        try {
            return Double.parseDouble(c.str(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        return newestFirst(rows, rows.isEmpty() || rows.get(0).has("publishTime") ? "publishTime" : "createTime");
    }

    /** Newest first; rows of the same second keep the later-added one first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows, String timeKey) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        out.sort(Comparator.comparing((JsonObject r) -> r.get(timeKey).getAsString()).reversed());
        return out;
    }

    /** Copies of the rows without their owner. */
    private static List<JsonObject> bare(List<JsonObject> rows) {
        return rows.stream().map(r -> {
            JsonObject out = r.deepCopy();
            out.remove("user");
            return out;
        }).collect(Collectors.toList());
    }

    private static List<JsonObject> cards(BackendServer s, Call c) {
        return where(s, "bankCards", r -> mine(c, r));
    }

    private static JsonObject card(BackendServer s, Call c, String key, String value) {
        return cards(s, c).stream().filter(r -> r.get(key).getAsString().equals(value)).findFirst()
                .orElseThrow(() -> new Refusal("银行卡不存在"));
    }

    /** A card as BankCardModel (without the full number and owner). */
    private static JsonObject cardModel(JsonObject r) {
        return obj("bankCardUUID", r.get("bankCardUUID"), "bankName", r.get("bankName"), "tailNumber", r.get("tailNumber"),
                "bankCode", r.get("bankCode"), "bankCardId", r.get("bankCardId"), "createTime", r.get("createTime"),
                "backgroundUrl", r.get("backgroundUrl"), "logoUrl", r.get("logoUrl"), "isDefault", r.get("isDefault"),
                "fee", r.get("fee"));
    }

    // ---- what tests may call ----

    /** Sets the user's wallet balance (the app itself can never cause this). */
    public static void setBalance(BackendServer s, String userUuid, double balance) {
        synchronized (s) {
            s.find("users", "uuid", userUuid).addProperty("balance", balance);
        }
    }

    /** Settles a recharge as paid: credits its amount to the balance and logs it as income. */
    public static void creditRecharge(BackendServer s, String rechargeNumber) {
        synchronized (s) {
            JsonObject r = s.find("recharges", "rechargeNumber", rechargeNumber);
            if (r.get("state").getAsInt() == 1) return;
            r.addProperty("state", 1);
            r.addProperty("stateStr", "充值成功");
            JsonObject user = s.find("users", "uuid", r.get("user").getAsString());
            user.addProperty("balance", user.get("balance").getAsDouble() + r.get("amount").getAsDouble());
            s.add("capitalLogs", obj("recordId", "L" + s.newCode() + s.newCode(), "user", user.get("uuid"), "title", "充值",
                    "amount", r.get("amount"), "createTime", now(), "remark", "", "bussType", 2));
        }
    }

    /** Settles a WeChat/Alipay VIP order as paid. */
    public static void markVipPaid(BackendServer s, String orderNo) {
        synchronized (s) {
            JsonObject order = s.find("vipOrders", "orderNo", orderNo);
            if (order.get("state").getAsInt() == 0) grantVip(s, order);
        }
    }
}
