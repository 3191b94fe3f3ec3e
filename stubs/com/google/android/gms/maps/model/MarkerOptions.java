/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Google
 * Play services and Google's map servers that these machines lack: what a marker to add looks like.
 */
package com.google.android.gms.maps.model;

/**
 * Position and title of a marker, given to GoogleMap.addMarker.
 */
public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }
}
