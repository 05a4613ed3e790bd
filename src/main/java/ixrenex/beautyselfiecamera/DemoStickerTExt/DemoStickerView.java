/*
 * A movable overlay: a FrameLayout holds the picture, inset by MARGIN, and two small controls in
 * its corners. The host's callback is told at each touch down on the body, so it can hide other
 * stickers' controls through setControlItemsHidden. Dragging the body moves the view with
 * setX/setY once the finger passes the touch slop. Dragging the bottom-right control changes the
 * layout size, and the top-left control removes the sticker from its parent.
 */
package ixrenex.beautyselfiecamera.DemoStickerTExt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ixrenex.beautyselfiecamera.R;

/**
 * A picture on the photo frame that can be dragged over it. Its controls: a border, a delete
 * control (top left) and a corner control (bottom right) that resizes it when dragged.
 */
public class DemoStickerView extends FrameLayout {

    /**
     * Implemented by the host and called at the start of each touch on the sticker body, before
     * any move is handled.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    // Margin around the picture, where the controls stand.
    protected static final int MARGIN = 20;
    private final OnTouchSticker onTouchSticker;
    private final GradientDrawable border = new GradientDrawable();
    protected final ImageView image;
    private final View delete, resize;
    /**
     * downX/downY hold the last raw finger position and are shared by the body drag and the resize
     * control; startX/startY hold the view's position when the drag began.
     */
    private float downX, downY, startX, startY;
    /**
     * Once set, this stays true until the next down, so a finger that wanders back inside the slop
     * does not turn a drag into a click.
     */
    private boolean dragged;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        border.setStroke(3, Color.WHITE);
        image = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
        addView(image, params);
        delete = control(R.drawable.sticker_delete, Gravity.TOP | Gravity.START);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        resize = control(R.drawable.sticker_resize, Gravity.BOTTOM | Gravity.END);
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams size = getLayoutParams();
                    // The size changes by the raw finger move since the last event, with a floor
                    // of 3 * MARGIN (60 px) so the two 40 px controls stay apart. For example,
                    // width 200 and a move of +15 gives 215. From a WRAP_CONTENT width (-2), the
                    // first move gives at least 60.
                    size.width = Math.max(3 * MARGIN, size.width + Math.round(event.getRawX() - downX));
                    size.height = Math.max(3 * MARGIN, size.height + Math.round(event.getRawY() - downY));
                    setLayoutParams(size);
                }
                // This is stored on every event, the down included, so each move adds only the
                // distance since the previous event. Raw coordinates are used because the control
                // itself shifts as the view resizes.
                downX = event.getRawX();
                downY = event.getRawY();
                // Returning true keeps the later moves of this gesture coming to the control.
                return true;
            }
        });
        // A new sticker starts with its border and controls shown.
        setControlItemsHidden(false);
    }

    private View control(int drawable, int gravity) {
        ImageView control = new ImageView(getContext());
        control.setImageResource(drawable);
        // Each control is a 40 px square (2 * MARGIN): it fills the 20 px margin in its corner and
        // overlaps the picture by the other 20 px.
        addView(control, new LayoutParams(2 * MARGIN, 2 * MARGIN, gravity));
        return control;
    }

    public void setControlItemsHidden(boolean hidden) {
        delete.setVisibility(hidden ? GONE : VISIBLE);
        resize.setVisibility(hidden ? GONE : VISIBLE);
        // The border is the image's background, so its stroke runs along the picture's edges,
        // inside the margin.
        image.setBackground(hidden ? null : border);
    }

    /** A touch first tells onTouchSticker; a drag moves the view, a touch without one is a click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These are offsets from the down point; on ACTION_DOWN they come from stale values and go
        // unused.
        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchSticker.onTouchedSticker();
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is in pixels. With a slop of 8, a move of (5, 5) is about 7.1 and still
                // counts as a tap, while (6, 6) is about 8.5 and starts the drag.
                dragged |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragged) {
                    // The position is the start position plus the total offset, not a sum of
                    // steps, so merged or dropped move events do not change where the view ends
                    // up.
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap without a drag goes to performClick, so a click listener set on the
                    // sticker receives it.
                    performClick();
                }
        }
        // Every touch is consumed, so the frame behind gets no part of a gesture that starts on
        // the sticker.
        return true;
    }
}
