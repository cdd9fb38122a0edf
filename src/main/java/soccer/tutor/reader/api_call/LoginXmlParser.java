/*
 * Parses a login reply and copies its status, message and user fields into a new LoginDetails.
 */
package soccer.tutor.reader.api_call;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.data_models.LoginDetails;

/**
 * Reads the login.aspx reply into loginDetails.
 */
public class LoginXmlParser extends APIResponse {
	/**
	 * Null until parseLoginRequest has run.
	 */
	public LoginDetails loginDetails;

	public void parseLoginRequest(InputStream is) throws XmlPullParserException, IOException {
		read(is);
		loginDetails = new LoginDetails();
		loginDetails.statusCode = statusCode;
		loginDetails.message = message;
		// A field missing from the reply stays null here.
		loginDetails.userid = fields.get("UserID");
		loginDetails.firstName = fields.get("FirstName");
		loginDetails.countryId = fields.get("CountryID");
		loginDetails.countryName = fields.get("CountryName");
		loginDetails.contentType = fields.get("ContentTypeID");
		loginDetails.langCode = fields.get("LanguageCode");
	}
}
