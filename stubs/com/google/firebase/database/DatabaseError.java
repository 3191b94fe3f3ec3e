/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): the reason
 * a read was cancelled. The stand-in registry always answers, so it never creates one; the type
 * exists for ValueEventListener.onCancelled.
 */
package com.google.firebase.database;

/**
 * Why a read of the registry was cancelled.
 */
public class DatabaseError {
}
