/*
 * Opens the PDF whose path is the intent's data through MuPDFCore, then wires the page view, the
 * bookmark toggle, the index toggle, the back button and the two index grids. The only place the
 * current page changes is setPage, which saves it, redraws the counter and bookmark toggle, and
 * renders the page. Bookmarks are kept in AppPreferences as a comma-joined string of one-based
 * page numbers under the file name. getBookmarks reads that string and onClick rewrites it. The
 * index lists are rebuilt from it each time tgBtnToc is checked.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import com.artifex.mupdfdemo.toc_view.TOCData;
import com.artifex.mupdfdemo.toc_view.TOCGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The reader, opened on a PDF file by Util.openReader. It shows the document's name and its
 * current page, opens at the page it was left at, bookmarks pages and, in its index, lists every
 * page and the bookmarked ones. Pages are zero-based here and one-based in TOCData and bookmarks.
 */
public class MuPDFActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener
{
	public MuPDFCore core;
	private AppPreferences prefs;
	private String docName;
	private int currentPage;
	private ImageView page;
	private TextView txtPageNo;
	private ToggleButton tgBtnBookmark, tgBtnToc;
	private ViewAnimator vAnimator;
	private ArrayList<TOCData> allPages = new ArrayList<TOCData>(), markedPages = new ArrayList<TOCData>();
	private TOCGridAdapter tocAdapter, bookmarkAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The file name of this path is the key for the saved page and the bookmarks, so two
		// documents with the same name in different folders share them.
		String path = getIntent().getData().getPath();
		try {
			core = new MuPDFCore(path);
		} catch (IOException e) {
			// Returning right after finish keeps the view lookups from running without a core.
			finish();
			return;
		}
		setContentView(R.layout.buttons);
		docName = new File(path).getName();
		prefs = new AppPreferences(this);
		page = (ImageView) findViewById(R.id.page);
		txtPageNo = (TextView) findViewById(R.id.txtPageNo);
		tgBtnBookmark = (ToggleButton) findViewById(R.id.tgBtnBookmark);
		tgBtnToc = (ToggleButton) findViewById(R.id.tgBtnToc);
		vAnimator = (ViewAnimator) findViewById(R.id.vAnimator);
		GridView gridViewTOC = (GridView) findViewById(R.id.gridViewTOC);
		GridView gridViewBMark = (GridView) findViewById(R.id.gridViewBMark);
		tocAdapter = new TOCGridAdapter(this, R.layout.toc_list_row, allPages);
		bookmarkAdapter = new TOCGridAdapter(this, R.layout.toc_list_row, markedPages);
		gridViewTOC.setAdapter(tocAdapter);
		gridViewBMark.setAdapter(bookmarkAdapter);
		gridViewTOC.setOnItemClickListener(this);
		gridViewBMark.setOnItemClickListener(this);
		tgBtnToc.setOnCheckedChangeListener(this);
		tgBtnBookmark.setOnClickListener(this);
		findViewById(R.id.backBtnIndex).setOnClickListener(this);
		((TextView) findViewById(R.id.txtTitle)).setText(docName);
		setPage(prefs.getPageValue(docName));
	}

	private void setPage(int pageIndex)
	{
		currentPage = pageIndex;
		// Each page change is stored at once, so reopening the document resumes on this page.
		prefs.setPageValue(docName, pageIndex);
		txtPageNo.setText((pageIndex + 1) + " / " + core.countPages());
		// Bookmarks are one-based, so page index 4 shows as checked when "5" is stored. setChecked
		// does not fire the toggle's OnClickListener, so this sync never rewrites the stored
		// bookmarks.
		tgBtnBookmark.setChecked(getBookmarks().contains(pageIndex + 1));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The height is four thirds of the screen width, for example 1080 gives 1440.
		page.setImageBitmap(core.drawPage(pageIndex, metrics.widthPixels, metrics.widthPixels * 4 / 3));
	}

	private ArrayList<Integer> getBookmarks()
	{
		ArrayList<Integer> pages = new ArrayList<Integer>();
		// An empty stored string splits into one empty piece, which the length check skips; "3,7"
		// gives [3, 7].
		for (String pageNo : prefs.getBookmarkValue(docName).split(","))
			if (pageNo.length() > 0)
				pages.add(Integer.valueOf(pageNo));
		return pages;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.backBtnIndex) {
			// Unchecking tgBtnToc runs onCheckedChanged, which switches back to the page.
			tgBtnToc.setChecked(false);
		} else if (v.getId() == R.id.tgBtnBookmark) {
			ArrayList<Integer> pages = getBookmarks();
			// Passing an Integer selects remove(Object); a bare int would remove by index instead.
			// Removing first and adding back only when checked keeps each page in the list at most
			// once.
			pages.remove(Integer.valueOf(currentPage + 1));
			if (tgBtnBookmark.isChecked())
				pages.add(currentPage + 1);
			// Sorting keeps the stored string, and so the bookmark grid, in ascending page order.
			Collections.sort(pages);
			prefs.setBookmarkValue(docName, TextUtils.join(",", pages));
		}
	}

	/**
	 * tgBtnToc shows the index while checked and the page otherwise.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (isChecked) {
			ArrayList<Integer> bookmarks = getBookmarks();
			allPages.clear();
			markedPages.clear();
			// Both lists are refilled on every opening, so marks toggled since the last visit show
			// up.
			for (int pageNo = 1; pageNo <= core.countPages(); pageNo++)
				allPages.add(new TOCData(pageNo, bookmarks.contains(pageNo)));
			for (int pageNo : bookmarks)
				markedPages.add(new TOCData(pageNo, true));
			tocAdapter.notifyDataSetChanged();
			bookmarkAdapter.notifyDataSetChanged();
		}
		// Child 0 is the page and child 1 is the index.
		vAnimator.setDisplayedChild(isChecked ? 1 : 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Both grids share this listener, and the parent gives the TOCData of whichever grid was
		// tapped. Its one-based page is turned back into an index here.
		setPage(((TOCData) parent.getItemAtPosition(position)).page - 1);
		tgBtnToc.setChecked(false);
	}
}
