/*
 * Carries one section's summary for the answer-result screen as a Parcelable, so it can pass
 * between Android components. The secondary constructor and writeToParcel must stay in step: each
 * field is written and then read back in declaration order. Adding or reordering a property means
 * changing both, or later fields are misread. CREATOR is the factory Android calls to rebuild
 * instances.
 */
package com.example.libquestionbank.entitys

import android.os.Parcel
import android.os.Parcelable
import com.example.libquestionbank.RealQuestionTestAnswerActivity

/**
 * 答题结果界面答题情况信息
 * */
data class AnswerResultExaminationSituationEntity(
    /** 考试名称*/
    var present:String?,
    /** 题数 */
    var count:Int,
    /** 正确题数 */
    var rightCount:Int,
    /** 客观题得分*/
    var score:Float,
    /**
     * 试卷科目，1-单选题，2-多选题，3-不定项选择题，4-判断题，5-综合题
     * */
    var partKind:Int,
    /** 试卷名称 */
    var title:String?,
    /** 本试卷在本次考试占据的题号范围 */
    var section:IntArray,
    /**
     * 试卷主观客观题类型：1-主观题，0-客观题
     * */
    var isScore: Int = 0,
    var promptData: RealQuestionTestAnswerActivity.PromptData?
    ) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. section is never null when
     * written, so createIntArray returns an array here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readString(),
        parcel.createIntArray()!!,
        parcel.readInt(),
        parcel.readParcelable(AnswerResultExaminationSituationEntity::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(present)
        parcel.writeInt(count)
        parcel.writeInt(rightCount)
        parcel.writeFloat(score)
        parcel.writeInt(partKind)
        parcel.writeString(title)
        parcel.writeIntArray(section)
        parcel.writeInt(isScore)
        // promptData may be null. writeParcelable then writes a null marker, and readParcelable
        // turns it back into null.
        parcel.writeParcelable(promptData, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnswerResultExaminationSituationEntity> {
        override fun createFromParcel(parcel: Parcel): AnswerResultExaminationSituationEntity {
            return AnswerResultExaminationSituationEntity(parcel)
        }

        override fun newArray(size: Int): Array<AnswerResultExaminationSituationEntity?> {
            return arrayOfNulls(size)
        }
    }

}
