/*
 * Lets the user pick a file with FileChooser, copy it into the "8 Imported PDFs" folder under
 * mainPath, and register it through dbHelper under the key "8 Imported PDFs/<name>". getFile
 * clears the current selection and starts the chooser. onActivityResult stores the returned folder
 * and name in curFilePath and curFileName. The upload button reads those two fields, so a file
 * must be chosen before upload; otherwise it only shows a "please, select file" toast. The copy
 * runs before insertBook, so a failed copy leaves no database row.
 */
package com.evteren.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import module.base.ActivityBase;
import module.base.LogUtil;
import module.fileExplorer.FileChooser;

public class ActivityBookUpload extends ActivityBase {

	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int REQUEST_PATH = 1;
	
	TextView edtUploadBook, textViewImportBook;
	ImageView imgImportBook;
	Button btnUploadBook;
	
	/**
	 * Both fields are set only from the chooser's "GetPath" and "GetFileName" extras. getFile and
	 * every onActivityResult clear them first, so a cancelled chooser leaves both null.
	 */
	String curFilePath = null;
	String curFileName = null;
	/**
	 * Root for copied files. For a chosen "a.pdf", the target is mainPath + "8 Imported
	 * PDFs/a.pdf".
	 */
	private String mainPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.nbl/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadbook);

		imgImportBook = (ImageView) findViewById(R.id.imgImportBook);
		textViewImportBook = (TextView) findViewById(R.id.textViewImportBook);
		edtUploadBook = (TextView) findViewById(R.id.edtUploadBook);
		btnUploadBook = (Button) findViewById(R.id.btnUploadBook);
		
		imgImportBook.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	getFile();
		    }
		});
		
		textViewImportBook.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	getFile();
		    }
		});
		
		btnUploadBook.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	LogUtil.debug("curFileName ~> " + curFileName);
		    	// A null or empty name means nothing was chosen, or the chooser was cancelled.
		    	if ((curFileName != null) && (curFileName.length() > 0)) {
		    		dbHelper.open();
					// The relative path is the lookup key, the same string stored by insertBook
					// below. Only a zero result goes on to copy and insert; any other value shows
					// "already import".
					if (dbHelper.isBookAvailable("8 Imported PDFs/" + curFileName) == 0) {
						String outFileName = mainPath + "8 Imported PDFs/" + curFileName;
						File file = new File(outFileName);
						if (!file.exists()) {
							LogUtil.debug("<<<--- file is not exists 1--->>>"+ outFileName);
							// Cuts at the last slash to get the parent folder, so FileOutputStream
							// in copyAssets has a directory to write into. For example,
							// ".../.nbl/8 Imported PDFs/a.pdf" becomes ".../.nbl/8 Imported PDFs".
							int index = outFileName.lastIndexOf("/");
							  if(index!=-1) {
							   String pathString = outFileName.substring(0,index);
							    LogUtil.debug("<<<--- file is not exists 2--->>>"+ pathString);
							   File dirFile = new File(pathString);
							   dirFile.mkdirs();
							  }
						} else {
							LogUtil.debug("<<<--- file is exists --->>>"+ outFileName);
						}
						// A book is registered only once its file is copied.
						if (copyAssets()) {
							dbHelper.insertBook("Imported PDFs", curFileName, "8 Imported PDFs/" + curFileName);
							Toast.makeText(getApplicationContext(), "successfully import...", Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "failed to import this file...", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "already import this file...", Toast.LENGTH_LONG).show();
					}
					// Reached on both the new-file and already-imported paths; finish() does not
					// return early, so the success path closes too.
					dbHelper.close();
		    	} else {
		    		Toast.makeText(getApplicationContext(), "please, select file...", Toast.LENGTH_LONG).show();
		    	}
		    }
		   
		});

	}
	
	/**
	 * Clearing the fields and the text first means a stale name can't be uploaded after the
	 * chooser is dismissed.
	 */
	public void getFile() {
		curFilePath = null;
    	curFileName = null;
    	edtUploadBook.setText("");
		Intent myIntent = new Intent(this, FileChooser.class);
		startActivityForResult(myIntent, REQUEST_PATH);
	}
	
	/**
	 * Source is curFilePath + "/" + curFileName; target keeps the same name. IOException is
	 * logged, not rethrown, and the result is false.
	 */
	private boolean copyAssets() {
		InputStream in = null;
		OutputStream out = null;
		try {
			LogUtil.debug("sdcard filename --->>> " + curFilePath + "/" + curFileName);
			in = new FileInputStream(curFilePath + "/" + curFileName);
			// File(parent, child) joins mainPath with the same relative path that the upload
			// handler checked and created folders for.
			File outFile = new File(mainPath, "8 Imported PDFs/" + curFileName);
			out = new FileOutputStream(outFile);
			copyFile(in, out);
			// On success both streams are closed here; on IOException the catch closes whichever
			// one was opened.
			in.close();
			out.flush();
			out.close();
			return true;
		} catch (IOException e) {
			LogUtil.debug("Failed to copy asset file: " + curFilePath + "/" + curFileName + " >>>>> " + e);
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
			return false;
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Writing only `read` bytes keeps a short
	 * final chunk, such as 300 bytes, from being padded. The streams are not closed here; the
	 * caller owns them.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cleared before the switch, so a non-OK result or another request code leaves no
		// selection behind.
		curFileName = null;
		curFilePath = null;
		
		switch (requestCode) {
		case REQUEST_PATH:
			if (resultCode == RESULT_OK) {
				// The intent extras are read only when the result is RESULT_OK.
				LogUtil.debug("Get Path -> " + data.getStringExtra("GetPath")
						+ "  GetFileName -> "
						+ data.getStringExtra("GetFileName"));
				curFilePath = data.getStringExtra("GetPath");
				curFileName = data.getStringExtra("GetFileName");
				edtUploadBook.setText(curFileName);
			}
			break;
		}
	}
	
}
