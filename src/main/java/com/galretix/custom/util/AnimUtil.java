/*
 * Runs one-shot view animations (translate, rotate and a two-step horizontal flip) plus a looping
 * shake. Each one-shot animation reports its end through the listener built by endListener, which
 * calls the AnimEnd given to the constructor. The flip starts its second half from the first
 * half's end callback, so AnimEnd fires once, after the second half finishes. The shake is static:
 * one shared field remembers the shaking view, so a new shake or stopShake clears the previous
 * one.
 */
package com.galretix.custom.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 动画工具，动画结束时回调 AnimEnd。
 */
public class AnimUtil {

    public interface AnimEnd {
        void end();
    }

    private static final int DURATION = 300;
    /**
     * View whose shake was started last, shared by all callers; stopShake clears its animation and
     * resets this to null.
     */
    private static View shakeView;
    private AnimEnd animEnd;

    public AnimUtil() {
    }

    public AnimUtil(AnimEnd animEnd) {
        this.animEnd = animEnd;
    }

    /**
     * A non-null then replaces the AnimEnd callback for that one animation, so intermediate steps
     * don't notify the caller.
     */
    private Animation.AnimationListener endListener(final Runnable then) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (then != null) then.run();
                else if (animEnd != null) animEnd.end();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    /** 水平平移，起止相同不做动画并返回 false */
    public boolean translate(View view, int fromX, int toX) {
        // Equal endpoints, e.g. 0 to 0, start no animation, so AnimEnd is not called in that case.
        if (fromX == toX) return false;
        translate(view, fromX, toX, 0, 0, DURATION);
        return true;
    }

    public boolean translate(View view, int fromX, int toX, int fromY, int toY, int duration) {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
        anim.setDuration(duration);
        // Keeps the view drawn at the end offset after the animation finishes; its layout position
        // itself does not move.
        anim.setFillAfter(true);
        anim.setAnimationListener(endListener(null));
        view.startAnimation(anim);
        return true;
    }

    /** 围绕中心从 from 度转到 to 度并停住 */
    public void rotate(ImageView view, int from, int to, int duration) {
        // Pivots at half the view's own width and height, so it spins about its centre.
        RotateAnimation anim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        anim.setAnimationListener(endListener(null));
        view.startAnimation(anim);
    }

    /** 翻转：from 横向收起，再 to 横向展开，结束回调 */
    public void reversal(final ImageView from, final ImageView to) {
        ScaleAnimation close = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Each half takes 150 ms, so the whole flip lasts DURATION.
        close.setDuration(DURATION / 2);
        close.setAnimationListener(endListener(new Runnable() {
            @Override
            public void run() {
                // Hides from before to starts expanding, so only one face shows at a time.
                from.setVisibility(View.INVISIBLE);
                ScaleAnimation open = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                open.setDuration(DURATION / 2);
                open.setAnimationListener(endListener(null));
                to.startAnimation(open);
            }
        }));
        from.startAnimation(close);
    }

    /** type 0：左右摇摆(循环)；其他值只停止当前摇摆 */
    public static void startShake(ImageView view, int type) {
        // Any earlier shake is cleared first, so calling with a nonzero type acts purely as a
        // stop.
        stopShake();
        if (type != 0) return;
        RotateAnimation anim = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(150);
        // REVERSE with INFINITE swings -10° to 10° and back, 150 ms each way, until stopShake
        // clears it.
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        shakeView = view;
        view.startAnimation(anim);
    }

    public static void stopShake() {
        if (shakeView != null) {
            shakeView.clearAnimation();
            shakeView = null;
        }
    }
}
