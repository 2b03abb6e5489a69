package com.artifex.mupdfdemo;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import module.base.ActivityBase;
import module.base.LogUtil;

/**
 * Stand-in for MuPDF's reader screen (outside code, a renderer): it draws no page. It opens the
 * book that the app sends, copying the bundled asset out first when the file is missing, shows
 * its name, page and the search text or note, and records the reading history when readFlag is
 * set.
 */
public class MuPDFActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String bookPath = getIntent().getStringExtra("bookPath");
		int currentPageNo = getIntent().getIntExtra("currentPageNo", 0);
		TextView textView = new TextView(this);
		setContentView(textView);
		try {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.nbl/" + bookPath);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream in = getAssets().open(bookPath);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				out.close();
			}
			MuPDFCore core = new MuPDFCore(this, file.getAbsolutePath());
			int pageCount = core.countPages();
			core.onDestroy();
			String text = getIntent().getStringExtra("bookName") + "\npage " + (currentPageNo + 1) + " of " + pageCount;
			if (getIntent().getStringExtra("searchTxt") != null) {
				text += "\n" + getIntent().getStringExtra("searchTxt");
			}
			if (getIntent().getStringExtra("NoteTitle") != null) {
				text += "\n" + getIntent().getStringExtra("NoteTitle") + "\n" + getIntent().getStringExtra("NoteInfo");
			}
			textView.setText(text);
			if (getIntent().getBooleanExtra("readFlag", false)) {
				dbHelper.open();
				if (dbHelper.isReadHistoryBookAvailable(bookPath) == 0) {
					dbHelper.insertReadHistory(getIntent().getStringExtra("bookBundleName"), getIntent().getStringExtra("bookName"),
							bookPath, currentPageNo, pageCount);
				} else {
					dbHelper.updateReadHistory(bookPath, currentPageNo, pageCount);
				}
				dbHelper.close();
			}
		} catch (Exception e) {
			LogUtil.debug("Cannot open " + bookPath + ": " + e);
			textView.setText(e.toString());
		}
	}
}
