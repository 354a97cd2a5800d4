/*
 * Overlays a full-size ViewGroup with one oval child that is moved and scaled to play colour
 * reveal animations from a start point. onMeasure sizes the circle to a quarter of the view's
 * diagonal, and onLayout pins it at the origin. prepareView then moves its centre to the start
 * point before a ViewPropertyAnimator scales it. revealWithColor grows the circle in a new colour
 * until it covers the view, and ColorRevealListener then paints that colour as the background.
 * startReveal paints the background first and animates the circle from full cover to a size set by
 * the radius. Both cancel any animation held in the animator field first.
 */
package com.selvitec.main.reveal;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.support.AppLogger;
import ui.ViewBackgroundHelper;

public final class CircularRevealView extends ViewGroup {
    /**
     * The only child. It is INVISIBLE (4) until a reveal sets it VISIBLE (0), and the end
     * listeners hide it again.
     */
    private final View circleView;
    private final ShapeDrawable circleDrawable;
    /**
     * Holds the last started animation so the next reveal can cancel it. It is null until the
     * first reveal.
     */
    private ViewPropertyAnimator animator;
    /**
     * Holds the colour of the last revealWithColor call. It starts at 0 and startReveal resets it
     * to 0, so a colour reveal with colour 0 is skipped until another colour has been used.
     */
    private int lastColor;

    private static final int LAYER_TYPE_NONE;
    private static final int LAYER_TYPE_HARDWARE;
    /**
     * Ties the measured size to the scale. The measured diameter is diagonal × 2 / 8, a quarter of
     * the diagonal, so at scale 4 the circle is as wide as the diagonal.
     */
    private static final float SHAPE_SCALE;

    public static final Companion Companion = new Companion(null);

