/*
 * Exercises the catalogue screens against the test server: popular books and videos in grid and
 * list form, the title search, the category lists, a category's showcase and the details screen.
 * Videos are reached through the side menu, as a user reaches them, and each screen change is read
 * from the intent the previous screen started. After every tap that loads data the test waits for
 * the progress dialog to close before reading the adapters. One test queues background tasks so
 * that a showcase can be left, and later recreated, while its request is still running.
 */
package soccer.tutor.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static soccer.tutor.reader.AppStartTest.titles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import coach.center.R;
import soccer.tutor.reader.activities.CategoryShowcaseActivity;
import soccer.tutor.reader.activities.MainActivity;
import soccer.tutor.reader.activities.ProductDetailsActivity;
import soccer.tutor.reader.activities.VideoViewActivity;
import soccer.tutor.reader.data_models.Category;
import soccer.tutor.reader.data_models.Product;

public class CatalogueTest extends AppTestBase {

	/**
	 * Covers both GridView and ListView; findViewById returns null when that view is not in the
	 * layout, which the toggle test relies on.
	 */
	static AbsListView items(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/**
	 * Joins each category's title and product count, so a category titled Attacking with 2
	 * products becomes "Attacking 2".
	 */
	private static List<String> categories(ListView list) {
		List<String> categories = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Category category = (Category) list.getAdapter().getItem(i);
			categories.add(category.title + " " + category.productsCount);
		}
		return categories;
	}

	/** The popular screen of videos, opened from the side menu as a user opens it. */
	private MainActivity startVideos() {
		MainActivity main = startMain();
		((ListView) main.findViewById(R.id.listViewMenubar)).performItemClick(null, 1, 1);
		return startNext(main, MainActivity.class);
	}

	@Test
	public void popularGridShowsBooksAndVideosAndSearchNarrowsThemByTitle() {
		startMain();
		MainActivity videos = startVideos();
		assertEquals("Videos", text(videos, R.id.txtMainTitle));
		assertEquals(List.of("Passing Patterns", "Pressing Games"), titles(items(videos, R.id.gridView).getAdapter()));

		click(videos, R.id.tgBtnMainSearch);
		EditText search = videos.findViewById(R.id.eTextSearch);
		// The filter ignores case: "PRESS" keeps only "Pressing Games", and the adapter changes at
		// once, with no waiting.
		search.setText("PRESS");
		assertEquals(List.of("Pressing Games"), titles(items(videos, R.id.gridView).getAdapter()));
		// An empty search brings back both videos.
		search.setText("");
		assertEquals(2, items(videos, R.id.gridView).getAdapter().getCount());
	}

	@Test
	public void gridListToggleSwitchesToRowsWithTheirButtonsAndBack() {
		MainActivity main = startMain();
		click(main, R.id.tgBtnMainGridList);
		waitForIdleDialog();
		// After the toggle the grid is gone from the layout, so findViewById returns null.
		assertNull(main.findViewById(R.id.gridView));
		ListView list = main.findViewById(R.id.listView);
		assertEquals(List.of("Attacking Drills", "Defending Shape"), titles(list.getAdapter()));
		// A null convertView makes the adapter build a fresh row for position 1.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Defending Shape", ((TextView) row.findViewById(R.id.txtLVTitle)).getText().toString());
		assertEquals("Preview", ((TextView) row.findViewById(R.id.txtBtnLVOpen)).getText().toString());
		// A popular book row offers Preview and hides its stream button.
		assertEquals(View.GONE, row.findViewById(R.id.txtBtnLVStream).getVisibility());

		click(main, R.id.tgBtnMainGridList);
		waitForIdleDialog();
		assertNull(main.findViewById(R.id.listView));
		assertEquals(2, items(main, R.id.gridView).getAdapter().getCount());
	}

	@Test
	public void aPopularVideoRowPlaysItsPreview() {
		startMain();
		MainActivity videos = startVideos();
		click(videos, R.id.tgBtnMainGridList);
		waitForIdleDialog();
		ListView list = videos.findViewById(R.id.listView);
		// The Open button of a popular video row starts the player with the preview URL under the
		// server's base URL.
		list.getAdapter().getView(0, null, list).findViewById(R.id.txtBtnLVOpen).performClick();
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(server.baseUrl() + "files/preview/passing-patterns.mp4", play.getStringExtra("url"));
	}

