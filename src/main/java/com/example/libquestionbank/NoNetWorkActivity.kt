/*
 * An activity that holds an uninitialised NoNetWorkBinding field and sets no content view.
 */
package com.example.libquestionbank

import com.example.libquestionbank.databinding.NoNetWorkBinding
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

class NoNetWorkActivity : RxAppCompatActivity() {
    private lateinit var noNetWorkBinding : NoNetWorkBinding
}
