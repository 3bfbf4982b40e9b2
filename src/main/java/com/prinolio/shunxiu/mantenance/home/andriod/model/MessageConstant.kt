/*
 * Singleton holding string keys, where each value is the lowercase form of its constant's name.
 * Because these are const val, each value is copied into the code that uses it, so changing one
 * means recompiling every caller. All values are distinct.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

object MessageConstant {
    const val DELETE_DYNAMIC_ITEM = "delete_dynamic_item"
    const val MESSAGE_NICKNAME = "message_nickname"
    const val REAL_NAME_AUTH = "real_name_auth"
    const val REFRESH_DYNAMIC_ITEM = "refresh_dynamic_item"
    const val UPDATE_ITEM_DATA = "update_item_data"
    const val REFRESH_TOOLS = "refresh_tools"
    const val COLLECT = "collect"
    const val UPDATE_PERSONAL_DATA = "update_personal_data"
//   直播间课再看
    const val REFRESH_CLASS= "refresh_class"
    const val CLICK_NOTE= "click_note"
    const val CLICK_ANSWER= "click_answer"
    const val REFRESH_NOTE= "refresh_note"
    const val REFRESH_QUESTION= "refresh_question"
    const val REFRESH_PLAY= "refresh_play"
    const val REFRESH_CHAT= "refresh_chat"
//    我的
    const val UPDATE_MINE_INFO= "update_mine_info"
    const val ADD_BANKCARD= "add_bankcard"
    const val ADDRESS_EDIT= "address_edit"
//    确认订单
    const val CONFIRM_ORDER= "confirm_order"
    /**
     * Shares the confirm_order prefix with CONFIRM_ORDER, so only an exact equality check, not a
     * startsWith check, tells the two apart.
     */
    const val CONFIRM_ORDER_CART_NOW= "confirm_order_cart_now"

    const val FINISH_SELF ="finish_self"
    const val FINISH_REFUND_DETAIL="finish_refund_detail"
}
