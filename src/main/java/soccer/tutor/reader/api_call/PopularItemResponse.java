/*
 * Parses the popular-items reply and replaces the popular books or videos in GlobalData with its
 * products.
 */
package soccer.tutor.reader.api_call;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;

/**
 * Reads the PopularItems.aspx reply into the popular books or videos.
 */
public class PopularItemResponse extends APIResponse {

	public void parsePopularItemRequest(InputStream is, String contentType)
			throws XmlPullParserException, IOException {
		read(is);
		// The preview download type makes each product's filePath point into the preview folder.
		readProducts(contentType.equals(Constants.BOOK) ? GlobalData.popularBookItem
				: GlobalData.popularVideoItem, contentType, Constants.DOWNLOAD_TYPE_PREVIEW);
	}
}
