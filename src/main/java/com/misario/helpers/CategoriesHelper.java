/*
 * Seeds and reads the local categories table through TableCategories and writes each category's
 * selected flag back to it. initCategories inserts a fixed set of fifteen categories with string
 * ids "1" to "15". Each has a localized name, an icon and selected set to true. The read methods
 * return what the table holds, and updateSelectedToSQLite stores the flag as 1 or 0.
 */
package com.misario.helpers;

import android.content.Context;

import com.misario.grabist.R;
import com.misario.models.Category;
import com.misario.sqltables.TableCategories;

import java.util.ArrayList;

/*  Some statics Functions to control function of Categories */

public class CategoriesHelper
{

	/**
	 * Add all Categories - when add a new Category add it here also
	 * @param context - Application Context
	 */
	public static void initCategories(Context context)
	{
		// Ids are strings compared by exact text in lookups such as getCategoryById. A new entry
		// therefore needs the next unused number written as text, e.g. "16".
		TableCategories.insertNewCategory(context, new Category("1", context.getString(R.string.clothes),	R.drawable.clothes, true));
		TableCategories.insertNewCategory(context, new Category("2", context.getString(R.string.Health),	R.drawable.health, true));
		TableCategories.insertNewCategory(context, new Category("3", context.getString(R.string.Sports),	R.drawable.sports, true));
		TableCategories.insertNewCategory(context, new Category("4", context.getString(R.string.AutoMoto),	R.drawable.auto, true));
		TableCategories.insertNewCategory(context, new Category("5", context.getString(R.string.Education),	R.drawable.edu, true));
		TableCategories.insertNewCategory(context, new Category("6", context.getString(R.string.Turism),	R.drawable.tour, true));
		TableCategories.insertNewCategory(context, new Category("7", context.getString(R.string.SuperMarket),	R.drawable.market, true));
		TableCategories.insertNewCategory(context, new Category("8", context.getString(R.string.Food),	R.drawable.food, true));
		TableCategories.insertNewCategory(context, new Category("9", context.getString(R.string.Home),	R.drawable.home, true));
		TableCategories.insertNewCategory(context, new Category("10", context.getString(R.string.Tech),	R.drawable.tech, true));
		TableCategories.insertNewCategory(context, new Category("11", context.getString(R.string.Services),	R.drawable.service, true));
		TableCategories.insertNewCategory(context, new Category("12", context.getString(R.string.Toys),	R.drawable.toys, true));
		TableCategories.insertNewCategory(context, new Category("13", context.getString(R.string.Hobby),	R.drawable.hobby, true));
		TableCategories.insertNewCategory(context, new Category("14", context.getString(R.string.Diaskedasi),	R.drawable.drink, true));
		TableCategories.insertNewCategory(context, new Category("15", context.getString(R.string.More),	R.drawable.more, true));
	}

	/**
	 * returns all Categoories stored at local Data base.
	 * @param context - Application Context
	 * @return - Categories
	 */
	public static ArrayList<Category> getAllCategories(Context context)
	{
		return TableCategories.getAllCategories(context);
	}

	/**
	 * category_id uses the same text ids as initCategories, e.g. "7" for the super-market entry.
	 */
	public static Category getCategoryById(Context context, String category_id)
	{
		return TableCategories.getCategory(context, category_id);
	}

	public static void updateSelectedToSQLite(Context context, Category category)
	{
		// The boolean is stored as an integer value: true becomes 1 and false becomes 0, so
		// readers of the table must map it back the same way.
		if (category.getSelected())
		{
			TableCategories.updateSelected(context, category.getId(), 1);
		}
		else
		{
			TableCategories.updateSelected(context, category.getId(), 0);
		}
	}

}
