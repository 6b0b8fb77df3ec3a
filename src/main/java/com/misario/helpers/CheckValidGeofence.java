package com.misario.helpers;

import android.content.Context;
import android.location.Location;

import com.misario.models.Category;
import com.misario.models.MyGeofence;
import com.misario.utils.Log;

import java.util.ArrayList;

/*
 *  Helper class to check if a location is inside a Geofence or if the Geofence corresponds to a Category
 *  that the user likes.
 */

public class CheckValidGeofence
{

	/**
	 * Check if the current location is within the radius of a Geofence
	 * @param mGeofence - a instanse of a valid Geofence
	 * @param myCurrentLoc - the current location
	 * @return - true or false
	 */
	public static boolean iAmInside(MyGeofence mGeofence, Location myCurrentLoc)
	{
		// Coordinates and radius are held as strings. A null or malformed value makes parseDouble
		// throw, and this method does not catch it.
		double lat	 = Double.parseDouble(mGeofence.getLatitude());
		double lon	 = Double.parseDouble(mGeofence.getLongtitude());
		double distance	=	DistanceCalculator.distFrom(	lat,
																			 lon,
																			 myCurrentLoc.getLatitude(),
																			 myCurrentLoc.getLongitude() );
		
		boolean 	returnval=false;
		// The boundary is inclusive: a distance exactly equal to the radius counts as inside. The
		// radius must be in the same unit as the value distFrom returns.
		if (distance <= Double.parseDouble(mGeofence.getRadius()))
		{
			Log.d("+++++++++", "tasos++ distance: true");
			returnval = true;
		}
		else
		{
			Log.d("+++++++++", "tasos++ distance: false");
			returnval = false;
		}
		return returnval;
	}

	
	/**
	 * Check if User like a Category or not.
	 * If no categories found, or no Category with a right id found it also returns false 
	 * @param context - Application Context
	 * @param mCategory - a Category Item to check its existense at Categories that user likes
	 * @return - true of false
	 */
	public static boolean iLikeCategory(Context context, Category mCategory)
	{
		boolean 			userLikeCategory=false;
		String 			category_id	=	mCategory.getId();
		ArrayList<Category> myLikeCategories = CategoriesHelper.getAllCategories(context);
		// Linear scan where the first matching id decides, so later duplicates are ignored. An
		// unknown id or an empty table leaves the result false.
		for(Category	cat:myLikeCategories)
		{
			String	cat_id		=	cat.getId();
			if (cat_id.equals(category_id))
			{
				userLikeCategory	=	cat.getSelected();
				break;
			}
		}
		return userLikeCategory;
	}
}
