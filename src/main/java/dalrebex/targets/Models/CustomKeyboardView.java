/*
 * Keyboard view with key-press previews turned off that can be revealed by an animation.
 */
package dalrebex.targets.Models;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPreviewEnabled(false);
    }

    /**
     * Replaces any listener already on the animation. The view is set VISIBLE only in
     * onAnimationEnd, so if the animation never runs to its end the view keeps its earlier
     * visibility.
     */
    public void showWithAnimation(Animation animation){
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.VISIBLE);
            }
        });
        setAnimation(animation);
    }
}
