// Stand-in for the VCamera recorder's progress listener (obfuscated "k"): a(what, elapsedMs).
package com.yixia.camera;

public interface k {
	void a(int what, long extra);
}
