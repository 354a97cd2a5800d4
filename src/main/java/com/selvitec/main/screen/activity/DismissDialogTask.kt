package com.selvitec.main.screen.activity

import android.app.Dialog

class DismissDialogTask(private val activity: HomeActivity, private val dialog: Dialog) : Runnable {

    /**
     * Starts executing the active part of the class' code. This method is
     * called when a thread is started that has been created with a class which
     * implements {@code Runnable}.
     */
    override fun run() {
        // The dialog is dismissed in both cases. proceed runs first, and only when shouldProceed
        // allows it.
        if (HomeActivity.shouldProceed(activity)) {
            HomeActivity.proceed(activity)
            dialog.dismiss()
        } else {
            dialog.dismiss()
        }
    }
}
