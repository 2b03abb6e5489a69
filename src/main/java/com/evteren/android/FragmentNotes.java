/*
 * Lists note items from dbHelper and, on a tap, opens MuPDFActivity at the note's saved page,
 * passing the note's title and info as extras. noteList clears and refills one list instance and
 * sets a new adapter on it. It runs at view creation, on every resume, and when the fragment
 * becomes visible after its view exists.
 */
package com.evteren.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.util.ArrayList;

import module.adapter.AdapterNotes;
import module.base.FragmentBase;
import module.base.LogUtil;
import module.bean.NoteItem;

public class FragmentNotes extends FragmentBase {

	private ListView listviewNotes;
    private View view;
    private AdapterNotes adapterNotes;
    /**
     * Never replaced, only refilled, so the click handler's position indexes the data the current
     * adapter shows.
     */
    private ArrayList<NoteItem> noteList = new ArrayList<NoteItem>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_notes, null);
		initcomponent();
		return view;
    }
    
    private void initcomponent(){
    	
    	listviewNotes = (ListView) view.findViewById(R.id.listviewNotes);
    	
    	noteList();
    	
    	listviewNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    	      // position : clicked item's position
    	    	Intent intent = new Intent(getActivity().getApplicationContext(), MuPDFActivity.class);
    			intent.setAction(Intent.ACTION_VIEW);
    			intent.putExtra("bookBundleName", noteList.get(position).book_bundle_nm);
    			intent.putExtra("bookName", noteList.get(position).book_nm);
    			intent.putExtra("bookPath", noteList.get(position).book_path);
    			intent.putExtra("currentPageNo", noteList.get(position).current_page_no);
    			// Besides the book and page, the note's title and text go along as "NoteTitle" and
    			// "NoteInfo".
    			intent.putExtra("NoteTitle", noteList.get(position).note_title);
    			intent.putExtra("NoteInfo", noteList.get(position).note_info);
    			startActivity(intent);
    	    }
    	});
    }
    
    private void noteList() {
		// Clearing first keeps repeated reloads from duplicating notes.
		noteList.clear();
		dbHelper.open();
		noteList.addAll(dbHelper.getNoteItemList());
		dbHelper.close();
		LogUtil.debug("List size ---->>>> " + noteList.size());
		adapterNotes = new AdapterNotes(getActivity(), noteList);
		listviewNotes.setAdapter(adapterNotes);
	}
    
    @Override
	public void onResume() {
    	super.onResume();
    	noteList();
    	
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Skips the reload when the hint arrives before onCreateView has built the ListView.
			if ((dbHelper != null) && (view != null)) {
				noteList();
			}
		}
	}
}
