package com.symetra.rtoexamingujarati;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The material library's snackbar queue outlives a test: Robolectric drops the timeout that would end
 * an earlier test's snackbar, a new one then waits behind it, and the queue holds a waiting snackbar
 * only weakly, so a garbage collection loses it. Tests that read a snackbar start with an empty queue.
 */
final class Snackbars {

    private Snackbars() {
    }

    static void forget() throws ReflectiveOperationException {
        Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object instance = getInstance.invoke(null);
        for (String record : new String[]{"currentSnackbar", "nextSnackbar"}) {
            Field field = manager.getDeclaredField(record);
            field.setAccessible(true);
            field.set(instance, null);
        }
    }
}
