/*
 * Shows a dialog that lists the categories returned by CategoriesHelper.getAllCategories, each
 * with a toggle backed by CustomCategoriesAdapter, so each change is saved as it is switched.
 */
package com.misario.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.misario.adapters.CustomCategoriesAdapter;
import com.misario.grabist.R;
import com.misario.helpers.CategoriesHelper;

public class FilterDialog extends DialogFragment
{
	private ListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.filter_dialog_layout, container);
		getDialog().setTitle("Select your categories");
		listView = (ListView)view.findViewById(R.id.lv_categories);
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so listView is already set; the adapter gets this same ListView
		// so it can map clicks back to positions.
		listView.setAdapter(new CustomCategoriesAdapter(CategoriesHelper.getAllCategories(getActivity().getApplicationContext()), listView));
	}
}
