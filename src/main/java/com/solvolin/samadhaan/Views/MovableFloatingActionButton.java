/*
 * Makes the button follow the finger. ACTION_DOWN records the raw touch point and the offset from
 * the view's position. ACTION_MOVE places the view at finger plus offset, clamped inside the
 * parent. ACTION_UP counts the gesture as a click only when the finger stayed within touch slop on
 * both axes. The four float fields carry this state from DOWN to the later events of the same
 * gesture.
 */
package com.solvolin.samadhaan.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** A FloatingActionButton that can be dragged within its parent; a touch that barely moves is a click. */
public class MovableFloatingActionButton extends FloatingActionButton {
    private float downRawX, downRawY, dX, dY;

    public MovableFloatingActionButton(Context context) {
        super(context);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dX = getX() - downRawX;
                dY = getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                // The position is clamped to the range 0 to parent width minus own width. Example:
                // parent 1080, button 150, raw x 1100, dX -40 gives min(930, 1060) = 930.
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), event.getRawX() + dX)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), event.getRawY() + dY)));
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                    return performClick();
                }
                // A real drag uses up the event without firing the click listener.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
