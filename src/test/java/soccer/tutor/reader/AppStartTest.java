/*
 * Checks what the main screen shows at start, depending on whether a saved login exists and
 * whether the server still accepts it. A logged-out start shows the popular books, and an accepted
 * saved login shows My Library with its book and video tabs. One test queues the app's background
 * tasks so that a tap lands before the saved-login check ends, and another checks that recreating
 * the screen keeps a single fragment. The titles helper is shared with CatalogueTest and
 * LibraryTest.
 */
package soccer.tutor.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import coach.center.R;
import soccer.tutor.reader.activities.MainActivity;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.utilities.GlobalData;

public class AppStartTest extends AppTestBase {

	/**
	 * Reads every adapter item as a Product, so it only suits adapters of products and fails with
	 * a cast error otherwise.
	 */
	static List<String> titles(ListAdapter adapter) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((Product) adapter.getItem(i)).title);
		return titles;
	}

	@Test
	public void loggedOutStartShowsThePopularBooks() {
		MainActivity main = startMain();
		assertEquals("Books", text(main, R.id.txtMainTitle));
		assertEquals("POPULAR", text(main, R.id.btnMainTab1));
		assertEquals("CATEGORY", text(main, R.id.btnMainTab2));
		GridView grid = main.findViewById(R.id.gridView);
		assertEquals(List.of("Attacking Drills", "Defending Shape"), titles(grid.getAdapter()));
	}

	@Test
	public void savedLoginIsCheckedAgainAndOpensMyLibrary() throws Exception {
		// The saved credentials make the start check the login against the server before the
		// library opens.
		restartLoggedIn(EMAIL, PASSWORD);
		MainActivity main = startMain();
		assertEquals("My Library", text(main, R.id.txtMainTitle));
		assertEquals("BOOKS", text(main, R.id.btnMainTab1));
		assertEquals("VIDEOS", text(main, R.id.btnMainTab2));
		GridView grid = main.findViewById(R.id.gridView);
		assertEquals(List.of("Attacking Drills"), titles(grid.getAdapter()));
	}

	@Test
	public void savedLoginTheServerNoLongerTakesOpensThePopularScreenLoggedOut() throws Exception {
		// The saved password is one the server rejects, so the start falls back to the logged-out
		// state.
		restartLoggedIn(EMAIL, "an old password");
		MainActivity main = startMain();
		assertEquals(0, GlobalData.chkLoginState);
		assertEquals("Books", text(main, R.id.txtMainTitle));
		assertEquals("POPULAR", text(main, R.id.btnMainTab1));
	}

	@Test
	public void theGridListToggleTappedWhileTheSavedLoginIsCheckedOpensTheLibraryAsAList() throws Exception {
		restartLoggedIn(EMAIL, PASSWORD);
		// Background tasks wait here until the test runs them, so the tap lands before the check ends.
		ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		// Tasks are queued instead of run, so nothing the screen starts in the background has
		// ended when the toggle is tapped.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tgBtnMainGridList);
		// Each run may post results to the main looper, which are delivered by idling and may
		// queue more tasks, so the loop ends only once the queue is empty.
		while (!tasks.isEmpty()) {
			tasks.poll().run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("My Library", text(main, R.id.txtMainTitle));
		// The library shows in a list view, so the toggle tapped during the check was kept.
		assertEquals(List.of("Attacking Drills"), titles(((ListView) main.findViewById(R.id.listView)).getAdapter()));
	}

	@Test
	public void aRecreatedMainScreenShowsOneFragment() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitForIdleDialog();
		// recreate destroys the screen and builds it again from its saved state.
		controller.recreate();
		waitForIdleDialog();
		// A single child means the rebuilt screen does not add a second fragment next to the
		// restored one.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fragContainer)).getChildCount());
	}
}
