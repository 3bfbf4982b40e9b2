package com.prinolio.shunxiu.mantenance.home.andriod.model.login

import java.io.Serializable

/**
 * Flags are plain Ints. For isIdentification, 1 means in progress and only 3 means verified.
 */
class LoginModel (
    var appToken: String,//token
    var hasMobile : Int,//是否绑定手机号 0:未绑定 1:已绑定
    var userUuid : String,//用户ID
    var nickname:String,//昵称
    var vipLevel :Int,//会员级别 0:普通用户 1：VIP 2：高级VIP
    var level:Int,//证书等级 0:无 1：一级 2：二级 3：三级 4：四级 5：五级
    var isIdentification :Int//身份认证 0:未认证 1:认证中 2:认证失败 3:认证成功
    ):Serializable{

}
