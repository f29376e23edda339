/*
 * Robolectric tests for PaopaoService's reminders. They write the preference keys the service
 * reads, call checkTimer directly and idle the main looper. They then collect the posted
 * notifications and cancel them, so each check sees only its own. Weekday and hour are controlled
 * by replacing the default time zone, not the clock, and restoreZone puts the original zone back
 * after each test.
 */
package com.evvidor.paopaolong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evvidor.paopao.JavaHelper;
import com.evvidor.paopaolong.PaopaoActivity;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaopaoServiceTest {
	private static final long MINUTE = 60 * 1000L;
	private static final long DAY = 24 * 60 * MINUTE;
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private PaopaoService service;

	@Before
	public void createService() {
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(PaopaoService.class);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Puts the local time on the next such day of the week, at hour:minute and one second. */
	private static void localTime(int dayOfWeek, int hour, int minute) {
		long now = System.currentTimeMillis();
		// Counts whole UTC days since the epoch.
		long day = now / DAY;
		// Day 0, 1970-01-01, was a Thursday (Calendar.THURSDAY = 5).
		while ((day + 4) % 7 + 1 != dayOfWeek) {
			day++;
		}
		// local is the instant whose UTC reading is the wanted wall time. A zone offset of local -
		// now makes the current local time read as that, for example +1h1m1s when it is 09:00 UTC
		// on the right day and 10:01 is wanted. The offset is at most about seven days, which fits
		// in an int.
		long local = day * DAY + hour * 60 * MINUTE + minute * MINUTE + 1000;
		TimeZone.setDefault(new SimpleTimeZone((int) (local - now), "test"));
	}

	private List<Notification> check() {
		service.checkTimer();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		// Clearing here means the next check starts with no notifications.
		manager.cancelAll();
		return posted;
	}

	@Test
	public void networkChangeStartsTheService() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// The connectivity broadcast must be picked up by a manifest receiver that starts a
		// service resolving to PaopaoService.
		assertEquals(PaopaoService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
	}

	@Test
	public void heartsBackNoticeOncePerDay() {
		// Stores the heart maximum and current count, and stamps HEART_LAST_TIME with the current
		// time.
		JavaHelper.updateHearts(5, 2, true);
		assertEquals(5, SharedPreferencesUtils.getInt(PaopaoService.HEART_MAX));
		assertEquals(2, SharedPreferencesUtils.getInt(PaopaoService.HEART_NUM));
		assertTrue(Math.abs(System.currentTimeMillis() - SharedPreferencesUtils.getLong(PaopaoService.HEART_LAST_TIME, 0)) < MINUTE);

		SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, System.currentTimeMillis() - 30 * MINUTE);
		// With 2 of 5 hearts, the point where all hearts are back falls after 30 minutes but
		// before 95.
		assertTrue(check().isEmpty());

		SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, System.currentTimeMillis() - 95 * MINUTE);
		List<Notification> posted = check();
		assertEquals(1, posted.size());
		Notification notice = posted.get(0);
		assertEquals("主人，生命全部恢复了，快来和松鼠继续冒险之旅吧！", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("泡泡龙的新消息", notice.tickerText.toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(PaopaoActivity.class.getName(), open.getComponent().getClassName());
		// Checking again with the same stored time posts nothing, so the notice appears only once.
		assertTrue(check().isEmpty());
	}

	@Test
	public void daysWithoutPlayReminder() {
		// A recent PLAY_LAST_TIME posts no reminder.
		assertTrue(check().isEmpty());
		assertTrue(SharedPreferencesUtils.getLong(PaopaoService.PLAY_LAST_TIME, 0) > 0);

		// Two days and one minute ago.
		SharedPreferencesUtils.setValue(PaopaoService.PLAY_LAST_TIME, System.currentTimeMillis() - 2 * DAY - MINUTE);
		localTime(Calendar.WEDNESDAY, 10, 1);
		// With two days missed, the reminder appears at Wednesday 10:00 but neither one minute
		// later nor at Saturday 10:00.
		assertTrue(check().isEmpty());
		localTime(Calendar.SATURDAY, 10, 0);
		assertTrue(check().isEmpty());
		localTime(Calendar.WEDNESDAY, 10, 0);
		List<Notification> posted = check();
		assertEquals(1, posted.size());
		assertEquals("主银，你都两天没来陪人家玩啦", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
