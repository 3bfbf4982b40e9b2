/*
 * Holds a WeChat OAuth access-token reply; the snake_case field names match the keys of that
 * reply.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class WechatAuthModel (
    var access_token:String,//	接口调用凭证
    var expires_in:Int,// access_token接口调用凭证超时时间，单位（秒）
    var refresh_token:String,//用户刷新access_token
    var openid:String,//授权用户唯一标识
    var scope:String,//用户授权的作用域，使用逗号（,）分隔
    var unionid:String//	当且仅当该移动应用已获得该用户的userinfo授权时，才会出现该字段
    ){

}
