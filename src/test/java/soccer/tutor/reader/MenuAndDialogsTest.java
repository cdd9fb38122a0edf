/*
 * Tests of the main screen's side menu, the quit and crash-report dialogs, the offline flag and
 * the login form's checks, driven through Robolectric. Results are read from the intent a tap
 * starts, from the static fields of GlobalData and from the message of the dialog shown. The
 * helpers rows, tapRow and target turn the menu adapter and the next started activity into plain
 * strings so they can be compared. Because GlobalData is static, each assertion on it has to
 * follow the tap that sets it.
 */
package soccer.tutor.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import coach.center.R;
import soccer.tutor.reader.activities.AccountActivity;
import soccer.tutor.reader.activities.LoginActivity;
import soccer.tutor.reader.activities.MainActivity;
import soccer.tutor.reader.activities.RegistrationActivity;
import soccer.tutor.reader.data_models.MenuItem;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.STPreferences;

public class MenuAndDialogsTest extends AppTestBase {

	/**
	 * Collects the text of each adapter item in adapter order, so the assertions check both which
	 * rows the menu shows and their order; every item must be a MenuItem or the cast throws.
	 */
	private static List<String> rows(ListView menu) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			rows.add(((MenuItem) menu.getAdapter().getItem(i)).getText());
		return rows;
	}

	/** Taps a row of the side menu and returns the screen it starts. */
	private static Intent tapRow(Activity activity, int position) {
		ListView menu = activity.findViewById(R.id.listViewMenubar);
		// Calls the menu's item-click listener as if the row at this position were tapped; no row
		// view is passed and the position doubles as the id.
		menu.performItemClick(null, position, position);
		// The shadow hands back each recorded start only once, so each tap's intent is read once;
		// if the tap started nothing this is null and target then throws.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Joins the started class and its "state" extra, for example "…MainActivity sPopular"; an
	 * intent without the extra gives "… null".
	 */
	private static String target(Intent intent) {
		return intent.getComponent().getClassName() + " " + intent.getStringExtra("state");
	}

	/**
	 * With the shadow's active network info cleared, the ConnectivityManager reports no active
	 * network; the method is package-private and static so other tests can call it.
	 */
	static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	@Test
	public void loggedOutMenuRowsLeadToTheirScreens() {
		MainActivity main = startMain();
		assertEquals(List.of("Books", "Videos", "Login", "Free registration", "Settings"),
				rows(main.findViewById(R.id.listViewMenubar)));
		// Videos (row 1) and Books (row 0) both restart MainActivity in sPopular, so only
		// GlobalData.ContentType, "2" and then "1", tells the two taps apart.
		assertEquals(MainActivity.class.getName() + " sPopular", target(tapRow(main, 1)));
		assertEquals("2", GlobalData.ContentType);
		assertEquals(MainActivity.class.getName() + " sPopular", target(tapRow(main, 0)));
		assertEquals("1", GlobalData.ContentType);
		assertEquals(LoginActivity.class.getName(), tapRow(main, 2).getComponent().getClassName());
		assertEquals(RegistrationActivity.class.getName(), tapRow(main, 3).getComponent().getClassName());
		assertEquals(AccountActivity.class.getName(), tapRow(main, 4).getComponent().getClassName());
	}

	@Test
	public void loggedInMenuRowsLeadToTheirScreensAndLogoutForgetsTheUser() throws Exception {
		// The login comes before the screen is built, so the menu shows the logged-in rows checked
		// below.
		restartLoggedIn(EMAIL, PASSWORD);
		MainActivity main = startMain();
		assertEquals(List.of("Books", "Videos", "My Library", "Settings", "Logout"),
				rows(main.findViewById(R.id.listViewMenubar)));
		assertEquals(MainActivity.class.getName() + " sLibrary", target(tapRow(main, 2)));
		assertEquals(AccountActivity.class.getName(), tapRow(main, 3).getComponent().getClassName());

		// Row 4 is Logout: it starts the popular screen, the stored email becomes null and
		// chkLoginState drops to 0.
		Intent afterLogout = tapRow(main, 4);
		assertEquals(MainActivity.class.getName() + " sPopular", target(afterLogout));
		assertNull(new STPreferences(main).getUserEmailId());
		assertEquals(0, GlobalData.chkLoginState);
		// Starting the logout intent shows that the new screen is logged out: row 2 reads Login
		// again.
		MainActivity popular = start(afterLogout, MainActivity.class);
		assertEquals("POPULAR", text(popular, R.id.btnMainTab1));
		assertEquals("Login", ((MenuItem) ((ListView) popular.findViewById(R.id.listViewMenubar)).getAdapter()
				.getItem(2)).getText());
	}

	@Test
	public void backOnTheMainScreenAsksBeforeQuitting() {
		MainActivity main = startMain();
		main.onBackPressed();
		assertEquals("Quit from application?", shownMessage());
		// The negative button only closes the dialog; the second back press opens a new dialog,
		// and its positive button finishes the activity.
		clickInDialog(R.id.btnIDNegative);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		clickInDialog(R.id.btnIDPositive);
		assertTrue(main.isFinishing());
	}

	@Test
	public void anUncaughtExceptionReachesTheServerOnceTheUserReports() throws Exception {
		startMain();
		// The exception is thrown on a thread of its own, so it goes to the uncaught-exception
		// handler and does not fail the test; join makes sure it has been thrown before the wait
		// begins.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash for the report");
		});
		crashing.start();
		crashing.join();
		// The dialog appears asynchronously, so waitFor polls until it exists.
		waitFor("the report dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry, the application has stopped. Report the problem?",
				shadowOf(dialog).getMessage().toString());
		// Nothing reaches the server until the user agrees to report.
		assertTrue(server.logs.isEmpty());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The process being killed is the signal that reporting has finished; after that exactly
		// one log must hold the exception's class and message.
		waitFor("the report", () -> ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(1, server.logs.size());
		assertTrue(server.logs.get(0).contains("IllegalStateException: crash for the report"));
	}

	@Test
	public void losingTheNetworkMarksTheAppOfflineAndScreensSaySo() {
		MainActivity main = startMain();
		assertFalse(GlobalData.isOfline);
		goOffline();
		// Changing the shadow sends no broadcast by itself, so CONNECTIVITY_ACTION is sent by
		// hand, and the flag is polled because it may change asynchronously.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("the offline flag", () -> GlobalData.isOfline);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.eTextLEmail)).setText(EMAIL);
		((EditText) login.findViewById(R.id.eTextLPassword)).setText(PASSWORD);
		// The fields hold working credentials, so the message shows that being offline alone stops
		// the login.
		click(login, R.id.btnLogin);
		assertEquals("No internet connection.", shownMessage());
	}

	@Test
	public void loginWithABlankFieldAsksForBoth() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.eTextLEmail)).setText(EMAIL);
		((EditText) login.findViewById(R.id.eTextLPassword)).setText("   ");
		click(login, R.id.btnLogin);
		assertEquals("Username and password must not be blank.", shownMessage());
	}
}
