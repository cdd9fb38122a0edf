/*
 * Parses the registration reply and replaces GlobalData.countryList with one Country per record,
 * built from its ID and Name.
 */
package soccer.tutor.reader.api_call;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.data_models.Country;
import soccer.tutor.reader.utilities.GlobalData;

/**
 * Reads the countries of the registrationRequest.aspx reply into GlobalData.countryList.
 */
public class CountryResponse extends APIResponse {

	public void parseRegRequest(InputStream is) throws XmlPullParserException, IOException {
		read(is);
		// Clearing first makes each reply replace the list instead of adding to it.
		GlobalData.countryList.clear();
		for (HashMap<String, String> record : records)
			GlobalData.countryList.add(new Country(record.get("ID"), record.get("Name")));
	}
}
