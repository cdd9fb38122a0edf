/*
 * Settings screen with a language picker and, for logged-in users, a name row and a
 * change-password row. On create, LanguageSelectTask fetches the language list from the server
 * when GlobalData holds none, records the saved language, then fills the spinner and selects the
 * stored position. A later user choice runs LanguageLabelTask, which loads label translations
 * through AppLabels when offline or through RESTInteraction otherwise; on success it saves the new
 * language, clears cached GlobalData lists and refreshes the menu and page labels. Both tasks show
 * a progress dialog that their onPostExecute dismisses.
 */
package soccer.tutor.reader.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import coach.center.R;

import soccer.tutor.reader.adapter.LanguageListAdapter;
import soccer.tutor.reader.api_call.APIResponse;
import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.Language;
import soccer.tutor.reader.db.DBInteraction;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.STPreferences;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;
import soccer.tutor.reader.views.MenuBarView;

public class AccountActivity extends Activity implements View.OnClickListener
{
	private MenuBarView accMenuBar;
	private DrawerLayout accDrawerLayout;
	private LinearLayout llAccScrollView	;
	private ImageView btnAccMenu;
	private Spinner spinAccLanguage;
	private TextView txtAccTitle, eTextAccFName;
	private TextView txtSelectLang, txtAccCPassword;
	private View hLineAcc1, hLineAcc2;

