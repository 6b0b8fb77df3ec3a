package com.misario.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.misario.helpers.CategoriesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeftActivityTest {

	@Test
	public void launcherStartFillsCategoriesAndAsksForAnAccount() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.misario.grabist", LeftActivity.class.getName());
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class, launch).setup().get();

		assertEquals(15, CategoriesHelper.getAllCategories(activity).size());
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.accounts.ChooseTypeAndAccountActivity", picker.getComponent().getClassName());
	}
}
