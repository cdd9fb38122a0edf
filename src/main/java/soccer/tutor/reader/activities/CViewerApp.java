/*
 * Application start-up that fills shared GlobalData from resources and STPreferences, restoring a
 * saved login when both email and password are stored. It then registers a receiver for
 * connectivity broadcasts and sets the starting offline flag from the device's current state. The
 * globals are filled before super.onCreate runs.
 */
package soccer.tutor.reader.activities;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import coach.center.R;

import soccer.tutor.reader.data_models.LoginDetails;
import soccer.tutor.reader.interfaces.NCChangeReceiver;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.STPreferences;
import soccer.tutor.reader.utilities.Util;

public class CViewerApp extends Application 
{	
	private NCChangeReceiver ncChangeReceiver;
	@Override
	public void onCreate() 
	{		
		checkForUserLogin();
		super.onCreate();
		ncChangeReceiver = new NCChangeReceiver();
		registerReceiver(ncChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// The receiver handles later changes; this sets the offline flag from the state at
		// start-up.
		if(Util.isDeviceOnline(getApplicationContext()))
			GlobalData.isOfline = false;
		else
			GlobalData.isOfline = true;
	}

	/**
	 * Reads the API base URL, the default labels and version details, then restores language,
	 * country, content type and credentials from STPreferences.
	 */
	private void checkForUserLogin()
	{
		GlobalData.apiBaseUrl = getApplicationContext().getResources().getString(R.string.API_BASE_URL);
		AppLabels.setDefaultValues(getBaseContext());
		GlobalData.appVersion = Util.getAppVersionName(getApplicationContext());
		GlobalData.deviceOSVersion = Util.getDeviceOSVersion();
		GlobalData.isMenubarVisible = false;
		STPreferences pref = new STPreferences(this);
		GlobalData.langSelectedPos = pref.getLanguagePos();
		GlobalData.languageCode=pref.getLanguageCode();
		GlobalData.country_id=pref.getCountryId();
		GlobalData.ContentType=pref.getContentType();	
		GlobalData.userEmailId = pref.getUserEmailId();
		GlobalData.password = pref.getPassword();
		// A saved login needs both email and password; loginDetail is then rebuilt entirely from
		// preferences, with the stored user id turned into text.
		if(pref.getUserEmailId() != null && pref.getPassword() != null)
		{
			GlobalData.chkLoginState = Constants.SUCCESS;
			GlobalData.loginDetail = new LoginDetails();
			GlobalData.loginDetail.userid  		= String.valueOf(pref.getUserId());
			GlobalData.loginDetail.firstName	= pref.getFname();
			GlobalData.loginDetail.countryId	= pref.getCountryId();
			GlobalData.loginDetail.countryName	= pref.getCountryName();
			GlobalData.loginDetail.contentType	= pref.getContentType();
			GlobalData.loginDetail.langCode     = pref.getLanguageCode();
			GlobalData.loginDetail.emailId 	    = pref.getUserEmailId();
			GlobalData.loginDetail.password 	= pref.getPassword();
		}
		else
		{
			// Without a saved login, the stored content type and country are replaced by the book
			// type and the default country.
			GlobalData.chkLoginState = Constants.UNSUCCESS;
			GlobalData.ContentType=Constants.BOOK;
			GlobalData.country_id=Constants.DEFAULT_COUNTRY_ID;
		}
	}
}
