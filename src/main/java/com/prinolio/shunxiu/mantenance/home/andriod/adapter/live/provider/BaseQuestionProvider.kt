/*
 * Serves as the shared base for the question-type item providers. buildTitle passes this
 * provider's context, the title text, the question's position, the total count and a type label to
 * CommonUtils.createPageIndicator and returns the styled result.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider

import android.text.SpannableString
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

/**
 * 直播开始前的提问基类
 */
abstract class BaseQuestionProvider<T> : BaseItemProvider<LiveJobQuestionModel>() {

    /**
     * buildTitle 问题标题
     */
    fun buildTitle(t:String,location:Int,allCount:Int,typeStr:String):SpannableString{
        return CommonUtils.createPageIndicator(this.context,t,location,allCount,typeStr)
    }
}
