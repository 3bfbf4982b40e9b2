/*
 * Mutable banner entry holding one link field per client platform, plus numeric type and
 * click-link codes.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * Only linkUrlAndroid is nullable, defaulting to empty.
 */
class BannerVosModel constructor(
    var title: String,
    var bannerUrl: String,
    var sort: Int,
    var uuid: String,
    var linkUrlIos: String,
    var linkUrlAndroid: String? = "",
    var linkUrlPc: String,
    var linkUrlH5: String,
    var linkUrlMiniapp: String,
    var types: Int,//轮播图类型
    var bussUuid: String,//关联业务ID
    var linkTypes: Int,//点击Banner跳转类型
    var deepLink: String,
) : Serializable
