package com.symetra.rtoexamingujarati.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

/**
 * A context whose resources use the language stored in the session (English for 2, else Gujarati).
 */
class LocaleWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        fun wrap(context: Context): ContextWrapper {
            val locale = Locale(if (SessionManager(context).getLanguageId() == 2) "en" else "gu")
            Locale.setDefault(locale)
            val configuration = Configuration()
            configuration.setLocale(locale)
            return LocaleWrapper(context.createConfigurationContext(configuration))
        }
    }
}
