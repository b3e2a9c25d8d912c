// Stands in for the Kotlin synthetic view properties of layout activity_web_view (that compiler plugin is gone):
// each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.zenlatia.postgraduate.R

/**
 * Every read repeats the findViewById lookup and nothing is cached, so keep the result in a local
 * when it is used repeatedly. A view of another class under this id fails the cast where the
 * property is read.
 */
val Activity.content_layout_vertical: android.view.View get() = findViewById(R.id.content_layout_vertical)
/**
 * The Dialog variants search the dialog's window, so they only find views once the dialog's
 * content view has been set.
 */
val Dialog.content_layout_vertical: android.view.View get() = findViewById(R.id.content_layout_vertical)
/**
 * The View variants search that view and its descendants, which suits an inflated layout root or
 * an item view.
 */
val View.content_layout_vertical: android.view.View get() = findViewById(R.id.content_layout_vertical)
val Activity.menu_icon: android.view.View get() = findViewById(R.id.menu_icon)
val Dialog.menu_icon: android.view.View get() = findViewById(R.id.menu_icon)
val View.menu_icon: android.view.View get() = findViewById(R.id.menu_icon)
val Activity.progressBar: android.widget.ProgressBar get() = findViewById(R.id.progressBar)
val Dialog.progressBar: android.widget.ProgressBar get() = findViewById(R.id.progressBar)
val View.progressBar: android.widget.ProgressBar get() = findViewById(R.id.progressBar)
val Activity.root_layout: android.widget.RelativeLayout get() = findViewById(R.id.root_layout)
val Dialog.root_layout: android.widget.RelativeLayout get() = findViewById(R.id.root_layout)
val View.root_layout: android.widget.RelativeLayout get() = findViewById(R.id.root_layout)
val Activity.title_text_view: android.widget.TextView get() = findViewById(R.id.title_text_view)
val Dialog.title_text_view: android.widget.TextView get() = findViewById(R.id.title_text_view)
val View.title_text_view: android.widget.TextView get() = findViewById(R.id.title_text_view)
val Activity.web_view: android.webkit.WebView get() = findViewById(R.id.web_view)
val Dialog.web_view: android.webkit.WebView get() = findViewById(R.id.web_view)
val View.web_view: android.webkit.WebView get() = findViewById(R.id.web_view)
/**
 * Unlike the other ids here, back has only an Activity receiver, so this package offers no way to
 * read it from a Dialog or a View.
 */
val Activity.back: android.view.View get() = findViewById(R.id.back)
