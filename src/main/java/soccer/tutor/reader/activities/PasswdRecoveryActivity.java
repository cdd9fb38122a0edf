/*
 * Password recovery screen. Tapping retrieve checks that the device is online, that the email
 * field is not blank and that it matches the email pattern. It then runs a background task that
 * sends the request through the RESTInteraction instance. On success it opens RecoveryMsgActivity;
 * otherwise it shows GlobalData.message. The scroll container's width is reset on resume and on
 * configuration changes. The keyboard is hidden when the user taps outside the focused text field.
 */
package soccer.tutor.reader.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import coach.center.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;

public class PasswdRecoveryActivity extends Activity implements
		View.OnClickListener {
	private TextView lostPwd, pwdRecoveryTitle, lostPwdMsg,
			txtRetrievePwd;
	private EditText recoveryEmail;
	private LinearLayout llPRScrollView;
	private ImageButton txtPRecovery;
	RESTInteraction restInteraction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_pwd_recovery);
		initialization();
	}

	// initialisation
	private void initialization() {
		restInteraction = RESTInteraction.getInstance();
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		txtRetrievePwd = (TextView) findViewById(R.id.txtRetrievePwd);
		lostPwd = (TextView) findViewById(R.id.lostPwd);
		pwdRecoveryTitle = (TextView) findViewById(R.id.pwdRecoveryTitle);
		lostPwdMsg = (TextView) findViewById(R.id.lostPwdMsg);
		llPRScrollView = (LinearLayout) findViewById(R.id.llPRScrollView);
		recoveryEmail = (EditText) findViewById(R.id.recoverEmailid);
		txtPRecovery=(ImageButton) findViewById(R.id.txtPRecovery);
		setLables();
		txtRetrievePwd.setOnClickListener(this);
		txtPRecovery.setOnClickListener(this);
	}

	private void setLables(){
		lostPwd.setText(AppLabels.Lost_your_password);
		lostPwdMsg.setText(AppLabels.We_can_find);
		txtRetrievePwd.setText(AppLabels.Retrieve_Password);
		recoveryEmail.setHint(AppLabels.Email);
		pwdRecoveryTitle.setText(AppLabels.Password_Recovery);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtRetrievePwd:
			if (Util.isDeviceOnline(PasswdRecoveryActivity.this)) {
				// A blank or all-space entry such as "   " trims to length 0, so it shows the
				// enter-email message, and break skips the pattern check.
				if (recoveryEmail.getText().toString().trim().length() < 1) {
					Util.showMessage(PasswdRecoveryActivity.this,
							AppLabels.Please_enter_your_Email_id);
					break;
				}if (isEmailValid(recoveryEmail.getText().toString().trim())) {
					// A new task is created on each click because an AsyncTask instance can run
					// only once.
					new PasswordRecoverTask().execute();
				} else {
					Util.showMessage(PasswdRecoveryActivity.this,
							AppLabels.Please_Enter_valid_Email_id);
				}
			} else {
				Util.showMessage(PasswdRecoveryActivity.this,
						AppLabels.No_internet_connection);
			}
			break;
		case R.id.txtPRecovery:
			finish();
			break;
		default:
			break;
		}
	}

	// PasswordRecovery Task
	private class PasswordRecoverTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			Util.showProDialog(PasswdRecoveryActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Parse and I/O exceptions are printed and swallowed, so onPostExecute runs in every
			// case and decides only from GlobalData.
			try {
				// Sends the trimmed text that validation above checked.
				restInteraction.sendRecoverPasswordRequest(recoveryEmail
						.getText().toString().trim());
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Util.dimissProDialog();
			// The task returns no value; the outcome is read from GlobalData.StatusCode and
			// GlobalData.message.
			if (GlobalData.StatusCode == Constants.SUCCESS) {
				Util.startActivity("", PasswdRecoveryActivity.this,
						RecoveryMsgActivity.class);
			} else {
				Util.showMessage(PasswdRecoveryActivity.this,
						GlobalData.message);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The width is recomputed on resume and on each configuration change the activity handles
		// itself, such as rotation.
		setSViewLayoutParams();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setSViewLayoutParams();
	}

	private void setSViewLayoutParams() {
		llPRScrollView.setLayoutParams(new LinearLayout.LayoutParams(
				Util.getScrollWidth(PasswdRecoveryActivity.this),
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);
		// Focus is read before dispatch, so a tap that moves focus out of the email field is still
		// checked against that field.
		// A touch can leave no view focused, and then there is no field to check it against.
		if (v instanceof EditText && getCurrentFocus() != null) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into w's parent coordinates by subtracting w's screen
			// origin and adding its left offset. For example, a raw x of 50, a left of 20 and a
			// screen x of 100 give -30, which lies left of 20 and so counts as outside.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];
			// Only a finger-down outside the field hides the keyboard. The right edge counts as
			// outside, while the bottom edge counts as inside.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& (x < w.getLeft() || x >= w.getRight()
							|| y < w.getTop() || y > w.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	@SuppressLint("NewApi")
	boolean isEmailValid(CharSequence email) {
		// matches() requires the whole trimmed string to fit the platform email pattern, not just
		// a part of it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
