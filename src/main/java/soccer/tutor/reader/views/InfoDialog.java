/*
 * Shows a titleless, non-cancelable dialog in one of two forms chosen by the constructor's type:
 * an info form with a single OK button, or a confirm form with Yes and No buttons. The buttons are
 * looked up in onCreate, which runs on the first show(). For that reason, callers must call
 * showDialog before setPositiveButton or setNegativeButton.
 */
package soccer.tutor.reader.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import coach.center.R;

import soccer.tutor.reader.utilities.AppLabels;

public class InfoDialog extends Dialog{

	private TextView txtIDTitle, txtIDMessage;
	private Button btnIDPositive, btnIDNegative;
	private LinearLayout llConfirmBtns;
	private String dialogType;
	
	public InfoDialog(Context context, String dialogType) 
	{
		super(context);
		this.dialogType = dialogType; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cv_info_dialog);
		setCancelable(false);
		initialize();
	}
	
	private void initialize()
	{
		txtIDTitle = (TextView)findViewById(R.id.txtIDTitle);
		txtIDMessage = (TextView)findViewById(R.id.txtIDMessage);
		llConfirmBtns = (LinearLayout)findViewById(R.id.llConfirmBtns);
		
		// For any other type both buttons stay null, and in the info form the negative button
		// stays null, so the matching setter would throw.
		if(dialogType.equals(DIALOG_TYPE_INFO)){
			llConfirmBtns.setVisibility(View.GONE);
			btnIDPositive = (Button)findViewById(R.id.btnIDOK);
			btnIDPositive.setVisibility(View.VISIBLE);
			btnIDPositive.setText(AppLabels.OK);
		}else if(dialogType.equals(DIALOG_TYPE_CONFIRM)){
			btnIDPositive = (Button)findViewById(R.id.btnIDPositive);
			btnIDNegative = (Button)findViewById(R.id.btnIDNegative);
			btnIDPositive.setText(AppLabels.Yes);
			btnIDNegative.setText(AppLabels.No);
		}
	}
	
	public void showDialog(String title, String message)
	{
		// show() comes first so onCreate has found the text views before their text is set.
		show();
		txtIDTitle.setText(title);
		txtIDMessage.setText(message);
	}
	
	public void setPositiveButton(View.OnClickListener clickListener)
	{
		btnIDPositive.setOnClickListener(clickListener);
	}
	
	public void setNegativeButton(View.OnClickListener clickListener)
	{
		btnIDNegative.setOnClickListener(clickListener);
	}
	
	public static final String DIALOG_TYPE_INFO = "info";
	public static final String DIALOG_TYPE_CONFIRM = "confirm";
	
}
