/*
 * Business record extended with an offer's id, title and category id, passed between components as
 * a Parcelable.
 */
package com.misario.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BasicOfferDetails extends Epaggelmatias {

	private String offerId;
	private String offerTitle;
	private String catId;
	
	public BasicOfferDetails(String latitude, String longtitude, String name,
			String uid, String phone, String url, String address,
			String object, String nomos, String city, String codeTK, String offerId, String title, String catId) {
		super(latitude, longtitude, name, uid, phone, url, address, object,
				nomos, city, codeTK);
		
		this.offerId = offerId;
		this.offerTitle = title;
		this.catId = catId;
		
	}
	public String getOfferId() {
		return offerId;
	}
	public String getOfferTitle() {
		return offerTitle;
	}
	
	public String getCatId() {
		return catId;
	}
	
	
	/**
	 * super(source) consumes the eleven base strings first, so these three reads must stay after
	 * it and in the same order writeToParcel writes them.
	 */
	public BasicOfferDetails(Parcel source) {
		super(source);
		offerId = source.readString();
		offerTitle = source.readString();
		catId = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(offerId);
		dest.writeString(offerTitle);
		dest.writeString(catId);
	}
	/**
	 * Gives Parcel a creator that rebuilds this subclass, not a plain Epaggelmatias, through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<BasicOfferDetails> CREATOR 
    = new Parcelable.Creator<BasicOfferDetails>() {
public BasicOfferDetails createFromParcel(Parcel source) {
    return new BasicOfferDetails(source);
}

public BasicOfferDetails[] newArray(int size) {
    return new BasicOfferDetails[size];
}
};
	
}
