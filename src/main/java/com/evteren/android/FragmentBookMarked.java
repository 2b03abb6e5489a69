/*
 * Shows bookmarked books and bookmarked items from dbHelper in two ListViews, with a RadioGroup
 * choosing which one is visible. bookMarkList and bookMarkItemList clear their backing list,
 * refill it from the database, and set a new adapter. They run when the view is created, on every
 * onResume, and when the fragment becomes visible with its view built. A tap on a row opens
 * MuPDFActivity with the book's bundle name, name and path. A book row always opens at page 0; an
 * item row passes its saved page and book_info.
 */
package com.evteren.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.util.ArrayList;

import module.adapter.AdapterBookMarkedBooks;
import module.adapter.AdapterBookMarkedItems;
import module.base.FragmentBase;
import module.base.LogUtil;
import module.bean.Book;
import module.bean.BookMarkItem;

public class FragmentBookMarked extends FragmentBase implements RadioGroup.OnCheckedChangeListener {

	private ListView listviewBookMarksBook, listviewBookMarksItem;
	private RadioGroup radioGroupAround;
    private View view;
    private AdapterBookMarkedBooks adapterBookMarkedBooks;
    private AdapterBookMarkedItems adapterBookMarkedItems;
    /**
     * The list objects are never replaced, only cleared and refilled. The click handlers therefore
     * index the same list the current adapter was built on.
     */
    private ArrayList<Book> bookMarkList = new ArrayList<Book>();
    private ArrayList<BookMarkItem> bookMarkItemList = new ArrayList<BookMarkItem>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initcomponent looks up its views through this field, so it must be assigned before
        // initcomponent runs.
        view = inflater.inflate(R.layout.fragment_bookmarks, null);
		initcomponent();
		return view;
    }
    
    private void initcomponent(){
    	
    	radioGroupAround = (RadioGroup) view.findViewById(R.id.radioGroupAround);
    	listviewBookMarksBook = (ListView) view.findViewById(R.id.listviewBookMarksBook);
    	listviewBookMarksItem = (ListView) view.findViewById(R.id.listviewBookMarksItem);
    	// Both lists are filled before the radio listener is attached; views keep their layout
    	// visibility until a radio button changes.
    	bookMarkList();
    	bookMarkItemList();
    	radioGroupAround.setOnCheckedChangeListener(this);
    	
    	listviewBookMarksBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    	        // position : clicked item's position
    	    	Intent intent = new Intent(getActivity().getApplicationContext(), MuPDFActivity.class);
    			intent.setAction(Intent.ACTION_VIEW);
    			// position indexes bookMarkList directly. This works because the adapter is built
    			// on this same list instance.
    			intent.putExtra("bookBundleName", bookMarkList.get(position).book_bundle_nm);
    			intent.putExtra("bookName", bookMarkList.get(position).book_nm);
    			intent.putExtra("bookPath", bookMarkList.get(position).book_path);
    			intent.putExtra("currentPageNo", 0);
    			startActivity(intent);
    	    }
    	});
    	
    	listviewBookMarksItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    	      // position : clicked item's position
    	    	Intent intent = new Intent(getActivity().getApplicationContext(), MuPDFActivity.class);
    			intent.setAction(Intent.ACTION_VIEW);
    			intent.putExtra("bookBundleName", bookMarkItemList.get(position).book_bundle_nm);
    			intent.putExtra("bookName", bookMarkItemList.get(position).book_nm);
    			intent.putExtra("bookPath", bookMarkItemList.get(position).book_path);
    			// current_page_no starts the reader at the bookmarked page, and book_info travels
    			// as "searchTxt".
    			intent.putExtra("currentPageNo", bookMarkItemList.get(position).current_page_no);
    			intent.putExtra("searchTxt", bookMarkItemList.get(position).book_info);
    			startActivity(intent);
    	    }
    	});
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the two radio buttons leaves both lists as they are.
		switch (checkedId) {
		case R.id.radiobuttonBookMarkedBooks:
			listviewBookMarksBook.setVisibility(View.VISIBLE);
			listviewBookMarksItem.setVisibility(View.GONE);
			break;

		case R.id.radiobuttonBookMarkedItems:
			listviewBookMarksBook.setVisibility(View.GONE);
			listviewBookMarksItem.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void bookMarkList() {
		// Clearing before addAll keeps repeated reloads (create, resume, visible) from duplicating
		// rows.
		bookMarkList.clear();
		// The database is opened just around the query and closed right after, as in every loader
		// in these fragments.
		dbHelper.open();
		bookMarkList.addAll(dbHelper.getBookMarkList());
		dbHelper.close();
		LogUtil.debug("List size ---->>>> " + bookMarkList.size());
		adapterBookMarkedBooks = new AdapterBookMarkedBooks(getActivity(), bookMarkList);
		listviewBookMarksBook.setAdapter(adapterBookMarkedBooks);
	}
	
	private void bookMarkItemList() {
		bookMarkItemList.clear();
		dbHelper.open();
		bookMarkItemList.addAll(dbHelper.getBookMarkItemList());
		dbHelper.close();
		LogUtil.debug("List size ---->>>> " + bookMarkItemList.size());
		adapterBookMarkedItems = new AdapterBookMarkedItems(getActivity(), bookMarkItemList);
		listviewBookMarksItem.setAdapter(adapterBookMarkedItems);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// setUserVisibleHint can arrive before onCreateView. The view check skips the reload
			// until the ListViews exist, and the dbHelper check covers the base-class field not
			// yet being set.
			if ((dbHelper != null) && (view != null)) {
				bookMarkList();
				bookMarkItemList();
			}
		}
	}
	
	@Override
	public void onResume() {
    	super.onResume();
    	// Reloads both lists on every resume, in the same order as initcomponent, so the visible
    	// data matches the database at that moment.
    	bookMarkList();
    	bookMarkItemList();
    	
	}
}
