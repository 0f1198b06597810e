package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's reverse geocoding answer (services SDK, not served by any registry): the app
 * only names the type in its listener.
 */
public class RegeocodeResult {
}
