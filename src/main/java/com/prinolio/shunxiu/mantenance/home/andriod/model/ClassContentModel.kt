package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/**
 * One row of the course categories: a category header (header set) or one of its children.
 */
class ClassContentModel : SectionEntity, Serializable {
    var header: String? = null
    var content: String = ""
    var id: Int = 0

    /**
     * A row is a header exactly when header is non-null, even when it is empty.
     */
    override val isHeader: Boolean
        get() = header != null
}
