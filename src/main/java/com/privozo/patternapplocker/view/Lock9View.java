/*
 * nodes holds the connected node numbers in order; onTouchEvent fills it and onDraw paints it.
 * Each event also stores the touch point, so the trailing line follows the finger. Node centres
 * are worked out from the view's current size, so the grid stretches to any size. Callbacks get a
 * new array each time, never the list itself.
 */
package com.privozo.patternapplocker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern pad. Nodes are numbered 1 to 9 row by row; a drag connects each node it passes
 * over once, and lifting the finger ends the gesture and clears the pad.
 */
public class Lock9View extends View {
    private final List<Integer> nodes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureCallback callback;
    private float touchX, touchY;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An opaque blue with a 12 px stroke, used for both the node outlines and the lines.
        paint.setColor(0xFF1E88E5);
        paint.setStrokeWidth(12);
    }

    public void setGestureCallback(GestureCallback callback) {
        this.callback = callback;
    }

    /**
     * The column is (node - 1) % 3 and puts the centre at 1/6, 3/6 or 5/6 of the width, e.g. node
     * 6 is column 2, at 5/6.
     */
    private float centerX(int node) {
        return getWidth() * (((node - 1) % 3) * 2 + 1) / 6f;
    }

    /**
     * The row is (node - 1) / 3 with the same sixths of the height, e.g. node 6 is row 1, at half
     * height.
     */
    private float centerY(int node) {
        return getHeight() * (((node - 1) / 3) * 2 + 1) / 6f;
    }

    /**
     * The node whose circle, a third of a cell wide on each side, holds the point; 0 for none.
     */
    private int nodeAt(float x, float y) {
        // For a 900 x 900 view the radius is 100 and centres are 300 apart, so the catch circles
        // never overlap and the first hit is the only one.
        float radius = Math.min(getWidth(), getHeight()) / 9f;
        for (int node = 1; node <= 9; node++) {
            if (Math.hypot(x - centerX(node), y - centerY(node)) <= radius) {
                return node;
            }
        }
        return 0;
    }

    private int[] connected() {
        // A new array each call, so a receiver can keep it after nodes is cleared.
        int[] result = new int[nodes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = nodes.get(i);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(touchX, touchY);
                // A node is added only when a touch sample lands inside its circle and it is not
                // yet connected; passing back over a node adds nothing, and a fast move that skips
                // a circle between samples leaves it out.
                if (node != 0 && !nodes.contains(node)) {
                    nodes.add(node);
                    if (callback != null) {
                        callback.onNodeConnected(connected());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The copy is taken before clearing, so the callback still gets the finished
                // gesture.
                int[] gesture = connected();
                nodes.clear();
                // A tap or drag that touched no node reports nothing.
                if (gesture.length > 0 && callback != null) {
                    callback.onGestureFinished(gesture);
                }
                break;
            // A cancelled gesture is dropped without a report.
            case MotionEvent.ACTION_CANCEL:
                nodes.clear();
                break;
        }
        invalidate();
        // Returning true for every event, ACTION_DOWN included, keeps the following MOVE and UP
        // events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn circles are half the catch radius, so a node reacts a little outside its visible
        // ring.
        float radius = Math.min(getWidth(), getHeight()) / 18f;
        for (int node = 1; node <= 9; node++) {
            paint.setStyle(nodes.contains(node) ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(node), centerY(node), radius, paint);
        }
        for (int i = 1; i < nodes.size(); i++) {
            canvas.drawLine(centerX(nodes.get(i - 1)), centerY(nodes.get(i - 1)),
                    centerX(nodes.get(i)), centerY(nodes.get(i)), paint);
        }
        // After ACTION_UP nodes is empty, so this trailing line disappears with the rest of the
        // drawing.
        if (!nodes.isEmpty()) {
            int last = nodes.get(nodes.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }

    public interface GestureCallback {
        void onNodeConnected(int[] numbers);

        void onGestureFinished(int[] numbers);
    }
}
