/*
 * Click listener that dismisses the dialog it was built with, whichever view was clicked.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.app.Dialog
import android.view.View

internal class DismissListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
