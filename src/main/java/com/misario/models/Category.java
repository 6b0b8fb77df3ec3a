/*
 * A Parcelable value object, so a category can travel in Intents and Bundles; CREATOR rebuilds it
 * through the Parcel constructor, and selected is the one field that can change after
 * construction.
 */
package com.misario.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Offer category: id, title, icon drawable and whether the user wants its offers.
 */
public class Category implements Parcelable {

	private String id;
	private String name;
	private int drawable;
	private boolean selected;

	public Category(String id, String name, int drawable, boolean selected) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
		this.selected = selected;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Read order must equal writeToParcel: id, name, drawable, selected.
	 */
	public Category(Parcel source) {
		id = source.readString();
		name = source.readString();
		drawable = source.readInt();
		// Only 1 reads back as true, matching writeToParcel, which writes 1 or 0.
		selected = source.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(drawable);
		dest.writeInt(selected ? 1 : 0);
	}

	/**
	 * Android finds this public static field by name to unparcel a Category; newArray gives an
	 * array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<Category> CREATOR
		    = new Parcelable.Creator<Category>() {
		public Category createFromParcel(Parcel source) {
		    return new Category(source);
		}

		public Category[] newArray(int size) {
		    return new Category[size];
		}
	};

}
