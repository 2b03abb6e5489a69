/*
 * Checks the Bookmarks and Notes tabs against rows written straight into the database through
 * DBHelper, and checks DBHelper and ApplicationPrefs rules without the UI. Each UI test starts the
 * app, opens the helper, inserts, closes it, and only then switches to the tab, so the rows exist
 * before the tab is first shown.
 */
package com.evteren.android;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import module.base.ApplicationPrefs;
import module.db.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookmarksNotesTest extends AppTestBase {

	private DBHelper dbHelper;

	@Before
	public void openDatabase() {
		dbHelper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void bookmarksTabListsBooksAndPagesAndDeletesThem() {
		start();
		dbHelper.open();
		// The test expects this call to put one seeded book in the bookmarked list, shown at row 0
		// as "Sample Tablets" without its extension.
		dbHelper.updateBook("2", true);
		dbHelper.insertBookMarkItem("The Báb", "Sample Tablets.pdf", "2 The Báb/Sample Tablets.pdf", "Morning comes", 4, 9);
		dbHelper.close();
		View bookmarks = tab(2);
		ListView books = (ListView) bookmarks.findViewById(R.id.listviewBookMarksBook);
		ListView pages = (ListView) bookmarks.findViewById(R.id.listviewBookMarksItem);
		// The books list shows first, and the pages list stays GONE until the bookmarked-items
		// radio button is clicked.
		assertEquals(View.GONE, pages.getVisibility());
		assertEquals("Sample Tablets", text(books.getAdapter().getView(0, null, books), R.id.textViewBookMarkTitle));
		click(books, 0);
		// Opening a bookmarked book from the books list starts at page index 0.
		assertEquals(0, nextStarted(activity).getIntExtra("currentPageNo", -1));

		bookmarks.findViewById(R.id.radiobuttonBookMarkedItems).performClick();
		assertEquals(View.VISIBLE, pages.getVisibility());
		assertEquals(View.GONE, books.getVisibility());
		View row = pages.getAdapter().getView(0, null, pages);
		assertEquals("Morning comes", text(row, R.id.textViewBookMaredItemInfo));
		// The stored page index 4 is shown one-based as "5", while the intent from a tap still
		// carries 4.
		assertEquals("5", text(row, R.id.textViewBookMaredItemPageNo));
		click(pages, 0);
		Intent intent = nextStarted(activity);
		assertEquals(4, intent.getIntExtra("currentPageNo", -1));
		assertEquals("Morning comes", intent.getStringExtra("searchTxt"));
		row.findViewById(R.id.imageViewBookMarkedItemDelete).performClick();
		assertEquals(0, pages.getAdapter().getCount());

		// A new row view is built from the adapter to reach its delete icon. Each delete must
		// remove the row from the adapter at once and from the database, which is checked below
		// after reopening the helper.
		books.getAdapter().getView(0, null, books).findViewById(R.id.imageViewBookMarkDelete).performClick();
		assertEquals(0, books.getAdapter().getCount());
		dbHelper.open();
		assertTrue(dbHelper.getBookMarkItemList().isEmpty());
		assertTrue(dbHelper.getBookMarkList().isEmpty());
		dbHelper.close();
	}

	@Test
	public void notesTabListsNotesOpensAndDeletesThem() {
		start();
		dbHelper.open();
		dbHelper.insertNoteItem("The Báb", "Sample Tablets.pdf", "2 The Báb/Sample Tablets.pdf", "Dawn", "Morning comes", 0, 1);
		dbHelper.close();
		ListView notes = (ListView) tab(3).findViewById(R.id.listviewNotes);
		View row = notes.getAdapter().getView(0, null, notes);
		// A note row joins its title and selected text into one two-line label, and page index 0
		// is shown as "1".
		assertEquals("Note : Dawn\nSelected Text : Morning comes", text(row, R.id.textViewBookMaredItemInfo));
		assertEquals("Sample Tablets", text(row, R.id.textViewBookMaredItemName));
		assertEquals("1", text(row, R.id.textViewBookMaredItemPageNo));
		click(notes, 0);
		Intent intent = nextStarted(activity);
		assertEquals("Dawn", intent.getStringExtra("NoteTitle"));
		assertEquals("Morning comes", intent.getStringExtra("NoteInfo"));
		row.findViewById(R.id.imageViewBookMarkedItemDelete).performClick();
		assertEquals(0, notes.getAdapter().getCount());
	}

	@Test
	public void storedDataCallsKeepTheirRules() {
		dbHelper.open();
		// A bookmark with null info is expected not to be stored, so the list stays empty.
		dbHelper.insertBookMarkItem("The Báb", "b.pdf", "2 The Báb/b.pdf", null, 0, 1);
		assertTrue(dbHelper.getBookMarkItemList().isEmpty());

		dbHelper.insertNoteItem("The Báb", "b.pdf", "2 The Báb/b.pdf", "Dawn", "one", 0, 1);
		dbHelper.insertNoteItem("The Báb", "b.pdf", "2 The Báb/b.pdf", "Dawn", "two", 0, 1);
		// isNoteItemAvailable gives 1 for a stored title and text pair and 0 for a pair not
		// stored.
		assertEquals(1, dbHelper.isNoteItemAvailable("Dawn", "one"));
		assertEquals(0, dbHelper.isNoteItemAvailable("Dawn", "three"));
		// Only the row matching both title and text is changed, so the Dawn/two note keeps its
		// values.
		dbHelper.updateNoteItem("Dawn", "one", "Dusk", "one more");
		assertEquals(0, dbHelper.isNoteItemAvailable("Dawn", "one"));
		assertEquals(1, dbHelper.isNoteItemAvailable("Dusk", "one more"));
		assertEquals(1, dbHelper.isNoteItemAvailable("Dawn", "two"));
		dbHelper.deleteNoteItem("Dawn", "two");
		assertEquals(1, dbHelper.getNoteItemList().size());
		assertEquals("Dusk", dbHelper.getNoteItemList().get(0).note_title);
		dbHelper.close();

		ApplicationPrefs prefs = ApplicationPrefs.getInstance(RuntimeEnvironment.getApplication());
		assertFalse(prefs.isLogin());
		// A user id made only of blanks still counts as not logged in.
		prefs.setUserId("  ");
		assertFalse(prefs.isLogin());
		prefs.setUserId("reader");
		assertTrue(prefs.isLogin());
	}
}
