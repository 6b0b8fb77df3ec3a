/*
 * Stand-in for the Google Maps Marker: a marker that the map keeps, with its id, position, icon,
 * title, snippet and whether its info window is open.
 */
package com.google.android.gms.maps.model;

public final class Marker {
	private final String id;
	private final LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private String snippet;
	private boolean infoWindowShown;

	public Marker(String id, LatLng position, BitmapDescriptor icon) {
		this.id = id;
		this.position = position;
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
