/*
 * One shared instance writes every message at error level under a single tag.
 */
package com.symetra.rtoexamingujarati.utils;

import android.util.Log;

/**
 * The app's log, reached as Logger.errorLog.
 */
public final class Logger {

    public static final Logger errorLog = new Logger();

    private Logger() {
    }

    public void log(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.e("RTOExamInGujarati", String.valueOf(message));
    }
}
