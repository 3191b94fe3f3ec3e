/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Google
 * Play services and Google's map servers that these machines lack: a marker on the map.
 */
package com.google.android.gms.maps.model;

/**
 * A marker added to a GoogleMap, with the position and title of its options.
 */
public final class Marker {

    private final LatLng position;
    private final String title;

    /**
     * Made by GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
