/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Google
 * Play services and Google's map servers that these machines lack: a circle on the map.
 */
package com.google.android.gms.maps.model;

/**
 * A circle added to a GoogleMap.
 */
public final class Circle {
}
