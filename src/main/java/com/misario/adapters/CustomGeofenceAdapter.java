/*
 * Renders geofence entries as list rows, each showing a title, a category icon, a formatted
 * timestamp, an id and the name of the linked Epaggelmatias. Rows are recycled through the
 * ViewHolder stored in each row's tag, so child views are looked up only once per inflated row.
 * getItem and getItemId both return the position.
 */
package com.misario.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misario.grabist.R;
import com.misario.helpers.TimeHelper;
import com.misario.models.MyListGeofence;

import java.util.ArrayList;

public class CustomGeofenceAdapter extends BaseAdapter
{

	private int NUM_OF_CHARS_SHOWN = 50;

	private ArrayList<MyListGeofence> data;

	public CustomGeofenceAdapter(ArrayList<MyListGeofence> data)
	{
		this.data = data;
	}
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		LayoutInflater mInflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		if (convertView == null)
		{

			row = mInflater.inflate(R.layout.single_geofence, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) row
					.findViewById(R.id.tv_geofence_title);
			holder.image = (ImageView) row.findViewById(R.id.geofence_list_image);
			holder.timestamp = (TextView) row.findViewById(R.id.tv_geofence_timestamp);
			holder.geoid = (TextView) row.findViewById(R.id.tv_left_geoid);
			holder.buname = (TextView) row.findViewById(R.id.tv_geofence_buname);
			row.setTag(holder);

		} else
		{
			holder = (ViewHolder) row.getTag();
		}

		String geoTitle = data.get(position).getTitle();
		String timestamp = data.get(position).getTimestamp();
		// The icon comes from the entry's category, so every entry needs a non-null Category or
		// binding throws.
		int drawableId = data.get(position).getCategory().getDrawable();

		holder.txtTitle.setText(geoTitle);
        holder.image.setImageResource(drawableId);
        // The stored timestamp string is converted by TimeHelper for display rather than shown
        // as-is.
        holder.timestamp.setText(TimeHelper.printableTime(timestamp));
        holder.geoid.setText(data.get(position).getId());
        // The name is read without a check, so every entry needs a non-null Epaggelmatias.
        holder.buname.setText(data.get(position).getEpaggelmatias().getName());
		return row;

	}
	
	/**
	 * Caches the five child views of one inflated row; it is reused whenever the list hands that
	 * row back as convertView.
	 */
	private class ViewHolder
	{
		TextView txtTitle;
		TextView timestamp;
		ImageView image;
		TextView buname;
		TextView geoid;
	}

}
