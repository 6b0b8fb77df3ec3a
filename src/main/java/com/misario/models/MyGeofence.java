/*
 * Describes a geofence with coupon data: location, radius, category, owning business, user,
 * password, status code and coupon fields, passed between components as a Parcelable. Most fields
 * are set through the constructors or setters, but timestamp and myCoupon are set only through
 * setters. The Parcel constructor and writeToParcel share one field order. MyListGeofence extends
 * that order by appending its own data. logGeofence and toString format fields for output.
 */
package com.misario.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.misario.utils.Log;

public class MyGeofence implements Parcelable{

	/**
	 * Named status codes 1 to 3 for mStatus; the class stores whatever int it is given without
	 * checking it against them.
	 */
	public static final int DIATHESIMO = 1;
	public static final int AGORASMENO = 2;
	public static final int EKSARGURWMENO = 3;
	
	private String id;
	private String title;
	private String buisinessID;
	private String latitude;
	private String longtitude;
	private String radius;
	private String ccoupons;
	private Category category;
	private String sxolia;
	private String timestamp;
	private String passwd;
	
	private String myCoupon;
	private MyUser mUser;
	private int mStatus;
	private String cashed;
	

	
	
	/**
	 * Sets every field except timestamp and myCoupon, which stay null until their setters run.
	 */
	public MyGeofence(String id, String title, String bID, String lat, String lon, String radi, String couponz, Category cc, String sx, 
			MyUser user, String passw,int status, String cashedF) {
		
		this.id = id;
		this.title = title;
		buisinessID = bID;
		latitude = lat;
		longtitude = lon;
		radius = radi;
		ccoupons = couponz;
		category = cc;
		this.sxolia = sx;
		this.mUser = user;
		this.passwd = passw;
		this.mStatus = status;
		this.cashed = cashedF;
	}
	/**
	 * Sets only title and id: every other reference stays null and mStatus is 0, which matches
	 * none of the status constants, so logGeofence throws until a category is set.
	 */
	public MyGeofence(String t, String id){
		this.title = t;
		this.id = id;
		
	}
	/**
	 * Reads in the exact sequence writeToParcel writes, including the second longtitude string
	 * after category, which overwrites the first read with the same written value; Category and
	 * MyUser use their own class loaders.
	 */
	public MyGeofence(Parcel source) {
		id = source.readString();
		title = source.readString();
		buisinessID = source.readString();
		latitude = source.readString();
		longtitude = source.readString();
		radius = source.readString();
		ccoupons = source.readString();
		category = source.readParcelable(Category.class.getClassLoader());
	    longtitude = source.readString();
	    sxolia = source.readString();
	    timestamp = source.readString();
	    passwd = source.readString();
	    myCoupon = source.readString();
	    mUser = source.readParcelable(MyUser.class.getClassLoader());
	    mStatus = source.readInt();
	    cashed = source.readString();
	}

	public String getId() {
		return id;
	}
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String string) {
		this.title = string;
	}
	
	/**
	 * Returns the same field as getCCoupons.
	 */
	public String getCoupons() {
		return ccoupons;
	}
	public String getRadius() {
		return radius;
	}
	public String getCCoupons() {
		return ccoupons;
	}
	
	
	public Category getCategory() {
		return category;
	}
	public void setTimestamp(String t){
		timestamp = t;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getSxolia() {
		return sxolia;
	}
	public void setMyCoupon(String myCoupon) {
		this.myCoupon = myCoupon;
	}
	public String getMyCoupon() {
		return myCoupon;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongtitude() {
		return longtitude;
	}
	public String getBuisinessID() {
		return buisinessID;
	}
	public void setSxolia(String string) {
		this.sxolia = string;
		
	}
	public void setLat(String string) {
		this.latitude=string;
		
	}
	public void setLon(String string) {
		this.longtitude=string;
		
	}
	public void setCategory(Category cat) {
		this.category = cat;
	}
	/**
	 * Sets buisinessID, the owning business's id, not id.
	 */
	public void setUid(String id) {
		this.buisinessID = id;
		
	}
	
	public void setRadius(String s){
		this.radius=s;
	}
	public void setId(String id) {
		this.id=id;
	}
	public MyUser getmUser() {
		return mUser;
	}
	public int getmStatus() {
		return mStatus;
	}
	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}
	public void setmUser(MyUser mUser) {
		this.mUser = mUser;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	
	
	
	
	public String getCashed() {
		return cashed;
	}
	public void setCashed(String cashed) {
		this.cashed = cashed;
	}
	
	public void setCcoupons(String ccoupons) {
		this.ccoupons = ccoupons;
	}
	@Override
	public String toString() {
		return "MyGeofence [id=" + id + ", title=" + title + ", buisinessID="
				+ buisinessID + ", latitude=" + latitude + ", longtitude="
				+ longtitude + ", radius=" + radius + ", ccoupons=" + ccoupons
				+ ", category=" + category + ", sxolia=" + sxolia
				+ ", timestamp=" + timestamp + ", passwd=" + passwd
				+ ", myCoupon=" + myCoupon + ", mUser=" + mUser + ", mStatus="
				+ mStatus + ", cashed=" + cashed + "]";
	}
	
	/**
	 * Calls category.getId(), so category must be non-null or this throws NullPointerException.
	 */
	public void logGeofence() {
		Log.d("+++++++++++","geofenceid "+id +" title "+title+" lat "+latitude+" lon"+longtitude+" uid "+buisinessID+" radius "+radius+" category id "+category.getId()
				+" timestamp "+timestamp);
	}




	

	
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Must match the Parcel constructor field for field; MyListGeofence appends its business
	 * record after cashed, so any change here shifts its data too.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
	    dest.writeString(id);
	    dest.writeString(title);
	    dest.writeString(buisinessID);
	    dest.writeString(latitude);
	    dest.writeString(longtitude);
	    dest.writeString(radius);
	    dest.writeString(ccoupons);
	    dest.writeParcelable(category, flags);
	    dest.writeString(longtitude);
	    dest.writeString(sxolia);
	    dest.writeString(timestamp);
	    dest.writeString(passwd);
	    dest.writeString(myCoupon);
	    dest.writeParcelable(mUser, flags);
	    dest.writeInt(mStatus);
	    dest.writeString(cashed);
	    
	}
	
		
	/**
	 * Rebuilds instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MyGeofence> CREATOR 
		    = new Parcelable.Creator<MyGeofence>() {
		public MyGeofence createFromParcel(Parcel source) {
		    return new MyGeofence(source);
		}
		
		public MyGeofence[] newArray(int size) {
		    return new MyGeofence[size];
		}
	};
	
	
	
}
