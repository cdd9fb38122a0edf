/*
 * End-to-end test that goes from the main grid to the PDF reader: it opens the first item,
 * downloads its preview, reads it, jumps pages through the index, bookmarks a page and reopens the
 * reader. markShown renders one index cell and reports whether its bookmark mark is visible. The
 * final restart checks that the last page and the bookmarks outlive the activity.
 */
package soccer.tutor.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.artifex.mupdfdemo.toc_view.TOCData;

import org.junit.Test;

import coach.center.R;
import soccer.tutor.reader.activities.MainActivity;
import soccer.tutor.reader.activities.ProductDetailsActivity;

public class ReaderTest extends AppTestBase {

	/**
	 * Passing a null convertView builds a fresh cell, so the mark reflects the bookmark state at
	 * the time of the call.
	 */
	private static boolean markShown(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		return cell.findViewById(R.id.imgVBMark).getVisibility() == View.VISIBLE;
	}

	@Test
	public void readOpensTheDownloadedPreviewWithItsPagesBookmarksAndLastPage() {
		MainActivity main = startMain();
		CatalogueTest.items(main, R.id.gridView).performItemClick(null, 0, 0);
		ProductDetailsActivity details = startNext(main, ProductDetailsActivity.class);
		click(details, R.id.txtBtnPDOpen);
		// The first click starts the download, and the button reads "Read" once it has finished;
		// clickInDialog then dismisses the dialog with its OK button.
		waitFor("the preview download", () -> "Read".equals(text(details, R.id.txtBtnPDOpen)));
		clickInDialog(R.id.btnIDOK);

		// Once downloaded, the same button starts the reader.
		click(details, R.id.txtBtnPDOpen);
		Intent read = shadowOf(details).getNextStartedActivity();
		MuPDFActivity reader = start(read, MuPDFActivity.class);
		assertEquals("attacking-drills.pdf", text(reader, R.id.txtTitle));
		// "1 / 2" means page 1 of the preview's two pages.
		assertEquals("1 / 2", text(reader, R.id.txtPageNo));

		ToggleButton index = reader.findViewById(R.id.tgBtnToc);
		index.performClick();
		GridView pages = reader.findViewById(R.id.gridViewTOC);
		assertEquals(2, pages.getAdapter().getCount());
		// Tapping index cell 1 jumps to the second page and unchecks the index toggle, which
		// closes the index.
		pages.performItemClick(null, 1, 1);
		assertEquals("2 / 2", text(reader, R.id.txtPageNo));
		assertFalse(index.isChecked());

		// This bookmarks the current page, page 2: only cell 1 shows the mark, and the bookmark
		// grid holds one entry whose page is 2, numbered from one.
		click(reader, R.id.tgBtnBookmark);
		index.performClick();
		assertFalse(markShown(pages, 0));
		assertTrue(markShown(pages, 1));
		GridView bookmarks = reader.findViewById(R.id.gridViewBMark);
		assertEquals(1, bookmarks.getAdapter().getCount());
		assertEquals(2, ((TOCData) bookmarks.getAdapter().getItem(0)).page);

		// Starting the same intent again resumes on page 2 with the bookmark toggle already
		// checked.
		MuPDFActivity again = start(read, MuPDFActivity.class);
		assertEquals("2 / 2", text(again, R.id.txtPageNo));
		assertTrue(((ToggleButton) again.findViewById(R.id.tgBtnBookmark)).isChecked());
	}
}
