/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package com.example.libquestionbank

import androidx.appcompat.app.AppCompatActivity

class TestAActivity : AppCompatActivity() {

}
