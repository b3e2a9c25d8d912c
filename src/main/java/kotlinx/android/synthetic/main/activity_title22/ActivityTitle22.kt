// Stands in for the Kotlin synthetic view properties of layout activity_title22 (that compiler plugin is gone):
// each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_title22

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.example.libwords.R

val Activity.view_contenner: android.widget.LinearLayout get() = findViewById(R.id.view_contenner)
val View.view_contenner: android.widget.LinearLayout get() = findViewById(R.id.view_contenner)
val Activity.rl_title_left: android.view.View get() = findViewById(R.id.rl_title_left)
val View.rl_title_left: android.view.View get() = findViewById(R.id.rl_title_left)
