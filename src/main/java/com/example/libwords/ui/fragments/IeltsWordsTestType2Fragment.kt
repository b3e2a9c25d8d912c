/*
 * Shows one four-choice word quiz question and plays the word's audio. setArguments copies an
 * IeltsTestBean.WordsBean into the inherited fields. onViewCreated wires the option taps, fills in
 * the option texts and builds the option animators, and onFragmentFirstVisible prepares and
 * autoplays the audio. Options use 0-based indexes 0 to 3, which map to A to D and to the
 * layout_type*22 views; the bean's answer, changeColor, changeAnswerColor and changeState all use
 * the same indexes. The fragment owns the MediaPlayer and releases it in onDestroy, and a Lottie
 * speaker icon loops while audio plays.
 */
package com.example.libwords.ui.fragments

import android.animation.ObjectAnimator
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.example.libwords.R
import com.example.libwords.mvp.model.entity.IeltsTestBean
import com.jess.arms.utils.ArmsUtils

class IeltsWordsTestType2Fragment: IeltsWordsTestFragment() {

    /**
     * One player per fragment instance, created with the fragment; a MediaPlayer accepts a data
     * source only in its idle state, so initMediaPlayer must run at most once for it.
     */
    val mediaPlayer = MediaPlayer()
    /**
     * Runs when the argument bundle is attached, before any view exists. Every !! here throws
     * NullPointerException if the bundle lacks testBean or the bean lacks that field, and choices
     * must hold at least four entries or the indexing throws IndexOutOfBoundsException.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        wordBean = args?.getSerializable("testBean") as IeltsTestBean.WordsBean?
        date = args?.getString("date")?:""
        bookId = wordBean?.userIeltsBookId!!
        wordId = wordBean?.wordId!!
        words = wordBean?.word!!
        // The 0-based index of the correct choice, which changeAnswerColor and changeState compare
        // against 0..3.
        answer_type = wordBean?.answer!!
        // Each choice k fills words_a_* with pos and words_b_* with chineseDefinition; addDesc
        // puts only the words_b_* values on screen.
        words_a_a = wordBean?.choices!![0].pos
        words_b_a = wordBean?.choices!![0].chineseDefinition
        words_a_b = wordBean?.choices!![1].pos
        words_b_b = wordBean?.choices!![1].chineseDefinition
        words_a_c = wordBean?.choices!![2].pos
        words_b_c = wordBean?.choices!![2].chineseDefinition
        words_a_d = wordBean?.choices!![3].pos
        words_b_d = wordBean?.choices!![3].chineseDefinition
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_words_test_type2, container, false)
    }
    /**
     * All three setup calls use requireView, so they can only run once the layout has been
     * inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickEvent()
        addDesc()
        initAnimator()
    }
    /**
     * Audio is prepared only from this hook, not from onViewCreated, so the first autoplay follows
     * this hook's timing.
     */
    override fun onFragmentFirstVisible() {
        initMediaPlayer()
    }

    /**
     * Labels the options A to D in choice order and shows each choice's definition beside its
     * label, so choice 0 is always A.
     */
    override fun addDesc() {
        requireView().findViewById<TextView>(R.id.tv_cixing_type11).text = "A."
        requireView().findViewById<TextView>(R.id.tv_desc_type11).text = words_b_a
        requireView().findViewById<TextView>(R.id.tv_cixing_type12).text = "B."
        requireView().findViewById<TextView>(R.id.tv_desc_type12).text = words_b_b
        requireView().findViewById<TextView>(R.id.tv_cixing_type13).text = "C."
        requireView().findViewById<TextView>(R.id.tv_desc_type13).text = words_b_c
        requireView().findViewById<TextView>(R.id.tv_cixing_type14).text = "D."
        requireView().findViewById<TextView>(R.id.tv_desc_type14).text = words_b_d
    }

