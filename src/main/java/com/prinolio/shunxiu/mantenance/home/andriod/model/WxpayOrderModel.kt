package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * sign is computed over the other values, so changing any one of them invalidates the payment
 * request.
 */
class WxpayOrderModel (
    var prepayid:String, //订单id
    var partnerid:String,  //商家Id
    var packageValue :String, //固定
    var noncestr:String,     //随机字符串
    var timestamp :String,     //时间戳
    var sign :String        //签名

    ){

}
