// Stand-in for the VCamera recorder's error listeners (obfuscated "j").
package com.yixia.camera;

public interface j {
	void a(int what, String info);

	void a(e_2 sender, int what, int extra);
}
