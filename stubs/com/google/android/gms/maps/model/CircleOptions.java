/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Google
 * Play services and Google's map servers that these machines lack: what a circle to add looks like.
 */
package com.google.android.gms.maps.model;

/**
 * Centre, radius (metres), stroke and fill of a circle, given to GoogleMap.addCircle.
 */
public final class CircleOptions {

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
