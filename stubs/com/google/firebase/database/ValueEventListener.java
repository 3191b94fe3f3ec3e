/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): the
 * listener interface through which a node's value is delivered.
 */
package com.google.firebase.database;

/**
 * Receives the value of a node, or the reason the read was cancelled.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
