package com.artifex.mupdfdemo;

import android.graphics.RectF;

/**
 * Stand-in for the MuPDF viewer's search result (outside code): the text, the page it was found
 * on and one box per occurrence, with the last result kept.
 */
public class SearchTaskResult {

	public final String txt;
	public final int pageNumber;
	public final RectF searchBoxes[];
	private static SearchTaskResult singleton;

	public SearchTaskResult(String txt, int pageNumber, RectF searchBoxes[]) {
		this.txt = txt;
		this.pageNumber = pageNumber;
		this.searchBoxes = searchBoxes;
	}

	public static SearchTaskResult get() {
		return singleton;
	}

	public static void set(SearchTaskResult result) {
		singleton = result;
	}
}
