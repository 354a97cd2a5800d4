/*
 * Forwards the animator callbacks of a colour reveal to an optional listener. At the end it makes
 * the revealed colour last by painting it as the view background and hiding the circle.
 */
package com.selvitec.main.reveal;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class ColorRevealListener implements Animator.AnimatorListener {
    final CircularRevealView revealView;
    final int targetColor;
    /**
     * May be null; every callback checks it before forwarding.
     */
    final Animator.AnimatorListener listener;

    ColorRevealListener(Animator.AnimatorListener listener, CircularRevealView revealView, int targetColor) {
        this.listener = listener;
        this.revealView = revealView;
        this.targetColor = targetColor;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // checkNotNullParameter throws on a null animator before anything is forwarded.
        Intrinsics.checkNotNullParameter(animator, "animator");
        if (this.listener != null) {
            this.listener.onAnimationStart(animator);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // The background takes over the colour the circle showed, so hiding the circle leaves the
        // same colour visible.
        this.revealView.setBackgroundColor(this.targetColor);
        CircularRevealView.getCircleView(this.revealView).setVisibility(4);
        // Forwarding comes after the background change, so the wrapped listener sees the final
        // background.
        if (this.listener != null) {
            this.listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // Cancel only forwards and leaves the background and circle as they are.
        if (this.listener != null) {
            this.listener.onAnimationCancel(animator);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        if (this.listener != null) {
            this.listener.onAnimationRepeat(animator);
        }
    }
}
