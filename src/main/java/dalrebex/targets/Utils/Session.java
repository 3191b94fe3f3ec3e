package dalrebex.targets.Utils;

import android.content.Context;
import android.content.Intent;

import dalrebex.targets.Interfaces.GlobalReceiverCallBack;

/**
 * Holds the one app-wide receiver callback (registered by the home screen) and hands global
 * broadcasts such as the date change on to it. Without a registered callback nothing happens.
 */
public class Session {

    private static GlobalReceiverCallBack globalReceiverCallBack;

    public static void register(GlobalReceiverCallBack callBack) {
        globalReceiverCallBack = callBack;
    }

    /**
     * Removes the callback only if it is still the registered one, so a newer screen's callback
     * survives an older screen going away.
     */
    public static void unregister(GlobalReceiverCallBack callBack) {
        if (globalReceiverCallBack == callBack) {
            globalReceiverCallBack = null;
        }
    }

    public static void getGlobalReceiverCallBack(Context context, Intent intent) {
        GlobalReceiverCallBack callBack = globalReceiverCallBack;
        if (callBack != null) {
            callBack.onCallBackReceived(context, intent);
        }
    }
}
