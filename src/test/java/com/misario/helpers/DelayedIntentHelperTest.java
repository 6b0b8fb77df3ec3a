package com.misario.helpers;

import static com.misario.TestSupport.fireAlarm;
import static com.misario.TestSupport.idleUntil;
import static com.misario.TestSupport.signedInWithServer;
import static com.misario.TestSupport.runStartedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The background jobs, each fired by its alarm as AlarmManager fires it. */
@RunWith(RobolectricTestRunner.class)
public class DelayedIntentHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final ExternalResource server = signedInWithServer();

	@Test
	public void registerJobGetsAPushIdAndRemembersItOnceTheServerHasIt() throws Exception {
		// The 30 s delay does not matter here, because fireAlarm sends the pending intent at once
		// without checking its trigger time.
		DelayedIntentHelper.sendRegisterRequest(context, 30);
		fireAlarm(context, "com.misario.grabist.REGISTER");
		// With no push id saved yet, the first run calls GCMRegistrar.register, which starts
		// GCMIntentService, and sets the register alarm again; running that service stores the id.
		runStartedService(context);
		idleUntil(() -> !GCMRegistrar.getRegistrationId(context).isEmpty());
		String devId = GCMRegistrar.getRegistrationId(context);
		// The id is saved as registered only after the server answers success, and nothing has
		// been posted yet.
		assertFalse(DevIdHelper.checkRegisteredToServer(context, devId));

		// The second run finds the id, gets a token from the signed-in account and posts it;
		// Volley answers on another thread, so idleUntil waits.
		fireAlarm(context, "com.misario.grabist.REGISTER");

		idleUntil(() -> DevIdHelper.checkRegisteredToServer(context, devId));
	}

	@Test
	public void bootSchedulesTheRepeatingJobsThatClearTheDevIdAndBeat() throws Exception {
		// A non-default id gives the clear job a visible change to make.
		DevIdHelper.saveToPrefs(context, "registered-id");
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		fireAlarm(context, "com.misario.grabist.LOCATION");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		List<Long> due = new ArrayList<Long>();
		alarms.getScheduledAlarms().forEach(alarm -> due.add(alarm.triggerAtTime));
		// Five minutes later the location job is scheduled again, and every due time must stay as
		// it was, because repeat returns early while the job's PendingIntent exists.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		DelayedIntentHelper.periodicLocationService(context);
		alarms.getScheduledAlarms().forEach(alarm -> assertTrue(due.contains(alarm.triggerAtTime)));
		fireAlarm(context, "com.misario.grabist.CLEAR_DEV_ID");
		assertEquals(DevIdHelper.PREFS_DEFAULT_VALUE, DevIdHelper.getDevId(context));
		fireAlarm(context, "com.misario.grabist.HEARTBEAT");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The heartbeat sends two broadcasts, and the MCS one comes last.
		assertEquals("com.google.android.intent.action.MCS_HEARTBEAT", sent.get(sent.size() - 1).getAction());
	}
}
