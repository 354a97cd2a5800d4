/*
 * Replaces whatever background the view had with the given drawable, through View.setBackground.
 */
package com.symetra.rtoexamingujarati.reveal

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Sets a view's background drawable.
 */
class ViewBackgroundHelper {

    companion object {
        fun setBackground(view: View, drawable: Drawable) {
            view.background = drawable
        }
    }
}
