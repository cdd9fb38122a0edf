/*
 * Drives the account screens through Robolectric against the server that AppTestBase starts for
 * each test: login, registration, password recovery, password change and the settings screen's
 * language choice. Each helper fills the fields, taps the screen's button and then waits until no
 * progress dialog shows, so the request has finished before anything is checked. Failures are
 * checked by reading the InfoDialog message through shownMessage and by asserting that no next
 * activity was started. Tests that need a logged-in account call restartLoggedIn first, which
 * saves the credentials and reruns the app's onCreate.
 */
package soccer.tutor.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import coach.center.R;
import soccer.tutor.reader.activities.AccountActivity;
import soccer.tutor.reader.activities.ChangePasswordActivity;
import soccer.tutor.reader.activities.LoginActivity;
import soccer.tutor.reader.activities.MainActivity;
import soccer.tutor.reader.activities.PasswdRecoveryActivity;
import soccer.tutor.reader.activities.RecoveryMsgActivity;
import soccer.tutor.reader.activities.RegistrationActivity;
import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.Country;
import soccer.tutor.reader.data_models.Language;
import soccer.tutor.reader.data_models.MenuItem;
import soccer.tutor.reader.utilities.GlobalData;

public class AccountTest extends AppTestBase {

	/**
	 * Sets the text directly, without key events; the cast fails if the id is not an EditText.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The screen is built through create, start and resume, so it is ready for input; the caller
	 * reads the result only after the login request has ended.
	 */
	private LoginActivity login(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.eTextLEmail, email);
		type(login, R.id.eTextLPassword, password);
		click(login, R.id.btnLogin);
		waitForIdleDialog();
		return login;
	}

	@Test
	public void loginWithTheSeededAccountOpensMyLibrary() {
		startMain();
		// startNext fails unless the login screen's next started intent names MainActivity, and
		// then it starts that screen and waits for its loading.
		MainActivity library = startNext(login(EMAIL, PASSWORD), MainActivity.class);
		assertEquals("My Library", text(library, R.id.txtMainTitle));
		// The first name is read from GlobalData.loginDetail, which the login reply fills.
		assertEquals("Alex", GlobalData.loginDetail.firstName);
	}

	@Test
	public void loginWithAWrongPasswordShowsTheServersMessage() {
		LoginActivity login = login(EMAIL, "wrong");
		assertEquals("Invalid username or password.", shownMessage());
		// No next started activity means the failed login stayed on the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private RegistrationActivity register(String email) {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// The registration screen loads its country list on opening, so the spinner is only filled
		// once the progress dialog closes.
		waitForIdleDialog();
		Spinner countries = registration.findViewById(R.id.spinRCountry);
		// Asserting the label first makes a reordered country list fail here, not in a later id
		// check.
		assertEquals("France", ((Country) countries.getAdapter().getItem(2)).label);
		countries.setSelection(2);
		// The spinner's selection callback runs from the main looper, so the test keeps idling it
		// until GlobalData.country_id holds the chosen country's id.
		waitFor("the country choice", () -> "75".equals(GlobalData.country_id));
		type(registration, R.id.eTextRFirstName, "Sam");
		type(registration, R.id.eTextREmail, email);
		type(registration, R.id.eTextRPassword, "pass1");
		type(registration, R.id.eTextRCPassword, "pass1");
		// Tapping the free-access text sends the registration, and the wait that follows lets that
		// request end.
		click(registration, R.id.txtFreeAccess);
		waitForIdleDialog();
		return registration;
	}

	@Test
	public void registrationCreatesTheAccountAndLogsItIn() {
		startMain();
		RegistrationActivity registration = register("sam@example.com");
		Intent next = shadowOf(registration).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// chkLoginState 1 marks the registered account as logged in; AppStartTest checks 0 for a
		// rejected login.
		assertEquals(1, GlobalData.chkLoginState);
		assertEquals("Sam", GlobalData.loginDetail.firstName);
		// The country picked in the spinner is carried into the new account's details.
		assertEquals("75", GlobalData.loginDetail.countryId);
		// A new account owns nothing yet, so the main screen opens on the popular items.
		assertEquals("POPULAR", text(start(next, MainActivity.class), R.id.btnMainTab1));
	}

	@Test
	public void registrationWithATakenEmailShowsTheServersMessage() {
		// The address is the one the login tests use, so the server already holds an account with
		// it.
		RegistrationActivity registration = register(EMAIL);
		assertEquals("This email is already registered.", shownMessage());
		assertNull(shadowOf(registration).getNextStartedActivity());
	}

	@Test
	public void passwordRecoveryConfirmsAndLeadsBackToLogin() {
		PasswdRecoveryActivity recovery = Robolectric.buildActivity(PasswdRecoveryActivity.class).setup().get();
		type(recovery, R.id.recoverEmailid, EMAIL);
		click(recovery, R.id.txtRetrievePwd);
		waitForIdleDialog();
		// The confirmation screen must be the next one started by the recovery screen, or
		// startNext fails.
		RecoveryMsgActivity sent = startNext(recovery, RecoveryMsgActivity.class);
		assertEquals("Your password has been sent to your email.", text(sent, R.id.pwdSentMsg));
		click(sent, R.id.password_recovered_arrow);
		Intent back = shadowOf(sent).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// Comparing getFlags with equals means CLEAR_TOP is the only flag set on the intent back
		// to login.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		// The confirmation screen finishes itself, so it is not kept on the back stack.
		assertTrue(sent.isFinishing());
	}

	private ChangePasswordActivity changePassword(String oldPassword, String newPassword) {
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(change, R.id.eTextOldPasswd, oldPassword);
		type(change, R.id.eTextNewPasswd, newPassword);
		// The new password is typed into the confirm field too, so the two match and only the old
		// password is checked.
		type(change, R.id.eTextCPassword, newPassword);
		click(change, R.id.save_Password);
		waitForIdleDialog();
		return change;
	}

	@Test
	public void changePasswordWithTheRightOldPasswordChangesIt() throws Exception {
		restartLoggedIn(EMAIL, PASSWORD);
		ChangePasswordActivity change = changePassword(PASSWORD, "fresh");
		assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(),
				shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		// A direct login through RESTInteraction with the new password gets status 1, so the
		// change reached the server and was not only shown on screen.
		assertEquals(1, RESTInteraction.getInstance().sendLoginRequest(EMAIL, "fresh").statusCode);
	}

	@Test
	public void changePasswordWithAWrongOldPasswordShowsTheServersMessage() throws Exception {
		restartLoggedIn(EMAIL, PASSWORD);
		ChangePasswordActivity change = changePassword("wrong", "fresh");
		assertEquals("The old password is wrong.", shownMessage());
		assertNull(shadowOf(change).getNextStartedActivity());
		// The old password still logs in, so the refused change left the account as it was.
		assertEquals(1, RESTInteraction.getInstance().sendLoginRequest(EMAIL, PASSWORD).statusCode);
	}

	@Test
	public void changeAndRecoveryThatGetNoReplyAfterASuccessReportNoSuccess() throws Exception {
		restartLoggedIn(EMAIL, PASSWORD);
		startMain();
		// Every later request gets no reply; the login and the main screen above were served
		// before this.
		server.stop();
		ChangePasswordActivity change = changePassword(PASSWORD, "fresh");
		// No toast and no next screen mean the change reported no success.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(change).getNextStartedActivity());

		PasswdRecoveryActivity recovery = Robolectric.buildActivity(PasswdRecoveryActivity.class).setup().get();
		type(recovery, R.id.recoverEmailid, EMAIL);
		click(recovery, R.id.txtRetrievePwd);
		waitForIdleDialog();
		// Recovery with no reply shows the connection message and stays on its screen.
		assertEquals("No internet connection.", shownMessage());
		assertNull(shadowOf(recovery).getNextStartedActivity());
	}

	@Test
	public void settingsOnAServerAnsweringErrorPagesShowAMessage() throws Exception {
		answerErrorPages();
		// Opening settings against error pages shows the message while the screen loads; it is
		// dismissed with OK before the next part.
		Robolectric.buildActivity(AccountActivity.class).setup();
		waitForIdleDialog();
		assertEquals("No internet connection.", shownMessage());
		clickInDialog(R.id.btnIDOK);

		// Pointing back at the working server lets the second settings screen load normally.
		GlobalData.apiBaseUrl = server.baseUrl();
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		waitForIdleDialog();
		// Error pages are switched on only after loading, so only the request made by the language
		// change meets them.
		answerErrorPages();
		((Spinner) account.findViewById(R.id.spinAccLanguage)).setSelection(1);
		waitForIdleDialog();
		assertEquals("No internet connection.", shownMessage());
		// The title is still English, so the failed change did not relabel the screen.
		assertEquals("Settings", text(account, R.id.txtAccTitle));
	}

	@Test
	public void choosingALanguageRelabelsTheScreensAndItsTranslationServesOffline() throws Exception {
		startMain();
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		waitForIdleDialog();
		Spinner languages = account.findViewById(R.id.spinAccLanguage);
		// Two languages are offered, with French at index 1.
		assertEquals(2, languages.getAdapter().getCount());
		assertEquals("Français", ((Language) languages.getAdapter().getItem(1)).name);
		assertEquals("Settings", text(account, R.id.txtAccTitle));

		languages.setSelection(1);
		// Relabelling ends after a background request, so the test idles the looper until the
		// title reads in French.
		waitFor("the French labels", () -> text(account, R.id.txtAccTitle).equals("Paramètres"));
		// The side menu's first entry is translated along with the screen.
		assertEquals("Livres", ((MenuItem) ((android.widget.ListView) account.findViewById(R.id.listViewMenubar))
				.getAdapter().getItem(0)).getText());

		// Opening the settings again stores the language list once more, which keeps the English
		// translation stored at the start.
		Robolectric.buildActivity(AccountActivity.class).setup();
		waitForIdleDialog();
		// goOffline and restartApp start the app again from what it saved, so the French labels
		// below must come from storage.
		MenuAndDialogsTest.goOffline();
		restartApp();
		assertTrue(GlobalData.isOfline);
		MainActivity main = startMain();
		// The main tab's French label shows that the translation stored earlier is served offline.
		assertEquals("POPULAIRES", text(main, R.id.btnMainTab1));
		assertEquals("No internet connection.", shownMessage());
		AccountActivity offline = Robolectric.buildActivity(AccountActivity.class).setup().get();
		waitForIdleDialog();
		((Spinner) offline.findViewById(R.id.spinAccLanguage)).setSelection(0);
		// Switching back to English offline works only from the English translation stored when
		// the settings were first opened.
		waitFor("the English labels", () -> text(offline, R.id.txtAccTitle).equals("Settings"));
	}
}
