/*
 * Shows a confirmation screen after a password recovery request. onCreate inflates the layout,
 * then init installs the crash handler, fills the title and message from AppLabels and wires the
 * arrow button. Pressing the arrow finishes this activity and opens LoginActivity.
 */
package soccer.tutor.reader.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import coach.center.R;

import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.UnCaughtException;

public class RecoveryMsgActivity extends Activity implements
		View.OnClickListener {

	private TextView pwdSentMsg, pwdRecoveryTitle;

	private ImageButton passwordRecoveredArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_pwd_recover_msg);
		this.init();
	}

	// Method to initlize the defined Views
	private void init() {

		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		pwdSentMsg = (TextView) this.findViewById(R.id.pwdSentMsg);
		pwdRecoveryTitle = (TextView) this.findViewById(R.id.pwdRecoveryTitle);
		passwordRecoveredArrow = (ImageButton) this
				.findViewById(R.id.password_recovered_arrow);

		passwordRecoveredArrow.setOnClickListener(this);

		pwdSentMsg.setText(AppLabels.Password_email_sent);
		pwdRecoveryTitle.setText(AppLabels.Password_Recovery);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_recovered_arrow:
			finish();
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			// With CLEAR_TOP, an existing LoginActivity in the task is reused and every activity
			// above it is closed. Without it, a new login screen would be stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		}

	}

}
