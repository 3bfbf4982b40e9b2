package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * 我的动态的实体类
 */
class UserDynamicInfoModel(var nickName: String, var headImg: String, var personalizedSignature: String
                           , var followCount: Int, var fansCount: Int, var dynamicCount: Int
                           , var myDynamicList: List<DynamicCommentModel>)
