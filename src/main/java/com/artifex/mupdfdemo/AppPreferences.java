package com.artifex.mupdfdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Page numbers and bookmarks share one private preferences file and are keyed by document name
 * alone.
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
		// Page and bookmark setters write the same key, so one document's page int and bookmark
		// string overwrite each other and a getter may then meet the other type.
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
		prefsEditor.putString(doctName, pageNo).commit();
	}
	
	public String getBookmarkValue(String doctName)
	{
		// Returns an empty string, never null, when no bookmark is stored.
		return appSharedPrefs.getString(doctName,"");
	}
	/***************************  Bookmark End   **************************************/
}
