/*
 * Tests My Library for a logged-in account: the purchased books and videos, what stays listed
 * offline, preview and original downloads, pausing and resuming, refusals and failures, a swipe on
 * a downloaded row and the popup a video offers. Downloads are checked by comparing the saved file
 * byte for byte with the file the server serves from its data directory. The list helpers build
 * fresh rows from the adapter, so each call reflects the data at that moment. Some tests queue
 * background tasks to choose when a download runs, and they idle the main looper so results are
 * delivered.
 */
package soccer.tutor.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soccer.tutor.reader.AppStartTest.titles;
import static soccer.tutor.reader.CatalogueTest.items;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.daimajia.swipe.SwipeLayout;

import coach.center.R;
import soccer.tutor.reader.activities.MainActivity;
import soccer.tutor.reader.activities.ProductDetailsActivity;
import soccer.tutor.reader.activities.VideoViewActivity;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.views.DownloadDialog;

public class LibraryTest extends AppTestBase {

	/**
	 * Reads the same data directory the server is started with in AppTestBase, so the bytes are
	 * what the server sends.
	 */
	static byte[] served(String kind, String fileName) throws Exception {
		return Files.readAllBytes(new File("stubs/server/data/files/" + kind + "/" + fileName).toPath());
	}

	/**
	 * Passing no convertView builds a new row from the current item, so rows taken earlier do not
	 * show later changes.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String button(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.txtBtnLVOpen)).getText().toString();
	}

	/**
	 * isListView is set after restartLoggedIn because the restart clears it, and before startMain
	 * so the library opens as a list.
	 */
	private MainActivity startLibraryList() throws Exception {
		restartLoggedIn(EMAIL, PASSWORD);
		GlobalData.isListView = true;
		return startMain();
	}

	@Test
	public void myLibraryListsThePurchasesAndOfflineTheSavedOnes() throws Exception {
		restartLoggedIn(EMAIL, PASSWORD);
		MainActivity main = startMain();
		assertEquals(List.of("Attacking Drills"), titles(items(main, R.id.gridView).getAdapter()));
		click(main, R.id.btnMainTab2);
		waitForIdleDialog();
		// The videos tab lists the one purchased video.
		assertEquals(List.of("Passing Patterns"), titles(items(main, R.id.gridView).getAdapter()));

		MenuAndDialogsTest.goOffline();
		restartApp();
		MainActivity offline = startMain();
		assertTrue(GlobalData.isOfline);
		assertEquals("My Library", text(offline, R.id.txtMainTitle));
		// Offline, the library still shows the book it saved while online.
		assertEquals(List.of("Attacking Drills"), titles(items(offline, R.id.gridView).getAdapter()));
	}

	@Test
	public void aBookPreviewDownloadTurnsTheButtonToRead() throws Exception {
		MainActivity main = startMain();
		items(main, R.id.gridView).performItemClick(null, 0, 0);
		ProductDetailsActivity details = startNext(main, ProductDetailsActivity.class);
		click(details, R.id.txtBtnPDOpen);
		// The button turning to Read marks the end of the download; the message is checked after
		// it.
		waitFor("the download", () -> "Read".equals(text(details, R.id.txtBtnPDOpen)));
		assertEquals("Download completed.", shownMessage());
		// The preview is saved under pathPreviewFiles with the served bytes.
		assertArrayEquals(served("preview", "attacking-drills.pdf"),
				Files.readAllBytes(new File(GlobalData.pathPreviewFiles, "attacking-drills.pdf").toPath()));
	}

	@Test
	public void anOriginalDownloadTurnsTheLibraryRowToRead() throws Exception {
		MainActivity main = startLibraryList();
		ListView list = main.findViewById(R.id.listView);
		assertEquals("Download", button(list, 0));
		row(list, 0).findViewById(R.id.txtBtnLVOpen).performClick();
		// isDownloaded on the first library book is the flag the row reads to choose its button
		// label.
		waitFor("the download", () -> GlobalData.mylibBookItems.get(0).isDownloaded);
		assertEquals("Read", button(list, 0));
		assertArrayEquals(served("original", "attacking-drills.pdf"),
				Files.readAllBytes(new File(GlobalData.pathMylibraryFiles, "attacking-drills.pdf").toPath()));
	}

