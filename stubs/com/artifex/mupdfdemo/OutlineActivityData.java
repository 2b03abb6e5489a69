package com.artifex.mupdfdemo;

/**
 * Stand-in for the MuPDF viewer's outline holder (outside code): the last document's outline
 * data, which this stand-in does not fill.
 */
public class OutlineActivityData {

	private static OutlineActivityData singleton;

	public static void set(OutlineActivityData data) {
		singleton = data;
	}

	public static OutlineActivityData get() {
		return singleton;
	}
}
