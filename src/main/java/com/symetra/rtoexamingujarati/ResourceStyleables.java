package com.symetra.rtoexamingujarati;

/**
 * Attribute sets of the app's own views; each is the R.styleable of the same name.
 */
public final class ResourceStyleables {
    public static final int[] ImageRadioButton = R.styleable.ImageRadioButton;

    private ResourceStyleables() {
    }
}
