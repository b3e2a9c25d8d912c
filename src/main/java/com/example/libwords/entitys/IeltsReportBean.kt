/*
 * Holds one exam report as a tree of beans. The @SerializedName keys show it is mapped from JSON
 * by Gson, and every bean can be moved between Android components as a Parcel or through Java
 * serialization. The top-level report holds strings plus a PronBean, VocabularyBean, GrammerBean,
 * FluencyBean and Banner. Each of these, and each typed list element under them, is both
 * Parcelable and Serializable. Every Parcel constructor reads fields in exactly the order its
 * writeToParcel writes them, and nested beans write inside their parent's stream, so adding,
 * removing or reordering a field must change both methods of the same class together.
 */
package com.example.libwords.entitys

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The public no-arg constructor leaves every field at its initializer. The protected Parcel
 * constructor below chains to it and then overwrites every field, so the initializers only matter
 * for beans built without a Parcel.
 */
class IeltsReportBean() : Parcelable, Serializable {
    var examId: String? = null
    var score: String? = null
    var scoreThousand: String? = null
    var summary: String? = null
    /**
     * Starts as an empty string rather than null only until something assigns it; the Parcel
     * constructor overwrites it with whatever was written, which may be null. The same holds for
     * every other CN field in this file that defaults to "".
     */
    var summaryCN: String? = ""
    var userRecord: String? = null
    var audioTime: String? = null
    var profilePicUrl: String? = null
    var userName: String? = null
    var examTimes: String? = null
    var pron: PronBean? = null
    var vocabulary: VocabularyBean? = null
    var grammer: GrammerBean? = null
    var fluency: FluencyBean? = null
    var endTime: String? = null
    /**
     * Travels through a Parcel as one byte: true is written as 1 and false as 0, and on reading
     * any nonzero byte counts as true.
     */
    var isIsReady = false
    var leftTime: String? = null
    var banner: Banner? = null
    /**
     * Nullable in memory but not in a Parcel: a null is written as 0 and read back as a plain int.
     * A report with no count therefore returns from a round trip holding 0, and it cannot be told
     * apart from a real zero.
     */
    var selfAnswerCount: Int? = null

    class PronBean() : Parcelable, Serializable {

        var pronScore: String? = null
        var pronThousandScore: String? = null
        var pronComment: String? = null
        var pronCommentCN: String? = ""
        /**
         * May be null. writeTypedList and createTypedArrayList carry a null list back as null and
         * an empty list back as empty, so the two cases stay distinct across a Parcel.
         */
        var wrongWords: ArrayList<WrongWordsBean>? = null

        /**
         * Unlike PronBean, this class has no no-arg constructor. Its single constructor consumes
         * five strings from a Parcel, so it is built from parcel data through CREATOR rather than
         * by a plain call.
         */
        class WrongWordsBean protected constructor(`in`: Parcel) : Parcelable, Serializable {

            var text: String? = null
            var userPronAudioUrl: String? = null
            var userPronAudioTime: String? = null
            var standardPron: String? = null
            var standardPronAudioUrl: String? = null

            /**
             * Reads the five strings in the same order writeToParcel emits them. A mismatch would
             * shift every later value into the wrong property, for example putting the audio URL
             * into text.
             */
            init {
                text = `in`.readString()
                userPronAudioUrl = `in`.readString()
                userPronAudioTime = `in`.readString()
                standardPron = `in`.readString()
                standardPronAudioUrl = `in`.readString()
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
                dest.writeString(userPronAudioUrl)
                dest.writeString(userPronAudioTime)
                dest.writeString(standardPron)
                dest.writeString(standardPronAudioUrl)
            }