    /**
     * Turns the label and text of one option white; for example, answer 2 recolours
     * tv_cixing_type13 and tv_desc_type13, and any value outside 0..3 changes nothing.
     * Resources.getColor with a theme argument needs API 23 or later.
     */
    override fun changeColor(answer: Int) {
        if(answer == 0){
            requireView().findViewById<TextView>(R.id.tv_cixing_type11).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
            requireView().findViewById<TextView>(R.id.tv_desc_type11).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
        }else if(answer == 1){
            requireView().findViewById<TextView>(R.id.tv_cixing_type12).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
            requireView().findViewById<TextView>(R.id.tv_desc_type12).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
        }else if(answer == 2){
            requireView().findViewById<TextView>(R.id.tv_cixing_type13).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
            requireView().findViewById<TextView>(R.id.tv_desc_type13).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
        }else if(answer == 3){
            requireView().findViewById<TextView>(R.id.tv_cixing_type14).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
            requireView().findViewById<TextView>(R.id.tv_desc_type14).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
        }
    }

    /**
     * Does the same recolouring as changeColor, but keyed on the correct answer from the bean, so
     * the right option is highlighted whichever option was tapped.
     */
    override fun changeAnswerColor() {
        if(answer_type == 0){
            requireView().findViewById<TextView>(R.id.tv_cixing_type11).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
            requireView().findViewById<TextView>(R.id.tv_desc_type11).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
        }else if(answer_type == 1){
            requireView().findViewById<TextView>(R.id.tv_cixing_type12).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
            requireView().findViewById<TextView>(R.id.tv_desc_type12).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
        }else if(answer_type == 2){
            requireView().findViewById<TextView>(R.id.tv_cixing_type13).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
            requireView().findViewById<TextView>(R.id.tv_desc_type13).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
        }else if(answer_type == 3){
            requireView().findViewById<TextView>(R.id.tv_cixing_type14).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
            requireView().findViewById<TextView>(R.id.tv_desc_type14).setTextColor(context!!.resources.getColor(R.color.white,context!!.theme))
        }
    }
    fun initMediaPlayer() {
        // If the bean has no audio URL, the elvis returns early and no listeners are set, so the
        // speaker stays static with no click handler. setDataSource returns Unit, so a non-null
        // URL always continues past the elvis.
        wordBean?.audioUrl?.let {
            mediaPlayer.setDataSource(it)
        }?: return
        // Returning true marks the error as handled, so the completion listener is not called as
        // well; either path resets the speaker icon.
        mediaPlayer.setOnErrorListener { mp, what, extra ->
            stopAudioAnimation()
            true
        }
        mediaPlayer.setOnCompletionListener {
            stopAudioAnimation()
        }
        // The replay handler is attached only once preparation finishes, so taps on the speaker
        // before the audio is ready start nothing.
        mediaPlayer.setOnPreparedListener {
            // Tapping the speaker replays the audio from the start
            requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.setOnClickListener {
                startMediaPlayer()
            }
            startMediaPlayer()
        }
        // Preparation runs asynchronously; the first playback happens in the prepared listener
        // above.
        mediaPlayer.prepareAsync()
    }

    private fun startMediaPlayer() {
        startAudioAnimation()
        // Seeking to 0 first lets the same call serve the first play after prepare and every later
        // replay, when the player may sit at the end of the clip.
        mediaPlayer.seekTo(0)
        mediaPlayer.start()
    }

    /**
     * Called from the completion and error listeners; it stops the looping animation and puts back
     * the static speaker drawable.
     */
    fun stopAudioAnimation() {
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.cancelAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.setImageResource(R.drawable.speaking_training_test_speaker)
    }

    fun startAudioAnimation() {
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
        // A repeat count of -1 loops without end, so the animation keeps running until
        // stopAudioAnimation cancels it.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.setRepeatCount(-1)
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.playAnimation()
    }
    override fun onDestroy() {
        super.onDestroy()
        // After release the player cannot be used again, so no MediaPlayer call may follow it.
        mediaPlayer.release()
    }



