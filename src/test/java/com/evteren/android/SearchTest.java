/*
 * Checks the Search tab: the category boxes that narrow the book list and are stored, and
 * full-text search, whose scans run as AsyncTasks. The executor is replaced so those scans queue
 * in scans instead of running. A test then runs them with scan(), changes the field or categories
 * between runs, and reads the listed hits with rows().
 */
package com.evteren.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import module.db.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

	/** The page scans that searches start, queued here and run by scan(). */
	private final List<Runnable> scans = new ArrayList<Runnable>();

	@Before
	public void queueScans() {
		// overrideExecutor sends every AsyncTask started in the test to this executor, which only
		// queues the task.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable scan) {
				scans.add(scan);
			}
		});
	}

	/**
	 * The category box ids, in the order the test clicks them.
	 */
	private static final int[] CATEGORIES = {R.id.checkboxSearchBahaULlah, R.id.checkboxSearchTheBab,
			R.id.checkboxSearchAbdulBaha, R.id.checkboxSearchShoghiEffendi, R.id.checkboxSearchTheUniversalHouse,
			R.id.checkboxSearchOfficialStatements, R.id.checkboxSearchPeriodicals,
			R.id.checkboxSearchPublicationsByIndividuals};

	@Test
	public void eachCategoryCheckboxShowsOrHidesItsBooksAndIsStored() {
		start();
		DBHelper dbHelper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		dbHelper.open();
		// The imported book fills the eighth category, so each of the eight boxes covers exactly
		// one book.
		dbHelper.insertBook("Imported PDFs", "Mine.pdf", "8 Imported PDFs/Mine.pdf");
		dbHelper.close();
		View search = tab(1);
		ListView list = (ListView) search.findViewById(R.id.listviewSearchBookList);
		for (int i = 0; i < CATEGORIES.length; i++) {
			search.findViewById(CATEGORIES[i]).performClick();
			// The list starts at eight books with every box checked. Each click clears one box and
			// drops one book: 7 after the first click, 0 after the eighth.
			assertEquals(7 - i, list.getAdapter().getCount());
		}
		controller.pause().stop().destroy();
		start();
		search = tab(1);
		list = (ListView) search.findViewById(R.id.listviewSearchBookList);
		assertEquals(0, list.getAdapter().getCount());
		for (int i = 0; i < CATEGORIES.length; i++) {
			CheckBox checkBox = (CheckBox) search.findViewById(CATEGORIES[i]);
			assertFalse(checkBox.isChecked());
			checkBox.performClick();
			// After the restart every box reads unchecked, and checking them back adds one book
			// each, from 1 up to 8.
			assertEquals(i + 1, list.getAdapter().getCount());
		}
	}

	@Test
	public void textSearchListsAHitPerOccurrenceAndOpensItsPage() {
		start();
		View search = tab(1);
		EditText field = (EditText) search.findViewById(R.id.editTextSearchInfo);
		// "Garden" is expected three times: once on page 2 of Sample Writings and twice on page 1
		// of Sample Messages. The end dialog carries the no-further-occurrences title.
		AlertDialog dialog = searchFor(field, "Garden", null);
		assertEquals("No further occurrences found", shadowOf(dialog).getTitle().toString());

		RecyclerView hits = (RecyclerView) search.findViewById(R.id.recyclerViewSearch);
		assertEquals(View.VISIBLE, hits.getVisibility());
		assertEquals(3, hits.getAdapter().getItemCount());
		View row = hits.getLayoutManager().findViewByPosition(0);
		assertEquals("Garden", text(row, R.id.textViewSearchTextItemInfo));
		assertEquals("Sample Writings.pdf", text(row, R.id.textViewSearchTextItemName));
		assertEquals("2", text(row, R.id.textViewSearchTextItemPageNo));
		row = hits.getLayoutManager().findViewByPosition(2);
		assertEquals("Sample Messages.pdf", text(row, R.id.textViewSearchTextItemName));
		assertEquals("1", text(row, R.id.textViewSearchTextItemPageNo));

		row.performClick();
		Intent intent = nextStarted(activity);
		assertEquals("5 The Universal House of Justice/Sample Messages.pdf", intent.getStringExtra("bookPath"));
		// The shown page "1" opens as currentPageNo 0, so the shown number is the index plus one.
		assertEquals(0, intent.getIntExtra("currentPageNo", -1));
		assertEquals("Garden", intent.getStringExtra("searchTxt"));

		// A search with no hits shows a different dialog title and empties the hit list and its
		// child views.
		assertEquals("Text not found", shadowOf(searchFor(field, "Nowhere", dialog)).getTitle().toString());
		assertEquals(0, hits.getAdapter().getItemCount());
		assertEquals(0, hits.getChildCount());

		// Clearing the field swaps the hit list back for the search layout.
		field.setText("");
		assertEquals(View.VISIBLE, search.findViewById(R.id.linearLayoutSearch).getVisibility());
		assertEquals(View.GONE, hits.getVisibility());
	}

	@Test
	public void aSearchRestartedOrNarrowedMidwayOrMeetingABrokenBookListsEachHitUnderItsBook() throws Exception {
		start();
		View search = tab(1);
		EditText field = (EditText) search.findViewById(R.id.editTextSearchInfo);
		RecyclerView hits = (RecyclerView) search.findViewById(R.id.recyclerViewSearch);
		// These are the expected rows for "Garden", each as book and shown page, and every check
		// in this test must match them.
		String all = "Sample Writings.pdf 2;Sample Messages.pdf 1;Sample Messages.pdf 1;";

		// Searched again after the first hit, while the first book is still open.
		field.setText("Garden");
		// Only the first queued scan runs, giving one hit, before the same search starts again
		// while the first book is still in progress.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		scan(1);
		assertEquals(1, hits.getAdapter().getItemCount());
		searchFor(field, "Garden", null);
		assertEquals(all, rows(hits));

		// The user clears the field and drops a category while the fifth book's scan is pending.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		scan(5);
		field.setText("");
		search.findViewById(R.id.checkboxSearchBahaULlah).performClick();
		// The remaining scans run after the field is cleared and a category dropped, and the list
		// must end with the same three rows, none lost or doubled.
		scan(99);
		field.setText("Garden");
		assertEquals(all, rows(hits));

		// A damaged book is passed over.
		search.findViewById(R.id.checkboxSearchBahaULlah).performClick();
		// A seeded PDF in the library folder is overwritten with non-PDF bytes. The search must
		// still reach its end dialog with the same three rows.
		Files.write(new File(Environment.getExternalStorageDirectory(), ".nbl/2 The Báb/Sample Tablets.pdf").toPath(), "damaged".getBytes());
		// Passing the latest dialog lets searchFor check that this search showed a new one.
		searchFor(field, "Garden", ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(all, rows(hits));
	}

	/** Runs up to n of the queued page scans, one at a time, each with its result. */
	private void scan(int n) {
		// The loop stops early when the queue empties, so scan(99) runs everything pending,
		// including scans queued by the ones it runs.
		for (int i = 0; i < n && !scans.isEmpty(); i++) {
			scans.remove(0).run();
			// Draining the looper after each scan lets its posted result be handled before the
			// next one starts.
			idle();
		}
	}

	/** Each listed row as "book page;". */
	private static String rows(RecyclerView hits) {
		// Draining first lets the RecyclerView lay out its latest items, because rows are read
		// from laid-out views.
		idle();
		String rows = "";
		for (int i = 0; i < hits.getAdapter().getItemCount(); i++) {
			View row = hits.getLayoutManager().findViewByPosition(i);
			rows += text(row, R.id.textViewSearchTextItemName) + " " + text(row, R.id.textViewSearchTextItemPageNo) + ";";
		}
		return rows;
	}

	/**
	 * Searches the word from the keyboard, runs every scan and gives the end dialog that follows
	 * previous.
	 */
	private AlertDialog searchFor(EditText field, String word, AlertDialog previous) {
		field.setText(word);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		scan(99);
		// The latest dialog may still be the one from an earlier search, which is why the caller's
		// previous dialog is compared below.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog != previous && dialog.isShowing());
		return dialog;
	}
}
