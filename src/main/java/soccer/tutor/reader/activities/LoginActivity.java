package soccer.tutor.reader.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import coach.center.R;

import soccer.tutor.reader.data_models.LoginDetails;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.LoginHandler;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;
import soccer.tutor.reader.views.MenuBarView;

/*******************************************************************************
 * LoginActivity.java
 * 
 * This class is responsible for user authentication process. On successful
 * login it goes to the main screen.
 *
 ******************************************************************************/
public class LoginActivity extends Activity implements View.OnClickListener {

	private Button btnLogin;

	private TextView txtLTitle, txtForgetPasswd;
	private EditText eTextLEmail, eTextLPassword;
	private LinearLayout llLScrollView;
	private ImageButton btnLMenu;
	private CheckBox chkRemember;

	// DrawerLayout
	private DrawerLayout lDrawerLayout;
	private MenuBarView loginMenuBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_login);
		init();
	}

	/**
	 * Method for initialization.
	 */
	private void init() {
		// The device type is set first, before other code reads it.
		Util.setDeviceType(this);
		// catch uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		lDrawerLayout = (DrawerLayout) findViewById(R.id.lDrawerLayout);
		loginMenuBar = (MenuBarView) findViewById(R.id.loginMenuBar);
		llLScrollView = (LinearLayout) this.findViewById(R.id.llLScrollView);
		txtLTitle = (TextView) findViewById(R.id.txtLTitle);
		txtForgetPasswd = (TextView) findViewById(R.id.txtForgetPasswd);
		eTextLEmail = (EditText) findViewById(R.id.eTextLEmail);
		eTextLPassword = (EditText) findViewById(R.id.eTextLPassword);
		btnLMenu = (ImageButton) findViewById(R.id.btnLMenu);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		chkRemember = (CheckBox) findViewById(R.id.chkRemember);
		// set any labels depending on language selected.
		setLables();
		// listeners
		txtForgetPasswd.setOnClickListener(this);
		btnLMenu.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}

	/**
	 * Method to set labels depending on language selected.
	 */
	private void setLables() {
		btnLogin.setText(AppLabels.Login);
		txtLTitle.setText(AppLabels.Login);
		// The email field's hint reuses the Login label.
		eTextLEmail.setHint(AppLabels.Login);
		eTextLPassword.setHint(AppLabels.Password);
		txtForgetPasswd.setText(AppLabels.Forgot_Password);
		chkRemember.setText(AppLabels.Remember_Me);
	}

	/**
	 * Override method for click events
	 * 
	 * @param v
	 *            currently clicked view reference
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.txtForgetPasswd) {
			goToPasswdRecovery();
		} else if (id == R.id.btnLogin) {
			if (!eTextValidation())
				verifyLoginDetails();
		} else if (id == R.id.btnLMenu) {
			menuButtonClickHandler();
		}
	}

	/**
	 * Method for menu button click handler such as drawer bar open/close on
	 * button click
	 */
	private void menuButtonClickHandler() {
		if (lDrawerLayout.isDrawerOpen(loginMenuBar))
			lDrawerLayout.closeDrawer(loginMenuBar);
		else
			lDrawerLayout.openDrawer(loginMenuBar);
	}

	/**
	 * Method to go to password recovery screen
	 */
	private void goToPasswdRecovery() {
		Intent intent = new Intent();
		intent.setClass(this, PasswdRecoveryActivity.class);
		startActivity(intent);
	}

	/**
	 * Override method called after onStart()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setSViewLayoutParams();
	}

	/**
	 * Override method to manage the change to the configuration specs. of
	 * views/layout
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setSViewLayoutParams();
	}

	/**
	 * Method to align layout with orientation changes.
	 */
	private void setSViewLayoutParams() {
		llLScrollView.setLayoutParams(new LinearLayout.LayoutParams(Util
				.getScrollWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 
	 * @return true if validation failed
	 */
	private boolean eTextValidation() {
		boolean isEmpty = false;
		// Login is blocked when either field is blank after trimming, and one shared message
		// covers both cases.
		if (eTextLEmail.getText().toString().trim().length() < 1
				|| eTextLPassword.getText().toString().trim().length() < 1) {
			isEmpty = true;
			Util.showMessage(LoginActivity.this,
					AppLabels.Username_password_nonblank);
		}
		return isEmpty;
	}

	/**
	 * Override method to show the quit popup on back key pressed
	 */
	@Override
	public void onBackPressed() {
		// Back does not close the screen; it always shows the quit popup.
		Util.quitFromAppPopup(LoginActivity.this);
	}

	/**
	 * method to verify login details by making rest call
	 */
	private void verifyLoginDetails() {
		// The offline flag is read from GlobalData rather than checked on the device, unlike the
		// change-password screen.
		if (!GlobalData.isOfline) {
			LoginHandler loginHandler = new LoginHandler(LoginActivity.this,
					chkRemember.isChecked(), new ITaskListnener() {
						@Override
						public void onTaskCompleted(Object result) {
							LoginDetails loginDetails = (LoginDetails) result;
							// A status code of 1 opens the main screen; any other code shows the
							// returned message. The result is cast without a null check.
							if (loginDetails.statusCode == Constants.SUCCESS) {
								Util.goToMainActivity(LoginActivity.this,
										"sLibrary");
							} else {
								Util.showMessage(LoginActivity.this,
										loginDetails.message);
							}

						}
					});
			// Untrimmed text is sent, so spaces around the email or password are kept.
			loginHandler.execute(eTextLEmail.getText().toString(),
					eTextLPassword.getText().toString());

		} else {
			Util.showMessage(LoginActivity.this,
					AppLabels.No_internet_connection);
		}
	}

	/**
	 * Override method to hide the soft keyboard when touching outside the
	 * focused text field
	 * 
	 * @param event
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View view = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);
		// The keyboard is hidden only if an EditText held focus before the touch; w is read again
		// after dispatch and may not be the same view.
		// A touch can leave no view focused, and then there is no field to check it against.
		if (view instanceof EditText && getCurrentFocus() != null) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Raw coordinates are shifted into the view's parent frame, so they can be compared
			// with getLeft, getRight, getTop and getBottom.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getWindow()
						.getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}
}
