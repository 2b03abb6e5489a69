/*
 * Shared Robolectric setup for the app tests. Before each test it clears the static singleton
 * fields of ApplicationPrefs and DBHelper and grants storage write permission. Helpers start
 * MainActivity, show a pager tab, drain the main looper and click list rows. Call start() before
 * tab(), because tab() reads the activity field that start() sets.
 */
package com.evteren.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import module.base.ApplicationPrefs;
import module.db.DBHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, under Robolectric, with fresh prefs and database for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void resetApp() throws Exception {
		// This nulls each field of ApplicationPrefs or DBHelper whose type is that class itself.
		// Passing a null target to field.set works only because such fields are static.
		for (Class<?> type : new Class<?>[]{ApplicationPrefs.class, DBHelper.class}) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// Granting this up front lets storage permission checks such as
		// FragmentBase.isStoragePermissionGranted succeed without a request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	protected MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/** Shows tab i and gives its view. */
	protected View tab(int i) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerMain);
		pager.setCurrentItem(i, false);
		idle();
		// FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
		// id>:<position>. That lets the fragment, and its view, be found by tag once the pager has
		// shown position i.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerMain + ":" + i).getView();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}
}
