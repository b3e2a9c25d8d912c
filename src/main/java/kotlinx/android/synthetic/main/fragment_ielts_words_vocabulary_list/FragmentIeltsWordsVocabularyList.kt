// Stands in for the Kotlin synthetic view properties of layout fragment_ielts_words_vocabulary_list (that compiler plugin is gone):
// each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_ielts_words_vocabulary_list

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.example.libwords.R

val Dialog.recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_view)
val Fragment.recycler_view: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.recycler_view)
val View.recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_view)
val Fragment.content_frame_layout: android.widget.FrameLayout get() = view!!.findViewById(R.id.content_frame_layout)
val View.content_frame_layout: android.widget.FrameLayout get() = findViewById(R.id.content_frame_layout)
