package com.example.libwords.entitys

/**
 * 该雅思背诵计划 每天背诵的单词集合
 */
class IeltsWordListBean {
    /**
     * 该雅思背诵计划每天背诵的单词
     */
    var data:ArrayList<IeltsWordBean>?=null//今日的计划单词   词库

    /**
     * Nullable and unset by default, so readers must handle null even when the list is present.
     */
    var frequency : String?=null
}