            /**
             * Returns 0 because the bean holds only strings and lists and no file descriptor;
             * every describeContents in this file does the same.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * A companion object named CREATOR compiles to a static CREATOR field on the class,
             * which is the name Android's Parcel code looks up. PronBean's constructor also passes
             * it explicitly to createTypedArrayList.
             */
            companion object CREATOR : Parcelable.Creator<WrongWordsBean> {
                override fun createFromParcel(parcel: Parcel): WrongWordsBean {
                    return WrongWordsBean(parcel)
                }

                /**
                 * Only allocates size empty slots; no element is created here.
                 */
                override fun newArray(size: Int): kotlin.Array<WrongWordsBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Reads four strings and then the wrong-word list, mirroring writeToParcel. The list is
         * decoded with WrongWordsBean.CREATOR, so each element is rebuilt by that class's Parcel
         * constructor.
         */
        protected constructor(`in`: Parcel) : this() {
            pronScore = `in`.readString()
            pronThousandScore = `in`.readString()
            pronComment = `in`.readString()
            pronCommentCN = `in`.readString()
            wrongWords = `in`.createTypedArrayList(WrongWordsBean.CREATOR)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pronScore)
            dest.writeString(pronThousandScore)
            dest.writeString(pronComment)
            dest.writeString(pronCommentCN)
            // Writes the list length, then a null marker and the element's own writeToParcel
            // output for each entry. WrongWordsBean's field order is therefore part of this stream
            // as well.
            dest.writeTypedList(wrongWords)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PronBean> {
            override fun createFromParcel(parcel: Parcel): PronBean {
                return PronBean(parcel)
            }

            override fun newArray(size: Int): kotlin.Array<PronBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds four score and comment strings, a list of synonym entries, four plain string lists and
     * two more strings.
     */
    class VocabularyBean() : Parcelable, Serializable {
        var vocabularyScore: String? = null
        var vocabularyThousandScore: String? = null
        var vocabularyComment: String? = null
        var vocabularyCommentCN: String? = ""

        /**
         * The JSON key is synonymWord while the property keeps the spelling synanymWord. Gson maps
         * between them through this annotation, so renaming the property does not change the key.
         */
        @SerializedName("synonymWord")
        var synanymWord: ArrayList<SynanymWordBean>? = null
        var uncommonWords: ArrayList<String>? = null
        var highLevelWords: ArrayList<String>? = null
        var academicWords: ArrayList<String>? = null
        var idioms: ArrayList<String>? = null

        @SerializedName("synonymComment")
        var synanymComment: String? = null
        /**
         * This property has no annotation, unlike synanymComment above, so with default naming
         * Gson reads it from a key spelled exactly synonymCommentCN.
         */
        var synonymCommentCN: String? = ""

        /**
         * Pairs one text with its list of synwords; it is parceled as a string followed by a
         * string list.
         */
        class SynanymWordBean() : Parcelable, Serializable {

            var text: String? = null
            var synwords: ArrayList<String>? = null

            protected constructor(`in`: Parcel) : this() {
                text = `in`.readString()
                // createStringArrayList returns null when a null list was written, matching
                // writeStringList in writeToParcel.
                synwords = `in`.createStringArrayList()
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
                dest.writeStringList(synwords)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<SynanymWordBean> {
                override fun createFromParcel(parcel: Parcel): SynanymWordBean {
                    return SynanymWordBean(parcel)
                }

                override fun newArray(size: Int): kotlin.Array<SynanymWordBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Reads eleven values in the exact order writeToParcel writes them: four strings, the
         * synonym list, four string lists, then two strings. Moving a line in only one method
         * would, for example, give uncommonWords the data written for highLevelWords.
         */
        protected constructor(`in`: Parcel) : this() {
            vocabularyScore = `in`.readString()
            vocabularyThousandScore = `in`.readString()
            vocabularyComment = `in`.readString()
            vocabularyCommentCN = `in`.readString()
            synanymWord = `in`.createTypedArrayList<SynanymWordBean>(SynanymWordBean.CREATOR)
            uncommonWords = `in`.createStringArrayList()
            highLevelWords = `in`.createStringArrayList()
            academicWords = `in`.createStringArrayList()
            idioms = `in`.createStringArrayList()
            synanymComment = `in`.readString()
            synonymCommentCN = `in`.readString()
        }

        /**
         * Defines this bean's layout inside the parent's Parcel; the constructor above must stay
         * in step with it line for line.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(vocabularyScore)
            dest.writeString(vocabularyThousandScore)
            dest.writeString(vocabularyComment)
            dest.writeString(vocabularyCommentCN)
            dest.writeTypedList<SynanymWordBean>(synanymWord)
            dest.writeStringList(uncommonWords)
            dest.writeStringList(highLevelWords)
            dest.writeStringList(academicWords)
            dest.writeStringList(idioms)
            dest.writeString(synanymComment)
            dest.writeString(synonymCommentCN)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<VocabularyBean> {
            override fun createFromParcel(parcel: Parcel): VocabularyBean {
                return VocabularyBean(parcel)
            }

            override fun newArray(size: Int): kotlin.Array<VocabularyBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds four score and comment strings and a list of MistakesBean entries, parceled in that
     * order.
     */
    class GrammerBean() : Parcelable, Serializable {
        var grammerScore: String? = null
        var grammerThousandScore: String? = null
        var grammerComment: String? = null
        var grammerCommentCN: String? = ""
        var mistakes: ArrayList<MistakesBean>? = null

        class MistakesBean() : Parcelable, Serializable {

            var userGrammerAudioUrl: String? = null
            var userGrammerAudioTime: String? = null

            /**
             * Gson fills this property from the key correctVersion. The CN field below has no
             * annotation and is read under its own name.
             */
            @SerializedName("correctVersion")
            var correctVision: String? = null
            var correctVersionCN: String? = ""

            /**
             * Reads four strings in the order writeToParcel writes them: URL, time, correctVision,
             * then correctVersionCN.
             */
            protected constructor(`in`: Parcel) : this() {
                userGrammerAudioUrl = `in`.readString()
                userGrammerAudioTime = `in`.readString()
                correctVision = `in`.readString()
                correctVersionCN = `in`.readString()
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(userGrammerAudioUrl)
                dest.writeString(userGrammerAudioTime)
                dest.writeString(correctVision)
                dest.writeString(correctVersionCN)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<MistakesBean> {
                override fun createFromParcel(parcel: Parcel): MistakesBean {
                    return MistakesBean(parcel)
                }

                override fun newArray(size: Int): kotlin.Array<MistakesBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        protected constructor(`in`: Parcel) : this() {
            grammerScore = `in`.readString()
            grammerThousandScore = `in`.readString()
            grammerComment = `in`.readString()
            grammerCommentCN = `in`.readString()
            // Decodes each element with MistakesBean.CREATOR; a null list written by
            // writeTypedList comes back as null.
            mistakes = `in`.createTypedArrayList<MistakesBean>(MistakesBean.CREATOR)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(grammerScore)
            dest.writeString(grammerThousandScore)
            dest.writeString(grammerComment)
            dest.writeString(grammerCommentCN)
            dest.writeTypedList<MistakesBean>(mistakes)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GrammerBean> {
            override fun createFromParcel(parcel: Parcel): GrammerBean {
                return GrammerBean(parcel)
            }

            override fun newArray(size: Int): kotlin.Array<GrammerBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds four strings and two independent sentence lists. Both lists are parceled after the
     * strings, excellent before improve, and either may be null.
     */
    class FluencyBean() : Parcelable, Serializable {
        var fluencyScore: String? = null
        var fluencyThousandScore: String? = null
        var fluencyComment: String? = null
        var fluencyCommentCN: String? = ""
        var excellentSentences: ArrayList<ExcellentSentencesBean>? = null
        var improveSentences: ArrayList<ImproveSentencesBean>? = null

        /**
         * Holds two strings per sentence. ImproveSentencesBean repeats these two and adds a
         * comment pair, but the classes share no code, so a change to one is not carried into the
         * other.
         */
        class ExcellentSentencesBean() : Parcelable, Serializable {
            var sentenceUrl: String? = null
            var time: String? = null

            protected constructor(`in`: Parcel) : this() {
                sentenceUrl = `in`.readString()
                time = `in`.readString()
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(sentenceUrl)
                dest.writeString(time)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<ExcellentSentencesBean> {
                override fun createFromParcel(parcel: Parcel): ExcellentSentencesBean {
                    return ExcellentSentencesBean(parcel)
                }

                override fun newArray(size: Int): kotlin.Array<ExcellentSentencesBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Parceled as four strings: URL, time, comment, commentCN.
         */
        class ImproveSentencesBean() : Parcelable, Serializable {
            var sentenceUrl: String? = null
            var time: String? = null
            var comment: String? = null
            var commentCN: String? = ""

            protected constructor(`in`: Parcel) : this() {
                sentenceUrl = `in`.readString()
                time = `in`.readString()
                comment = `in`.readString()
                commentCN = `in`.readString()
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(sentenceUrl)
                dest.writeString(time)
                dest.writeString(comment)
                dest.writeString(commentCN)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<ImproveSentencesBean> {
                override fun createFromParcel(parcel: Parcel): ImproveSentencesBean {
                    return ImproveSentencesBean(parcel)
                }

                override fun newArray(size: Int): kotlin.Array<ImproveSentencesBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        protected constructor(`in`: Parcel) : this() {
            fluencyScore = `in`.readString()
            fluencyThousandScore = `in`.readString()
            fluencyComment = `in`.readString()
            fluencyCommentCN = `in`.readString()
            // Each list is decoded with the CREATOR of its own element type, in the same order
            // writeToParcel wrote them.
            excellentSentences =
                `in`.createTypedArrayList<ExcellentSentencesBean>(ExcellentSentencesBean.CREATOR)
            improveSentences =
                `in`.createTypedArrayList<ImproveSentencesBean>(ImproveSentencesBean.CREATOR)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fluencyScore)
            dest.writeString(fluencyThousandScore)
            dest.writeString(fluencyComment)
            dest.writeString(fluencyCommentCN)
            dest.writeTypedList<ExcellentSentencesBean>(excellentSentences)
            dest.writeTypedList<ImproveSentencesBean>(improveSentences)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FluencyBean> {
            override fun createFromParcel(parcel: Parcel): FluencyBean {
                return FluencyBean(parcel)
            }

            override fun newArray(size: Int): kotlin.Array<FluencyBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Like WrongWordsBean, it has only a Parcel constructor. The init block reads imageUrl and
     * then action, the same order writeToParcel writes them.
     */
    class Banner protected constructor(`in`: Parcel) : Parcelable, Serializable {
        var imageUrl: String? = null
        var action: String? = null

        init {
            imageUrl = `in`.readString()
            action = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(imageUrl)
            dest.writeString(action)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Banner> {
            override fun createFromParcel(parcel: Parcel): Banner {
                return Banner(parcel)
            }

            override fun newArray(size: Int): kotlin.Array<Banner?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Rebuilds a report from a Parcel produced by writeToParcel below, reading nineteen values in
     * the same sequence: ten strings, four nested beans, endTime, the ready byte, leftTime, the
     * banner and the count.
     */
    protected constructor(`in`: Parcel) : this() {
        examId = `in`.readString()
        score = `in`.readString()
        scoreThousand = `in`.readString()
        summary = `in`.readString()
        summaryCN = `in`.readString()
        userRecord = `in`.readString()
        audioTime = `in`.readString()
        profilePicUrl = `in`.readString()
        userName = `in`.readString()
        examTimes = `in`.readString()
        // readParcelable first reads the class name stored by writeParcelable, loads that class
        // with the given loader and calls its CREATOR. A bean that was null when written comes
        // back as null.
        pron = `in`.readParcelable<PronBean>(PronBean::class.java.getClassLoader())
        vocabulary =
            `in`.readParcelable<VocabularyBean>(VocabularyBean::class.java.getClassLoader())
        grammer = `in`.readParcelable<GrammerBean>(GrammerBean::class.java.getClassLoader())
        fluency = `in`.readParcelable<FluencyBean>(FluencyBean::class.java.getClassLoader())
        endTime = `in`.readString()
        isIsReady = `in`.readByte().toInt() != 0
        leftTime = `in`.readString()
        banner = `in`.readParcelable<Banner>(Banner::class.java.getClassLoader())
        // Always yields a non-null Int, whatever selfAnswerCount held before writing.
        selfAnswerCount = `in`.readInt()
    }

    /**
     * The order here defines the Parcel layout for the whole report. Each nested bean writes its
     * own fields in the middle of this stream, so the constructor above must read them back at
     * exactly the same points.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(examId)
        dest.writeString(score)
        dest.writeString(scoreThousand)
        dest.writeString(summary)
        dest.writeString(summaryCN)
        dest.writeString(userRecord)
        dest.writeString(audioTime)
        dest.writeString(profilePicUrl)
        dest.writeString(userName)
        dest.writeString(examTimes)
        // writeParcelable records the bean's class name before its fields, which lets
        // readParcelable find the matching CREATOR; flags are passed through to the nested bean
        // unchanged.
        dest.writeParcelable(pron, flags)
        dest.writeParcelable(vocabulary, flags)
        dest.writeParcelable(grammer, flags)
        dest.writeParcelable(fluency, flags)
        dest.writeString(endTime)
        dest.writeByte((if (isIsReady) 1 else 0).toByte())
        dest.writeString(leftTime)
        dest.writeParcelable(banner, flags)
        // a missing count is written as 0
        dest.writeInt(selfAnswerCount ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Factory that Android's Parcel code uses to rebuild an IeltsReportBean through the protected
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<IeltsReportBean> {
        override fun createFromParcel(parcel: Parcel): IeltsReportBean {
            return IeltsReportBean(parcel)
        }

        override fun newArray(size: Int): kotlin.Array<IeltsReportBean?> {
            return arrayOfNulls(size)
        }
    }
}
