/*
 * A four-option vocabulary quiz card: the word's sentence and its translation are shown, and each
 * of the cards A to D carries one Chinese definition. setArguments copies the serialized word bean
 * into inherited fields, and addDesc and the answer hooks read them once the view exists. That
 * means the arguments must be set before the view is built. A tap on a card passes its index (0 to
 * 3) to the inherited isSelectAnswer and then locks all four cards. The hooks changeColor,
 * changeAnswerColor and changeState restyle the card at a given index or at the correct index
 * answer_type, and any index outside 0 to 3 falls through to an empty branch.
 */
package com.example.libwords.ui.fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.libwords.R
import com.example.libwords.mvp.model.entity.IeltsTestBean
import com.example.libwords.ui.views.UnderlineTextView
import com.jess.arms.utils.ArmsUtils

/**
 * Layout variant 3 of the inherited word test; all four cards are looked up by their ids in
 * fragment_ielts_words_test_type3.
 */
class IeltsWordsTestType3Fragment : IeltsWordsTestFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ielts_words_test_type3, container, false)
    }

    /**
     * Unpacks the bundle into the inherited fields. The bundle must hold a non-null "testBean"
     * with user book id, word id, word, answer and a choices list of at least four entries.
     * Otherwise the !! operators throw NullPointerException, and a shorter list throws
     * IndexOutOfBoundsException.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        wordBean = args?.getSerializable("testBean") as IeltsTestBean.WordsBean?
        date = args?.getString("date") ?: ""
        bookId = wordBean?.userIeltsBookId!!
        wordId = wordBean?.wordId!!
        words = wordBean?.word!!
        // answer_type holds the zero-based index of the correct choice, which changeAnswerColor
        // and changeState compare against 0 to 3.
        answer_type = wordBean?.answer!!
        // Choice index 0 feeds card A, 1 feeds B, 2 feeds C and 3 feeds D, matching the indexes
        // the click handlers pass.
        words_a_a = wordBean?.choices!![0].pos
        words_b_a = wordBean?.choices!![0].chineseDefinition
        words_a_b = wordBean?.choices!![1].pos
        words_b_b = wordBean?.choices!![1].chineseDefinition
        words_a_c = wordBean?.choices!![2].pos
        words_b_c = wordBean?.choices!![2].chineseDefinition
        words_a_d = wordBean?.choices!![3].pos
        words_b_d = wordBean?.choices!![3].chineseDefinition
    }


    /**
     * Every helper called here uses requireView(), so none of them may run before this point, when
     * the inflated view first exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickEvent()
        addDesc()
        initAnimator()
        val sentenceSb = wordBean?.sentence
        // The custom view receives the sentence plus a string of four ideographic spaces (U+3000);
        // a null sentence is passed through unchanged.
        requireView().findViewById<UnderlineTextView>(R.id.text_sentence)
            .setTextString(sentenceSb, "　　　　")
        requireView().findViewById<TextView>(R.id.text_sentence_translate).text =
            wordBean?.sentenceChn
    }

    /**
     * Each card shows a fixed letter in the first text view and the choice's Chinese definition in
     * the second. For example, choices[2].chineseDefinition appears beside "C.".
     */
    override fun addDesc() {
        requireView().findViewById<TextView>(R.id.tv_cixing_type11).text = "A."
        requireView().findViewById<TextView>(R.id.tv_desc_type11).text =
            words_b_a
        requireView().findViewById<TextView>(R.id.tv_cixing_type12).text = "B."
        requireView().findViewById<TextView>(R.id.tv_desc_type12).text =
            words_b_b
        requireView().findViewById<TextView>(R.id.tv_cixing_type13).text = "C."
        requireView().findViewById<TextView>(R.id.tv_desc_type13).text =
            words_b_c
        requireView().findViewById<TextView>(R.id.tv_cixing_type14).text = "D."
        requireView().findViewById<TextView>(R.id.tv_desc_type14).text =
            words_b_d
    }

    /**
     * Turns both text views of the card at the given index white. The click handlers pass 0 for A
     * through 3 for D, so this reflects the card the user picked.
     */
    override fun changeColor(answer: Int) {
        when (answer) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type11)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type11)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type12)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type12)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type13)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type13)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type14)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type14)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
            }
            else -> {

            }
        }
    }

    /**
     * Same restyling as changeColor, but keyed on answer_type from the bean, so it highlights the
     * correct card whatever the user tapped.
     */
    override fun changeAnswerColor() {
        when (answer_type) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type11)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type11)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type12)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type12)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type13)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type13)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type14)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type14)
                    .setTextColor(resources.getColor(R.color.white, context!!.theme))
            }
            else -> {

            }
        }
    }

    // Each option card drops down while rotating around its top-left corner.
    override fun initAnimator() {
        // The drop distance is 600 dp converted to pixels, so at a density of 3.0 the card moves
        // 1800 px down. Multiplying by 1.0f keeps the end value a Float for ofFloat.
        translationAY = ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.layout_typea33), "translationY",
            0f,
            ArmsUtils.dip2px(
                context,
                600f
            ) * 1.0f
        )
        // The durations come from inherited fields. The animators are only built here and are
        // started elsewhere.
        translationAY?.setDuration(translationTime)
        // A positive end angle of 30 turns the card clockwise.
        rotationA = ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.layout_typea33), "rotation",
            0f, 30f
        )
        rotationA?.setDuration(rotationTime)
        // The pivot must be zeroed on the view itself, because a rotation animator turns the view
        // around whatever pivot the view holds.
        requireView().findViewById<RelativeLayout>(R.id.layout_typea33).pivotX =
            0f
        requireView().findViewById<RelativeLayout>(R.id.layout_typea33).pivotY =
            0f
        // Cards B, C and D repeat card A's setup with their own layout ids, so each card animates
        // independently.
        translationBY = ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.layout_typeb33), "translationY",
            0f,
            ArmsUtils.dip2px(
                context,
                600f
            ) * 1.0f
        )
        translationBY?.setDuration(translationTime)
        rotationB = ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.layout_typeb33), "rotation",
            0f, 30f
        )
        rotationB?.setDuration(rotationTime)
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb33).pivotX =
            0f
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb33).pivotY =
            0f
        translationCY = ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.layout_typec33), "translationY",
            0f,
            ArmsUtils.dip2px(
                context,
                600f
            ) * 1.0f
        )
        translationCY?.setDuration(translationTime)
        rotationC = ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.layout_typec33), "rotation",
            0f, 30f
        )
        rotationC?.setDuration(rotationTime)
        requireView().findViewById<RelativeLayout>(R.id.layout_typec33).pivotX =
            0f
        requireView().findViewById<RelativeLayout>(R.id.layout_typec33).pivotY =
            0f
        translationDY = ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.layout_typed33), "translationY",
            0f,
            ArmsUtils.dip2px(
                context,
                600f
            ) * 1.0f
        )
        translationDY?.setDuration(translationTime)
        rotationD = ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.layout_typed33), "rotation",
            0f, 30f
        )
        rotationD?.setDuration(rotationTime)
        requireView().findViewById<RelativeLayout>(R.id.layout_typed33).pivotX =
            0f
        requireView().findViewById<RelativeLayout>(R.id.layout_typed33).pivotY =
            0f
    }

    /**
     * Each listener hands its index, its card and that card's result icon to isSelectAnswer, then
     * locks every card. A second tap before the lock takes effect is not possible, because both
     * calls run in the same click callback.
     */
    override fun setClickEvent() {
        requireView().findViewById<RelativeLayout>(R.id.layout_typea33)
            .setOnClickListener {
                isSelectAnswer(
                    0,
                    requireView().findViewById<RelativeLayout>(R.id.layout_typea33),
                    requireView().findViewById<ImageView>(R.id.image_answer_a33)
                )
                // Disabling all four cards after the first pick ensures only one answer is
                // submitted per question.
                unableClick()
            }
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb33)
            .setOnClickListener {
                isSelectAnswer(
                    1,
                    requireView().findViewById<RelativeLayout>(R.id.layout_typeb33),
                    requireView().findViewById<ImageView>(R.id.image_answer_b33)
                )
                unableClick()
            }
        requireView().findViewById<RelativeLayout>(R.id.layout_typec33)
            .setOnClickListener {
                isSelectAnswer(
                    2,
                    requireView().findViewById<RelativeLayout>(R.id.layout_typec33),
                    requireView().findViewById<ImageView>(R.id.image_answer_c33)
                )
                unableClick()
            }
        requireView().findViewById<RelativeLayout>(R.id.layout_typed33)
            .setOnClickListener {
                isSelectAnswer(
                    3,
                    requireView().findViewById<RelativeLayout>(R.id.layout_typed33),
                    requireView().findViewById<ImageView>(R.id.image_answer_d33)
                )
                unableClick()
            }
    }

    /**
     * Clears the clickable flag on all four cards. Nothing in this class sets it back, so the
     * cards stay locked for the rest of this fragment's view.
     */
    override fun unableClick() {
        requireView().findViewById<RelativeLayout>(R.id.layout_typea33)
            .setClickable(false)
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb33)
            .setClickable(false)
        requireView().findViewById<RelativeLayout>(R.id.layout_typec33)
            .setClickable(false)
        requireView().findViewById<RelativeLayout>(R.id.layout_typed33)
            .setClickable(false)
    }

    /**
     * Marks the correct card (answer_type) with the green rounded background and the right-answer
     * icon. An out-of-range answer_type leaves every card unchanged.
     */
    override fun changeState() {
        when (answer_type) {
            0 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_typea33)
                    .setBackgroundResource(
                        R.drawable.bg_radius_6_14cc80
                    )
                requireView().findViewById<ImageView>(R.id.image_answer_a33)
                    .setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            1 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_typeb33)
                    .setBackgroundResource(
                        R.drawable.bg_radius_6_14cc80
                    )
                requireView().findViewById<ImageView>(R.id.image_answer_b33)
                    .setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            2 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_typec33)
                    .setBackgroundResource(
                        R.drawable.bg_radius_6_14cc80
                    )
                requireView().findViewById<ImageView>(R.id.image_answer_c33)
                    .setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            3 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_typed33)
                    .setBackgroundResource(
                        R.drawable.bg_radius_6_14cc80
                    )
                requireView().findViewById<ImageView>(R.id.image_answer_d33)
                    .setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            else -> {}
        }
    }

}
