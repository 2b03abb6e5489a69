/*
 * Checks that starting the app shows a main pager of five tabs, the fifth titled Other, and a
 * first-tab library list of seven books, then renders the whole window for viewing.
 */
package com.evteren.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The app's start; it also draws the first screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

	@Test
	public void startShowsFiveTabsAndTheLibrary() throws Exception {
		start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerMain);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("Other", pager.getAdapter().getPageTitle(4));
		ListView books = (ListView) tab(0).findViewById(R.id.listviewLibrarySearchBook);
		assertEquals(7, books.getAdapter().getCount());

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// zero, so the window must already be measured here.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
