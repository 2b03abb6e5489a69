package com.evteren.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.IOException;
import java.util.ArrayList;

import module.adapter.AdapterAuthorityBook;
import module.adapter.AdapterReadHistory;
import module.base.FragmentBase;
import module.base.LogUtil;
import module.bean.Book;
import module.bean.ReadHistory;

public class FragmentLibrary extends FragmentBase implements View.OnClickListener {

	private ListView listviewLibraryReadingBookHistory, listviewLibrarySearchBook;
	private ImageView imageLibraryUploadBook;
    private View view;
    private AdapterAuthorityBook adapterAuthorityBook;
    private AdapterReadHistory adapterReadingBook;
    /**
     * The same list instances are cleared and refilled on each reload, so click positions index
     * the data behind the current adapter.
     */
    private ArrayList<Book> pdfList = new ArrayList<Book>();
    private ArrayList<ReadHistory> readHistoryList = new ArrayList<ReadHistory>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_library, null);
		initcomponent();
		return view;
    }
    
    private void initcomponent(){
    	
    	listviewLibraryReadingBookHistory = (ListView) view.findViewById(R.id.listviewLibraryReadingBookHistory);
    	listviewLibrarySearchBook = (ListView) view.findViewById(R.id.listviewLibrarySearchBook);
    	imageLibraryUploadBook = (ImageView) view.findViewById(R.id.imageLibraryUploadBook);
    	
    	readingBookHistory();
    	bookList();
    	imageLibraryUploadBook.setOnClickListener(this);
    	
    	listviewLibrarySearchBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    	      // position : clicked item's position
    	      if (isStoragePermissionGranted()) {
	    	      // When isStoragePermissionGranted returns false, the tap does nothing here.
	    	      Intent intent = new Intent(getActivity().getApplicationContext(), MuPDFActivity.class);
	    			intent.setAction(Intent.ACTION_VIEW);
	    			intent.putExtra("bookBundleName", pdfList.get(position).book_bundle_nm);
	    			intent.putExtra("bookName", pdfList.get(position).book_nm);
	    			intent.putExtra("bookPath", pdfList.get(position).book_path);
	    			intent.putExtra("currentPageNo", 0);
	    			// Both lists set readFlag true; the book list always starts at page 0, the
	    			// history list at its stored page.
	    			intent.putExtra("readFlag", true);
	    			startActivity(intent);
      }
    	    }
    	});
    	
    	listviewLibraryReadingBookHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    	      // position : clicked item's position
    	    	Intent intent = new Intent(getActivity().getApplicationContext(), MuPDFActivity.class);
    			intent.setAction(Intent.ACTION_VIEW);
    			intent.putExtra("bookBundleName", readHistoryList.get(position).book_bundle_nm);
    			intent.putExtra("bookName", readHistoryList.get(position).book_nm);
    			intent.putExtra("bookPath", readHistoryList.get(position).book_path);
    			intent.putExtra("currentPageNo", readHistoryList.get(position).current_page_no);
    			intent.putExtra("readFlag", true);
    			startActivity(intent);
    	    }
    	});
    }
    
    private void readingBookHistory() {
    	// Any exception in the load is logged and swallowed; the adapter is then not replaced.
    	try {
    		readHistoryList.clear();
    		dbHelper.open();
    		readHistoryList.addAll(dbHelper.getReadHistoryList());
    		dbHelper.close();
    		adapterReadingBook = new AdapterReadHistory(getActivity(), readHistoryList);
    		listviewLibraryReadingBookHistory.setAdapter(adapterReadingBook);
    	} catch (Exception e) {
    		LogUtil.debug("Exception = " + e.getMessage());
    	}
    }
    
    private void bookList() {
    	try {
	    	// Cleared before the query, so a failed query leaves the list empty and triggers the
	    	// seeding below.
	    	pdfList.clear();
	    	dbHelper.open();
			pdfList.addAll(dbHelper.getBookList());
			dbHelper.close();
    	} catch (Exception e) {
    		LogUtil.debug("Exception = " + e);
    	}
		
		// Seeding runs only when no books came back.
		if (pdfList.size() == 0) {
			
			try {
				dbHelper.open();
				// Each folder's file names come from the app assets. The relative path is both the
				// lookup key and the stored path, while the first insertBook argument is a display
				// name without the number prefix. For example, "x.pdf" in "6 Compilations" becomes
				// insertBook("Compilations", "x.pdf", "6 Compilations/x.pdf").
				String pdfFiles[] = getActivity().getAssets().list("1 Bah’u’lláh"); //Type Path
				for (int i = 0; i < pdfFiles.length; i++) {
					// Only a zero result inserts, so running the seeding again adds no duplicates.
					if (dbHelper.isBookAvailable("1 Bah’u’lláh/" + pdfFiles[i]) == 0) {
						dbHelper.insertBook("Bahá’u’lláh", pdfFiles[i], "1 Bah’u’lláh/" + pdfFiles[i]);
					}
				}
				pdfFiles = getActivity().getAssets().list("2 The Báb"); //Type Path
				for (int i = 0; i < pdfFiles.length; i++) {
					if (dbHelper.isBookAvailable("2 The Báb/" + pdfFiles[i]) == 0) {
						dbHelper.insertBook("The Báb", pdfFiles[i], "2 The Báb/" + pdfFiles[i]);
					}
				}
				pdfFiles = getActivity().getAssets().list("3 ‘Abdu’l-Bahá"); //Type Path
				for (int i = 0; i < pdfFiles.length; i++) {
					if (dbHelper.isBookAvailable("3 ‘Abdu’l-Bahá/" + pdfFiles[i]) == 0) {
						dbHelper.insertBook("‘Abdu’l-Bahá", pdfFiles[i], "3 ‘Abdu’l-Bahá/" + pdfFiles[i]);
					}
				}
				pdfFiles = getActivity().getAssets().list("4 Shoghi Effendi"); //Type Path
				for (int i = 0; i < pdfFiles.length; i++) {
					if (dbHelper.isBookAvailable("4 Shoghi Effendi/" + pdfFiles[i]) == 0) {
						dbHelper.insertBook("Shoghi Effendi", pdfFiles[i], "4 Shoghi Effendi/" + pdfFiles[i]);
					}
				}
				pdfFiles = getActivity().getAssets().list("5 The Universal House of Justice"); //Type Path
				for (int i = 0; i < pdfFiles.length; i++) {
					if (dbHelper.isBookAvailable("5 The Universal House of Justice/" + pdfFiles[i]) == 0) {
						dbHelper.insertBook("The Universal House of Justice", pdfFiles[i], "5 The Universal House of Justice/" + pdfFiles[i]);
					}
				}
				pdfFiles = getActivity().getAssets().list("6 Compilations"); //Type Path
				for (int i = 0; i < pdfFiles.length; i++) {
					if (dbHelper.isBookAvailable("6 Compilations/" + pdfFiles[i]) == 0) {
						dbHelper.insertBook("Compilations", pdfFiles[i], "6 Compilations/" + pdfFiles[i]);
					}
				}
				pdfFiles = getActivity().getAssets().list("7 Other Authors"); //Type Path
				for (int i = 0; i < pdfFiles.length; i++) {
					if (dbHelper.isBookAvailable("7 Other Authors/" + pdfFiles[i]) == 0) {
						dbHelper.insertBook("Other Authors", pdfFiles[i], "7 Other Authors/" + pdfFiles[i]);
					}
				}
				// This prefix is the same one ActivityBookUpload uses, so imported files and
				// bundled ones in this folder share one key space.
				pdfFiles = getActivity().getAssets().list("8 Imported PDFs"); //Type Path
				for (int i = 0; i < pdfFiles.length; i++) {
					if (dbHelper.isBookAvailable("8 Imported PDFs/" + pdfFiles[i]) == 0) {
						dbHelper.insertBook("Imported PDFs", pdfFiles[i], "8 Imported PDFs/" + pdfFiles[i]);
					}
				}
					
				dbHelper.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Queries again so the freshly seeded rows fill pdfList before the adapter is built.
			try {
				dbHelper.open();
				pdfList.addAll(dbHelper.getBookList());
				dbHelper.close();
			} catch (Exception e) {
				LogUtil.debug("Exception = " + e);
			}
		}
		
		LogUtil.debug("PDF Array List size ---->>>> " + pdfList.size());
    	// A new adapter is set on every call, built on the refilled pdfList.
    	adapterAuthorityBook = new AdapterAuthorityBook(getActivity(), pdfList);
		listviewLibrarySearchBook.setAdapter(adapterAuthorityBook);
	}

	@Override
	public void onClick(View v) {
		// Only the upload icon is registered with this listener; other ids are ignored.
		if (v.getId() == R.id.imageLibraryUploadBook) {
			startActivity(new Intent(getActivity(), ActivityBookUpload.class));
		}
	}
	
	@Override
	public void onResume() {
    	super.onResume();
    	// Reloads both lists on every resume, so a book added in ActivityBookUpload shows once
    	// this fragment returns to the front.
    	bookList();
    	readingBookHistory();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// setUserVisibleHint may come before onCreateView; without a view the ListViews don't
			// exist yet, so the reload waits.
			if ((dbHelper != null) && (view != null)) {
				bookList();
				readingBookHistory();
			}
		}
	}
}
