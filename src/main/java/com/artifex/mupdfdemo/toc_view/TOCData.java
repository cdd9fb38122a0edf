/*
 * A page number paired with a flag telling whether that page is bookmarked.
 */
package com.artifex.mupdfdemo.toc_view;

public class TOCData
{
	public int page;
	public boolean isBMark;
	
	public TOCData(int _page, boolean _isBMark)
	{
		page=_page;
		isBMark=_isBMark;
	}
}
