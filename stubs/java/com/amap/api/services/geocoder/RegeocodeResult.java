// Stand-in for the AMap search SDK's RegeocodeResult: only the type of
// GeocodeSearch.OnGeocodeSearchListener.onRegeocodeSearched; the app asks for no reverse lookup.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
