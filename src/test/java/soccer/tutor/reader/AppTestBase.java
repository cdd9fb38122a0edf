package soccer.tutor.reader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import coach.center.R;
import soccer.tutor.reader.activities.CViewerApp;
import soccer.tutor.reader.activities.MainActivity;
import soccer.tutor.reader.db.DBInteraction;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.STPreferences;
import soccer.tutor.reader.views.PBarDialog;
import standin.StandInServer;

/**
 * Runs each test against a fresh stand-in server. Robolectric creates CViewerApp anew for every
 * test, but the statics of the app's own classes outlive a test, so they are set back here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String EMAIL = "coach@example.com", PASSWORD = "secret";

	protected StandInServer server;
	private HttpServer errorPages;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which baseUrl() reports. Data is read from the
		// stubs directory.
		server = new StandInServer(new File("stubs/server/data"), 0);
		// Runs after the server exists, because it reads server.baseUrl().
		resetStatics();
	}

	@After
	public void stopServer() {
		server.stop();
		// errorPages stays null unless a test called answerErrorPages.
		if (errorPages != null)
			errorPages.stop(0);
	}

	/**
	 * Points the app at a server in trouble, which answers every page with an HTML error page.
	 */
	protected void answerErrorPages() throws IOException {
		if (errorPages == null) {
			// Loopback only, on a free port. Backlog 0 means the system default.
			errorPages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			errorPages.createContext("/", exchange -> {
				byte[] page = "<html><body>Service Unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
				// A 503 status whose body length is known up front.
				exchange.sendResponseHeaders(503, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			});
			errorPages.start();
		}
		// Repeated calls reuse the same server and only repoint the app.
		GlobalData.apiBaseUrl = "http://localhost:" + errorPages.getAddress().getPort() + "/";
	}

	private void resetStatics() throws Exception {
		// These lists are static and keep the previous test's items unless cleared.
		for (List<?> list : new List<?>[] { GlobalData.popularBookItem, GlobalData.popularVideoItem,
				GlobalData.bookShowcaseCategories, GlobalData.videoShowcaseCategories, GlobalData.bookCategories,
				GlobalData.videoCategories, GlobalData.countryList, GlobalData.mylibBookItems,
				GlobalData.mylibVideoItems, GlobalData.languageList })
			list.clear();
		GlobalData.isLanguageSelected = false;
		GlobalData.isListView = false;
		GlobalData.loginDetail = null;
		GlobalData.StatusCode = 0;
		// The private static instance is cleared by reflection, so no test reuses the previous
		// test's one.
		Field db = DBInteraction.class.getDeclaredField("dbInteraction");
		db.setAccessible(true);
		db.set(null, null);
		GlobalData.apiBaseUrl = server.baseUrl();
	}

	/**
	 * Starts the app again as a user would, with what it has saved.
	 */
	protected void restartApp() throws Exception {
		resetStatics();
		((CViewerApp) RuntimeEnvironment.getApplication()).onCreate();
		// Set after onCreate, so the app talks to this test's server whatever onCreate left there.
		GlobalData.apiBaseUrl = server.baseUrl();
	}

	/**
	 * Restarts the app with a login saved as Remember me saves it.
	 */
	protected void restartLoggedIn(String email, String password) throws Exception {
		STPreferences pref = new STPreferences(RuntimeEnvironment.getApplication());
		// User id 1 together with email and password is what marks a saved login.
		pref.setUserId(1);
		pref.setUserEmailId(email);
		pref.setPassword(password);
		restartApp();
	}

	protected MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForIdleDialog();
		return main;
	}

	protected <T extends Activity> T startNext(Activity from, Class<T> expected) {
		return start(shadowOf(from).getNextStartedActivity(), expected);
	}

	/**
	 * Starts the screen that intent asks for, as the system would.
	 */
	protected <T extends Activity> T start(Intent intent, Class<T> expected) {
		// A null intent, or one for another screen, fails with the intent in the message.
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
			fail("expected " + expected.getSimpleName() + " to start, got " + intent);
		T next = Robolectric.buildActivity(expected, intent).setup().get();
		waitForIdleDialog();
		return next;
	}

	/**
	 * Runs the main looper until condition holds, while the app's background tasks work.
	 */
	protected void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 15 seconds. The 10 ms sleeps let background threads finish.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Runs posted main-thread work, such as task results, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Waits until no progress dialog is showing, that is until the screen's tasks are done.
	 */
	protected void waitForIdleDialog() {
		waitFor("the progress dialog to close", () -> {
			// The shown-dialogs list also keeps dialogs that have since closed, hence the
			// isShowing check.
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog instanceof PBarDialog && dialog.isShowing())
					return false;
			return true;
		});
	}

	/**
	 * The dialog showing last that holds a view of that id, or null.
	 */
	protected static Dialog dialogWith(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Searched from the end, so the dialog shown last wins.
		for (int i = dialogs.size() - 1; i >= 0; i--)
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null)
				return dialogs.get(i);
		return null;
	}

	/**
	 * The message of the InfoDialog showing last, or null when none shows.
	 */
	protected static String shownMessage() {
		Dialog dialog = dialogWith(R.id.txtIDMessage);
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txtIDMessage)).getText().toString();
	}

	protected static void clickInDialog(int id) {
		// Clicks in the last showing dialog that holds that id.
		dialogWith(id).findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