	@Test
	public void categoriesOfBooksAndVideosAndACategorysShowcase() {
		MainActivity main = startMain();
		click(main, R.id.btnMainTab2);
		waitForIdleDialog();
		ListView books = main.findViewById(R.id.listView);
		// The third category has no products, which the next tap relies on.
		assertEquals(List.of("Attacking 2", "Goalkeeping 1", "Fitness 0"), categories(books));

		// Tapping the empty category starts nothing.
		books.performItemClick(null, 2, 2);
		assertNull("a category without products opens nothing", shadowOf(main).getNextStartedActivity());
		books.performItemClick(null, 0, 0);
		CategoryShowcaseActivity showcase = startNext(main, CategoryShowcaseActivity.class);
		assertEquals("Attacking", text(showcase, R.id.txtSCaseTitle));
		assertEquals(List.of("Attacking Drills", "Defending Shape"),
				titles(items(showcase, R.id.gridView).getAdapter()));

		MainActivity videos = startVideos();
		click(videos, R.id.btnMainTab2);
		waitForIdleDialog();
		// The videos screen has its own categories, here one with two products.
		assertEquals(List.of("Training Sessions 2"), categories(videos.findViewById(R.id.listView)));
	}

	@Test
	public void aShowcaseLeftWhileLoadingShowsItsItemsOnReturnAndOneFragmentWhenRecreated() {
		MainActivity main = startMain();
		click(main, R.id.btnMainTab2);
		waitForIdleDialog();
		items(main, R.id.listView).performItemClick(null, 0, 0);
		// The intent is captured without starting the showcase, so the test can build the screen
		// after the executor is replaced.
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Background tasks wait here until the test runs them, so the screen is left before its
		// request ends.
		ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ActivityController<CategoryShowcaseActivity> controller = Robolectric
				.buildActivity(CategoryShowcaseActivity.class, intent).setup();
		// The screen is paused, its state saved and stopped before its request has run.
		controller.pause().saveInstanceState(new Bundle()).stop();
		// The queued request runs now and its result reaches the stopped screen through the idled
		// looper.
		tasks.poll().run();
		shadowOf(Looper.getMainLooper()).idle();
		// Coming back shows the items delivered while the screen was stopped.
		controller.restart().resume();
		assertEquals(List.of("Attacking Drills", "Defending Shape"),
				titles(items(controller.get(), R.id.gridView).getAdapter()));

		controller.recreate();
		// Recreating queues a new load, which runs before the container is counted.
		tasks.poll().run();
		shadowOf(Looper.getMainLooper()).idle();
		// One child means the recreated showcase holds a single fragment.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.flCSCaseContainer)).getChildCount());
	}

	@Test
	public void showcaseAndPopularItemsOpenTheirDetails() {
		MainActivity main = startMain();
		items(main, R.id.gridView).performItemClick(null, 1, 1);
		ProductDetailsActivity details = startNext(main, ProductDetailsActivity.class);
		assertEquals("Defending Shape", text(details, R.id.txtTitlePDetails));
		// A logged-out user gets the Preview button on the details screen.
		assertEquals("Preview", text(details, R.id.txtBtnPDOpen));

		click(main, R.id.btnMainTab2);
		waitForIdleDialog();
		// Position 1 opens the second category's showcase.
		items(main, R.id.listView).performItemClick(null, 1, 1);
		CategoryShowcaseActivity showcase = startNext(main, CategoryShowcaseActivity.class);
		items(showcase, R.id.gridView).performItemClick(null, 0, 0);
		Intent intent = shadowOf(showcase).getNextStartedActivity();
		// The chosen Product is passed to the details screen as a Serializable extra under the key
		// "Serializable".
		Product product = (Product) intent.getSerializableExtra("Serializable");
		assertEquals("103", product.id);
		assertEquals("Goalkeeping Basics", text(start(intent, ProductDetailsActivity.class), R.id.txtTitlePDetails));
	}
}
