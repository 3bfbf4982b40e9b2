/*
 * Gathers the app's shared compile-time constants in one Kotlin object: an HTML prefix, string
 * keys for values passed between pages, the Int and String codes stored under those keys,
 * third-party identifiers, and a click interval. Nothing here runs logic or holds state. Every
 * member is a const val, so its value is inlined at each use site. A reader must match both the
 * key's exact text and the value's type, Int or String, to get a value back.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

object Constants {

    /**
     * Fixed HTML prefix: the viewport meta pins the scale at 1.0 and turns off user zoom, and the
     * style rule caps every img at its container's width. Attributes use single quotes, so the
     * whole fragment fits in one Kotlin string literal with no escapes.
     */
    const val HTML_HEADER: String = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>img{max-width:100%}</style></header>"


    //各页面之间传递数值
    const val CLASS_DETAILS_ITEM_TYPE_ONE = "1"
    const val CLASS_DETAILS_ITEM_TYPE_TWO = "2"

    const val CLASSIFICATION_ID = "classification_id"       //课程分类的id
    const val CLASS_DETAILS = "class_details"           //课程详情
    const val CLASS_DETAILS_TYPE = "class_details_type"      //课程详情传值
    const val MESSAGE = "message"                 //消息
    const val ANNOUNCEMENT = "announcement"            //公告

    const val MINE_BALANCE = "mine_balance"            //我的钱包
    const val MINE_TYPE = "mine_type"               //打开我的钱包类型
    /**
     * Int codes for MINE_TYPE. The numbers 1 and 2 also recur as TYPE_HANDS_ON_CLASS,
     * COURSE_TYPE_ALL, TYPE_CART_ALL and other codes, so a bare number only has meaning together
     * with the key it was stored under.
     */
    const val MINE_TYPE_WALLET = 1                         //默认打开一个钱包
    const val MINE_TYPE_WALLET_LIST = 2                         //默认打开我的钱包列表里
    const val CLASS_DETAIL = "class_detail"            //课程详情聊天传值
    const val VIDEO_DETAIL = "video_detail"            //视频详情聊天传值
    const val ADDRESS_EDIT = "address_edit"            //地址编辑或新建


    const val START_CLASS = "start_class"             //转去课程详情页面
    const val SET_START_CLASS = "set_start_class"         //转去课程设置付款页面
   //业务办理
   const val START_LIVE = "start_live"              //转去直播预约个人信息页面
   const val START_SHOP = "start_shop"              //转去到商城列表首页
   const val START_TYPE = "start_type"              //在哪个页面进入得值
   const val CLASS_TO_HOME = "class_to_home"           //课程详情，无法显示首页的问题


    const val FIELD_STUDY_DETAIL = "field_study_detail"        //课程详情
    const val WORK_DETAILS = "work_details"           //用户编辑页面得到传过来得值
    const val CURRENT_TOPIC_NO = "current_topic_no"       //发布第几题
    const val TOTAL_TOPIC_COUNT = "total_topic_count"      //总共多少题
    const val JOB_FINISHED_STATE = "job_finished_state"       //第几题的状态 0是没做 1是做过了
    const val MY_WORK_DETAILS = "my_work_details"
    const val EXTRA_JOB_TITLE = "extra_job_title"
    const val MY_WORK_DETAILS_ITEM_ALL = "my_work_details_item_all"
    const val MY_WORK_DETAILS_ITEM= "my_work_details_item"
    const val MY_WORK_DETAILS_ITEM_STATE= "my_work_details_item_state"

    const val WALLET_TYPE= "wallet_type"             //手把手带你练（分类）
    const val TYPE_HANDS_ON_CLASS = 1                      //进去手把手上课
    const val TYPE_FINISH_TIME = 2                      //完成时间
    const val TYPE_SIGN_UP_COUNT = 3                      //报名人数
    const val TYPE_DELETE_SIGN_UP_COUNT = 4                      //删除报名的人数
    /**
     * Unlike most keys here, this key's text equals its constant name in upper case. Keys are
     * matched character for character, so "WITH_RESULT_ACTION" and "with_result_action" would be
     * two different keys.
     */
    const val WITH_RESULT_ACTION = "WITH_RESULT_ACTION" //跳转结果code
    const val BANK_CARD_ID = "bank_card_id"              //提现的卡ID
    const val FAST_MONEY = "fast_money"                //快速提现快速提现的金额


    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"      // 微信支付
    const val WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET"  // 微信的开发码
    const val ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID"
    const val APP_KEY = "YOUR_APP_KEY"
    const val JPUSH_APP_KEY = "YOUR_JPUSH_APP_KEY"      // 极光推送得KEY
    const val JPUSH_PUSH_KEY = "YOUR_JPUSH_PUSH_KEY"                 // 极光推送得个推
    const val JPUSH_ID = "YOUR_JPUSH_ID"               //  极光推送id

    /**
     * Declared as a Long (1000L), so it can be added to or compared with other Long values without
     * conversion. The unit comes from the code that uses it.
     */
    const val CLICK_INTERVAL = 1000L              //防止多次点击休眠时间






    const val CLASS_DETAILS_ITEM_BUNDLE = "class_details_item_bundle"
    const val CLASS_DETAILS_ITEM_MODEL = "class_details_item_model"

    //课程详情
    const val CLASS_DRAWING = "class_drawing"           //绘图课程
    const val CLASS_DRAWING_BUY = "class_drawing_buy"       //绘图课程购买
    const val CLASS_TRY_SEE = "class_try_see"

    const val CLASS_DETAILS_ITEM_TYPE = "class_details_item_type"
    const val ORIGINAL_PAY_PASSWORD= "original_pay_password"        // 原始的支付密码
    const val SETTING_PAY_PASSWORD= "setting_pay_password"        // 新设置的支付密码
    const val ORDER_DETAIL_ID= "order_detail_id"        // 订单的详情ID
    const val MALL_ORDER_TYPE= "mall_order_type"        // 一般商品订单
    const val PAY_TYPE= "pay_type"               //已经有了订单号那种
    const val PAY_RESULT= "pay_result"             //支付结果
    const val PAY_TYPE_PRICE= "pay_type_price"             //支付金额
    const val PAY_GOODS_CART= "pay_goods_cart"
    const val PAY_CLASS_CART= "pay_class_cart"
    const val STORE_ITEM= "store_item"               //商品
    const val STORE_ITEM_DETAILS= "store_item_details"       //商品详情
    const val STORE_ASSESS= "store_assess"             //评论
    const val COURSE_SUB_TYPE= "course_sub_type"             //订单页面得订单类型
    const val TYPE_CART= "type_cart"                //我的课程是否是全部得课程
    /**
     * Course type codes are Ints running from 1 through 8 with no gaps.
     */
    const val COURSE_TYPE_ALL= 1//全部
    const val COURSE_TYPE_SIGNED_UP= 2//已经报名的
    const val COURSE_TYPE_HANDS_ON= 3//手把手
    const val COURSE_TYPE_VIDEO= 4//视频
    const val COURSE_TYPE_LIVE= 5//直播
    const val COURSE_TYPE_DRAWING= 6//绘图
    const val COURSE_TYPE_GROUP= 7//团案
    const val COURSE_TYPE_EIGHT= 8
    /**
     * Sub-type codes are Strings, not Ints like COURSE_TYPE_*, and are declared out of order with
     * "7" before "4". "6" has no constant, so the set is 1, 2, 3, 4, 5 and 7.
     */
    const val COURSE_SUB_TYPE_ONE= "1"
    const val COURSE_SUB_TYPE_TWO= "2"
    const val COURSE_SUB_TYPE_THREE= "3"
    const val COURSE_SUB_TYPE_SEVEN= "7"
    const val COURSE_SUB_TYPE_FOUR= "4"
    const val COURSE_SUB_TYPE_FIVE= "5"
    const val TYPE_CART_ALL= 1
    const val TYPE_CART_PART= 2

    //个人模块
    const val DYNAMIC_DATA= "dynamic_data"
 //首页
    const val EXTRA_DYNAMIC_INDEX= "extra_dynamic_index"
    const val EXTRA_DYNAMIC_DATA= "extra_dynamic_data"

    //奖学金
    const val SCHOLARSHIP_PURCHASED= 0//已购奖学金
    const val SCHOLARSHIP_MINE= 1//我的奖学金
    const val SCHOLARSHIP_APPLY= 2//申请奖学金
    const val TYPE_HOME_CLASS= "type_home_class"

    const val EXTRA_ORDER_REFUND = "extra_order_refund"
    const val EXTRA_AFTER_SALE_TYPE = "extra_after_sale_type"
    //公共
    const val ORDER_SERVICE_TYPE= "order_service_type"         //1用户协议  2隐私协议 3 关于我们  4订单确认  5贷款购买  6订单确认详情  7售后详情
    const val EXTRA_ORDER_UUID= "extra_order_uuid"
    const val EXTRA_ORDER_REFUND_UUID= "extra_order_refund_uuid"
    const val EXTRA_CHECK_TOKEN= "extra_check_token"
    const val EXTRA_MOBILE= "extra_mobile"
    //地址
    const val ADDRESS_TYPE= "address_type"
    const val ADDRESS_PHONE= "address_phone"

    //会议
    const val EXTRA_VIDEO_REVIEW_UUID= "EXTRA_VIDEO_REVIEW_UUID"
    const val EXTRA_LIVE_STREAM_TIME= "EXTRA_LIVE_STREAM_TIME"

    const val ADDRESS_CART_SHOP= "address_cart_shop"
    const val ADDRESS_SETTING= "address_setting"

    //手把手
    const val EXTRA_LIST_ITEM_INDEX= "EXTRA_LIST_ITEM_INDEX"
    /**
     * The key text is "note_tye", which differs from the constant name. Code reading this value
     * must go through NOTE_TYPE rather than typing the key by hand.
     */
    const val NOTE_TYPE= "note_tye"//我的课程画图的Item
    const val NOTE_UUID= "note_uuid"//我的课程画图的Item
    /**
     * Flags 0 and 1 with open as 0. A reader defaulting a missing flag to 0 treats the item as
     * open.
     */
    const val NOTE_OPEN= 0//开放
    const val NOTE_CLOSED= 1//不开放
    const val NOTE_QUESTION_TYPE= "note_question_type"
    const val NOTE_QUESTION_TYPE_ONE= 1
    const val NOTE_QUESTION_TYPE_TWO= 2
    const val NOTE_QUESTION_TYPE_THREE= 3

    const val EXTRA_MINE_BALANCE= "EXTRA_MINE_BALANCE"
    //佣金
    const val EXTRA_USER_UUID= "EXTRA_USER_UUID"

    const val EXTRA_USER_DATA= "EXTRA_USER_DATA"
    /**
     * Only two user data codes exist here, 6 and 3, declared highest first. No other number has a
     * constant.
     */
    const val USER_DATA_TYPE_SIX= 6
    const val USER_DATA_TYPE_THREE= 3

    //订单
    const val EXTRA_BOOKING_UUID= "extra_booking_uuid"

    //物流
    const val EXTRA_LOGISTICS_TYPE= "extra_logistics_type"
    const val EXTRA_GOODS_COVER_URL= "extra_goods_cover_url"

    const val CLASS_NOTES= "class_notes"
    const val CLASS_TYPE= "class_type"
    const val GOODS_TYPE= "goods_type"
    const val EXTRA_GOODS_ITEM= "extra_goods_item"
    const val EXTRA_MEMBER_UUID= "extra_member_uuid"
    const val PSH_MODE= "psh_mode"

    //点评
    const val EXTRA_VIDEO_REVIEW_TAB_TYPE= "extra_video_review_tab_type"

    //个人信息
    const val REAL_NAME= "real_name"
    const val WEB_URL= "web_url"
    const val WEB_TITLE= "web_title"
    const val TYPE_SEARCH= "type_search"
    /**
     * Search codes are 1, 2, 3 and 7, and 4 to 6 have none. The same numbers appear in
     * COURSE_SUB_TYPE_* but as Strings, so values from the two groups never compare equal without
     * conversion.
     */
    const val SEARCH_TYPE_ONE= 1
    const val SEARCH_TYPE_TWO= 2
    const val SEARCH_TYPE_THREE= 3
    const val SEARCH_TYPE_SEVEN= 7

    //订单页面
    const val ORDER_TYPE= "order_type"
    const val NOTES_TYPE= "notes_type"
    /**
     * As with the scholarship and note codes, 0 comes first here. A default of 0 selects
     * NOTES_OLD.
     */
    const val NOTES_OLD= 0//老手把手
    const val NOTES_NEW= 1//新手把手

    //视频
    const val COLLECTION_TYPE= "collection_type"//收藏课程和视频
    /**
     * Together with COLLECTION_TYPE_THREE through SIX, these form one Int sequence from 1 to 6,
     * all read under COLLECTION_TYPE.
     */
    const val COLLECTION_COURSE= 1//课程
    const val COLLECTION_VIDEO= 2//视频
    const val COLLECTION_TYPE_THREE= 3
    const val COLLECTION_TYPE_FOUR= 4
    const val COLLECTION_TYPE_FIVE= 5
    const val COLLECTION_TYPE_SIX= 6

    //....地址编辑
    const val ADDRESS_NEW= 0//新地址
    const val ADDRESS_EDIT_DEFAULT= 1//修改默认地址




}
