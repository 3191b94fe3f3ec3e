/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), which needs Google Play
 * services and Google's map servers that these machines lack: the map's user-interface settings,
 * which draw nothing.
 */
package com.google.android.gms.maps;

/**
 * User-interface settings of a GoogleMap.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
