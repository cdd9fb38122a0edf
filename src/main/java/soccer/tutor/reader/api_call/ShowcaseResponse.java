package soccer.tutor.reader.api_call;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;

/**
 * Reads the showcase.aspx reply, the products of one category, into the book or video showcase.
 */
public class ShowcaseResponse extends APIResponse {

	public void parseShowcase(InputStream is, String contentType) throws XmlPullParserException, IOException {
		read(is);
		// The showcase holds one category at a time, and reading another category replaces it.
		readProducts(contentType.equals(Constants.BOOK) ? GlobalData.bookShowcaseCategories
				: GlobalData.videoShowcaseCategories, contentType, Constants.DOWNLOAD_TYPE_PREVIEW);
	}
}
