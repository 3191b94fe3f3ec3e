/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): a reference
 * to one node path of the licence registry. The registry holds no licence, so every read answers,
 * asynchronously on the main looper, with a snapshot of a node that does not exist.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

/**
 * A node path in the stand-in registry. Reads never complete synchronously: the answer is posted
 * to the main looper, as the real client delivers its events there.
 */
public class DatabaseReference {

    /**
     * Returns a reference to the child node at the given path, relative to this node.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference();
    }

    /**
     * Reads the node once and passes its snapshot to the listener on the main looper.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    /**
     * Attaches the listener: it receives the node's current snapshot on the main looper. The
     * stand-in registry never changes, so no further events follow.
     */
    public void addValueEventListener(ValueEventListener listener) {
        deliver(listener);
    }

    private void deliver(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The registry holds no licence: whatever the path, the node does not exist.
                listener.onDataChange(new DataSnapshot());
            }
        });
    }
}