    public CircularRevealView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View circle = new View(context);
        this.circleView = circle;
        this.addView(this.circleView);
        this.circleDrawable = new ShapeDrawable(new OvalShape());
        // The oval drawable is the circle's background, and its paint colour is what
        // revealWithColor changes.
        ViewBackgroundHelper.INSTANCE.setBackground(this.circleView, this.circleDrawable);
        this.circleView.setVisibility(4);
    }

    // Maps the distance of the point from the view centre to a factor between 0.5 and 1.
    private final float calculateRadiusRatio(int centerX, int centerY) {
        float halfWidth = (float)this.getWidth() / 2.0F;
        float halfHeight = (float)this.getHeight() / 2.0F;
        float maxRadius = (float)Math.sqrt((double)(halfWidth * halfWidth + halfHeight * halfHeight));
        float dx = halfWidth - (float)centerX;
        float dy = halfHeight - (float)centerY;
        float ptRadius = (float)Math.sqrt((double)(dx * dx + dy * dy));
        // In a 1080×1920 view, the centre gives 0 / 1101.5 → 0.5 and a corner gives 1.0. In a
        // zero-sized view maxRadius is 0, so the result is NaN or Infinity.
        return ptRadius / maxRadius * 0.5F + 0.5F;
    }

    /**
     * Puts the child's centre on (cx, cy) and scales it around that centre. onLayout leaves the
     * child at (0,0), so the translation is the offset from its own centre; for a 550-pixel circle
     * and cx 300, translationX is 300 − 275 = 25.
     */
    private final void prepareView(View view, int cx, int cy, float scale) {
        int halfWidth = view.getWidth() / 2;
        int halfHeight = view.getHeight() / 2;
        view.setTranslationX((float)cx - (float)halfWidth);
        view.setTranslationY((float)cy - (float)halfHeight);
        view.setPivotX((float)halfWidth);
        view.setPivotY((float)halfHeight);
        float safeScale = scale;
        // Replaces NaN or non-positive scales with 1. NaN arises, for example, as 0/0 from a
        // zero-sized view with the point at its centre.
        if (Float.isNaN(scale) || scale <= 0.0F) {
            AppLogger.INSTANCE.logInfo("prepareView>>> Invalid scale value: " + scale + ". Falling back to 1f.");
            safeScale = 1.0F;
        }

        view.setScaleX(safeScale);
        view.setScaleY(safeScale);
    }

    /**
     * Static accessor that lets the listener classes reach the private child.
     */
    public static final View getCircleView(CircularRevealView revealView) {
        return revealView.circleView;
    }

    /**
     * Paints the background in targetColor at once, then places the circle over the start point at
     * a scale that covers the whole view. It animates the circle down to the radius-based size and
     * hides it on end through HideOnEndListener. The circle keeps whatever paint colour
     * revealWithColor last set.
     */
    public final void startReveal(int startX, int startY, int targetColor, int radius, long duration, Animator.AnimatorListener listener) {
        // Clearing lastColor lets the next revealWithColor run for any non-zero colour, even the
        // one last used.
        this.lastColor = 0;
        if (this.animator != null) {
            ViewPropertyAnimator running = this.animator;
            Intrinsics.checkNotNull(running);
            // Cancelled first so only one animation drives the circle's scale at a time.
            running.cancel();
        }

        this.circleView.setVisibility(0);
        this.setBackgroundColor(targetColor);
        float radiusRatio = this.calculateRadiusRatio(startX, startY);
        float targetRadius = (float)radius;
        float scaledRadius = targetRadius * SHAPE_SCALE;
        // Circle width × scale = radius × 8, so radius 50 ends as a 400-pixel-wide circle.
        float scale = scaledRadius / (float)this.circleView.getWidth();
        // A scale of 8·ratio gives a radius of halfDiagonal/4 · 8·ratio = halfDiagonal + the start
        // point's distance from the centre, which reaches the farthest corner. From the centre of
        // a 1080×1920 view, ratio 0.5 gives scale 4 and a radius of about 1100.
        float initialScale = radiusRatio * SHAPE_SCALE;
        this.prepareView(this.circleView, startX, startY, initialScale);
        Animator.AnimatorListener hideListener = new HideOnEndListener(listener, this);
        this.animator = this.configureAnimator(this.circleView.animate().scaleX(scale).scaleY(scale).setDuration(duration).setListener(hideListener), LAYER_TYPE_HARDWARE);
        ViewPropertyAnimator started = this.animator;
        Intrinsics.checkNotNull(started);
        started.start();
    }

    // layerType is not used; every animation runs with a hardware layer.
    public final ViewPropertyAnimator configureAnimator(ViewPropertyAnimator theAnimator, int layerType) {
        Intrinsics.checkNotNull(theAnimator);
        theAnimator.withLayer();
        theAnimator.setInterpolator(RevealInterpolators.INSTANCE.getInterpolator());
        return theAnimator;
    }

    /**
     * Grows a circle in targetColor from radius pixels at the start point until it covers the
     * view. On end, ColorRevealListener sets the background to targetColor and hides the circle. A
     * call with the same colour as the previous one returns without cancelling or starting
     * anything.
     */
    public final void revealWithColor(int startX, int startY, int targetColor, int radius, long duration, Animator.AnimatorListener listener) {
        if (targetColor == this.lastColor) {
            return;
        }

        this.lastColor = targetColor;
        if (this.animator != null) {
            ViewPropertyAnimator running = this.animator;
            Intrinsics.checkNotNull(running);
            running.cancel();
        }

        this.circleDrawable.getPaint().setColor(targetColor);
        this.circleView.setVisibility(0);
        // This start scale makes the on-screen diameter 2 × radius. For example, radius 40 on a
        // 550-pixel circle gives 80 / 550 ≈ 0.145.
        float diameter = (float)radius * 2.0F;
        float scale = diameter / (float)this.circleView.getHeight();
        float ratio = this.calculateRadiusRatio(startX, startY);
        // The end scale is the same full-cover scale startReveal starts from, so the circle
        // reaches the farthest corner before the background takes over.
        float radiusRatio = ratio * SHAPE_SCALE;
        // A radius of 0 yields scale 0, which prepareView replaces with 1.
        this.prepareView(this.circleView, startX, startY, scale);
        Animator.AnimatorListener colorListener = new ColorRevealListener(listener, this, targetColor);
        this.animator = this.configureAnimator(this.circleView.animate().scaleX(radiusRatio).scaleY(radiusRatio).setDuration(duration).setListener(colorListener), LAYER_TYPE_NONE);
        ViewPropertyAnimator started = this.animator;
        Intrinsics.checkNotNull(started);
        started.start();
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only pins the circle at the origin at its measured size. Placement comes from
        // translation in prepareView, so the bounds are ignored.
        this.circleView.layout(0, 0, this.circleView.getMeasuredWidth(), this.circleView.getMeasuredHeight());
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        // For 1080×1920, the diagonal ≈ 2202.9 and × 2 / 8 ≈ 550.7, which is truncated to 550.
        int diagonal = (int)((float)Math.sqrt((double)(width * width + height * height)) * (float)2 / SHAPE_SCALE);
        // 1073741824 is MeasureSpec.EXACTLY, so the child gets this size in both directions.
        int spec = MeasureSpec.makeMeasureSpec(diagonal, 1073741824);
        this.circleView.measure(spec, spec);
    }

    public CircularRevealView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attrs with null and bit 4 replaces defStyle with 0. The marker is
        // not used.
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public CircularRevealView(Context context, AttributeSet attrs) {
        // Passes mask 4, so defStyle becomes 0 and attrs are kept.
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    static {
        LAYER_TYPE_NONE = View.LAYER_TYPE_NONE;
        // 2 equals View.LAYER_TYPE_HARDWARE.
        LAYER_TYPE_HARDWARE = 2;
        SHAPE_SCALE = 8.0F;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
