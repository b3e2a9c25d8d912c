package com.example.libquestionbank.entitys

/** A banner of the question-bank home: its image, whether it reacts, and a mini program's id. */
data class IeltsBannerItem(var url: String? = null, var status: Boolean = false, var appId: String? = null)
