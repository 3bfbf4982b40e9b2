/*
 * Serializable holder pairing keyword entries with appraisal detail entries, both kept in mutable
 * lists.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreAssessModel(var keywords: MutableList<StoreKeywordsModel>, var appraiseDetailsVos: MutableList<AppraiseDetailsVosModel>) : Serializable {
}
