/*
 * Sets up the launcher screen: it applies the stored night-theme choice, then fills a ViewPager
 * with five tab fragments titled from TITLES. The adapter builds each fragment from its position,
 * so the order of TITLES must match the cases in getItem.
 */
package com.evteren.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;

import module.base.ActivityBase;
import module.base.ApplicationPrefs;

/**
 * The launcher: the five tabs in a pager, with the stored night theme applied.
 */
public class MainActivity extends ActivityBase {

	/**
	 * Entry i is the title of pager position i, and the array length is the tab count, so
	 * positions run from 0 to 4.
	 */
	private static final String[] TITLES = {"Library", "Search", "Bookmarks", "Notes", "Other"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate so the mode is already set when this activity's theme is
		// applied.
		AppCompatDelegate.setDefaultNightMode(ApplicationPrefs.getInstance(getApplicationContext()).isNightTheme()
				? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerMain);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
					case 0:
						return new FragmentLibrary();
					case 1:
						return new FragmentSeach();
					case 2:
						return new FragmentBookMarked();
					case 3:
						return new FragmentNotes();
					default:
						// Position 4, the last tab, is handled by the default case.
						return new FragmentOther();
				}
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
	}
}
