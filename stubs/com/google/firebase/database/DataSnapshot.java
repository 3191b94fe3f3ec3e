/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): the value
 * of a node as read from the licence registry. The stand-in registry holds no licence, so every
 * snapshot it hands out is of a node that does not exist.
 */
package com.google.firebase.database;

/**
 * Snapshot of an absent node: it does not exist, its children do not exist and it has no value.
 */
public class DataSnapshot {

    /**
     * Whether the node holds data; never, in the empty registry.
     */
    public boolean exists() {
        return false;
    }

    /**
     * Snapshot of a child node; a child of an absent node is absent too.
     */
    public DataSnapshot child(String pathString) {
        return new DataSnapshot();
    }

    /**
     * The node's value as the given type; an absent node has none, so this is null.
     */
    public <T> T getValue(Class<T> valueType) {
        return null;
    }
}
