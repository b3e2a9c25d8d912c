package com.example.libquestionbank.entitys

import com.chads.library.adapter.bases.entity.MultiItemEntity
import java.io.File

/**
 * A row of the photo list: itemType 1 is the add button, 2 a picked photo (path, file; url once uploaded). upStatus: -1 uploading,
 * 0 failed, 1 uploaded; status is true once its progress animation has started.
 */
data class PhotoPathBean(
    override var itemType: Int,
    var path: String,
    var file: File? = null,
    var upStatus: Int = -1
) : MultiItemEntity {
    var status: Boolean = false
    var url: String? = null
}
