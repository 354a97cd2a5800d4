/*
 * Editor-action listener that turns the keyboard's Done action into a click on the given button
 * and consumes it. Any other action returns false and is left to default handling.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class GoToEditorListener(private val goButton: TextView) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            goButton.performClick()
            true
        } else {
            false
        }
    }
}
