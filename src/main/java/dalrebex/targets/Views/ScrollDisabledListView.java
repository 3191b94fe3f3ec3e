package dalrebex.targets.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose scrolling can be switched off at runtime, as LockableScrollView does for a
 * ScrollView. While locked, drags are swallowed but taps still reach the rows and the item click
 * listener.
 */
public class ScrollDisabledListView extends ListView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;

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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Locked: the list never takes a gesture away from a row to start scrolling.
        if (!this.mScrollable) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Locked: moves are consumed without being passed on, so the list does not scroll or fling.
        if (!this.mScrollable && ev.getActionMasked() == MotionEvent.ACTION_MOVE) return true;
        return super.onTouchEvent(ev);
    }
}
