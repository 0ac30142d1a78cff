/*
 * A button that shrinks while pressed and eases back on release, and clicks only when the finger
 * lifts inside it. Scales and durations come from the ScalingButton styleable attributes, read at
 * construction. onTouchEvent animates toward those values, and performClick restores full size
 * before the normal click runs.
 */
package com.melleria.crosswordsheb.view.customviews.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.melleria.crosswordsheb.R;

public class ScalingButton extends AppCompatButton {

    float xScale;
    float yScale;
    int duration;
    float clickXScale;
    float clickYScale;
    int clickDuration;

    public ScalingButton(Context context) {
        super(context);
        initAnimation(context, null, 0);
    }

    public ScalingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context, attrs, 0);
    }

    public ScalingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation(context, attrs, defStyle);
    }

    /**
     * With no attributes, as from the one-argument constructor, every field keeps Java's default
     * of zero. With attributes, any unset ones fall back to the defaults here, so a press shrinks
     * to 0.5 over 700 ms.
     */
    private void initAnimation(Context context, AttributeSet attrs, int defStyle){
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScalingButton, defStyle, 0);
            xScale = a.getFloat(R.styleable.ScalingButton_x_scale, 0.75f);
            yScale = a.getFloat(R.styleable.ScalingButton_y_scale, 0.75f);
            clickXScale = a.getFloat(R.styleable.ScalingButton_click_x_scale, 0.5f);
            clickYScale = a.getFloat(R.styleable.ScalingButton_click_y_scale, 0.5f);
            duration = a.getInt(R.styleable.ScalingButton_duration, 1000);
            clickDuration = a.getInt(R.styleable.ScalingButton_click_duration, 700);
            a.recycle();
        }
    }

    @Override
    public boolean performClick() {
        // Snaps to full size at once because ACTION_UP cancelled the shrink part-way, and a click
        // should not leave the button small.
        setScaleX(1.0f);
        setScaleY(1.0f);
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                animate().cancel();
                animate().scaleX(clickXScale).setDuration(clickDuration).start();
                animate().scaleY(clickYScale).setDuration(clickDuration).start();
                return true;
            }
            case MotionEvent.ACTION_UP:{
                animate().cancel();
                // The bounds are strict, so a release exactly on an edge or outside the view
                // counts as a drag-off and only restores the size.
                if(event.getX() < getWidth()
                        && event.getX() > 0
                        && event.getY() < getHeight()
                        && event.getY() > 0) {
                    performClick();
                }else{
                    animate().scaleX(1.0f).setDuration(clickDuration / 2).start();
                    animate().scaleY(1.0f).setDuration(clickDuration / 2).start();
                }
            }
            // ACTION_UP has no return, so it falls through here. Every release therefore also
            // animates back to full size over clickDuration / 2 (350 ms by default) and returns
            // true.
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
            // Either axis below 0.98 counts as shrunk, so the button grows back. Otherwise it
            // shrinks toward the idle scale, so the size alternates on each run.
            if(getScaleX() < 0.98 || getScaleY() < 0.98){
                animate().cancel();
                animate().scaleX(1.0f).setDuration(duration).start();
                animate().scaleY(1.0f).setDuration(duration).start();
            }else{
                animate().cancel();
                animate().scaleX(xScale).setDuration(duration).start();
                animate().scaleY(yScale).setDuration(duration).start();
            }
        }
    }
}
