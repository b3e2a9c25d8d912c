package com.example.libquestionbank.entitys

/** An image the rich text shows in place of its [attachment:text] mark. */
data class ExampleAttachment(var des: String, var text: String, var isImage: Boolean, var url: String)
