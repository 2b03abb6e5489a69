/*
 * Drives book import end to end: a PDF is written under the external storage Download folder and
 * the upload screen is opened from a tab's upload image. FileChooser is then run for real, its
 * result is handed back, and the import button's toast is checked. The helpers act in the order
 * upload, choose, importIt, because choose and importIt work on the upload screen that upload
 * returns.
 */
package com.evteren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import module.db.DBHelper;
import module.fileExplorer.FileChooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImportTest extends AppTestBase {

	/**
	 * The match is on the exact adapter string, so a folder needs the trailing slash that
	 * FileChooser appends. A missing name fails the test.
	 */
	private static void tapEntry(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).equals(name)) {
				click(list, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Opens the upload screen from the given tab's upload image. */
	private ActivityBookUpload upload(int tab) {
		tab(tab).findViewById(R.id.imageLibraryUploadBook).performClick();
		Intent intent = nextStarted(activity);
		assertEquals(ActivityBookUpload.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the upload activity is built from it
		// here.
		return Robolectric.buildActivity(ActivityBookUpload.class, intent).setup().get();
	}

	/** Picks Download/file in FileChooser and hands its result back to the upload screen. */
	private void choose(ActivityBookUpload upload, String file) {
		upload.findViewById(R.id.textViewImportBook).performClick();
		// The import text is expected to start FileChooser for a result. The request intent is
		// reused both to build the chooser and to route its result back.
		Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
		FileChooser chooser = Robolectric.buildActivity(FileChooser.class, request).setup().get();
		ListView entries = (ListView) chooser.findViewById(R.id.listViewFileChooser);
		// FileChooser opens at external storage, so Download/ is one tap down and the file is the
		// next.
		tapEntry(entries, "Download/");
		tapEntry(entries, file);
		assertTrue(chooser.isFinishing());
		// This delivers the chooser's result code and data to the upload screen, as the platform
		// would on return.
		shadowOf(upload).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	private void importIt(ActivityBookUpload upload, String toast) {
		upload.findViewById(R.id.btnUploadBook).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChosenPdfIsCopiedAndListedOnceUnderImportedPdfs() throws Exception {
		File download = new File(Environment.getExternalStorageDirectory(), "Download");
		download.mkdirs();
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage());
			document.save(new File(download, "My Book.pdf"));
		}
		start();

		ActivityBookUpload upload = upload(0);
		// Pressing import before any file is chosen gives the select-file toast.
		importIt(upload, "please, select file...");
		choose(upload, "My Book.pdf");
		assertEquals("My Book.pdf", text(upload.getWindow().getDecorView(), R.id.edtUploadBook));
		importIt(upload, "successfully import...");
		assertTrue(upload.isFinishing());
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".nbl/8 Imported PDFs/My Book.pdf").isFile());
		// After a pause and resume of MainActivity, the library is expected to list eight books,
		// with the new one last at index 7 under "Imported PDFs"; Search lists eight as well.
		controller.pause().resume();
		ListView books = (ListView) tab(0).findViewById(R.id.listviewLibrarySearchBook);
		assertEquals(8, books.getAdapter().getCount());
		assertEquals("Imported PDFs", text(books.getAdapter().getView(7, null, books), R.id.textViewBookBundleNm));
		ListView search = (ListView) tab(1).findViewById(R.id.listviewSearchBookList);
		assertEquals(8, search.getAdapter().getCount());

		upload = upload(1);
		choose(upload, "My Book.pdf");
		// Choosing the same file a second time is refused as already imported.
		importIt(upload, "already import this file...");

		// Leaving the chooser with back leaves nothing picked.
		upload.findViewById(R.id.imgImportBook).performClick();
		Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
		// A RESULT_CANCELED with null data is fed back without running the chooser.
		shadowOf(upload).receiveResult(request, Activity.RESULT_CANCELED, null);
		importIt(upload, "please, select file...");

		// A file gone before the copy is not added.
		File gone = new File(download, "Gone.pdf");
		Files.write(gone.toPath(), "%PDF".getBytes());
		choose(upload, "Gone.pdf");
		// The file is deleted after it was chosen but before import, so the copy fails. The screen
		// stays open and no book row is stored under the path.
		gone.delete();
		importIt(upload, "failed to import this file...");
		assertFalse(upload.isFinishing());
		DBHelper dbHelper = DBHelper.getInstance(upload);
		dbHelper.open();
		assertEquals(0, dbHelper.isBookAvailable("8 Imported PDFs/Gone.pdf"));
	}
}
