package l3;

import com.google.android.material.carousel.MaskableFrameLayout;

/**
 * Holds a reference to a {@link MaskableFrameLayout}.
 */
public final class MaskableFrameHolder {
    /**
     * Set once in the constructor; the field is final, so it is never reassigned.
     */
    public final MaskableFrameLayout maskableFrameLayout;

    public MaskableFrameHolder(MaskableFrameLayout layout) {
        maskableFrameLayout = layout;
    }
}
