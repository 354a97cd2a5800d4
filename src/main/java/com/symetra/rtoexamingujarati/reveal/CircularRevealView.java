/*
 * Draws a colored circle that grows from or shrinks toward a point, and changes this group's own
 * background color so the screen seems to change color. A single child view with an oval drawable
 * is measured at 1/revealScale of the size it needs. It is then scaled up and moved to the point
 * by translation rather than by layout. startColorReveal grows the circle in the new color and,
 * when it ends, copies that color to the background and hides the circle. startHideReveal sets the
 * background at once and shrinks the circle; both cancel the animation held in revealAnimator
 * before starting and pass the new one through setupAnimator.
 */
package com.symetra.rtoexamingujarati.reveal;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

/**
 * View which shows a circle expanding from a given point.
 * <p>
 * This view also changes the colors behind it.
 */
public final class CircularRevealView extends ViewGroup {

    /**
     * Factor between the circle's measured size and its largest drawn size; onMeasure divides by
     * it and the reveal methods multiply by it, so the child is drawn small and scaled up.
     */
    private static float revealScale = 8f;

    private static int DEFAULT_DELAY = 2;

    private final static int NO_DELAY = 0;
    /**
     * The reveal animation last started; both start methods cancel it first, so two reveals do not
     * drive the circle at once.
     */
    private ViewPropertyAnimator revealAnimator;
    /**
     * Color of the last color reveal; startColorReveal returns early when asked for it again, and
     * startHideReveal resets it to 0 so the next reveal to any non-zero color runs.
     */
    private int currentColor;
    /**
     * Oval background of revealView; its paint color is the circle's color, and only
     * startColorReveal sets it.
     */
    private final ShapeDrawable circleDrawable;

    private final View revealView;

    public CircularRevealView(Context context) {
        this(context, null, 0);
    }

    public CircularRevealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularRevealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The only child; onLayout and onMeasure size and place just this view.
        revealView = new View(context);
        addView(revealView);


        circleDrawable = new ShapeDrawable(new OvalShape());
        ViewBackgroundHelper.Companion.setBackground(revealView, circleDrawable);