	private STPreferences		pref;
	private Language sLanguage;
	private RESTInteraction 	restInteraction;
	/**
	 * Counts onItemSelected calls over the activity's life and is never reset, so every selection
	 * after the first one starts a translation task.
	 */
	private int checkFirst = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_account);
		init();
	}

	private void init() 
	{
		pref 				= new STPreferences(AccountActivity.this);
		restInteraction 	= RESTInteraction.getInstance();	
		// This replaces the default handler for uncaught exceptions for the whole process, so it
		// covers every thread, not only this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(AccountActivity.this));

		accDrawerLayout 	= (DrawerLayout) findViewById(R.id.accDrawerLayout);
		accMenuBar 			= (MenuBarView) findViewById(R.id.accMenuBar);	
		llAccScrollView		= (LinearLayout) findViewById(R.id.llAccScrollView);
		btnAccMenu 			= (ImageView) findViewById(R.id.btnAccMenu);
		spinAccLanguage 	= (Spinner) findViewById(R.id.spinAccLanguage);
		txtAccTitle		= (TextView) findViewById(R.id.txtAccTitle);
		eTextAccFName		= (TextView) findViewById(R.id.eTextAccFName);
		txtSelectLang		= (TextView) findViewById(R.id.txtSelectLang);
		txtAccCPassword		= (TextView) findViewById(R.id.txtAccCPassword);
		hLineAcc1			= findViewById(R.id.hLineAcc1);
		hLineAcc2			= findViewById(R.id.hLineAcc2);
		
		// Logged-out users get no password or name rows and no separators.
		if(GlobalData.chkLoginState != Constants.SUCCESS)
		{
			txtAccCPassword.setVisibility(View.GONE);
			eTextAccFName.setVisibility(View.GONE);
			hLineAcc1.setVisibility(View.GONE);
			hLineAcc2.setVisibility(View.GONE);
		}
			
		
		txtAccCPassword.setOnClickListener(this);	
		btnAccMenu.setOnClickListener(this);	
		setPageLabels();
		
		// Guarded because loginDetail can be null; CViewerApp leaves it unset when no saved email
		// and password exist.
		if(GlobalData.loginDetail != null)
			eTextAccFName.setText(GlobalData.loginDetail.firstName);
		spinAccLanguage.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int position, long id)
			{
				// The first call comes from the initial selection, not from the user
				checkFirst++;
				if (checkFirst > 1)
				{
					sLanguage = (Language) av.getItemAtPosition(position);
					new LanguageLabelTask().execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> av) 
			{

			}
		});
		new LanguageSelectTask().execute();
	}
	/**
	 * Labels are read from AppLabels on each call, so calling this again after a translation loads
	 * shows the new language; the password label is set only when logged in, since that row is
	 * hidden otherwise.
	 */
	private void setPageLabels(){
		txtAccTitle.setText(AppLabels.Settings);
		txtSelectLang.setText(AppLabels.Select_Language);
		if(GlobalData.chkLoginState == Constants.SUCCESS)
			txtAccCPassword.setText(AppLabels.Change_Password);
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.txtAccCPassword)
		{
			goToCPwdActivity();
		}
		else if(v.getId() == R.id.btnAccMenu)
		{
			menuButtonClickHandler();	
		}		
	}

	private void goToCPwdActivity() {
		Intent intent = new Intent();  
		intent.setClass(AccountActivity.this, ChangePasswordActivity.class);
		startActivity(intent);		
	}

	private void menuButtonClickHandler(){		
		if(accDrawerLayout.isDrawerOpen(accMenuBar))
			accDrawerLayout.closeDrawer(accMenuBar);
		else
			accDrawerLayout.openDrawer(accMenuBar);		
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		setSViewLayoutParams();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		setSViewLayoutParams();
	}

	private void setSViewLayoutParams() 
	{
		// The scroll column's width comes from Util.getScrollWidth and is reapplied on resume and
		// on configuration change so it follows rotation, while its height wraps the content.
		llAccScrollView.setLayoutParams(new LinearLayout.LayoutParams(Util.getScrollWidth(AccountActivity.this), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onBackPressed() 
	{
		// Back does not simply finish this screen; it goes through Util.quitFromAppPopup instead.
		Util.quitFromAppPopup(AccountActivity.this);		
	}
	/**
	 * Called from LanguageSelectTask.doInBackground, so its database and preference writes run off
	 * the UI thread. Online, a non-empty list is first written to the database. It then finds the
	 * entry whose code equals GlobalData.languageCode and stores that code and its position: with
	 * list [en, de, fr] and code "de", index 1 is saved. If no entry matches, nothing is stored
	 * and langSelectedPos keeps its previous value.
	 */
	private void setDefaultLanguage()
	{
		DBInteraction dbInteraction = DBInteraction.getInstance(AccountActivity.this);
		if (!GlobalData.isOfline && GlobalData.languageList.size() > 0)
			dbInteraction.insertLanguages(GlobalData.languageList);

		int index = 0;
		for(Language lang : GlobalData.languageList)
		{
			if(lang.code.equals(GlobalData.languageCode))
			{
				pref.setLanguageCode(GlobalData.languageCode);
				GlobalData.langSelectedPos = index;
				pref.setLanguagePos(index);
				dbInteraction.setDefaultLanguage(GlobalData.languageCode);
				break;
			}
			index++;
		}
	}
	/**
	 * Applies the language chosen in the spinner; sLanguage must be set before execute, which the
	 * selection listener does.
	 */
	private class LanguageLabelTask extends AsyncTask<Void, Void, APIResponse>
	{
		@Override
		protected void onPreExecute() 
		{
			Util.showProDialog(AccountActivity.this);
		}

		@Override
		protected APIResponse doInBackground(Void... params)
		{
			APIResponse response = null;
			try 
			{
				// Offline, success depends on whether the database has translations for the chosen
				// code; any other status gets the no_translation message.
				if (GlobalData.isOfline)
				{
					response = new APIResponse();
					if (sLanguage != null)
					{
						response.statusCode = AppLabels.setDefaultValuesFromDb(sLanguage.code, AccountActivity.this);
						if (response.statusCode != Constants.SUCCESS)
							response.message = AppLabels.no_translation;
					}
				}
				else
					response = restInteraction.sendLanguageTranslateRequest(sLanguage.code, AccountActivity.this);

			} 
			catch (Exception e) 
			{
				e.printStackTrace();				
				response = new APIResponse();
				response.message = AppLabels.No_internet_connection;
			}
			return response;
		}

		@Override
		protected void onPostExecute(APIResponse response) 
		{
			super.onPostExecute(response);
			Util.dimissProDialog();
			// A caught exception arrives as a failure with the no-connection message.
			if(response.statusCode == Constants.SUCCESS)
			{
				GlobalData.languageCode = sLanguage.code;
				// The saved position is read back from the spinner rather than derived from
				// sLanguage, so it matches the row the user sees.
				GlobalData.langSelectedPos = spinAccLanguage.getSelectedItemPosition();
				pref.setLanguageCode(sLanguage.code);
				pref.setLanguagePos(GlobalData.langSelectedPos);
				// These cached lists were loaded for the previous language, so they are emptied
				// and stay empty until something refills them.
				GlobalData.popularBookItem.clear();
				GlobalData.popularVideoItem.clear();
				GlobalData.bookShowcaseCategories.clear();
				GlobalData.videoShowcaseCategories.clear();
				GlobalData.bookCategories.clear();
				GlobalData.videoCategories.clear();
				GlobalData.mylibVideoItems.clear();
				GlobalData.mylibBookItems.clear();
				GlobalData.countryList.clear();
				accMenuBar.setDisplayData();
				setPageLabels();
			}
			else
			{
				Util.showMessage(AccountActivity.this, response.message);
			}
		}	
	}
	/**
	 * Makes sure GlobalData.languageList is filled, records the default language, then populates
	 * the spinner.
	 */
	private class LanguageSelectTask extends AsyncTask<Void, Void, APIResponse>
	{
		@Override
		protected void onPreExecute() 
		{
			Util.showProDialog(AccountActivity.this);
		}

		@Override
		protected APIResponse doInBackground(Void... params)
		{
			APIResponse response = null;
			try 
			{
				// The server is asked only when the list is empty; a list already held in
				// GlobalData counts as success without any request.
				if(GlobalData.languageList.size() < 1)
					response = restInteraction.sendLanguageListRequest();
				else
				{
					response = new APIResponse();
					response.statusCode = Constants.SUCCESS;
				}
				// Runs on both paths, so the saved language is matched against whichever list
				// GlobalData now holds.
				setDefaultLanguage();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				response = new APIResponse();
				response.message = AppLabels.No_internet_connection;
			}
			return response;
		}

		@Override
		protected void onPostExecute(APIResponse response) 
		{
			super.onPostExecute(response);
			Util.dimissProDialog();
			if(response.statusCode == Constants.SUCCESS)
			{				
				spinAccLanguage.setAdapter(new LanguageListAdapter(AccountActivity.this, R.layout.cv_dd_list_item, GlobalData.languageList));
				// Restores the stored position, which setDefaultLanguage updated when the current
				// code was found in the list.
				spinAccLanguage.setSelection(GlobalData.langSelectedPos);
			}
			else
			{
				Util.showMessage(AccountActivity.this, response.message);
			}
		}
	}
}
