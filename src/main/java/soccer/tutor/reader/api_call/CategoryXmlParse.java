/*
 * Parses a category reply through APIResponse.read, then replaces the book list or the video list
 * in GlobalData with one Category per record.
 */
package soccer.tutor.reader.api_call;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.data_models.Category;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;

/**
 * Reads the category.aspx reply into the book or the video categories.
 */
public class CategoryXmlParse extends APIResponse {

	public void parseCategory(InputStream is, String contentType) throws XmlPullParserException, IOException {
		read(is);
		// Any content type other than BOOK goes to the video list.
		List<Category> categories = contentType.equals(Constants.BOOK) ? GlobalData.bookCategories
				: GlobalData.videoCategories;
		categories.clear();
		for (HashMap<String, String> record : records) {
			Category category = new Category();
			category.id = record.get("ID");
			category.title = record.get("Title");
			// A missing ProductsCount throws NullPointerException and non-digits throw
			// NumberFormatException, leaving the list only partly filled.
			category.productsCount = Integer.parseInt(record.get("ProductsCount").trim());
			category.contentType = contentType;
			categories.add(category);
		}
	}
}
