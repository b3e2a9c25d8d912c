// Stands in for the Kotlin synthetic view properties of layout fragment_ielts_words_list_l1 (that compiler plugin is gone):
// each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_ielts_words_list_l1

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.example.libwords.R

val Dialog.viewPagerTab: com.example.libwords.ui.views.smarttablayout.FontSmartTabLayout get() = findViewById(R.id.viewPagerTab)
val Fragment.viewPagerTab: com.example.libwords.ui.views.smarttablayout.FontSmartTabLayout get() = view!!.findViewById(R.id.viewPagerTab)
val View.viewPagerTab: com.example.libwords.ui.views.smarttablayout.FontSmartTabLayout get() = findViewById(R.id.viewPagerTab)
val Dialog.view_pager: com.example.libwords.ui.views.NoScrollViewPager get() = findViewById(R.id.view_pager)
val Fragment.view_pager: com.example.libwords.ui.views.NoScrollViewPager get() = view!!.findViewById(R.id.view_pager)
val View.view_pager: com.example.libwords.ui.views.NoScrollViewPager get() = findViewById(R.id.view_pager)
