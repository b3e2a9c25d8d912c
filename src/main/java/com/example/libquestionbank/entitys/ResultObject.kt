package com.example.libquestionbank.entitys

/** HTML turned into rich text: the text with [attachment:key] marks, and the images they stand for. */
data class ResultObject(var str: String, var list: ArrayList<ExampleAttachment>?)
