/*
 * Parses the languages reply and replaces GlobalData.languageList with one Language per record.
 */
package soccer.tutor.reader.api_call;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.data_models.Language;
import soccer.tutor.reader.utilities.GlobalData;

/**
 * Reads the languages.aspx reply into GlobalData.languageList.
 */
public class LanguageXmlParser extends APIResponse {

	public void parseLangRequest(InputStream is) throws XmlPullParserException, IOException {
		read(is);
		GlobalData.languageList.clear();
		for (HashMap<String, String> record : records) {
			Language language = new Language();
			language.code = record.get("Code");
			language.name = record.get("Name");
			language.flagURL = record.get("FlagURL");
			// Only the exact text "1" marks the default, so "true" or " 1" count as not default.
			language.isDefault = "1".equals(record.get("IsDefault"));
			GlobalData.languageList.add(language);
		}
	}
}
