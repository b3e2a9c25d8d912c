/*
 * Holds one speech-evaluation result: string scores, word index lists, nested report beans, audio
 * details, error words and radar data. Every field is a mutable nullable or defaulted constructor
 * property, so callers can fill it in any order, and a custom toString logs a short summary.
 */
package com.example.libwords.entitys

import java.io.Serializable

/**
 * Every parameter has a default, so the class can be built with no arguments and filled later;
 * isEvaluated and isTextShow start true, accepted false, and jijingErrorType 0. For Java
 * serialization to work, every non-null nested bean must also be Serializable.
 */
data class VoiceStreamResult(
    var userHomeworkId: String? = null,
    var scoreProNoAccent: String? = null,
    var scoreProStress: String? = null,
    var scoreProFluency: String? = null,
    var sentence: String? = null,
    var badWordIndex: List<String>? = null,
    var goodWordIndex: List<String>? = null,
    var missingWordIndex: List<String>? = null,
    var fluency: String? = null,
    var fluencyThousand: String? = null,
    var grammar: String? = null,
    var grammarThousand: String? = null,
    var liaison: String? = null,
    var overall: String? = null,
    var overallThousand: String? = null,
    var pron: String? = null,
    var pronThousand: String? = null,
    var relevancy: String? = null,
    var semanticAccuracy: String? = null,
    var stress: String? = null,
    var vocabulary: String? = null,
    var vocabularyThousand: String? = null,
    var review: String? = null,
    var isEvaluated: Boolean =true,
    var userRecord: String? = null,
    var recordTime: String? = null,
    var isTextShow: Boolean = true,
    var overTime:String?=null,
    var overTimeDesc:String?=null,
    var pronData: IeltsReportBean.PronBean?=null,
    var vocabularyData: IeltsReportBean.VocabularyBean?=null,
    var grammerData: IeltsReportBean.GrammerBean?=null,
    var fluencyData: IeltsReportBean.FluencyBean?=null,


    var audioUrl:String?=null,
    var audioTime:String?=null,
    var importantWords:List<Part5TagBean>?=null,
    var clauseType:List<Part5CJBean>?=null,
    var sentenceType:List<Part5CJBean>?=null,
    var subjunctive:List<Part5CJBean.AudioBean>?=null,
    var gramprob:List<Part5YFBean>?=null,
    var sentAnalysis:List<Part1JXBean>?=null,

    var accepted:Boolean ?=false,
    var errorWords:ArrayList<String>?=null,
    var errorWordsIndex:ArrayList<Int>?=null,
    var words:ArrayList<String>?=null,
    var wordsIndex:ArrayList<Int>?=null,


    var jingdouCount:Int ?=null,
    var jijingErrorType:Int ?=0,
    var jijingErrorMsg:String ?=null,
    var answerId: String?=null,
    //雷达图数据
    var radarAbility: RadarAbility?=null,





    ) : Serializable {
    // This replaces the generated toString and prints only ten fields, but equals, hashCode and
    // copy still use every constructor property.
    override fun toString(): String {
        // joinToString separates list items with ", ", so badWordIndex ["2","5"] prints as
        // "badWordIndex:2, 5"; a null list prints as null.
        return "{scoreProNoAccent: $scoreProNoAccent, scoreProStress: $scoreProStress, scoreProFluency: $scoreProFluency, sentence: \"$sentence\", badWordIndex:${badWordIndex?.joinToString()}, missingWordIndex: ${missingWordIndex?.joinToString()}, pron: $pron, stress: $stress, fluency: $fluency, overall: $overall}"
    }
}
