// Temporary stand-in for screen/activity/SelectionActivity.kt, which issue 6 joins: only the companion
// values the enquiry screens read, so this branch builds. Not declared in the manifest; the tests feed
// the picker's result directly. The lead removes this file and its pom line when issue 6 merges.
package com.symetra.rtoexamingujarati.screen.activity

import androidx.appcompat.app.AppCompatActivity

class SelectionActivity : AppCompatActivity() {
    companion object {
        val stateType = 1
        val cityType = 2
    }
}
