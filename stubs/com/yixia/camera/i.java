// Stand-in for the VCamera recorder's processing listener (obfuscated "i"): a() started, b() done.
package com.yixia.camera;

public interface i {
	void a();

	void b();
}
