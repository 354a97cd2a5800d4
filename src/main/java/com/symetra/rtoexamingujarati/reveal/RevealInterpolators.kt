package com.symetra.rtoexamingujarati.reveal

import android.animation.TimeInterpolator
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * The easing of the reveal animations: slow at the start and end, fast in between.
 */
class RevealInterpolators {

    companion object {
        val interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    }
}
