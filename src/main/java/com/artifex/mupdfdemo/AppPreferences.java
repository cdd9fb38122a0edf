package com.artifex.mupdfdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Page numbers and bookmarks share one private preferences file, keyed by document name; the
 * bookmarks' key carries a suffix so that the two values of a document stay apart.
 */
public class AppPreferences
{
	private static final String USER_PREFS		=	"ST_PDF_READER_PREFS";

	private SharedPreferences appSharedPrefs;
	private Editor prefsEditor;

	@SuppressLint("CommitPrefEdits")
	public AppPreferences(Context context)
	{
		appSharedPrefs = context.getSharedPreferences(USER_PREFS, Activity.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
	}
	/***************************  Page Number    **************************************/
		
	public void setPageValue(String doctName, int pageNo)
	{
		prefsEditor.putInt(doctName, pageNo).commit();
	}
	
	public int getPageValue(String doctName)
	{
		// An unknown document reads as page 0.
		return appSharedPrefs.getInt(doctName, 0);
	}
	/***************************  Page Number End   **************************************/
	
	/***************************  Bookmark      **************************************/
	
	public void setBookmarkValue(String doctName, String pageNo)
	{
		prefsEditor.putString(doctName + "_bookmarks", pageNo).commit();
	}
	
	public String getBookmarkValue(String doctName)
	{
		// Returns an empty string, never null, when no bookmark is stored.
		return appSharedPrefs.getString(doctName + "_bookmarks","");
	}
	/***************************  Bookmark End   **************************************/
}
