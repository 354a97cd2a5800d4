/*
 * Closes the wrapped dialog whenever the view it is attached to is clicked.
 */
package com.symetra.rtoexamingujarati.screen.activity

import android.app.Dialog
import android.view.View

internal class HomeDialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
