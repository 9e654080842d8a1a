// Stand-in for a Google Analytics tracker: a(), b() and c() switch its automatic activity
// tracking, advertising id collection and exception reporting, which have nothing to do here.
package com.google.android.gms.a;

public class i {

	public void a(boolean enabled) {
	}

	public void b(boolean enabled) {
	}

	public void c(boolean enabled) {
	}
}
