/*
 * Checks the Other tab. The night-theme switch restarts MainActivity in the chosen mode, and the
 * three rotation boxes act as one stored choice. Font size and text-to-speech are stored, headers
 * show and hide their sections, and the share and link rows start the expected intents. The night
 * and rotation tests also check that each setting leaves the other as it was.
 */
package com.evteren.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OtherTest extends AppTestBase {

	private boolean checked(View other, int id) {
		return ((CheckBox) other.findViewById(id)).isChecked();
	}

	private int nightMode() {
		// Masking keeps only the night bits of uiMode, for comparison with UI_MODE_NIGHT_YES or
		// UI_MODE_NIGHT_NO.
		return activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
	}

	/**
	 * Checks the requested orientation together with which of the three rotation boxes is checked.
	 */
	private void assertRotation(View other, int orientation, boolean auto, boolean portrait, boolean landscape) {
		assertEquals(orientation, activity.getRequestedOrientation());
		assertEquals(auto, checked(other, R.id.checkBoxOtherAutoRotate));
		assertEquals(portrait, checked(other, R.id.checkBoxOtherPortrait));
		assertEquals(landscape, checked(other, R.id.checkBoxOtherLandscape));
	}

	@Test
	public void nightThemeRestartsTheScreenAndLeavesTheRotation() {
		start();
		View other = tab(4);
		other.findViewById(R.id.switchCompatOtherNightTheme).performClick();
		// The switch finishes this activity and starts a new MainActivity. Robolectric only
		// records that start, so the test builds the activity from the recorded intent.
		assertTrue(activity.isFinishing());
		Intent restart = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
		activity = controller.get();
		assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode());
		other = tab(4);
		assertTrue(((SwitchCompat) other.findViewById(R.id.switchCompatOtherNightTheme)).isChecked());
		// After the restart the rotation stays at its default: USER orientation with auto-rotate
		// checked and the other two boxes clear.
		assertRotation(other, ActivityInfo.SCREEN_ORIENTATION_USER, true, false, false);

		other.findViewById(R.id.switchCompatOtherNightTheme).performClick();
		activity = Robolectric.buildActivity(MainActivity.class, nextStarted(activity)).setup().get();
		assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode());
	}

	@Test
	public void rotationChoicesActAsOneAndLeaveTheNightTheme() {
		start();
		View other = tab(4);
		other.findViewById(R.id.checkBoxOtherLandscape).performClick();
		assertRotation(other, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false, false, true);
		other.findViewById(R.id.checkBoxOtherLandscape).performClick();
		// Clicking the already checked landscape box again leaves it checked and the orientation
		// unchanged.
		assertRotation(other, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false, false, true);

		controller.pause().stop().destroy();
		start();
		// The landscape choice survives a full destroy and restart, and night mode stays off.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode());
		other = tab(4);
		assertFalse(((SwitchCompat) other.findViewById(R.id.switchCompatOtherNightTheme)).isChecked());
		other.findViewById(R.id.checkBoxOtherPortrait).performClick();
		assertRotation(other, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false, true, false);
		other.findViewById(R.id.checkBoxOtherAutoRotate).performClick();
		assertRotation(other, ActivityInfo.SCREEN_ORIENTATION_USER, true, false, false);
	}

	@Test
	public void fontSizeAndTextToSpeechAreStoredAndShownAgain() {
		start();
		View other = tab(4);
		((Spinner) other.findViewById(R.id.spinnerOtherFontSize)).setSelection(2);
		other.findViewById(R.id.switchCompatTextToSpeech).performClick();
		// Draining the looper lets posted handling of the spinner selection run before the
		// activity is torn down.
		idle();
		controller.pause().stop().destroy();
		start();
		other = tab(4);
		assertEquals(2, ((Spinner) other.findViewById(R.id.spinnerOtherFontSize)).getSelectedItemPosition());
		assertFalse(((SwitchCompat) other.findViewById(R.id.switchCompatTextToSpeech)).isChecked());
	}

	@Test
	public void headersShowAndHideTheirSections() {
		start();
		View other = tab(4);
		// Each pair is a header id and the section it controls. The first click shows the section
		// and the second hides it again.
		int[][] sections = {{R.id.tvOtherHeaderAbout, R.id.tvOtherAbout},
				{R.id.tvOtherHeaderCopyRight, R.id.tvOtherCopyright},
				{R.id.tvOtherHeaderScreenRotate, R.id.linearOtherScreenRotate}};
		for (int[] section : sections) {
			other.findViewById(section[0]).performClick();
			assertEquals(View.VISIBLE, other.findViewById(section[1]).getVisibility());
			other.findViewById(section[0]).performClick();
			assertEquals(View.GONE, other.findViewById(section[1]).getVisibility());
		}
	}

	@Test
	public void shareOpensAChooserWithTheShareText() {
		start();
		tab(4).findViewById(R.id.relativeShare).performClick();
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent itself in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		// Only the end of the share text is checked: a details?id query naming this app's package.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.evteren.android"));
	}

	@Test
	public void copyrightAndLibrarySourceOpenTheLibraryWebPage() {
		start();
		View other = tab(4);
		// Both views are expected to open the same library page with ACTION_VIEW.
		for (int id : new int[]{R.id.tvOtherCopyright, R.id.tvOtherLibrarySource}) {
			other.findViewById(id).performClick();
			Intent intent = nextStarted(activity);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse("http://www.bahai.org/library/"), intent.getData());
		}
	}
}
