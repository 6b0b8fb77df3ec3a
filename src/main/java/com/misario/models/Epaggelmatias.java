/*
 * Holds one business's location, contact and address data, all as strings, and moves it between
 * components as a Parcelable. The Parcel constructor and writeToParcel share a fixed field order.
 * BasicOfferDetails extends that order by reading and writing its own fields after these. toString
 * and logIt only format fields for output.
 */
package com.misario.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.misario.utils.Log;

public class Epaggelmatias implements Parcelable {

	/**
	 * Coordinates are kept as strings; nothing here parses or checks them, so callers convert
	 * them.
	 */
	private String latitude;
	private String longtitude;
	private String name;
	private String uid;
	private String phone;
	private String url;
	private String address;
	private String object;
	private String nomos;
	private String city;
	private String codeTK;
	
	
	
	public Epaggelmatias(String latitude, String longtitude, String name,
			String uid, String phone, String url, String address,
			String object, String nomos, String city, String codeTK) {
		this.latitude = latitude;
		this.longtitude = longtitude;
		this.name = name;
		this.uid = uid;
		this.phone = phone;
		this.url = url;
		this.address = address;
		this.object = object;
		this.nomos = nomos;
		this.city = city;
		this.codeTK = codeTK;
	}

	



	public String getLatitude() {
		return latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}

	public String getPhone() {
		return phone;
	}

	public String getUrl() {
		return url;
	}



	public String getAddress() {
		return address;
	}



	public String getObject() {
		return object;
	}



	public String getNomos() {
		return nomos;
	}



	public String getCity() {
		return city;
	}



	public String getCodeTK() {
		return codeTK;
	}



	/**
	 * Lists every field in declaration order; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "Epaggelmatias [latitude=" + latitude + ", longtitude="
				+ longtitude + ", name=" + name + ", uid=" + uid + ", phone="
				+ phone + ", url=" + url + ", address=" + address + ", object="
				+ object + ", nomos=" + nomos + ", city=" + city + ", codeTK="
				+ codeTK + "]";
	}
	
	/**
	 * Logs a subset of fields as one comma-joined line, leaving out object, nomos, city and
	 * codeTK.
	 */
	public void logIt(){
		Log.d("+++++++logit epaggelmatias",uid+","+name+","+address+","+latitude+","+longtitude+","+phone+","+url);
	}
	
	/**
	 * Reads eleven strings in the order writeToParcel writes them; a new field must go at the same
	 * position in both, ahead of any subclass data.
	 */
	public Epaggelmatias(Parcel source) {
		latitude = source.readString();
		longtitude = source.readString();
		name = source.readString();
		uid = source.readString();
		phone = source.readString();
		url = source.readString();
		address = source.readString();
		object = source.readString();
		nomos = source.readString();
		city = source.readString();
		codeTK = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	    dest.writeString(latitude);
	    dest.writeString(longtitude);
	    dest.writeString(name);
	    dest.writeString(uid);
	    dest.writeString(phone);
	    dest.writeString(url);
	    dest.writeString(address);
	    dest.writeString(object);
	    dest.writeString(nomos);
	    dest.writeString(city);
	    dest.writeString(codeTK);
	   
	}

	

		
	/**
	 * Creator for this exact class; subclasses declare their own so they come back as the
	 * subclass.
	 */
	public static final Parcelable.Creator<Epaggelmatias> CREATOR 
		    = new Parcelable.Creator<Epaggelmatias>() {
		public Epaggelmatias createFromParcel(Parcel source) {
		    return new Epaggelmatias(source);
		}
		
		public Epaggelmatias[] newArray(int size) {
		    return new Epaggelmatias[size];
		}
	};
	
}
