/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps), which needs Google Play
 * services and Google's map servers that these machines lack: the callback that receives the map
 * once its fragment is ready.
 */
package com.google.android.gms.maps;

/**
 * Receives the GoogleMap of a SupportMapFragment, on the main thread.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
