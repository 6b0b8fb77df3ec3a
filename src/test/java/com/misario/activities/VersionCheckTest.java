/*
 * Each test sets the version held on the server for the signed-in mail with a register post, then
 * launches LeftActivity and follows its startup chain to an end. That end is the no-offer text
 * becoming visible, an optional-update alert, or a critical alert that sends the user to the
 * market page. The token-failure and consent tests first withdraw the token and route AsyncTasks
 * to a PausedExecutorService. settle then alternates between that executor and the main looper
 * until both are drained.
 */
package com.misario.activities;

import static com.misario.TestSupport.MAIL;
import static com.misario.TestSupport.awaitAlert;
import static com.misario.TestSupport.idleUntil;
import static com.misario.TestSupport.signedInWithServer;
import static com.misario.TestSupport.post;
import static com.misario.TestSupport.withdrawToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.misario.TestSupport.ConsentNeeded;
import com.misario.grabist.R;
import com.misario.helpers.VersionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * The startup chain's token and version check against the stand-in server: a failed or
 * consent-needing token, checkversion's todo 0, 1 and 2.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	@Rule
	public final ExternalResource server = signedInWithServer();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void upToDateVersionGoesOnToTheList() throws Exception {
		// The server holds version 2 while getVersion reports 1 for the app, and that pairing must
		// need no update.
		post("register", "mail=" + MAIL + "&token_id=t&dev_id=d&version=2");
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();

		idleUntil(() -> activity.findViewById(R.id.tv_left_nooffer).getVisibility() == View.VISIBLE);
		assertEquals(1, VersionHelper.getVersion(activity));
		assertFalse(VersionHelper.neededUpdate(activity));
	}

	@Test
	public void failedTokenIsTriedAgainWithoutHoldingTheScreen() {
		withdrawToken(context);
		// AsyncTasks go to a paused executor, so a token task runs only when settle calls runAll,
		// which lets the test step through the retries.
		PausedExecutorService tokenTasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tokenTasks);
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();
		// Real time is measured because the 5 s back-off must pass only on the looper's clock; the
		// whole retry loop has to finish in under 5000 ms of wall time.
		long start = System.currentTimeMillis();

		// Each round lets the 5 s back-off pass on the main looper's clock.
		idleUntil(() -> {
			settle(tokenTasks);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			return activity.findViewById(R.id.tv_left_nooffer).getVisibility() == View.VISIBLE;
		});
		assertTrue(System.currentTimeMillis() - start < 5000);
	}

	@Test
	@Config(shadows = ConsentNeeded.class, instrumentedPackages = "com.google.android.gms.auth")
	public void eachTokenAsksForConsentOnceAndADeclineLetsTheChecksGoOn() {
		withdrawToken(context);
		PausedExecutorService tokenTasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tokenTasks);
		ActivityController<LeftActivity> left = Robolectric.buildActivity(LeftActivity.class).setup();
		// Drains the first token task so that its consent screen is already waiting when
		// declineTheConsent looks for it.
		settle(tokenTasks);

		// The first consent comes back with request code 1532 and the second with
		// USER_RECOVERABLE_AUTH. After both declines no third screen is pending, and the list
		// shows the no-offer text.
		assertEquals(1532, declineTheConsent(left, tokenTasks));
		assertEquals(CVersionActivity.USER_RECOVERABLE_AUTH, declineTheConsent(left, tokenTasks));
		assertNull(shadowOf(left.get()).peekNextStartedActivityForResult());
		assertEquals(View.VISIBLE, left.get().findViewById(R.id.tv_left_nooffer).getVisibility());
	}

	/** Runs the waiting token tasks and what their answers start, until nothing is left. */
	private static void settle(PausedExecutorService tokenTasks) {
		// Idling the looper can hand new tasks to the executor, and running tasks can post back to
		// the looper, so the loop repeats until runAll reports zero. For example, a task whose
		// result queues another task takes two rounds.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (tokenTasks.runAll() > 0);
	}

	/** The one consent screen open: the user declines it and is back; gives its request code. */
	private static int declineTheConsent(ActivityController<LeftActivity> left, PausedExecutorService tokenTasks) {
		ShadowActivity shadow = shadowOf(left.get());
		// Takes the pending consent off the shadow, then checks that no second one is queued, so
		// each token asks only once.
		ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
		assertEquals("consent", consent.intent.getAction());
		assertNull(shadow.peekNextStartedActivityForResult());
		left.pause();
		shadow.receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
		left.resume();
		// Draining after the declined result makes any next consent screen already pending when
		// this method returns.
		settle(tokenTasks);
		return consent.requestCode;
	}

	@Test
	public void olderVersionOffersTheUpdate() throws Exception {
		post("register", "mail=" + MAIL + "&token_id=t&dev_id=d&version=1");
		LeftActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();

		AlertDialog dialog = awaitAlert();
		// Version 1 on the server gives the optional-update message; the negative button declines
		// it and the chain goes on to the list.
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
		// The critical alert cannot be cancelled, so its positive button is the way on, and it
		// must open the market details page for the app's package.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The always-true condition only lets idleUntil process pending work before the started
		// intent is read.
		idleUntil(() -> true);
		assertEquals("market://details?id=com.misario.grabist",
				shadowOf(activity).getNextStartedActivity().getData().toString());
	}
}
