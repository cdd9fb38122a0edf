/*
 * Stores and reads the app's language, content type, user identity and country settings in one
 * named preferences file, through typed getters and setters. Each getter supplies a fixed fallback
 * when nothing is stored: null for most strings, 0 for the ints, Constants.DEFAULT_COUNTRY_ID for
 * the country id and Constants.BOOK for the content type.
 */
package soccer.tutor.reader.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class STPreferences 
{
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	private static final String USER_PREFS = "SOCCER_TUTOR_PREFS";
	
	/**
	 * These strings are the preference keys. Changing one leaves any value saved under the old key
	 * unreachable.
	 */
	private String languageCode	= "languageCode_prefs";
	private String languagePos 	= "languagePos_prefs";
	private String contentType 	= "contentType_prefs";
	private String fname 		= "fname_prefs";
	private String countryId 	= "countryId_prefs";
	private String countryName 	= "countryName_prefs";
	private String userId 		= "userId_prefs";
	private String userEmailId	= "userEmailId_prefs";
	private String password		= "password_prefs";
	
	
	
	public STPreferences(Context context)
	{
		// All accessors share one preferences file opened in private mode and one editor
		// created here; each setter commits synchronously on the calling thread.
		appSharedPrefs 	= context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
		prefsEditor 	= appSharedPrefs.edit();
	}

	public void setLanguageCode(String langCod)
	{
		// Passing null to putString removes the key, so a later read returns that getter's
		// fallback.
		prefsEditor.putString(languageCode, langCod).commit();
	}

	public String getLanguageCode()
	{
		return appSharedPrefs.getString(languageCode, null);
	}
	
	public void setLanguagePos(int langPos)
	{
		prefsEditor.putInt(languagePos, langPos).commit();
	}

	public int getLanguagePos()
	{
		// A stored position of 0 cannot be told apart from "never set", because both return 0.
		return appSharedPrefs.getInt(languagePos, 0);
	}
	
	public void setUserId(int user_Id)
	{
		prefsEditor.putInt(userId, user_Id).commit();
	}
	
	public int getUserId()
	{
		// The menu's logout stores 0 here, which reads the same as a user who never logged in.
		return appSharedPrefs.getInt(userId, 0);
	}
	
	public void setUserEmailId(String email_Id)
	{
		prefsEditor.putString(userEmailId, email_Id).commit();
	}
	
	public String getUserEmailId()
	{
		return appSharedPrefs.getString(userEmailId, null);
	}
	
	public void setPassword(String pass)
	{
		prefsEditor.putString(password, pass).commit();
	}
	
	public String getPassword()
	{
		return appSharedPrefs.getString(password, null);
	}
	
	public void setFname(String f_name)
	{
		prefsEditor.putString(fname, f_name).commit();
	}
	
	public String getFname()
	{
		return appSharedPrefs.getString(fname, null);
	}
	
	public void setCountryId(String cId)
	{
		prefsEditor.putString(countryId, cId).commit();
	}
	
	public String getCountryId()
	{
		// After setCountryId(null) removes the key, this returns the default country id instead of
		// null.
		return appSharedPrefs.getString(countryId, Constants.DEFAULT_COUNTRY_ID);
	}
	
	public void setCountryName(String cName)
	{
		prefsEditor.putString(countryName, cName).commit();
	}
	
	public String getCountryName()
	{
		return appSharedPrefs.getString(countryName, null);
	}
	
	public void setContentType(String cType)
	{
		prefsEditor.putString(contentType, cType).commit();
	}
	
	public String getContentType()
	{
		// After logout stores null, the key is gone and this falls back to Constants.BOOK.
		return appSharedPrefs.getString(contentType, Constants.BOOK);
	}
	
}
