package com.example.libwords.entitys

/**
 * 类说明: 雅思页面Ui 使用的参数模型
 */
data class IeltsWordInfoBean (
    //该雅思背诵计划 ieltsBookId 字段
    var userIeltsBookId: String? = null,

    //true false 判断卡片是否被选中
    var isSelected: Boolean? = null,

    var todayLearnedTip: String? = null,

    var bookId: Int? = null,
    var pronType: String? = null,

    var hasFrequency: Boolean? = null,

    var dailyCount: String? = null,

    var todayLearnedWordCount: Int? = null,

    var untestedTodayLearnedWordCount: Int? = null,

    var wordBookUserCount: Int? = null,

    var needTested: Boolean? = false,

    var quantity: String? = null,

    var learnedCount: String? = null,

    var leftDays: String? = null,

    var isReview: Boolean? = null,

    var order: Int? = 0,

    var title: String? = null,
    var tagImage: String? = null,

    var imageUrl: String? = null,

    var isSelectNeeded: Boolean? = false,//是否需要弹出选择模块
    var selectItems: ArrayList<IeltsWordSelectTypeBean>? = null,//选择模块的按钮集合

    var firstLevelChoice: String? = null,//默认选中的一级按钮的编号 - 1
    var secondLevelChoice: Int? = null, //（选中的二级按钮位置 -1 ）
    //显示的 一级按钮 和二级按钮文字
    var firstLevelName: String? = null,//例 :"成人 "
    var secondLevelName: String? = null,//例 ：18岁以上

    var bookDescription: String? = null,//背诵书的 描述字段

    var isPlanned: Boolean?=null//是否已启动背诵计划
)
