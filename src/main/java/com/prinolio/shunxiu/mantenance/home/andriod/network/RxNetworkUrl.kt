/*
 * Holds the base URLs that RetrofitClient reads once while its single instance is built. Later
 * changes to these vars do not reach Retrofit instances already built.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network

object RxNetworkUrl {
    var baseUrlCN = "https://api.repair-backend.example/" //远端地址
    const val BASE_URL_CHINES = "xxxx.cn"
    const val URL_WECHAT_AUTH = "https://api.weixin.qq.com/sns/oauth2/" //微信鉴权地址
    var baseUrlType: String = BASE_URL_CHINES
    var baseUrlDownload: String = "http://www.xxxxx.cn"
    const val VERSION_CODE = "2.1.0"
}
