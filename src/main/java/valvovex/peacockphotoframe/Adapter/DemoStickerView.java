package valvovex.peacockphotoframe.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import valvovex.peacockphotoframe.R;

/**
 * A sticker: the picture that its subclass gives, with a border and a delete button as its
 * control items. Dragging it moves it; a touch that does not move is a click.
 */
public abstract class DemoStickerView extends FrameLayout {

    /** Told as every touch on a sticker begins. */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private final OnTouchSticker onTouchSticker;
    private final Drawable border;
    private final ImageView delete;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int deleteSize = (int) (24 * getResources().getDisplayMetrics().density);

        // The picture and its border sit inside a margin, so that the delete button lies on the
        // border's corner.
        LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(deleteSize, deleteSize, deleteSize, deleteSize);
        addView(getMainView(), mainParams);

        // The border is the sticker's background, so that it takes the picture's size.
        GradientDrawable stroke = new GradientDrawable();
        stroke.setStroke(deleteSize / 12 + 1, Color.DKGRAY);
        border = new InsetDrawable(stroke, deleteSize / 2);
        setBackground(border);

        delete = new ImageView(context);
        delete.setImageResource(R.drawable.ic_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        addView(delete, new LayoutParams(deleteSize, deleteSize));

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The sticker's picture; called once, while the sticker is built. */
    protected abstract View getMainView();

    public void setControlItemsHidden(boolean hidden) {
        setBackground(hidden ? null : border);
        delete.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onTouchSticker != null) {
                    onTouchSticker.onTouchedSticker();
                }
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
                if (moved) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }
}
