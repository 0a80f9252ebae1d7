/*
 * Static helpers for opening files: one tests a file name against a set of suffixes, and each of
 * the others wraps a File in an ACTION_VIEW intent with one fixed MIME type. All of the builders
 * go through getFileIntent.
 */
package com.drabera.hka.so.android.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Matches file names against the fileEnding* suffix arrays and builds the view intent of each
 * kind of file.
 */
public class OpenFilesUtils {

	public static boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
		// Only the name is lowercased, so the endings must be given in lower case: "REPORT.PDF"
		// matches ".pdf" but not ".PDF". An empty array gives false, and a null name throws.
		String name = checkItsEnd.toLowerCase();
		for (String ending : fileEndings) {
			if (name.endsWith(ending))
				return true;
		}
		return false;
	}

	private static Intent getFileIntent(File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Uri.fromFile gives a file: URI. The MIME type tells the system which apps can view the
		// file.
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

	public static Intent getImageFileIntent(File file) {
		return getFileIntent(file, "image/*");
	}

	public static Intent getHtmlFileIntent(File file) {
		return getFileIntent(file, "text/html");
	}

	public static Intent getApkFileIntent(File file) {
		return getFileIntent(file, "application/vnd.android.package-archive");
	}

	public static Intent getAudioFileIntent(File file) {
		return getFileIntent(file, "audio/*");
	}

	public static Intent getVideoFileIntent(File file) {
		return getFileIntent(file, "video/*");
	}

	public static Intent getTextFileIntent(File file) {
		return getFileIntent(file, "text/plain");
	}

	public static Intent getPdfFileIntent(File file) {
		return getFileIntent(file, "application/pdf");
	}

	public static Intent getWordFileIntent(File file) {
		return getFileIntent(file, "application/msword");
	}

	public static Intent getExcelFileIntent(File file) {
		return getFileIntent(file, "application/vnd.ms-excel");
	}

	public static Intent getPPTFileIntent(File file) {
		return getFileIntent(file, "application/vnd.ms-powerpoint");
	}
}
