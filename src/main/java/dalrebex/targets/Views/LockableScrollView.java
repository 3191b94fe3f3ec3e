package dalrebex.targets.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be switched off at runtime.
 */
public class LockableScrollView extends ScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context) {
        super(context);
    }

    /**
     * The flag is checked only on ACTION_DOWN, so a change takes effect from the next gesture.
     */
    public void setScrollingEnabled(boolean enabled ) {
        this.mScrollable = enabled;
    }

    public boolean isScrollable() {
        return this.mScrollable;
    }

    @Override
    public boolean onTouchEvent( MotionEvent ev ) {

        switch( ev.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                if( this.mScrollable ) return super.onTouchEvent( ev );
                // only continue to handle the touch event if scrolling enabled
                return this.mScrollable;

            default:
                // do nothing
                break;
        }

        return super.onTouchEvent( ev );
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev ) {

        switch( ev.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                if( this.mScrollable ) return super.onInterceptTouchEvent( ev );
                // only continue to handle the touch event if scrolling enabled
                return this.mScrollable; // mScrollable is always false at this point

            default:
                // do nothing
                break;
        }

        return super.onInterceptTouchEvent( ev );
    }
}
