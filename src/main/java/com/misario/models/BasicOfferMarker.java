/*
 * Pairs map MarkerOptions with an offer's id, business name and title so a marker can be tied back
 * to its offer and passed as a Parcelable.
 */
package com.misario.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

public class BasicOfferMarker implements Parcelable{

	
	private MarkerOptions markerOptions;
	private String id;
	private String bName;
	private String offerTitle;
	
	public BasicOfferMarker(MarkerOptions markerOptions,
			String id, String bName, String offerTitle) {
		this.markerOptions = markerOptions;
		this.id = id;
		this.bName = bName;
		this.offerTitle = offerTitle;
	}

	public MarkerOptions getMarkerOptions() {
		return markerOptions;
	}
	
	public String getbName() {
		return bName;
	}
	public String getOfferTitle() {
		return offerTitle;
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * Switches the stored options to the default blue marker icon; only these options change, so
	 * only markers built from them afterwards show it.
	 */
	public void shown(){
		markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
	}

	/**
	 * Reads the options with the MarkerOptions class loader, then the three strings, in exactly
	 * the order writeToParcel writes them.
	 */
	public BasicOfferMarker(Parcel source) {
		this.markerOptions =  source.readParcelable(MarkerOptions.class.getClassLoader());
		this.id = source.readString();
		this.bName = source.readString();
		this.offerTitle= source.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	    dest.writeParcelable(markerOptions, flags);
	    dest.writeString(id);
	    dest.writeString(bName);
	    dest.writeString(offerTitle);
	}
	

	
	/**
	 * Lets Parcel rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<BasicOfferMarker> CREATOR 
    = new Parcelable.Creator<BasicOfferMarker>() {
public BasicOfferMarker createFromParcel(Parcel source) {
    return new BasicOfferMarker(source);
}

public BasicOfferMarker[] newArray(int size) {
    return new BasicOfferMarker[size];
}
};
	
}
