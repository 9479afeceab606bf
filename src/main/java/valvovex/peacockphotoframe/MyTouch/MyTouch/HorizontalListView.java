/*
 * Lays out every item its adapter gives in one row, left to right, and scrolls by shifting the
 * whole row left by mOffset. A GestureDetector turns drags into offset changes and a single tap
 * into performItemClick for the child under the finger. Children are made once per adapter change:
 * the observer clears them, and the next onLayout builds them all, measures each and sets
 * mMaxOffset from the row's total width.
 */
package valvovex.peacockphotoframe.MyTouch.MyTouch;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows every item of its adapter in one row, scrolls sideways when dragged, and hands a tap on
 * an item to its OnItemClickListener with that item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /** How far the row is scrolled, from 0 to mMaxOffset. */
    private int mOffset;
    /**
     * Largest scroll offset, set in onLayout; 0 when the whole row fits.
     */
    private int mMaxOffset;
    private final GestureDetector mGesture;

    /**
     * Drops every child so that the next layout asks the adapter for all views again; old views
     * are not reused.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to see the scroll and tap that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one, so dragging left gives a
                // positive value and raises the offset, clamped to 0..mMaxOffset.
                mOffset = Math.max(0, Math.min(mMaxOffset, mOffset + (int) distanceX));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index equals adapter position, since each item adds exactly one child in
                // order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, i, mAdapter.getItemId(i));
                    }
                }
                // A tap in no child's span, such as past the last item, is not handled.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null, as it is registered on at once.
        mAdapter.registerDataSetObserver(mObserver);
        // Clears the row and asks for a layout so the new adapter's items appear.
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAdapter == null) {
            return;
        }
        // Children are absent only after a data change or before the first layout, so the row is
        // built once per change.
        if (getChildCount() == 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Items without layout params get their own width and the full height.
                addViewInLayout(child, -1, params != null ? params
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        int height = bottom - top;
        // Starting at -mOffset shifts every child left by the scroll offset.
        int x = -mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A fixed width, like the 64dp strip items, is measured exactly; WRAP_CONTENT is
            // negative and lets the child choose.
            int width = child.getLayoutParams().width;
            child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // x + mOffset is the row's total width: 13 items of 128 px in a 1080 px view give 1664 -
        // 1080 = 584.
        mMaxOffset = Math.max(0, x + mOffset - (right - left));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result decides whether this view keeps receiving the gesture's later
        // events.
        return mGesture.onTouchEvent(event);
    }
}
