/*
 * Stand-in for the BroadcastReceiverActions annotation (com.broadcasts.annotations), which names
 * the broadcast actions a receiver class handles. Only its declaration is needed here: it carries
 * the actions, kept at run time so that code registering the receiver can read them; nothing
 * generates code from it.
 */
package com.broadcasts.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The intent actions the annotated BroadcastReceiver handles.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BroadcastReceiverActions {

    String[] value();
}
