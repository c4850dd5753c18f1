// Stand-in for the AMap search SDK (served only in a newer version): the result of a geocode.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
