package com.evteren.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import module.db.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

	private static final int[] CATEGORIES = {R.id.checkboxSearchBahaULlah, R.id.checkboxSearchTheBab,
			R.id.checkboxSearchAbdulBaha, R.id.checkboxSearchShoghiEffendi, R.id.checkboxSearchTheUniversalHouse,
			R.id.checkboxSearchOfficialStatements, R.id.checkboxSearchPeriodicals,
			R.id.checkboxSearchPublicationsByIndividuals};

	@Test
	public void eachCategoryCheckboxShowsOrHidesItsBooksAndIsStored() {
		start();
		DBHelper dbHelper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		dbHelper.open();
		dbHelper.insertBook("Imported PDFs", "Mine.pdf", "8 Imported PDFs/Mine.pdf");
		dbHelper.close();
		View search = tab(1);
		ListView list = (ListView) search.findViewById(R.id.listviewSearchBookList);
		for (int i = 0; i < CATEGORIES.length; i++) {
			search.findViewById(CATEGORIES[i]).performClick();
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
			assertEquals(i + 1, list.getAdapter().getCount());
		}
	}

	@Test
	public void textSearchListsAHitPerOccurrenceAndOpensItsPage() throws Exception {
		start();
		View search = tab(1);
		EditText field = (EditText) search.findViewById(R.id.editTextSearchInfo);
		AlertDialog dialog = searchFor(field, "Garden", null);
		assertEquals("No further occurrences found", shadowOf(dialog).getTitle().toString());

		RecyclerView hits = (RecyclerView) search.findViewById(R.id.recyclerViewSearch);
		assertEquals(View.VISIBLE, hits.getVisibility());
		assertEquals(3, hits.getAdapter().getItemCount());
		View row = hits.getLayoutManager().findViewByPosition(0);
		assertEquals("Garden", ((TextView) row.findViewById(R.id.textViewSearchTextItemInfo)).getText().toString());
		assertEquals("Sample Writings.pdf", ((TextView) row.findViewById(R.id.textViewSearchTextItemName)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.textViewSearchTextItemPageNo)).getText().toString());
		row = hits.getLayoutManager().findViewByPosition(2);
		assertEquals("Sample Messages.pdf", ((TextView) row.findViewById(R.id.textViewSearchTextItemName)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.textViewSearchTextItemPageNo)).getText().toString());

		row.performClick();
		Intent intent = nextStarted(activity);
		assertEquals("5 The Universal House of Justice/Sample Messages.pdf", intent.getStringExtra("bookPath"));
		assertEquals(0, intent.getIntExtra("currentPageNo", -1));
		assertEquals("Garden", intent.getStringExtra("searchTxt"));

		assertEquals("Text not found", shadowOf(searchFor(field, "Nowhere", dialog)).getTitle().toString());
		assertEquals(0, hits.getAdapter().getItemCount());

		field.setText("");
		assertEquals(View.VISIBLE, search.findViewById(R.id.linearLayoutSearch).getVisibility());
		assertEquals(View.GONE, hits.getVisibility());
	}

	/** Searches the word from the keyboard and waits for the end dialog that follows previous. */
	private static AlertDialog searchFor(EditText field, String word, AlertDialog previous) throws Exception {
		field.setText(word);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AlertDialog dialog = previous;
		for (int i = 0; i < 1500 && dialog == previous; i++) {
			Thread.sleep(20);
			idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull(dialog);
		assertTrue(dialog != previous && dialog.isShowing());
		return dialog;
	}
}
