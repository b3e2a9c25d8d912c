// Stands in for the Kotlin synthetic view properties of layout activity_ielts_words_vocabulary_list (that compiler plugin is gone):
// each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_ielts_words_vocabulary_list

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.example.libwords.R

val Activity.back: android.widget.ImageView get() = findViewById(R.id.back)
val View.back: android.widget.ImageView get() = findViewById(R.id.back)
val Activity.tab_view: com.example.libwords.ui.views.WordsTabView get() = findViewById(R.id.tab_view)
val View.tab_view: com.example.libwords.ui.views.WordsTabView get() = findViewById(R.id.tab_view)
val Activity.view_pager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.view_pager)
val View.view_pager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.view_pager)
val Activity.word_num: android.widget.TextView get() = findViewById(R.id.word_num)
val View.word_num: android.widget.TextView get() = findViewById(R.id.word_num)
