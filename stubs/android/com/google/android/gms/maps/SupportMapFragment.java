/*
 * Stand-in for the Google Maps SupportMapFragment with getMap() on the support Fragment, which no
 * served maps library has. No map is drawn (a renderer is not rebuilt here): the fragment shows an
 * empty view and its GoogleMap keeps what the app gives it.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public final GoogleMap getMap() {
		return map;
	}
}
