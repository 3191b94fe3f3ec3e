/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Google
 * Play services and Google's map servers that these machines lack: a circle on the map.
 */
package com.google.android.gms.maps.model;

/**
 * A circle added to a GoogleMap, with the values of its options.
 */
public final class Circle {

    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;

    /**
     * Made by GoogleMap.addCircle.
     */
    public Circle(CircleOptions options) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
