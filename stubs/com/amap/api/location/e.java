// Stand-in for the AMap location SDK listener (obfuscated name "e"); a(AMapLocation) receives a result.
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {
	void a(AMapLocation location);
}
