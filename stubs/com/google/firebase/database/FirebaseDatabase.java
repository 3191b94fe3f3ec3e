/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), as far as
 * LicenseActivity uses it to look up a licence. The real client talks to Google's servers, which
 * cannot be had here. This stand-in represents a licence registry that holds no licence at all:
 * every lookup answers, asynchronously on the main looper, with a node that does not exist.
 */
package com.google.firebase.database;

/**
 * Entry point of the stand-in registry, one per database URL.
 */
public class FirebaseDatabase {

    private FirebaseDatabase() {
    }

    /**
     * Returns the registry at the given URL; nothing is contacted.
     */
    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase();
    }

    /**
     * Returns a reference to the root node of this registry.
     */
    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}
