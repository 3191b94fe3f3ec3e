package dalrebex.targets.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose scrolling can be switched off at runtime, as LockableScrollView does for a
 * ScrollView. While locked, drags and wheel scrolls are swallowed but taps still reach the rows
 * and the item click listener; a tap whose finger ends on another row is cancelled.
 */
public class ScrollDisabledListView extends ListView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;
    private int mDownPosition = INVALID_POSITION;

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.mScrollable = enabled;
    }

    public boolean isScrollable() {
        return this.mScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Locked: the list never takes a gesture away from a row to start scrolling.
        if (!this.mScrollable) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.mScrollable) return super.onTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                // Moves are consumed without being passed on, so the list does not scroll or fling.
                return true;

            case MotionEvent.ACTION_UP:
                if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mDownPosition) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                return super.onTouchEvent(ev);

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Mouse wheel and similar scroll events are dropped while locked.
        if (!this.mScrollable && event.getActionMasked() == MotionEvent.ACTION_SCROLL) return true;
        return super.onGenericMotionEvent(event);
    }
}
