/*
 * A Parcelable holder for one mail string, so the owning user can travel inside a parcelled
 * object; the Parcel constructor and writeToParcel read and write that string alone.
 */
package com.misario.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user a geofence belongs to, known by the mail of the chosen account.
 */
public class MyUser implements Parcelable {

	private String mail;

	public MyUser(String mail) {
		this.mail = mail;
	}

	public String getMail() {
		return mail;
	}

	public MyUser(Parcel source) {
		// A null mail is written and read back as null.
		mail = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mail);
	}

	public static final Parcelable.Creator<MyUser> CREATOR
		    = new Parcelable.Creator<MyUser>() {
		public MyUser createFromParcel(Parcel source) {
		    return new MyUser(source);
		}

		public MyUser[] newArray(int size) {
		    return new MyUser[size];
		}
	};

}
