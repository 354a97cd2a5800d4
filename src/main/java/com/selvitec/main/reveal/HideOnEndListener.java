/*
 * Wraps an optional listener for startReveal's animation and hides the reveal circle when that
 * animation ends. Every callback is forwarded after its own work.
 */
package com.selvitec.main.reveal;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class HideOnEndListener implements Animator.AnimatorListener {
    final CircularRevealView revealView;
    /**
     * May be null, in which case each callback skips forwarding.
     */
    final Animator.AnimatorListener wrappedListener;

    HideOnEndListener(Animator.AnimatorListener wrappedListener, CircularRevealView revealView) {
        this.wrappedListener = wrappedListener;
        this.revealView = revealView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // checkNotNullParameter throws on a null animator before forwarding.
        Intrinsics.checkNotNullParameter(animator, "animator");
        if (this.wrappedListener != null) {
            this.wrappedListener.onAnimationStart(animator);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // Only the circle is hidden; the background that startReveal painted stays.
        CircularRevealView.getCircleView(this.revealView).setVisibility(4);
        if (this.wrappedListener != null) {
            this.wrappedListener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // onAnimationCancel itself does not hide the circle; only onAnimationEnd does.
        if (this.wrappedListener != null) {
            this.wrappedListener.onAnimationCancel(animator);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        if (this.wrappedListener != null) {
            this.wrappedListener.onAnimationRepeat(animator);
        }
    }
}
