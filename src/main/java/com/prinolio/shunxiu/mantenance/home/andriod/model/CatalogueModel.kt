package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/**
 * One row of a course catalogue: a chapter header (header set) or one of its sections (content
 * set); both carry the chapter's id and types.
 */
class CatalogueModel : SectionEntity, Serializable {
    var header: String? = null
    /**
     * This is read only on section rows; reading it on a header row that never set it throws.
     */
    lateinit var content: CourseChapterItemModel
    var types: Int = 0
    var id: Int = 0

    override val isHeader: Boolean
        get() = header != null
}
