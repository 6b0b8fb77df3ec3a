/*
 * Stand-in for the Google Maps BitmapDescriptor: a default marker icon of one hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	public float getHue() {
		return hue;
	}
}
