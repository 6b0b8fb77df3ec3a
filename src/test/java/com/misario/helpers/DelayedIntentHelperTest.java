package com.misario.helpers;

import static com.misario.TestSupport.fireAlarm;
import static com.misario.TestSupport.idleUntil;
import static com.misario.TestSupport.signedInWithServer;
import static com.misario.TestSupport.runStartedService;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background jobs, each fired by its alarm as AlarmManager fires it. */
@RunWith(RobolectricTestRunner.class)
public class DelayedIntentHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public final ExternalResource server = signedInWithServer();

	@Test
	public void registerJobGetsAPushIdAndRemembersItOnceTheServerHasIt() throws Exception {
		DelayedIntentHelper.sendRegisterRequest(context, 30);
		fireAlarm(context, "com.misario.grabist.REGISTER");
		runStartedService(context);
		idleUntil(() -> !GCMRegistrar.getRegistrationId(context).isEmpty());
		String devId = GCMRegistrar.getRegistrationId(context);
		assertFalse(DevIdHelper.checkRegisteredToServer(context, devId));

		fireAlarm(context, "com.misario.grabist.REGISTER");

		idleUntil(() -> DevIdHelper.checkRegisteredToServer(context, devId));
	}
}
