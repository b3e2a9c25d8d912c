/*
 * Holds the LiveData channels through which the answer screens share selection, scroll and score
 * events. Each getter creates its MutableLiveData on first call and returns that same instance
 * afterwards, so every observer and poster using one ViewModel instance shares it. The Point
 * channels carry a question sub-category in x and a selected index in y, while the other channels
 * carry answer entities, scores or a Boolean scroll flag.
 */
package com.example.libquestionbank.viewmodel

import android.graphics.Point
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libquestionbank.viewmodel.entitys.UserAnswerScoreEntity

class AnswerViewModel : ViewModel() {
    /**
     * 选中答案变化通知 切换数据
     */
    private var answerIndexLiveDate: MutableLiveData<UserAnswerEntity>? = null

    /**
     * 仅仅为了通知界面元素变化 x: 题型小类别 ； y: 配图片选中的index
     */
    private var answerSectionIndexLiveData: MutableLiveData<Point>? = null

    /**
     * 仅仅为了通知界面元素变化 x: 题型小类别 ； y: 选项选中的index
     */
    private var answerSectionItemIndexLiveData: MutableLiveData<Point>? = null

    /**
     * 做题后更新选中结果
     */
    private var updateSelectedData: MutableLiveData<UserAnswerEntity>? = null

    /**
     * 滚动状态通知
     */
    private var notifyCanScrollLiveData: MutableLiveData<Boolean>? = null

    /**
     * 通知主界面答案得分
     */
    private var notifyScoreLiveData: MutableLiveData<UserAnswerScoreEntity>? = null

    /**
     * 通知主界面答案得分
     */
    fun notifyScoreLiveData(): MutableLiveData<UserAnswerScoreEntity> {
        // Creates the channel only when it is still null, so the !! below always finds a value.
        if (notifyScoreLiveData == null) {
            notifyScoreLiveData = MutableLiveData()
        }
        return notifyScoreLiveData!!
    }

    /**
     * 滚动状态通知
     * */
    fun notifyCanScrollLiveData(): MutableLiveData<Boolean> {
        if (notifyCanScrollLiveData == null) {
            notifyCanScrollLiveData = MutableLiveData()
        }
        return notifyCanScrollLiveData!!
    }

    /**
     * 获取更新选中答案通知
     */
    fun getAnswerIndexLiveData(): MutableLiveData<UserAnswerEntity> {
        // Carries a full UserAnswerEntity when the selected answer changes, unlike the Point
        // channels, which carry only indices.
        if (answerIndexLiveDate == null) {
            answerIndexLiveDate = MutableLiveData<UserAnswerEntity>()
        }
        return answerIndexLiveDate!!
    }

    /**
     * 获取更新选中答案通知
     */
    fun getAnswerSectionIndexLiveData(): MutableLiveData<Point> {
        // Carries image-selection indices as Point(sub-category, image index).
        if (answerSectionIndexLiveData == null) {
            answerSectionIndexLiveData = MutableLiveData<Point>()
        }
        return answerSectionIndexLiveData!!
    }

    /**
     * 获取更新选中答案通知
     */
    fun getAnswerSectionItemIndexLiveData(): MutableLiveData<Point> {
        // Carries option-selection indices as Point(sub-category, option index).
        if (answerSectionItemIndexLiveData == null) {
            answerSectionItemIndexLiveData = MutableLiveData<Point>()
        }
        return answerSectionItemIndexLiveData!!
    }


    /**
     * 更新选中结果
     */
    fun getUpdateSelectedData(): MutableLiveData<UserAnswerEntity> {
        // Holds the entity posted after the user answers, separate from the plain selection-change
        // channel.
        if (updateSelectedData == null) {
            updateSelectedData = MutableLiveData<UserAnswerEntity>()
        }
        return updateSelectedData!!
    }


}
