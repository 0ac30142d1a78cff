/*
 * An image button with the same press-and-release scaling as ScalingButton, plus an optional idle
 * pulse. When the is_animating attribute is set, a Handler runs ScalingAnimation, which moves the
 * scale between 1.0 and x_scale/y_scale and reposts itself every duration. The pulse chain stops
 * on detach and on press. It restarts on attach or after a release outside the bounds, and
 * removeCallbacks runs before each attach restart so only one chain is pending.
 */
package com.melleria.crosswordsheb.view.customviews.buttons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

import com.melleria.crosswordsheb.R;

public class ScalingImageButton extends AppCompatImageButton {

    float xScale;
    float yScale;
    float clickXScale;
    float clickYScale;
    int duration;
    int clickDuration;
    /**
     * Set only from the is_animating attribute. When it is true, initAnimation also creates
     * animationHandler, so the handler is non-null whenever this flag is true.
     */
    boolean isAnimating;

    Handler animationHandler;
    Runnable animationRunnable;

    public ScalingImageButton(Context context) {
        super(context);
        initAnimation(context, null, 0);
    }

    public ScalingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context, attrs, 0);
    }

    public ScalingImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initAnimation(Context context, AttributeSet attrs, int defStyle){
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScalingButton, defStyle, 0);
            isAnimating = a.getBoolean(R.styleable.ScalingButton_is_animating, false);
            xScale = a.getFloat(R.styleable.ScalingButton_x_scale, 1.2f);
            yScale = a.getFloat(R.styleable.ScalingButton_y_scale, 1.2f);
            clickXScale = a.getFloat(R.styleable.ScalingButton_click_x_scale, 0.5f);
            clickYScale = a.getFloat(R.styleable.ScalingButton_click_y_scale, 0.5f);
            duration = a.getInt(R.styleable.ScalingButton_duration, 500);
            clickDuration = a.getInt(R.styleable.ScalingButton_click_duration, 700);
            a.recycle();
        }
        if(isAnimating) {
            // The no-argument Handler binds to the Looper of the thread running the constructor,
            // which is the UI thread when the view is inflated there.
            animationHandler = new Handler();
            animationRunnable = new ScalingAnimation();
            animationHandler.post((ScalingAnimation) animationRunnable);
        }
    }

    @Override
    public boolean performClick() {
        setScaleX(1.0f);
        setScaleY(1.0f);
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(animationHandler != null) {
            // Removing before posting keeps a single pulse chain. Without it, the post from
            // initAnimation and each re-attach would add parallel chains and quicken the pulse.
            animationHandler.removeCallbacks(animationRunnable);
            animationHandler.post(animationRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(animationHandler != null) {
            // Stops the self-reposting runnable so it does not keep animating a view that is off
            // screen.
            animationHandler.removeCallbacks(animationRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                // Halts the pulse so it does not override the press shrink.
                if(isAnimating) {
                    animationHandler.removeCallbacks(animationRunnable);
                }
                animate().cancel();
                animate().scaleX(clickXScale).setDuration(clickDuration).start();
                animate().scaleY(clickYScale).setDuration(clickDuration).start();
                return true;
            }
            case MotionEvent.ACTION_UP:{
                animate().cancel();
                if(event.getX() < getWidth()
                        && event.getX() > 0
                        && event.getY() < getHeight()
                        && event.getY() > 0) {
                    performClick();
                }else{
                    animate().scaleX(1.0f).setDuration(clickDuration / 2).start();
                    animate().scaleY(1.0f).setDuration(clickDuration / 2).start();
                    if(isAnimating) {
                        // Restarts the pulse once the shrink-back has had time to finish, which is
                        // 350 ms with the default 700 ms click duration.
                        animationHandler.postDelayed(animationRunnable, clickDuration / 2);
                    }
                }
            }
            // ACTION_UP also reaches this case by fall-through, so every release ends here and
            // returns true.
            case MotionEvent.ACTION_CANCEL:{
                animate().scaleX(1.0f).setDuration(clickDuration / 2).start();
                animate().scaleY(1.0f).setDuration(clickDuration / 2).start();
                return true;
            }
        }
        return false;
    }

    private class ScalingAnimation implements Runnable{

        @Override
        public void run() {
            // There are three cases. A scale shrunk by a press (below 0.98) grows back, a scale
            // enlarged by the pulse (above 1.02) returns to 1.0, and a scale near 1.0 grows to the
            // idle scale. With the defaults of 1.2 and 500 ms, a run at 1.0 starts growing to 1.2.
            // The next run 500 ms later finds about 1.2 and heads back, so a full pulse takes 1000
            // ms.
            if(getScaleX() < 0.98 || getScaleY() < 0.98){
                animate().cancel();
                animate().scaleX(1.0f).setDuration(duration).start();
                animate().scaleY(1.0f).setDuration(duration).start();
            }else if(getScaleX() > 1.02f || getScaleY() > 1.02f){
                animate().cancel();
                animate().scaleX(1.0f).setDuration(duration).start();
                animate().scaleY(1.0f).setDuration(duration).start();
            }else{
                animate().cancel();
                animate().scaleX(xScale).setDuration(duration).start();
                animate().scaleY(yScale).setDuration(duration).start();
            }
            if(animationHandler != null) {
                // Reposting after one duration (500 ms by default) keeps the pulse running as long
                // as the handler exists and the view stays attached.
                animationHandler.postDelayed(this, (long) (duration));
            }
        }
    }
}
