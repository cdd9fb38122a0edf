/*
 * Runs the registration screen. init binds the views, sets their texts from AppLabels and, when
 * the device is online, starts CountryTask to fill the country spinner. Picking a country stores
 * its id in the static GlobalData.country_id. Tapping the free-access text runs the field checks;
 * if all pass, RegistrationTask sends the name, email and confirm-password text off the UI thread.
 * On success, verifyLoginDetails logs in with the same email and password through LoginHandler and
 * opens the main activity. Country data, the chosen id and the last server message all live in
 * static GlobalData fields.
 */
package soccer.tutor.reader.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import coach.center.R;

import soccer.tutor.reader.adapter.CountryListAdapter;
import soccer.tutor.reader.api_call.APIResponse;
import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.LoginDetails;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.LoginHandler;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;
import soccer.tutor.reader.views.MenuBarView;

public class RegistrationActivity extends Activity implements View.OnClickListener {

	/**
	 * Its width is set in code by setSViewLayoutParams, not by the layout file, and is recomputed
	 * on every resume and configuration change.
	 */
	private LinearLayout llRegScrollView;
	private EditText eTextRFirstName, eTextREmail, eTextRPassword,
			eTextRCPassword;
	private TextView txtFreeAccess, txtRegTitle;
	private Spinner spinRCountry;
	private ImageButton btnRegMenu;
	private DrawerLayout regDrawerLayout;
	private MenuBarView regMenuBar;
	/**
	 * Singleton instance, used from both background tasks below.
	 */
	RESTInteraction restInteraction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_registration);
		this.init();
	}

	private void init() {
		Util.setDeviceType(this);
		restInteraction = RESTInteraction.getInstance();

		// Replaces the process-wide default handler for every thread; each activity here installs
		// its own, so the most recently created one is in effect.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		regDrawerLayout = (DrawerLayout) findViewById(R.id.regDrawerLayout);
		regMenuBar = (MenuBarView) findViewById(R.id.regMenuBar);
		llRegScrollView = (LinearLayout) this
				.findViewById(R.id.llRegScrollView);
		eTextRFirstName = (EditText) this.findViewById(R.id.eTextRFirstName);
		eTextREmail = (EditText) this.findViewById(R.id.eTextREmail);
		eTextRPassword = (EditText) this.findViewById(R.id.eTextRPassword);
		eTextRCPassword = (EditText) this.findViewById(R.id.eTextRCPassword);
		spinRCountry = (Spinner) this.findViewById(R.id.spinRCountry);
		btnRegMenu = (ImageButton) this.findViewById(R.id.btnRegMenu);
		txtFreeAccess = (TextView) this.findViewById(R.id.txtFreeAccess);
		txtRegTitle = (TextView) this.findViewById(R.id.txtRegTitle);

		this.setLables();

		txtFreeAccess.setOnClickListener(this);
		btnRegMenu.setOnClickListener(this);

		spinRCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, cast to int, is used as the index into GlobalData.countryList; for
				// example, id 2 takes the third country's id. The size check avoids indexing an
				// empty list.
				if (GlobalData.countryList.size() > 0)
					GlobalData.country_id = GlobalData.countryList.get((int) id).id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Countries are requested only here. If the device is offline at creation, the spinner
		// gets no adapter for the life of this activity instance.
		if (Util.isDeviceOnline(this)) {
			new CountryTask().execute();
		} else {
			Util.showMessage(RegistrationActivity.this,
					AppLabels.No_internet_connection);
		}
	}

	private void setLables() {
		txtRegTitle.setText(AppLabels.Registration);
		txtFreeAccess.setText(AppLabels.Free_Access_Now);
		eTextRFirstName.setHint(AppLabels.First_Name);
		eTextREmail.setHint(AppLabels.Email);
		eTextRPassword.setHint(AppLabels.Password);
		eTextRCPassword.setHint(AppLabels.Confirm_Password);
	}

	/**
	 * Closes the keypad for whichever of the four fields has focus; if none is focused, nothing
	 * happens.
	 */
	private void removeKeypad() {
		if (eTextRFirstName.isFocused()) {
			Util.closeKeyPad(RegistrationActivity.this, eTextRFirstName);
		} else if (eTextREmail.isFocused()) {
			Util.closeKeyPad(RegistrationActivity.this, eTextREmail);
		} else if (eTextRPassword.isFocused()) {
			Util.closeKeyPad(RegistrationActivity.this, eTextRPassword);
		} else if (eTextRCPassword.isFocused()) {
			Util.closeKeyPad(RegistrationActivity.this, eTextRCPassword);
		}
	}

	@Override
	public void onClick(View v) {

		// Runs for every click, including the menu button, before the switch.
		removeKeypad();

		switch (v.getId()) {
		case R.id.txtFreeAccess:
			// eTextValidation returns true when a check fails, so registration starts only when it
			// returns false.
			if (!this.eTextValidation()) {
				new RegistrationTask().execute();
			}
			break;
		case R.id.btnRegMenu:
			menuButtonClickHandler();
			break;
		}
	}

	private void menuButtonClickHandler() {
		if (regDrawerLayout.isDrawerOpen(regMenuBar)) {
			regDrawerLayout.closeDrawer(regMenuBar);
		} else {
			regDrawerLayout.openDrawer(regMenuBar);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setSViewLayoutParams();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setSViewLayoutParams();
	}

	/**
	 * The width comes from Util.getScrollWidth and the height wraps the content. Calling this
	 * again on rotation lets the width follow the new screen size.
	 */
	private void setSViewLayoutParams() {
		llRegScrollView.setLayoutParams(new LinearLayout.LayoutParams(Util
				.getScrollWidth(RegistrationActivity.this),
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The checks run in order and stop at the first failure, showing only that message. With an
	 * empty first name and a bad email, only the first-name message appears. The passwords are
	 * compared after trimming, so "abc " matches "abc".
	 */
	private boolean eTextValidation() {

		boolean isEmpty = false;

		if (eTextRFirstName.getText().toString().trim().length() < 1) {
			isEmpty = true;
			Util.showMessage(RegistrationActivity.this,
					AppLabels.Please_Enter_First_Name);
		} else if (eTextREmail.getText().toString().trim().length() < 1) {
			isEmpty = true;
			Util.showMessage(RegistrationActivity.this,
					AppLabels.Please_enter_your_Email_id);
		} else if (!isEmailValid(eTextREmail.getText().toString().trim())) {
			isEmpty = true;
			Util.showMessage(RegistrationActivity.this,
					AppLabels.Please_Enter_valid_Email_id);
		} else if (eTextRPassword.getText().toString().trim().length() < 1) {
			isEmpty = true;
			Util.showMessage(RegistrationActivity.this,
					AppLabels.Please_Enter_Password);
		} else if (eTextRCPassword.getText().toString().trim().length() < 1) {
			isEmpty = true;
			Util.showMessage(RegistrationActivity.this,
					AppLabels.Please_Enter_Confirm_Password);
		} else if (!eTextRPassword.getText().toString().trim()
				.equals(eTextRCPassword.getText().toString().trim())) {
			isEmpty = true;
			Util.showMessage(RegistrationActivity.this,
					AppLabels.Passwords_unmatched);
		}
		return isEmpty;
	}

	@SuppressLint("NewApi")
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	@Override
	public void onBackPressed() {
		// Back does not leave the screen; it opens the app's quit popup instead.
		Util.quitFromAppPopup(this);
	}

	private class CountryTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// The dialog opened here is dismissed in onPostExecute whether or not countries
			// arrived.
			Util.showProDialog(RegistrationActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Fills GlobalData.countryList and GlobalData.message as a side effect. An
				// exception is printed and reported as no connection, so onPostExecute then finds
				// an empty list and shows that message.
				restInteraction.CountryRequest();
			} catch (Exception e) {
				e.printStackTrace();
				GlobalData.message = AppLabels.No_internet_connection;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Util.dimissProDialog();
			// An empty list covers both a failed request and an empty server answer; either way,
			// GlobalData.message is shown.
			if (GlobalData.countryList.size() > 0) {
				spinRCountry.setAdapter(new CountryListAdapter(
						RegistrationActivity.this,
						R.layout.cv_dd_list_item, GlobalData.countryList));
			} else {
				Util.showMessage(RegistrationActivity.this, GlobalData.message);
			}
		}
	}

	private class RegistrationTask extends AsyncTask<Void, Void, APIResponse> {

		@Override
		protected void onPreExecute() {
			Util.showProDialog(RegistrationActivity.this);
		}

		@Override
		protected APIResponse doInBackground(Void... params) {

			// Stays null if the request throws; onPostExecute treats null as no connection.
			APIResponse response = null;
			try {
				// Sends the untrimmed confirm-password text as the password. Validation only
				// proved it equal to the password field after trimming.
				response = restInteraction.sendRegistrationRequest(
						eTextRFirstName.getText().toString(), eTextREmail
								.getText().toString(), eTextRCPassword
								.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(APIResponse result) {
			super.onPostExecute(result);

			Util.dimissProDialog();
			// The request failed with an exception, so there is no response
			if (result == null) {
				Util.showMessage(RegistrationActivity.this, AppLabels.No_internet_connection);
				return;
			}
			// The user is logged in only when the server reports SUCCESS. Any other status shows
			// the server's message.
			if (result.statusCode == Constants.SUCCESS) {
				verifyLoginDetails();
			} else {
				Util.showMessage(RegistrationActivity.this, result.message);
			}
		}

	}

	private void verifyLoginDetails() {
		// Checks the stored GlobalData.isOfline flag rather than testing the network again.
		if (!GlobalData.isOfline) {
			LoginHandler loginHandler = new LoginHandler(this, true,
					new ITaskListnener() {

						@Override
						public void onTaskCompleted(Object result) {
							// The callback result is cast straight to LoginDetails, so
							// LoginHandler must deliver that type.
							LoginDetails loginDetails = (LoginDetails) result;

							if (loginDetails.statusCode == Constants.SUCCESS) {
								Util.goToMainActivity(
										RegistrationActivity.this,
										"sLibrary");
							} else {
								Util.showMessage(RegistrationActivity.this,
										loginDetails.message);
							}
						}
					});
			// The login uses the same untrimmed email and confirm-password text that was just
			// registered.
			loginHandler.execute(eTextREmail.getText().toString(),
					eTextRCPassword.getText().toString());
		} else {
			Util.showMessage(this, AppLabels.No_internet_connection);
		}

	}

	/**
	 * Hides the soft keyboard when a touch lands outside the EditText that had focus. The touch is
	 * still passed on first, and its result is returned unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is read before dispatch so that v is the field focused when the touch began. It is
		// read again afterwards, because the touch may have moved focus.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		// A touch can leave no view focused, and then there is no field to check it against.
		if (v instanceof EditText && getCurrentFocus() != null) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the parent coordinates used by getLeft and
			// getRight. For a view at screen x 100 with getLeft 20, a touch at raw x 50 gives 50 +
			// 20 - 100 = -30, which is left of 20 and so outside.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			// Only the initial press counts, so moves and releases outside the field never close
			// the keyboard.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

}
