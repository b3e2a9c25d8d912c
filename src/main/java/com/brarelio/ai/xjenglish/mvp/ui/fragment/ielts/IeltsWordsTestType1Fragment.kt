/*
 * Shows one vocabulary quiz item: four Chinese definitions labelled A to D, the word's audio with
 * a speaker animation, and the feedback after a choice. setArguments unpacks the serialized
 * WordsBean into fields of the parent fragment. onViewCreated then wires the taps, fills the
 * labels and builds the animators, and the first visibility prepares the audio. Every method maps
 * indices 0 to 3 onto the a, b, c and d rows, so row order must match the order of choices. The
 * fragment owns mediaPlayer and releases it in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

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
import com.example.libwords.ui.fragments.IeltsWordsTestFragment
import com.jess.arms.utils.ArmsUtils

class IeltsWordsTestType1Fragment : IeltsWordsTestFragment() {
    /**
     * One player per fragment; setDataSource is only legal while the player is idle, so
     * initMediaPlayer may run at most once on this instance before release.
     */
    val mediaPlayer: MediaPlayer = MediaPlayer()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_words_test_type1, container, false)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A missing or wrong-typed "testBean" becomes null here, and the first !! below then
        // throws. The bundle must carry a bean with a non-null book id, word id, word, answer and
        // at least four choices, or this method throws a NullPointerException or
        // IndexOutOfBoundsException.
        wordBean = args?.getSerializable("testBean") as IeltsTestBean.WordsBean?
        date = args?.getString("date") ?: ""
        bookId = wordBean?.userIeltsBookId!!
        wordId = wordBean?.wordId!!
        words = wordBean?.word!!
        answer_type = wordBean?.answer!!
        // Choice positions 0..3 become the A..D slots; for example choices[2] fills the words_*_c
        // pair shown in row C.
        words_a_a = wordBean?.choices!![0].pos
        words_b_a = wordBean?.choices!![0].chineseDefinition
        words_a_b = wordBean?.choices!![1].pos
        words_b_b = wordBean?.choices!![1].chineseDefinition
        words_a_c = wordBean?.choices!![2].pos
        words_b_c = wordBean?.choices!![2].chineseDefinition
        words_a_d = wordBean?.choices!![3].pos
        words_b_d = wordBean?.choices!![3].chineseDefinition
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three steps call requireView, so they can only run once the view exists, which is
        // why they live here and not in onCreateView.
        setClickEvent()
        addDesc()
        initAnimator()
    }
    override fun onFragmentFirstVisible() {
        initMediaPlayer()
    }
    /**
     * Recolors the text of the row for the given index to white; for example 1 turns row B's label
     * and definition white, and any value outside 0..3 changes nothing.
     */
    override fun changeColor(answer: Int) {
        when (answer) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type11).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type11).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type12).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type12).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type13).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type13).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type14).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type14).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
            }
        }
    }
    /**
     * Same recoloring as changeColor, but the row is chosen by answer_type, the correct index
     * taken from the bean, not by the user's pick.
     */
    override fun changeAnswerColor() {
        when (answer_type) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type11).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type11).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type12).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type12).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type13).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type13).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_cixing_type14).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
                requireView().findViewById<TextView>(R.id.tv_desc_type14).setTextColor(context!!.resources.getColor(R.color.white, context!!.theme))
            }
        }
    }
    /**
     * The label views receive only the letters, while the definitions go to the description views;
     * the stored part-of-speech strings are not displayed here.
     */
    override fun addDesc() {
        requireView().findViewById<TextView>(R.id.tv_cixing_type11).text ="A."
        requireView().findViewById<TextView>(R.id.tv_desc_type11).text = words_b_a
        requireView().findViewById<TextView>(R.id.tv_cixing_type12).text ="B."
        requireView().findViewById<TextView>(R.id.tv_desc_type12).text = words_b_b
        requireView().findViewById<TextView>(R.id.tv_cixing_type13).text ="C."
        requireView().findViewById<TextView>(R.id.tv_desc_type13).text = words_b_c
        requireView().findViewById<TextView>(R.id.tv_cixing_type14).text="D."
        requireView().findViewById<TextView>(R.id.tv_desc_type14).text = words_b_d
    }

    /**
     * Builds the playback path: the data source, then listeners, then asynchronous preparation;
     * playback starts only from the prepared callback, so nothing blocks the UI thread.
     */
    fun initMediaPlayer() {
        // Without an audio URL there is nothing to prepare
        mediaPlayer.setDataSource(wordBean?.audioUrl?:return)
        // Returning true marks the error as handled, which per MediaPlayer's contract keeps the
        // completion callback from also firing; the animation is reset here instead.
        mediaPlayer.setOnErrorListener { mp, what, extra ->
            stopAudioAnimation()
            true
        }
        mediaPlayer.setOnCompletionListener {
            stopAudioAnimation()
        }
        // Tapping the speaker to replay is wired only after preparation finishes, and the first
        // playback starts automatically at the same moment.
        mediaPlayer.setOnPreparedListener { mp ->
            requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.setOnClickListener {
                startMediaPlayer()
            }
            startMediaPlayer()
        }
        mediaPlayer.prepareAsync()
    }

    /**
     * The animation starts before the sound. seekTo(0) makes every tap replay from the beginning,
     * including after the clip has already completed.
     */
    private fun startMediaPlayer() {
        startAudioAnimation()
        mediaPlayer.seekTo(0)
        mediaPlayer.start()
    }

    /**
     * Cancelling leaves the last frame on screen, so the static speaker drawable is put back in
     * its place.
     */
    fun stopAudioAnimation() {
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.cancelAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.setImageResource(R.drawable.speaking_training_test_speaker)
    }

    /**
     * Loads the active speaker animation from assets and loops it without end; only
     * stopAudioAnimation, called on completion or error, ends it.
     */
    fun startAudioAnimation() {
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
        // A repeat count of -1 is Lottie's infinite-repeat value.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.repeatCount = -1
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation)?.playAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's native resources; the player must not be used after this.
        mediaPlayer.release()
    }

    /**
     * Only builds the animators and never starts them. Each row gets a downward slide and a
     * 30-degree tilt. The slide distance is 600dp converted to pixels, so with a density of 2 a
     * row travels 1200 px, and the * 1f turns that value into the float ofFloat needs. Durations
     * come from translationTime and rotationTime.
     */
    override fun initAnimator() {
        translationAY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typea1), "translationY", 0f, ArmsUtils.dip2px(context, 600f) * 1f)
        translationAY?.duration = translationTime

        rotationA = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typea1), "rotation", 0f, 30f)
        rotationA?.duration = rotationTime
        // A pivot of (0,0) makes the rotation swing around the row's top-left corner instead of
        // its center.
        requireView().findViewById<RelativeLayout>(R.id.layout_typea1).pivotX =0f
        requireView().findViewById<RelativeLayout>(R.id.layout_typea1).pivotY =0f

        translationBY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typeb1), "translationY", 0f, ArmsUtils.dip2px(context, 600f) * 1f)
        translationBY?.duration = translationTime
        rotationB = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typeb1), "rotation", 0f, 30f)
        rotationB?.duration = rotationTime
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb1).pivotX =0f
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb1).pivotY =0f

        translationCY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typec1), "translationY", 0f, ArmsUtils.dip2px(context, 600f) * 1f)
        translationCY?.duration = translationTime
        rotationC = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typec1), "rotation", 0f, 30f)
        rotationC?.duration = rotationTime
        requireView().findViewById<RelativeLayout>(R.id.layout_typec1).pivotX =0f
        requireView().findViewById<RelativeLayout>(R.id.layout_typec1).pivotY =0f

        translationDY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typed1), "translationY", 0f, ArmsUtils.dip2px(context, 600f) * 1f)
        translationDY?.duration = translationTime
        rotationD = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_typed1), "rotation", 0f, 30f)
        rotationD?.duration = rotationTime
        requireView().findViewById<RelativeLayout>(R.id.layout_typed1).pivotX =0f
        requireView().findViewById<RelativeLayout>(R.id.layout_typed1).pivotY =0f

    }

    /**
     * Each row passes its index together with its own row and icon views to isSelectAnswer, which
     * then has everything it needs to mark that row without looking it up again.
     */
    override  fun setClickEvent() {
        requireView().findViewById<RelativeLayout>(R.id.layout_typea1).setOnClickListener {
            isSelectAnswer(0, requireView().findViewById<RelativeLayout>(R.id.layout_typea1), requireView().findViewById<ImageView>(R.id.image_answer_a1))
            // Disabling all rows right after the first pick allows only one answer per question;
            // nothing in this class turns them back on.
            unableClick()
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb1).setOnClickListener {
            isSelectAnswer(1, requireView().findViewById<RelativeLayout>(R.id.layout_typeb1), requireView().findViewById<ImageView>(R.id.image_answer_b1))
            unableClick()
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_typec1).setOnClickListener {
            isSelectAnswer(2, requireView().findViewById<RelativeLayout>(R.id.layout_typec1), requireView().findViewById<ImageView>(R.id.image_answer_c1))
            unableClick()
        }
        // Row D follows the same pattern with index 3 and its own icon.
        requireView().findViewById<RelativeLayout>(R.id.layout_typed1).setOnClickListener { isSelectAnswer(3, requireView().findViewById<RelativeLayout>(R.id.layout_typed1), requireView().findViewById<ImageView>(R.id.image_answer_d1))
            unableClick()
        }
    }

    /**
     * With clickable off, the rows stop taking taps even though their listeners remain attached.
     */
    override fun unableClick() {
        requireView().findViewById<RelativeLayout>(R.id.layout_typea1).isClickable = false
        requireView().findViewById<RelativeLayout>(R.id.layout_typeb1).isClickable = false
        requireView().findViewById<RelativeLayout>(R.id.layout_typec1).isClickable = false
        requireView().findViewById<RelativeLayout>(R.id.layout_typed1).isClickable = false
    }

    /**
     * Highlights the correct row, found from answer_type, with the right-answer background and
     * icon, whatever the user chose; a value outside 0..3 leaves every row unchanged.
     */
    override fun changeState() {
        when (answer_type) {
            0 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_typea1).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_a1).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            1 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_typeb1).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_b1).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            2 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_typec1).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_c1).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
            3 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_typed1).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_d1).setBackgroundResource(R.drawable.ico_ielts_word_test_right)
            }
        }
    }
}
