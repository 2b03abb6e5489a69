package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MuPDF's document core (outside code, a renderer): PDFBox opens the file, counts
 * its pages and finds text on a page. It draws nothing.
 */
public class MuPDFCore {

	private PDDocument document;

	public MuPDFCore(Context context, String path) throws Exception {
		try {
			document = PDDocument.load(new File(path));
		} catch (InvalidPasswordException e) {
			document = null;
		}
	}

	public boolean needsPassword() {
		return document == null || document.isEncrypted();
	}

	public int countPages() {
		return document == null ? 0 : document.getNumberOfPages();
	}

	/**
	 * One box per occurrence of text on the zero-based page, matched without regard to case; an
	 * empty array where there is none.
	 */
	public synchronized RectF[] searchPage(int page, String text) {
		final StringBuilder pageText = new StringBuilder();
		final List<TextPosition> positions = new ArrayList<TextPosition>();
		try {
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String string, List<TextPosition> textPositions) {
					for (TextPosition position : textPositions) {
						for (char c : position.getUnicode().toCharArray()) {
							pageText.append(Character.toLowerCase(c));
							positions.add(position);
						}
					}
					pageText.append(' ');
					positions.add(null);
				}
			};
			stripper.setStartPage(page + 1);
			stripper.setEndPage(page + 1);
			stripper.getText(document);
		} catch (IOException e) {
			return new RectF[0];
		}
		List<RectF> boxes = new ArrayList<RectF>();
		String needle = text.toLowerCase(Locale.ROOT);
		for (int at = pageText.indexOf(needle); needle.length() > 0 && at >= 0; at = pageText.indexOf(needle, at + needle.length())) {
			RectF box = null;
			for (int i = at; i < at + needle.length(); i++) {
				TextPosition p = positions.get(i);
				if (p == null) {
					continue;
				}
				RectF r = new RectF(p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(), p.getXDirAdj() + p.getWidthDirAdj(), p.getYDirAdj());
				if (box == null) {
					box = r;
				} else {
					box.union(r);
				}
			}
			if (box != null) {
				boxes.add(box);
			}
		}
		return boxes.toArray(new RectF[0]);
	}

	public void onDestroy() {
		try {
			if (document != null) {
				document.close();
			}
		} catch (IOException e) {
			// Closing only frees memory; there is nothing to do when it fails.
		}
	}
}
