/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), which needs Google
 * Play services and Google's map servers that these machines lack: where the map's camera looks.
 */
package com.google.android.gms.maps.model;

/**
 * The camera's target point, zoom level, tilt and bearing (degrees).
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    private CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition(target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + ")";
    }

    /**
     * Builds a CameraPosition; zoom, tilt and bearing default to 0.
     */
    public static final class Builder {

        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * @throws NullPointerException when no target was given
         */
        public CameraPosition build() {
            if (target == null) {
                throw new NullPointerException("target");
            }
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
