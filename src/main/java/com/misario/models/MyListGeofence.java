/*
 * Geofence entry for a list that also carries the related business record, parcelled after the
 * base geofence data.
 */
package com.misario.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MyListGeofence extends MyGeofence {

	private Epaggelmatias epaggelmatias;

	/**
	 * Uses the title-and-id base constructor, so all other geofence fields start null and mStatus
	 * starts at 0.
	 */
	public MyListGeofence(String t, String id,Epaggelmatias epag) {
		super(t, id);
		this.epaggelmatias = epag;
	}

	
	public Epaggelmatias getEpaggelmatias() {
		return epaggelmatias;
	}
	
	
	/**
	 * super(source) reads the full base field sequence first; the business record comes last,
	 * matching writeToParcel.
	 */
	public MyListGeofence(Parcel source) {
		super(source);
		this.epaggelmatias = source.readParcelable(Epaggelmatias.class.getClassLoader());
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	    dest.writeParcelable(epaggelmatias, flags);
	}
	
	public static final Parcelable.Creator<MyListGeofence> CREATOR 
    = new Parcelable.Creator<MyListGeofence>() {
public MyListGeofence createFromParcel(Parcel source) {
    return new MyListGeofence(source);
}

public MyListGeofence[] newArray(int size) {
    return new MyListGeofence[size];
}
};
	
}
