/*
 * Stand-in for the Google Maps MarkerOptions: position and icon of a marker to add, Parcelable.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MarkerOptions implements Parcelable {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(position.latitude);
		dest.writeDouble(position.longitude);
		dest.writeFloat(icon.hue);
	}

	public static final Parcelable.Creator<MarkerOptions> CREATOR = new Parcelable.Creator<MarkerOptions>() {
		public MarkerOptions createFromParcel(Parcel source) {
			return new MarkerOptions().position(new LatLng(source.readDouble(), source.readDouble()))
					.icon(new BitmapDescriptor(source.readFloat()));
		}

		public MarkerOptions[] newArray(int size) {
			return new MarkerOptions[size];
		}
	};
}
