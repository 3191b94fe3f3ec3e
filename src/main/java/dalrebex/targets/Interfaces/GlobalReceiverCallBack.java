/*
 * Callback contract: implementers receive a Context and Intent through onCallBackReceived.
 */
package dalrebex.targets.Interfaces;

import android.content.Context;
import android.content.Intent;

public interface GlobalReceiverCallBack {
    public void onCallBackReceived(Context context, Intent intent);
}
