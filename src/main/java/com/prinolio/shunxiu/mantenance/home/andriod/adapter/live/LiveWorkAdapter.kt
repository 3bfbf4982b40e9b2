/*
 * Shows a list of LiveJobQuestionModel entries, where each entry's types value selects one of five
 * item providers: choice, completion, judgment, question-and-answer and operation. The adapter
 * starts with no data, since null is passed to the base adapter. Each provider is built once in
 * init with the same currentNo and totalCount.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider.ChoiceQuestionProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider.CompletionProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider.JudgmentProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider.OperationProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider.QuestionAndAnswerProvider
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel

/**
 * 多态Adapter 设置数据暂时为空集合
 *  我们首先把每个布局信息都添加到 provider,当然也可以创建多个 provider，一个 Provider 处理一种类型的数据
 */
class LiveWorkAdapter(var currentNo:Int,var totalCount:Int) : BaseProviderMultiAdapter<LiveJobQuestionModel>(null) {
    /**
     * 初始化的时候把每个数据都绑上Provider
     */
    init {
        // The Ints are copied into each provider when it is built, so later assignments to
        // currentNo or totalCount do not reach the providers.
        addItemProvider(
            ChoiceQuestionProvider(
                currentNo,
                totalCount
            )
        )
        addItemProvider(
            CompletionProvider(
                currentNo,
                totalCount
            )
        )
        addItemProvider(
            JudgmentProvider(
                currentNo,
                totalCount
            )
        )
        addItemProvider(
            QuestionAndAnswerProvider(
                currentNo,
                totalCount
            )
        )
        addItemProvider(
            OperationProvider(
                currentNo,
                totalCount
            )
        )
    }

    /**
     * 多类型布局写法，getItemType是为了选择不同的Provider 初始化时添加他们
     */
    override fun getItemType(data: List<LiveJobQuestionModel>,position: Int): Int {
        // The returned value must equal the item type of one registered provider for the row to
        // bind.
        return data[position].types
    }

}
