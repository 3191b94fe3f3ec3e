/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Google
 * Play services and Google's map servers that these machines lack: a marker on the map.
 */
package com.google.android.gms.maps.model;

/**
 * A marker added to a GoogleMap.
 */
public final class Marker {
}
