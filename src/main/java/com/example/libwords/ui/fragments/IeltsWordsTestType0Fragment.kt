/*
 * A four-choice word quiz screen. setArguments copies the tested word, the index of the correct
 * choice and four part-of-speech/definition pairs from a serialized bean into fields inherited
 * from IeltsWordsTestFragment. onViewCreated then wires the clicks, fills the text views and
 * builds one drop-and-tilt animator pair per choice panel. Choices are numbered 0 to 3, matching
 * panels a to d, in the click handlers, in the answer index and in every recoloring method. A tap
 * hands its index, panel and icon to isSelectAnswer in the parent, then locks all panels so only
 * the first pick counts.
 */
package com.example.libwords.ui.fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.libwords.R
import com.example.libwords.mvp.model.entity.IeltsTestBean
import com.jess.arms.utils.ArmsUtils
import kotlinx.android.synthetic.main.fragment_ielts_words_test_type0.*

class IeltsWordsTestType0Fragment : IeltsWordsTestFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ielts_words_test_type0,container,false)
    }

    // Reads the tested word and its four choices from the arguments
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // The bean must be present under "testBean" with a non-null book id, word id, word and
        // answer, and at least four choices that each have pos and chineseDefinition. Any null
        // reaches a !! and throws NullPointerException, and fewer than four choices throws
        // IndexOutOfBoundsException.
        wordBean = args?.getSerializable("testBean") as IeltsTestBean.WordsBean?
        date = args?.getString("date")?:""
        bookId = wordBean?.userIeltsBookId!!
        wordId = wordBean?.wordId!!
        words = wordBean?.word!!
        // answer_type is the zero-based index of the correct choice. changeAnswerColor and
        // changeState compare it against 0 to 3, so any other value leaves every panel unchanged.
        answer_type = wordBean?.answer!!
        // Choice i fills the fields with suffix a, b, c, d for i = 0, 1, 2, 3; words_a_* hold the
        // part of speech and words_b_* hold the definition.
        words_a_a = wordBean?.choices!![0].pos!!
        words_b_a = wordBean?.choices!![0].chineseDefinition!!
        words_a_b = wordBean?.choices!![1].pos!!
        words_b_b = wordBean?.choices!![1].chineseDefinition!!
        words_a_c = wordBean?.choices!![2].pos!!
        words_b_c = wordBean?.choices!![2].chineseDefinition!!
        words_a_d = wordBean?.choices!![3].pos!!
        words_b_d = wordBean?.choices!![3].chineseDefinition!!
    }

    // All three calls touch synthetic view references, so they must run here, after the view
    // exists. addDesc also relies on setArguments having filled the fields beforehand.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickEvent()
        addDesc()
        initAnimator()
    }

    override fun addDesc() {
        text_word.text = words
        tv_cixing_type11.text = words_a_a
        tv_desc_type11.text = words_b_a
        tv_cixing_type12.text = words_a_b
        tv_desc_type12.text = words_b_b
        tv_cixing_type13.text = words_a_c
        tv_desc_type13.text = words_b_c
        tv_cixing_type14.text = words_a_d
        tv_desc_type14.text = words_b_d
    }


    override fun initAnimator() {
        // The panel is moved from 0 down to 600 dp converted to pixels, about 1800 px on a
        // density-3 screen. The rotation goes from 0 to 30 degrees, and both durations come from
        // fields in the parent.
        translationAY = ObjectAnimator.ofFloat(layout_typea, "translationY", 0f, 1.0f * ArmsUtils.dip2px(context,600f))
        translationAY?.duration = translationTime
        rotationA = ObjectAnimator.ofFloat(layout_typea, "rotation", 0f, 30f)
        rotationA?.duration = rotationTime
        // A pivot of (0, 0) is the panel's top-left corner, so the 30-degree rotation swings the
        // panel around that corner rather than its centre.
        layout_typea.pivotX = 0.0f
        layout_typea.pivotY = 0.0f

        translationBY = ObjectAnimator.ofFloat(layout_typeb, "translationY", 0f, 1.0f * ArmsUtils.dip2px(context,600f))
        translationBY?.duration = translationTime
        rotationB = ObjectAnimator.ofFloat(layout_typeb, "rotation", 0f, 30f)
        rotationB?.duration = rotationTime
        layout_typeb.pivotX = 0.0f
        layout_typeb.pivotY = 0.0f

        translationCY = ObjectAnimator.ofFloat(layout_typec, "translationY", 0f, 1.0f * ArmsUtils.dip2px(context,600f))
        translationCY?.duration = translationTime
        rotationC = ObjectAnimator.ofFloat(layout_typec, "rotation", 0f, 30f)
        rotationC?.duration = rotationTime
        layout_typec.pivotX = 0.0f
        layout_typec.pivotY = 0.0f

        translationDY = ObjectAnimator.ofFloat(layout_typed, "translationY", 0f, 1.0f * ArmsUtils.dip2px(context,600f))
        translationDY?.duration = translationTime
        rotationD = ObjectAnimator.ofFloat(layout_typed, "rotation", 0f, 30f)
        rotationD?.duration = rotationTime
        layout_typed.pivotX = 0.0f
        layout_typed.pivotY = 0.0f

    }

    // Each listener passes the same index that answer_type uses, for example panel c passes 2,
    // together with that panel's own view and answer icon.
    override fun setClickEvent() {
        layout_typea.setOnClickListener {
            val view = layout_typea
            val image = image_answer_a0
            isSelectAnswer(0,view,image)
            // Locking runs after isSelectAnswer, so the first pick is judged and any later tap on
            // any panel is ignored.
            unableClick()
        }
        (layout_typeb.setOnClickListener {
            val view = layout_typeb
            val image = image_answer_b0
            isSelectAnswer(1,view,image)
            unableClick()
        })
        (layout_typec.setOnClickListener {
            val view = layout_typec
            val image = image_answer_c0
            isSelectAnswer(2,view,image)
            unableClick()
        })
        (layout_typed.setOnClickListener {
            val view = layout_typed
            val image = image_answer_d0
            isSelectAnswer(3,view,image)
            unableClick()
        })
    }

    // Turns the part-of-speech and definition text white on the panel at the given index, with 2
    // selecting panel c. Indexes outside 0 to 3 do nothing.
    override fun changeColor(answer: Int) {
        when(answer){
            0->{
                tv_cixing_type11.setTextColor(resources.getColor(R.color.white, requireContext().theme))
                tv_desc_type11.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            }
            1->{
                tv_cixing_type12.setTextColor(resources.getColor(R.color.white, requireContext().theme))
                tv_desc_type12.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            }
            2->{
                tv_cixing_type13.setTextColor(resources.getColor(R.color.white, requireContext().theme))
                tv_desc_type13.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            }
            3->{
                tv_cixing_type14.setTextColor(resources.getColor(R.color.white, requireContext().theme))
                tv_desc_type14.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            }
        }
    }

    // With isClickable false, the listeners stay registered but touches no longer trigger them.
    // Nothing in this class sets the panels clickable again.
    override fun unableClick() {
        layout_typea.isClickable=false
        layout_typeb.isClickable=false
        layout_typec.isClickable=false
        layout_typed.isClickable=false
    }

    // Does the same as changeColor, but for the correct choice taken from answer_type instead of a
    // passed index.
    override fun changeAnswerColor() {
        when(answer_type){
            0->{
                tv_cixing_type11.setTextColor(resources.getColor(R.color.white, requireContext().theme))
                tv_desc_type11.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            }
            1->{
                tv_cixing_type12.setTextColor(resources.getColor(R.color.white, requireContext().theme))
                tv_desc_type12.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            }
            2->{
                tv_cixing_type13.setTextColor(resources.getColor(R.color.white, requireContext().theme))
                tv_desc_type13.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            }
            3->{
                tv_cixing_type14.setTextColor(resources.getColor(R.color.white, requireContext().theme))
                tv_desc_type14.setTextColor(resources.getColor(R.color.white, requireContext().theme))
            }
        }
    }

    // Marks only the correct panel, giving it the bg_radius_6_14cc80 background and the
    // right-answer icon. The other panels keep their current look.
    override fun changeState() {
        when(answer_type){
            0->{
                layout_typea.setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                image_answer_a0.setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            1->{
                layout_typeb.setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                image_answer_b0.setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            2->{
                layout_typec.setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                image_answer_c0.setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            3->{
                layout_typed.setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                image_answer_d0.setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
        }
    }

}
