/*
 * Lets a signed-in user change their password. The save control first runs the field checks in
 * order; if they pass and the device is online, an AsyncTask sends the stored user email with the
 * old and new passwords through the shared RESTInteraction instance. After the request returns,
 * the task reads its outcome from GlobalData.StatusCode and GlobalData.message. On success it
 * shows the message and moves to the main screen; on a negative code it shows the message as an
 * error. The scroll container's width is reset in onResume and on configuration changes, and a
 * touch outside a focused text field hides the keyboard.
 */
package soccer.tutor.reader.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import coach.center.R;

import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;

public class ChangePasswordActivity extends Activity implements View.OnClickListener {
	ImageButton changPasswordArrow;
	TextView chng_password;
	TextView save_password;
	private EditText old_password, new_password, confirm_password;
	private LinearLayout llCPScrollView;
	RESTInteraction restInteraction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_change_passwd);
		init();
	}

	/**
	 * Method for initialization.
	 * */
	private void init() {
		// rest interaction
		restInteraction = RESTInteraction.getInstance();
		// catch uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		llCPScrollView = (LinearLayout) findViewById(R.id.llCPScrollView);
		old_password = (EditText) findViewById(R.id.eTextOldPasswd);
		new_password = (EditText) findViewById(R.id.eTextNewPasswd);
		chng_password = (TextView) findViewById(R.id.chng_password);
		confirm_password = (EditText) findViewById(R.id.eTextCPassword);
		save_password = (TextView) findViewById(R.id.save_Password);
		changPasswordArrow = (ImageButton) findViewById(R.id.chng_passwprd_arrow);
		setPageLabels();
		changPasswordArrow.setOnClickListener(this);
		save_password.setOnClickListener(this);
	}

	/**
	 * Method to set page labels
	 */
	private void setPageLabels() {
		save_password.setText(AppLabels.Change_Password);
		chng_password.setText(AppLabels.Change_Password);
		old_password.setHint(AppLabels.Old_Password);
		new_password.setHint(AppLabels.New_Password);
		confirm_password.setHint(AppLabels.Confirm_Password);
	}

	/**
	 * Override method for click events
	 * 
	 * @param v
	 *            currently clicked view reference
	 * */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chng_passwprd_arrow:
			finish();
			break;
		case R.id.save_Password:
			// ChangePasswordValidation returns true when a check fails and has already shown its
			// own message, so the request is sent only when it returns false.
			if (!ChangePasswordValidation()) {
				if (Util.isDeviceOnline(this))
					new ChangePasswordTask().execute();
				else
					Util.showMessage(this, AppLabels.No_internet_connection);
			}
			break;
		}
	}

	/**
	 * Override method called after onStart()
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		setSViewLayoutParams();
	}

	/**
	 * Override method to manage the change to the configuration specs. of
	 * views/layout
	 * */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setSViewLayoutParams();
	}

	/**
	 * Method to align layout with orientation changes.
	 * */
	private void setSViewLayoutParams() {
		// The width comes from Util.getScrollWidth on every call, so the layout is rebuilt from
		// the current screen each time it is applied.
		llCPScrollView.setLayoutParams(new LinearLayout.LayoutParams(Util
				.getScrollWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Override method to hide the soft keyboard when touching outside the
	 * focused text field
	 * 
	 * @param event
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View view = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);
		// A touch can leave no view focused, and then there is no field to check it against.
		if (view instanceof EditText && getCurrentFocus() != null) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// x and y move the raw screen point into the focused view's parent coordinates. For
			// example, a raw x of 300 on a view whose left is 20 and whose on-screen x is 100
			// gives 300 + 20 - 100 = 220, which is inside if the view's right edge is above 220.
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

	/**
	 * 
	 * @return true if validation failed
	 */
	private boolean ChangePasswordValidation() {
		// The checks stop at the first failure, so only one message shows at a time. A field
		// holding only spaces counts as empty, because its length is measured after trimming.
		boolean isEmpty = false;
		if (old_password.getText().toString().trim().length() < 1) {
			isEmpty = true;
			Util.showMessage(this, AppLabels.Please_Enter_Old_Password);
		} else if (new_password.getText().toString().trim().length() < 1) {
			isEmpty = true;
			Util.showMessage(this, AppLabels.Please_Enter_New_Password);
		} else if (confirm_password.getText().toString().trim().length() < 1) {
			isEmpty = true;
			Util.showMessage(this, AppLabels.Please_Enter_Confirm_Password);
		} else if (!confirm_password.getText().toString()
				.equals(new_password.getText().toString())) {
			isEmpty = true;
			Util.showMessage(this, AppLabels.Passwords_unmatched);
		}
		return isEmpty;
	}

	/**
	 * Async task for change password request to server
	 */
	private class ChangePasswordTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			Util.showProDialog(ChangePasswordActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The passwords are read from the EditText views on the background thread. An
				// exception is only printed, and onPostExecute then acts on the GlobalData status
				// fields as they stand.
				restInteraction
						.sendChangePasswordRequest(GlobalData.userEmailId,
								old_password.getText().toString(), new_password
										.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Util.dimissProDialog();
			if (GlobalData.StatusCode == Constants.SUCCESS) {
				Toast.makeText(ChangePasswordActivity.this,
						GlobalData.message, Toast.LENGTH_LONG).show();
				Util.goToMainActivity(ChangePasswordActivity.this, "sLibrary");
			} else if (GlobalData.StatusCode < 0) {
				Util.showMessage(ChangePasswordActivity.this,
						GlobalData.message);
			}
		}
	}

}