    /**
     * Builds, but does not start, a drop-and-tilt animator pair for each option card. translationY
     * goes from 0 to 600dp converted to pixels (1800px at density 3), and multiplying by 1f yields
     * the Float that ofFloat takes. Rotation goes from 0 to 30 degrees, and pivot (0,0) makes the
     * card swing about its top-left corner. Durations come from the inherited translationTime and
     * rotationTime.
     */
    override fun initAnimator() {
        translationAY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typea22), "translationY",0f, ArmsUtils.dip2px(context,600f) * 1f)
        translationAY?.setDuration(translationTime)
        rotationA = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typea22),"rotation",0f,30f)
        rotationA?.setDuration(rotationTime)
        requireView().findViewById<RelativeLayout>(R.id.layout_typea22).setPivotX(0f)
        requireView().findViewById<RelativeLayout>(R.id.layout_typea22).setPivotY(0f)

        translationBY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typeb22), "translationY",0f, ArmsUtils.dip2px(context,600f) * 1f)
        translationBY?.setDuration(translationTime)
        rotationB = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typeb22),"rotation",0f,30f)
        rotationB?.setDuration(rotationTime)
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb22).setPivotX(0f)
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb22).setPivotY(0f)

        translationCY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typec22), "translationY",0f, ArmsUtils.dip2px(context,600f) * 1f)
        translationCY?.setDuration(translationTime)
        rotationC = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typec22),"rotation",0f,30f)
        rotationC?.setDuration(rotationTime)
        requireView().findViewById<RelativeLayout>(R.id.layout_typec22).setPivotX(0f)
        requireView().findViewById<RelativeLayout>(R.id.layout_typec22).setPivotY(0f)

        translationDY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typed22), "translationY",0f, ArmsUtils.dip2px(context,600f) * 1f)
        translationDY?.setDuration(translationTime)
        rotationD = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typed22),"rotation",0f,30f)
        rotationD?.setDuration(rotationTime)
        requireView().findViewById<RelativeLayout>(R.id.layout_typed22).setPivotX(0f)
        requireView().findViewById<RelativeLayout>(R.id.layout_typed22).setPivotY(0f)
    }

    override fun setClickEvent() {
        // Each card passes its 0-based index, its own layout and its result icon to the inherited
        // isSelectAnswer; unableClick then locks all four cards so that only the first tap is
        // answered.
        requireView().findViewById<RelativeLayout>(R.id.layout_typea22).setOnClickListener(){
            isSelectAnswer(0,requireView().findViewById<RelativeLayout>(R.id.layout_typea22), requireView().findViewById<ImageView>(R.id.image_answer_a22))
            unableClick()
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb22).setOnClickListener(){
            isSelectAnswer(1,requireView().findViewById<RelativeLayout>(R.id.layout_typeb22), requireView().findViewById<ImageView>(R.id.image_answer_b22))
            unableClick()
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_typec22).setOnClickListener(){
            isSelectAnswer(2,requireView().findViewById<RelativeLayout>(R.id.layout_typec22), requireView().findViewById<ImageView>(R.id.image_answer_c22))
            unableClick()
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_typed22).setOnClickListener(){
            isSelectAnswer(3,requireView().findViewById<RelativeLayout>(R.id.layout_typed22), requireView().findViewById<ImageView>(R.id.image_answer_d22))
            unableClick()
        }
    }

    /**
     * Setting clickable to false on every card stops further taps from reaching the listeners set
     * in setClickEvent.
     */
    override fun unableClick() {
        requireView().findViewById<RelativeLayout>(R.id.layout_typea22).setClickable(false)
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb22).setClickable(false)
        requireView().findViewById<RelativeLayout>(R.id.layout_typec22).setClickable(false)
        requireView().findViewById<RelativeLayout>(R.id.layout_typed22).setClickable(false)
    }

    /**
     * Marks the correct card with the bg_radius_6_14cc80 background and the right-answer icon,
     * based on answer_type from the bean; any value outside 0..3 leaves every card unchanged.
     */
    override fun changeState() {
        if(answer_type == 0){
            requireView().findViewById<RelativeLayout>(R.id.layout_typea22).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
            requireView().findViewById<ImageView>(R.id.image_answer_a22).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
        }else if(answer_type == 1){
            requireView().findViewById<RelativeLayout>(R.id.layout_typeb22).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
            requireView().findViewById<ImageView>(R.id.image_answer_b22).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
        }else if(answer_type == 2){
            requireView().findViewById<RelativeLayout>(R.id.layout_typec22).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
            requireView().findViewById<ImageView>(R.id.image_answer_c22).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
        }else if(answer_type == 3){
            requireView().findViewById<RelativeLayout>(R.id.layout_typed22).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
            requireView().findViewById<ImageView>(R.id.image_answer_d22).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
        }
    }

}
