package soccer.tutor.reader.api_call;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.db.DBInteraction;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;

/**
 * Stores the translation of the translate.aspx reply for later offline use, then applies it to
 * the labels.
 */
public class LanguageLabelsParser extends APIResponse {

	public void parseLangRequest(InputStream is, Context context, String langCode)
			throws XmlPullParserException, IOException {
		read(is);
		// Only a successful reply stores a translation and changes the labels. Any other reply
		// leaves the current labels.
		if (statusCode == Constants.SUCCESS) {
			DBInteraction.getInstance(context).insertLanguageTranslation(langCode, fields.get("Translation"));
			AppLabels.setDefaultValuesFromDb(langCode, context);
		}
	}
}
