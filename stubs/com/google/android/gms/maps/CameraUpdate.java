/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), which needs Google Play
 * services and Google's map servers that these machines lack: a camera move, made by
 * CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move: either to a given position, or to the position that fits bounds into a viewport.
 */
public final class CameraUpdate {

    /** Edge in pixels of the square that shows the whole world at zoom 0. */
    private static final double WORLD_SIZE = 256;
    private static final float MAX_ZOOM = 21;

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(CameraPosition position) {
        this.position = position;
        this.bounds = null;
        this.width = 0;
        this.height = 0;
        this.padding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this.position = null;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * The camera position this update leads to.
     */
    CameraPosition resolve() {
        if (position != null) return position;
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        // Share of the world's width and (Mercator) height that the bounds span.
        double lngShare = (ne.longitude - sw.longitude) / 360;
        double latShare = (mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
        float zoom = Math.min(MAX_ZOOM, Math.min(zoomToFit(width - 2 * padding, lngShare), zoomToFit(height - 2 * padding, latShare)));
        return new CameraPosition.Builder().target(bounds.getCenter()).zoom(Math.max(0, zoom)).build();
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    /**
     * Largest zoom at which share of the world fits into pixels; any zoom fits an empty span, and
     * none fits into no pixels, which leaves the whole world (zoom 0).
     */
    private static float zoomToFit(int pixels, double share) {
        if (pixels <= 0) return 0;
        if (share <= 0) return MAX_ZOOM;
        return (float) (Math.log(pixels / WORLD_SIZE / share) / Math.log(2));
    }
}
