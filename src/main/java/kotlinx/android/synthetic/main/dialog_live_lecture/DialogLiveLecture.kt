// Stands in for the Kotlin synthetic view properties of layout dialog_live_lecture (that compiler plugin is gone):
// each property looks its view up by id.
package kotlinx.android.synthetic.main.dialog_live_lecture

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.zenlatia.postgraduate.R

val Dialog.recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_view)
val View.recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_view)
