// Stand-in for the backend's login and account endpoints (api/app/login/*, api/app/tpi/login/*,
// api/app/my/config/getMyConfigs): passwords, SMS codes, reset tokens, WeChat/Alipay accounts.
package server;

import static server.BackendServer.obj;

import com.google.gson.JsonObject;

import server.BackendServer.Call;
import server.BackendServer.Refusal;

final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.open("login/getVCode", c -> {
            String mobile = c.str("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Refusal("手机号格式不正确");
            if (c.str("type").isEmpty()) throw new Refusal("验证码类型不能为空");
            // The stand-in sends no SMS: a test reads the code through smsCode(mobile, type).
            s.smsCodes.put(mobile + "/" + c.str("type"), s.newCode());
            c.msg = "验证码已发送";
            return "";
        });
        s.open("login/pwdLogin", c -> {
            JsonObject user = s.find("users", "mobile", c.str("mobile"));
            if (user == null || c.str("password").isEmpty()
                    || !user.get("password").getAsString().equals(c.str("password"))) {
                throw new Refusal("手机号或密码错误");
            }
            return login(s, c, user);
        });
        s.open("login/codeLogin", c -> {
            useCode(s, c.str("mobile"), "LOGIN", c.str("code"));
            JsonObject user = s.find("users", "mobile", c.str("mobile"));
            // A code login is how a new phone number signs up.
            if (user == null) user = newUser(s, "mobile", c.str("mobile"), "用户" + c.str("mobile").substring(7));
            return login(s, c, user);
        });
        s.open("login/checkForgetCode", c -> {
            if (s.find("users", "mobile", c.str("mobile")) == null) throw new Refusal("该手机号未注册");
            useCode(s, c.str("mobile"), "FORGET_PASS", c.str("vCode"));
            String checkToken = s.newToken();
            // the reset token is kept beside the codes, one per phone
            s.smsCodes.put(c.str("mobile") + "/checkToken", checkToken);
            return obj("mobile", c.str("mobile"), "checkToken", checkToken);
        });
        s.open("login/upPassword", c -> {
            String mobile = c.str("mobile");
            if (c.str("checkToken").isEmpty() || !c.str("checkToken").equals(s.smsCodes.get(mobile + "/checkToken"))) {
                throw new Refusal("验证已失效，请重新获取验证码");
            }
            if (c.str("newPwd").isEmpty() || !c.str("newPwd").equals(c.str("confirmPwd"))) {
                throw new Refusal("两次输入的密码不一致");
            }
            s.smsCodes.remove(mobile + "/checkToken");
            s.find("users", "mobile", mobile).addProperty("password", c.str("newPwd"));
            c.msg = "密码修改成功";
            return "";
        });
        s.open("login/bindMobile", c -> {
            JsonObject user = s.find("users", "uuid", c.str("userUuid"));
            if (user == null) throw new Refusal("用户不存在");
            useCode(s, c.str("mobile"), "BIND_MOBILE", c.str("code"));
            JsonObject other = s.find("users", "mobile", c.str("mobile"));
            if (other != null && other != user) throw new Refusal("该手机号已绑定其他账号");
            user.addProperty("mobile", c.str("mobile"));
            return login(s, c, user);
        });
        // The stand-in can't ask WeChat who the code belongs to: the code names the WeChat account.
        s.open("tpi/login/wechat/appOauth", c -> thirdPartyLogin(s, c, "wechat", c.str("code")));
        s.open("tpi/login/alipay/getAuthInfo", c ->
                obj("authInfo", "apiname=com.alipay.account.auth&target_id=" + s.newToken()));
        s.open("tpi/login/alipay/appOauth", c -> thirdPartyLogin(s, c, "alipay", c.str("user_id")));

        s.user("my/config/getMyConfigs", c -> {
            String uid = c.uid();
            long cards = s.rows("bankCards").stream().filter(r -> r.get("user").getAsString().equals(uid)).count();
            return obj("nickName", c.user.get("nickname").getAsString(),
                    "payPasswd", c.user.get("payPasswd").getAsString().isEmpty() ? 0 : 1,
                    "realnameInfo", c.user.get("realname").getAsString(),
                    "bankCardCount", cards);
        });
    }

    /** Checks the code last issued to the phone for the type; a code serves once. */
    static void useCode(BackendServer s, String mobile, String type, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(mobile + "/" + type))) throw new Refusal("验证码错误");
        s.smsCodes.remove(mobile + "/" + type);
    }

    /** Logs in the account bound to the WeChat/Alipay key, making one without a phone at first use. */
    private static JsonObject thirdPartyLogin(BackendServer s, Call c, String field, String key) {
        if (key.isEmpty()) throw new Refusal("授权失败");
        JsonObject user = s.find("users", field, key);
        return login(s, c, user != null ? user : newUser(s, field, key, field.equals("wechat") ? "微信用户" : "支付宝用户"));
    }

    private static JsonObject newUser(BackendServer s, String field, String key, String nickname) {
        JsonObject user = obj("uuid", "u" + s.newToken().substring(0, 8), "mobile", "", "password", "",
                "nickname", nickname, "icon", "",
                "vipLevel", 0, "level", 0, "isIdentification", 0, "balance", 0, "payPasswd", "",
                "realname", "", "wechat", "", "alipay", "");
        user.addProperty(field, key);
        s.add("users", user);
        return user;
    }

    /** Issues a token: the LoginModel reply. */
    private static JsonObject login(BackendServer s, Call c, JsonObject user) {
        c.msg = "登录成功";
        String mobile = user.get("mobile").getAsString();
        return obj("appToken", s.issueToken(user.get("uuid").getAsString()),
                "hasMobile", mobile.isEmpty() ? 0 : 1,
                "userUuid", user.get("uuid").getAsString(),
                "nickname", user.get("nickname").getAsString(),
                "vipLevel", user.get("vipLevel").getAsInt(),
                "level", user.get("level").getAsInt(),
                "isIdentification", user.get("isIdentification").getAsInt());
    }
}
