// Stands in for the Kotlin synthetic view properties of layout fragment_ielts_words_test_type0 (that compiler plugin is gone):
// each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_ielts_words_test_type0

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.example.libwords.R

/**
 * The Fragment variants go through view!!, so reading one before onCreateView has produced a view,
 * or after onDestroyView, throws NullPointerException. The View variants avoid that when given the
 * inflated root.
 */
val Fragment.image_answer_a0: android.widget.ImageView get() = view!!.findViewById(R.id.image_answer_a0)
/**
 * Each access walks the view tree again and nothing is cached, so code that touches the same view
 * often should keep it in a local.
 */
val View.image_answer_a0: android.widget.ImageView get() = findViewById(R.id.image_answer_a0)
/**
 * When the View receiver is the fragment's root view, the Fragment and View variants of one id
 * resolve to the same view.
 */
val Fragment.image_answer_b0: android.widget.ImageView get() = view!!.findViewById(R.id.image_answer_b0)
val View.image_answer_b0: android.widget.ImageView get() = findViewById(R.id.image_answer_b0)
val Fragment.image_answer_c0: android.widget.ImageView get() = view!!.findViewById(R.id.image_answer_c0)
val View.image_answer_c0: android.widget.ImageView get() = findViewById(R.id.image_answer_c0)
val Fragment.image_answer_d0: android.widget.ImageView get() = view!!.findViewById(R.id.image_answer_d0)
val View.image_answer_d0: android.widget.ImageView get() = findViewById(R.id.image_answer_d0)
/**
 * The declared type is a cast at the reading site: if the layout puts another class under this id,
 * ClassCastException is thrown there, not during inflation.
 */
val Fragment.layout_typea: android.widget.RelativeLayout get() = view!!.findViewById(R.id.layout_typea)
val View.layout_typea: android.widget.RelativeLayout get() = findViewById(R.id.layout_typea)
/**
 * As with every property here, the R.id reference is resolved at build time, so removing or
 * renaming the id in the layout breaks compilation of this file.
 */
val Fragment.layout_typeb: android.widget.RelativeLayout get() = view!!.findViewById(R.id.layout_typeb)
val View.layout_typeb: android.widget.RelativeLayout get() = findViewById(R.id.layout_typeb)
val Fragment.layout_typec: android.widget.RelativeLayout get() = view!!.findViewById(R.id.layout_typec)
val View.layout_typec: android.widget.RelativeLayout get() = findViewById(R.id.layout_typec)
val Fragment.layout_typed: android.widget.RelativeLayout get() = view!!.findViewById(R.id.layout_typed)
val View.layout_typed: android.widget.RelativeLayout get() = findViewById(R.id.layout_typed)
/**
 * text_word is typed as TextView, so any TextView subclass in the layout passes the cast, but a
 * non-text view does not.
 */
val Fragment.text_word: android.widget.TextView get() = view!!.findViewById(R.id.text_word)
val View.text_word: android.widget.TextView get() = findViewById(R.id.text_word)
/**
 * The four tv_cixing_type ids follow the same per-id pattern; each is looked up independently, so
 * one missing view fails only when its own property is read.
 */
val Fragment.tv_cixing_type11: android.widget.TextView get() = view!!.findViewById(R.id.tv_cixing_type11)
val View.tv_cixing_type11: android.widget.TextView get() = findViewById(R.id.tv_cixing_type11)
val Fragment.tv_cixing_type12: android.widget.TextView get() = view!!.findViewById(R.id.tv_cixing_type12)
val View.tv_cixing_type12: android.widget.TextView get() = findViewById(R.id.tv_cixing_type12)
val Fragment.tv_cixing_type13: android.widget.TextView get() = view!!.findViewById(R.id.tv_cixing_type13)
val View.tv_cixing_type13: android.widget.TextView get() = findViewById(R.id.tv_cixing_type13)
val Fragment.tv_cixing_type14: android.widget.TextView get() = view!!.findViewById(R.id.tv_cixing_type14)
val View.tv_cixing_type14: android.widget.TextView get() = findViewById(R.id.tv_cixing_type14)
/**
 * The tv_desc_type ids pair with no other property in code; each getter is standalone and can be
 * read in any order.
 */
val Fragment.tv_desc_type11: android.widget.TextView get() = view!!.findViewById(R.id.tv_desc_type11)
val View.tv_desc_type11: android.widget.TextView get() = findViewById(R.id.tv_desc_type11)
val Fragment.tv_desc_type12: android.widget.TextView get() = view!!.findViewById(R.id.tv_desc_type12)
val View.tv_desc_type12: android.widget.TextView get() = findViewById(R.id.tv_desc_type12)
val Fragment.tv_desc_type13: android.widget.TextView get() = view!!.findViewById(R.id.tv_desc_type13)
val View.tv_desc_type13: android.widget.TextView get() = findViewById(R.id.tv_desc_type13)
val Fragment.tv_desc_type14: android.widget.TextView get() = view!!.findViewById(R.id.tv_desc_type14)
/**
 * This layout has only Fragment and View receivers, so none of these ids can be read from an
 * Activity or a Dialog through this package.
 */
val View.tv_desc_type14: android.widget.TextView get() = findViewById(R.id.tv_desc_type14)
