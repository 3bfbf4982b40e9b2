/*
 * Wraps a single list of DynamicModel entries; it is not Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.DynamicModel

class DiscoverDynamicModel(
    var dynamicList: List<DynamicModel>
)
