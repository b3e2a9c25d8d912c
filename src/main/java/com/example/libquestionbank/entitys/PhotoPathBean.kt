package com.example.libquestionbank.entitys

/** A row of the photo list: a picked photo (url) or the add button (itemType). */
data class PhotoPathBean(var url: String? = null, var itemType: Int = 0)