        /*
         * Circle starts invisible
         */
        revealView.setVisibility(View.INVISIBLE);
    }

    public static final View getRevealView(CircularRevealView view) {
        return view.revealView;
    }

    /**
     * Places the child at the origin at its measured size; positionView later moves it by
     * translation, so layout never has to follow the touch point.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // As we are a ViewGroup we must make sure we layout our children

        revealView.layout(0, 0, revealView.getMeasuredWidth(),
                revealView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so the group fills what the parent offers.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // Measure the circle view as a square sized from our diagonal,
        // scaled down by the reveal scale
        final float radius = (float) Math.sqrt(width * width + height * height);
        // Twice the full diagonal over revealScale, so scaling by revealScale gives a circle whose
        // radius is the diagonal. Example: 1080 by 1920 has a diagonal of about 2202.9, and 4405.8
        // / 8 truncates to 550.
        int diameter = (int) ((radius * 2) / revealScale);
        int diameterSpec = MeasureSpec.makeMeasureSpec(diameter, MeasureSpec.EXACTLY);

        revealView.measure(diameterSpec, diameterSpec);
    }

    /**
     * Returns 0.5 when (cx, cy) is the view's center and 1 at a corner, rising with distance from
     * the center; a point outside the view gives more than 1. Times revealScale, it is the scale
     * that reaches the farthest corner. For a 1000 by 1000 view the child is 353 wide, and a tap
     * at (0, 0) gives ratio 1 and scale 8, so the circle is about 2824 wide with a radius near the
     * 1414 diagonal.
     */
    private float getRadiusRatio(int cx, int cy) {
        float viewCenterX = getWidth() / 2f;
        float viewCenterY = getHeight() / 2f;
        final float radius = (float) Math.sqrt(viewCenterX * viewCenterX + viewCenterY * viewCenterY);

        // The distance between our center, and the given point
        float distanceX = viewCenterX - cx;
        float distanceY = viewCenterY - cy;
        float distance = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);

        // Normalise so that 0.5 means they are in the center, and 1 the max distance
        return .5f + (distance / radius) * .5f;
    }

    /**
     * Translation counts from the child's layout spot at (0, 0), so subtracting half its size
     * centers it on the point. With the pivot at its center it stays there while scaled. It reads
     * the laid-out size, so the child must already be laid out.
     */
    private void positionView(View view, int viewCenterX, int viewCenterY, float scale) {
        // Position the view to the center point
        view.setTranslationX(viewCenterX - (view.getWidth() / 2));
        view.setTranslationY(viewCenterY - (view.getHeight() / 2));

        // Now scale the size of the view around its own center
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Turns on a hardware layer for the animation where withLayer exists and applies the shared
     * interpolator; the caller still sets the duration and listener and calls start.
     */
    public final ViewPropertyAnimator setupAnimator(ViewPropertyAnimator animator
            , int delay) {


        // Since you can't use withLayer() on API 15 or below, we only call it on API 16+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            animator.withLayer();
        }

        animator.setInterpolator(RevealInterpolators.Companion.getInterpolator());

        return animator;
    }

    public final void startHideReveal(int cx, int cy, int toColor, int radius
            , long duration, Animator.AnimatorListener animationListener) {

        // Cleared so that a later startColorReveal is not skipped as a repeat of the color the
        // circle last showed.
        currentColor = 0;


        if (this.revealAnimator != null) {
            this.revealAnimator.cancel();
        }

        this.revealView.setVisibility(View.VISIBLE);
        // The new color is behind the circle at once, so it shows as the circle shrinks away.
        this.setBackgroundColor(toColor);

        float scaleRatio = getRadiusRatio(cx, cy);
        float finalScale = (revealScale * scaleRatio);
        // The animation runs from finalScale, which covers the whole view from (cx, cy), down to
        // this scale of radius * revealScale / child width.
        float currentScale = (radius * revealScale) / this.revealView.getWidth();


        positionView(this.revealView, cx, cy, finalScale);

        this.revealAnimator = this.revealView.animate()
                .scaleX(currentScale)
                .scaleY(currentScale)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    // Each callback passes to the caller's listener when one was given; the end
                    // callback also hides the circle first.
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (animationListener != null) {
                            animationListener.onAnimationRepeat(animation);
                        }

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        CircularRevealView.getRevealView(CircularRevealView.this)
                                .setVisibility(View.INVISIBLE);
                        if (animationListener != null) {
                            animationListener.onAnimationEnd(animation);
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        if (animationListener != null) {
                            animationListener.onAnimationCancel(animator);
                        }

                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (animationListener != null) {
                            animationListener.onAnimationStart(animator);
                        }

                    }
                });


        setupAnimator(this.revealAnimator, DEFAULT_DELAY);

        revealAnimator.start();
    }


    public final void startColorReveal(int cx, int cy, int toColor, int radius, long duration
            , Animator.AnimatorListener animationListener) {

        // A request for the color already shown or in progress does nothing, and no listener is
        // called.
        if (toColor != currentColor) {

            // Stored before animating, so a repeat call during this reveal is ignored.
            currentColor = toColor;

            if (this.revealAnimator != null) {
                revealAnimator.cancel();
            }


            Paint paint = circleDrawable.getPaint();
            paint.setColor(toColor);
            this.revealView.setVisibility(View.VISIBLE);

            // Start scale makes a circle 2 * radius pixels across; the child is square, so its
            // height equals its width. Example: radius 24 and child height 550 give 48 / 550,
            // about 0.087.
            float startScale = ((float) radius * (float) 2) / this.revealView.getHeight();


            float scaleRatio = getRadiusRatio(cx, cy);
            // End scale reaches the farthest corner, as getRadiusRatio works out.
            float currentScale = (scaleRatio * revealScale);

            positionView(this.revealView, cx, cy, startScale);


            this.revealAnimator = this.revealView.animate()
                    .scaleX(currentScale)
                    .scaleY(currentScale)
                    .setDuration(duration)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            if (animationListener != null) {
                                animationListener.onAnimationRepeat(animation);
                            }

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The background takes the circle's color before the circle is hidden,
                            // so the old color does not flash in between.
                            CircularRevealView.this.setBackgroundColor(toColor);
                            CircularRevealView.getRevealView(CircularRevealView.this)
                                    .setVisibility(View.INVISIBLE);


                            if (animationListener != null) {
                                animationListener.onAnimationEnd(animation);
                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (animationListener != null) {
                                animationListener.onAnimationCancel(animation);
                            }

                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (animationListener != null) {
                                animationListener.onAnimationStart(animation);
                            }

                        }
                    });


            setupAnimator(this.revealAnimator, NO_DELAY);

            revealAnimator.start();
        }
    }
}