	@Test
	public void aDownloadedRowOpenedAfterItsRebindRedrawsTheListOnce() throws Exception {
		MainActivity main = startLibraryList();
		ListView list = main.findViewById(R.id.listView);
		row(list, 0).findViewById(R.id.txtBtnLVOpen).performClick();
		waitFor("the download", () -> GlobalData.mylibBookItems.get(0).isDownloaded);
		SwipeLayout row = (SwipeLayout) row(list, 0);
		// The existing row is passed as convertView, so the adapter rebinds it instead of building
		// a new one.
		list.getAdapter().getView(0, row, list);
		int[] redraws = { 0 };
		// The observer is registered after the rebind, so only notifications caused by opening the
		// row are counted.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		// The row needs a measured size and a layout before SwipeLayout can open it.
		row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 480, row.getMeasuredHeight());
		// Opens the row without smooth scrolling and with its listeners notified.
		row.open(false, true);
		assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
		// Exactly one onChanged shows that the list was redrawn once for the open.
		assertEquals(1, redraws[0]);
	}

	@Test
	public void aLibraryRefreshOnAServerAnsweringErrorPagesShowsAMessageInGridAndList() throws Exception {
		restartLoggedIn(EMAIL, PASSWORD);
		MainActivity main = startMain();
		// Error pages start only after the library has loaded, so only the refresh meets them.
		answerErrorPages();
		click(main, R.id.imgBtnMainRefresh);
		waitForIdleDialog();
		assertEquals("No internet connection.", shownMessage());
		clickInDialog(R.id.btnIDOK);

		// Switching to the list reloads the library, which meets the error pages again.
		click(main, R.id.tgBtnMainGridList);
		waitForIdleDialog();
		assertEquals("No internet connection.", shownMessage());
	}

	@Test
	public void aPausedOriginalResumesFromTheBytesOnDisk() throws Exception {
		MainActivity main = startLibraryList();
		ListView list = main.findViewById(R.id.listView);
		// Download tasks wait here until the test runs them, so Pause lands before the first bytes.
		ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		// Download tasks are queued, so Pause is tapped before any bytes are written.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		row(list, 0).findViewById(R.id.txtBtnLVOpen).performClick();
		// The tap goes to the DownloadDialog shown by the row's Download button.
		clickInDialog(R.id.btnDPauseResume);
		tasks.poll().run();
		shadowOf(Looper.getMainLooper()).idle();
		File file = new File(GlobalData.pathMylibraryFiles, "attacking-drills.pdf");
		byte[] original = served("original", "attacking-drills.pdf");
		// The paused run leaves a partial file: some bytes, but fewer than the served file has.
		assertTrue(file.length() > 0 && file.length() < original.length);
		assertEquals("Resume", ((TextView) dialogWith(R.id.btnDPauseResume).findViewById(R.id.btnDPauseResume)).getText());

		// Resume queues another task, which runs next.
		clickInDialog(R.id.btnDPauseResume);
		tasks.poll().run();
		waitFor("the download", () -> GlobalData.mylibBookItems.get(0).isDownloaded);
		// The finished file equals the served one byte for byte, and the row now offers Read.
		assertArrayEquals(original, Files.readAllBytes(file.toPath()));
		assertEquals("Read", button(list, 0));
	}

	@Test
	public void anOriginalTheAccountHasNotBoughtIsRefusedAndOneWithoutAReplyFails() throws Exception {
		MainActivity main = startLibraryList();
		// The item is built by hand with an id that the account's library does not hold.
		Product notBought = new Product();
		notBought.id = "102";
		notBought.title = "Defending Shape";
		notBought.fileName = "defending-shape.pdf";
		notBought.contentType = "1";
		notBought.downloadType = "original";
		notBought.filePath = new File(GlobalData.pathMylibraryFiles, notBought.fileName).getPath();
		boolean[] told = { false };
		new DownloadDialog(main, notBought, status -> told[0] = true).startDownload();
		waitFor("the refusal", () -> shownMessage() != null);
		assertEquals("You have not bought this item.", shownMessage());
		// The status callback is not called when the download is refused.
		assertFalse(told[0]);
		// No file is created for a refused item.
		assertFalse(new File(notBought.filePath).exists());
		clickInDialog(R.id.btnIDOK);

		// A server that gives no reply fails the download of an original too.
		server.stop();
		// The first library book is one the account owns, so only the missing reply can make it
		// fail.
		new DownloadDialog(main, GlobalData.mylibBookItems.get(0), status -> told[0] = true).startDownload();
		waitFor("the failure", () -> shownMessage() != null);
		assertEquals("Download failed.", shownMessage());
		assertFalse(told[0]);
	}

	@Test
	public void aVideoNotDownloadedOffersDownloadAndStreamAndStreamPlaysItsPreview() throws Exception {
		restartLoggedIn(EMAIL, PASSWORD);
		MainActivity main = startMain();
		click(main, R.id.btnMainTab2);
		waitForIdleDialog();
		items(main, R.id.gridView).performItemClick(new View(main), 0, 0);
		// The popup's content is the LinearLayout that QuickAction fills with one entry per action
		// item.
		LinearLayout tracks = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(2, tracks.getChildCount());
		assertEquals("Download", ((TextView) tracks.getChildAt(0).findViewById(R.id.tv_title)).getText());
		assertEquals("Stream", ((TextView) tracks.getChildAt(1).findViewById(R.id.tv_title)).getText());
		// The second entry is Stream, which plays the video's preview.
		tracks.getChildAt(1).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(server.baseUrl() + "files/preview/passing-patterns.mp4", play.getStringExtra("url"));
		// The popup is closed after the tap, since QuickAction dismisses its window after calling
		// the listener.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
