/*
 * Checks the Library tab: the books seeded on first start, the reading history written when the
 * reader opens a book, the bookmark icon shared by Library and Search rows, and the Search list's
 * name filter. books() and history() look the list up again through tab() on each call, which also
 * brings the pager back to tab 0.
 */
package com.evteren.android;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.artifex.mupdfdemo.MuPDFActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import module.adapter.AdapterSearchBook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTestBase {

	private ListView books() {
		return (ListView) tab(0).findViewById(R.id.listviewLibrarySearchBook);
	}

	private ListView history() {
		return (ListView) tab(0).findViewById(R.id.listviewLibraryReadingBookHistory);
	}

	@Test
	public void firstStartSeedsTheBundledBooksWithTheirCategories() {
		start();
		ListView books = books();
		View row = books.getAdapter().getView(0, null, books);
		assertEquals("Sample Writings", text(row, R.id.textViewBookNm));
		assertEquals("Bahá’u’lláh", text(row, R.id.textViewBookBundleNm));
		// getCreatedFromResId gives the drawable resource the row image was made from, which ties
		// each category to its picture.
		assertEquals(R.drawable.baha_u_llah, shadowOf(((ImageView) row.findViewById(R.id.imageItemAuthorityBookBook)).getDrawable()).getCreatedFromResId());
		row = books.getAdapter().getView(6, null, books);
		assertEquals("Other Authors", text(row, R.id.textViewBookBundleNm));
		assertEquals(R.drawable.other_authors, shadowOf(((ImageView) row.findViewById(R.id.imageItemAuthorityBookBook)).getDrawable()).getCreatedFromResId());
		// The first category is the one that Search filters on.
		ListView search = (ListView) tab(1).findViewById(R.id.listviewSearchBookList);
		assertEquals(7, search.getAdapter().getCount());
	}

	private void open(Intent intent) {
		// Building the reader with setup runs its start-up, where the history row is expected to
		// be written. Pausing and resuming MainActivity then lets the Library tab show it.
		Robolectric.buildActivity(MuPDFActivity.class, intent).setup();
		controller.pause().resume();
		idle();
	}

	@Test
	public void openingBooksFromTheLibraryRecordsTheReadingHistoryNewestFirst() throws Exception {
		start();
		click(books(), 0);
		Intent first = nextStarted(activity);
		assertEquals(MuPDFActivity.class.getName(), first.getComponent().getClassName());
		// bookPath is relative to the library folder: the category folder, then the file name.
		assertEquals("1 Bah’u’lláh/Sample Writings.pdf", first.getStringExtra("bookPath"));
		// The reader is expected to have written the history row for the first book by the time
		// this returns.
		open(first);
		// The sleeps keep the stored times of successive opens more than a second apart, so the
		// newest-first order is fixed.
		Thread.sleep(1100);
		click(books(), 1);
		open(nextStarted(activity));
		ListView history = history();
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("Sample Tablets", text(history.getAdapter().getView(0, null, history), R.id.textViewReadHistoryNm));
		View row = history.getAdapter().getView(1, null, history);
		// Progress is the page index plus one over the total: index 0 of a two-page book shows
		// 1/2(50%).
		assertEquals("Reading Progress 1/2(50%)", text(row, R.id.textViewReadHistoryProgress));

		// The reader moved on to page 2 of the first book: its row is updated and comes first.
		Thread.sleep(1100);
		click(history, 1);
		Intent resume = nextStarted(activity);
		assertEquals(0, resume.getIntExtra("currentPageNo", -1));
		// The history row passed its stored index 0. Setting 1 makes the row show 2/2(100%) and
		// move to the top, and a later tap passes 1.
		open(resume.putExtra("currentPageNo", 1));
		history = history();
		assertEquals(2, history.getAdapter().getCount());
		row = history.getAdapter().getView(0, null, history);
		assertEquals("Sample Writings", text(row, R.id.textViewReadHistoryNm));
		assertEquals("Reading Progress 2/2(100%)", text(row, R.id.textViewReadHistoryProgress));
		click(history, 0);
		assertEquals(1, nextStarted(activity).getIntExtra("currentPageNo", -1));
	}

	private int bookmarkImage(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return shadowOf(((ImageView) row.findViewById(R.id.imageItemAuthorityBookBookMark)).getDrawable()).getCreatedFromResId();
	}

	private void tapBookmark(ListView list, int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.imageItemAuthorityBookBookMark).performClick();
	}

	@Test
	public void theBookmarkIconTogglesAndIsStored() {
		start();
		// Row 2 starts unmarked. A tap on its icon turns it green and adds the book to the
		// Bookmarks tab.
		assertEquals(R.drawable.bookmark_black, bookmarkImage(books(), 2));
		tapBookmark(books(), 2);
		assertEquals(R.drawable.bookmark_green, bookmarkImage(books(), 2));
		ListView marked = (ListView) tab(2).findViewById(R.id.listviewBookMarksBook);
		assertEquals(1, marked.getAdapter().getCount());

		// After a restart the Search row shows it too, and a tap there takes it off.
		controller.pause().stop().destroy();
		start();
		ListView search = (ListView) tab(1).findViewById(R.id.listviewSearchBookList);
		assertEquals(R.drawable.bookmark_green, bookmarkImage(search, 2));
		tapBookmark(search, 2);
		assertEquals(R.drawable.bookmark_black, bookmarkImage(search, 2));
		// The Library row follows the change made in Search, and the Bookmarks list is empty
		// again.
		assertEquals(R.drawable.bookmark_black, bookmarkImage(books(), 2));
		marked = (ListView) tab(2).findViewById(R.id.listviewBookMarksBook);
		assertEquals(0, marked.getAdapter().getCount());
	}

	@Test
	public void filterNarrowsTheSearchBookListByName() {
		start();
		ListView search = (ListView) tab(1).findViewById(R.id.listviewSearchBookList);
		AdapterSearchBook adapter = (AdapterSearchBook) search.getAdapter();
		// The filter ignores case, so "TALKS" finds only "Sample Talks", and an empty filter
		// brings back all seven books.
		adapter.filter("TALKS");
		assertEquals(1, adapter.getCount());
		assertEquals("Sample Talks", text(adapter.getView(0, null, search), R.id.tvSearchBookNm));
		adapter.filter("");
		assertEquals(7, adapter.getCount());
	}
}
