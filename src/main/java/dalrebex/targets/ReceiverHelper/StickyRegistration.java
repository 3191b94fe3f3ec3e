/*
 * Holds a broadcast receiver together with an intent; both fields are final, set once through the
 * package-private constructor.
 */
package dalrebex.targets.ReceiverHelper;

import android.content.BroadcastReceiver;
import android.content.Intent;

public class StickyRegistration {
        public final BroadcastReceiver receiver;
        public final Intent intent;

        StickyRegistration(BroadcastReceiver receiver, Intent intent) {
            this.receiver = receiver;
            this.intent = intent;
        }
        }
