// Stand-in for the Baidu location SDK listener type. The one caller (TaskPlaceEditActivity) passes
// its own listener class, which is missing from the project; this client never reports a fix.
package com.baidu.location;

public interface BDLocationListener {
}
