/*
 * Turns soft-keyboard presses into key-down events sent to an activity, consulting the app's
 * private shared preferences. onKey builds a KeyEvent flagged as coming from the soft keyboard. It
 * dispatches the event unless the stored summarydiscountType is "quantity" and the code is 56.
 * Every other callback does nothing.
 */
package dalrebex.targets.Views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;

public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener{

    String prefName = "IVY_Traders";
    private Activity mTargetActivity;
    SharedPreferences pref;
    public BasicOnKeyboardActionListener(Activity targetActivity) {
        mTargetActivity = targetActivity;
        pref = mTargetActivity.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        long eventTime = System.currentTimeMillis();
        KeyEvent event;
        // Only an ACTION_DOWN event is built; no matching up event is dispatched.
        event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN,
                primaryCode, /* repeatCount */0, /* metaState */0, /* deviceId */0,
                /* scanCode */0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        // Read on each key press, so a changed preference applies at once; a missing key gives an
        // empty string, which never equals "quantity".
        String type = pref.getString("summarydiscountType", "");
        // key code 56 is swallowed for quantity discounts
        if(type.equals("quantity")&&primaryCode==56){
        }else {
             mTargetActivity.dispatchKeyEvent(event);
       }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }
}
