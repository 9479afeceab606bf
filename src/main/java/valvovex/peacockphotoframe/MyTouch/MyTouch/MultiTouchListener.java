package valvovex.peacockphotoframe.MyTouch.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two. Positions are
 * taken in the parent's frame, so that they do not change as the view itself moves and turns.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float mLastX, mLastY, mLastSpan, mLastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(view.getMatrix());
        int action = event.getActionMasked();
        // A finger that goes up no longer counts; the others give the new anchor.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        float[] first = null;
        float[] second = null;
        for (int i = 0; i < parentEvent.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            float[] point = {parentEvent.getX(i), parentEvent.getY(i)};
            if (first == null) {
                first = point;
            } else if (second == null) {
                second = point;
            }
            x += point[0];
            y += point[1];
            count++;
        }
        parentEvent.recycle();
        x /= count;
        y /= count;
        float span = 0, angle = 0;
        if (second != null) {
            span = (float) Math.hypot(second[0] - first[0], second[1] - first[1]);
            angle = (float) Math.toDegrees(Math.atan2(second[1] - first[1], second[0] - first[0]));
        }
        if (action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - mLastX);
            view.setTranslationY(view.getTranslationY() + y - mLastY);
            if (second != null && mLastSpan > 0) {
                float scale = view.getScaleX() * span / mLastSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - mLastAngle);
            }
        }
        mLastX = x;
        mLastY = y;
        mLastSpan = span;
        mLastAngle = angle;
        return true;
    }
}
