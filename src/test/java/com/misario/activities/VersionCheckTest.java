package com.misario.activities;

import static com.misario.TestSupport.MAIL;
import static com.misario.TestSupport.awaitAlert;
import static com.misario.TestSupport.idleUntil;
import static com.misario.TestSupport.signedInWithServer;
import static com.misario.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.misario.grabist.R;
import com.misario.helpers.VersionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The startup chain's version check against the stand-in server: checkversion's todo 0, 1 and 2. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	@Rule
	public final ExternalResource server = signedInWithServer();

	@Test
	public void upToDateVersionGoesOnToTheList() throws Exception {
		post("register", "mail=" + MAIL + "&token_id=t&dev_id=d&version=2");
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();

		idleUntil(() -> activity.findViewById(R.id.tv_left_nooffer).getVisibility() == View.VISIBLE);
		assertEquals(1, VersionHelper.getVersion(activity));
		assertFalse(VersionHelper.neededUpdate(activity));
	}

	@Test
	public void olderVersionOffersTheUpdate() throws Exception {
		post("register", "mail=" + MAIL + "&token_id=t&dev_id=d&version=1");
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();

		AlertDialog dialog = awaitAlert();
		assertEquals(activity.getString(R.string.optionalUpdate), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> activity.findViewById(R.id.tv_left_nooffer).getVisibility() == View.VISIBLE);
	}

	@Test
	public void unsupportedVersionDemandsTheUpdate() throws Exception {
		post("register", "mail=" + MAIL + "&token_id=t&dev_id=d&version=0");
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();

		AlertDialog dialog = awaitAlert();
		assertEquals(activity.getString(R.string.CriticalUpdate), shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		assertEquals("market://details?id=com.misario.grabist",
				shadowOf(activity).getNextStartedActivity().getData().toString());
	}
}
