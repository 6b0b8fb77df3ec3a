/*
 * Binds a list of Category objects to rows that each show a name and a toggle. A click writes the
 * toggle's new state back to both the model and SQLite. The ListView passed in is kept so that a
 * click can be mapped back to its row position. The Context for the database write is captured
 * from the parent during getView.
 */
package com.misario.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.misario.grabist.R;
import com.misario.helpers.CategoriesHelper;
import com.misario.models.Category;

import java.util.ArrayList;

public class CustomCategoriesAdapter extends BaseAdapter
{

	private int NUM_OF_CHARS_SHOWN = 50;

	private Context context;
	/**
	 * Held by reference from the constructor, so a toggle flips the selected flag on the caller's
	 * own Category objects.
	 */
	private ArrayList<Category> categ;
	private ListView mList;

	public CustomCategoriesAdapter(ArrayList<Category> categories, ListView list)
	{
		this.categ = categories;
		this.mList = list;
	}
	@Override
	public int getCount()
	{
		return categ.size();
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
		// Set on every bind, so the click listener below has a context once any row has been
		// shown.
		this.context = parent.getContext();
		View row = convertView;
		LayoutInflater mInflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		if (convertView == null)
		{

			row = mInflater.inflate(R.layout.single_category, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) row
					.findViewById(R.id.tv_category_title);
			holder.tb = (ToggleButton) row.findViewById(R.id.tb_category);
			row.setTag(holder);

		} else
		{
			holder = (ViewHolder) row.getTag();
		}
        

		String catTitle = categ.get(position).getName();
		holder.txtTitle.setText(catTitle);
		// A recycled row keeps the old toggle state, so each bind resets the toggle from the
		// model.
		holder.tb.setChecked(categ.get(position).getSelected());
		holder.tb.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// the row is the toggle's parent; resolve its current position in the list
				int pos = mList.getPositionForView((View) v.getParent());

				Category c = categ.get(pos);
				c.setSelected(!(c.getSelected()));

				CategoriesHelper.updateSelectedToSQLite(context, c);

			}
		});
		return row;

	}
	
	private class ViewHolder
	{
		TextView txtTitle;
		ToggleButton tb;
	
	}

}
