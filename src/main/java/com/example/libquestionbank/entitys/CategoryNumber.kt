package com.example.libquestionbank.entitys

/**
 * 题型: type is the paper's groupCategory code (cloze 4, reading 5, the new patterns 19-23 and translation 24 as the
 * section directions of BaseDataFragment use them); title and des make the section heading.
 */
enum class CategoryNumber(val type: Int, val title: String, val des: String) {
    SINGLECHOICE(1, "单选题", "(每题只有一个正确答案)"),
    MULTIPLECHOICE(2, "多选题", "(每题有两个或以上正确答案)"),
    ANALYSIS(3, "分析题", ""),
    FULLINTHEBLANK(6, "填空题", ""),
    CLOZE(4, "完形填空", ""),
    READINGCOMPREHENSION(5, "阅读理解", ""),
    CHOOSECOLLOCATION(7, "选词填空", ""),
    TRANSLATION(24, "翻译", ""),
    SHORTCOMPOSITION(8, "小作文", ""),
    PRACTICALWRITINGORABSTRACTWRITING(9, "大作文", ""),
    ANSWERED(10, "简答题", ""),
    CORRECTION(11, "改错题", ""),
    ANALYSISOFSENTENCES(12, "长难句分析", ""),
    SENTENCEORDER(13, "排序题", ""),
    NEWPATTERN_SELECSUBHEADING(19, "新题型(小标题)", ""),
    NEWPATTERN_SENTENCEORDER(21, "新题型(排序)", ""),
    NEWPATTERN_SELECTSENTENCES(20, "新题型(选句)", ""),
    NEWPATTERN_MATCH(23, "新题型(匹配)", ""),
    TRANSLATIONII(25, "英语二翻译", "")
}
