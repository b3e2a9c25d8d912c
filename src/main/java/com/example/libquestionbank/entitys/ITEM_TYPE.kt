package com.example.libquestionbank.entitys

/** Row kinds of the sectioned lists (answer card, kinds): a section title or an item under it. */
enum class ITEM_TYPE(val value: Int) {
    ITEM_SECTION_TITLE(1),
    ITEM_SECTION_ITEM(2)
}
