package soccer.tutor.reader.api_call;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.db.DBInteraction;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;

/**
 * Reads the user's purchases of the mypurchases.aspx reply into the library and saves them so the
 * library also opens offline.
 */
public class MyPurchaseXmlParser extends APIResponse {

	public void parseMyPurchase(InputStream is, String contentType, Context context)
			throws XmlPullParserException, IOException {
		read(is);
		ArrayList<Product> library = contentType.equals(Constants.BOOK) ? GlobalData.mylibBookItems
				: GlobalData.mylibVideoItems;
		// Purchases use the original download type, so their paths point into the library folder.
		readProducts(library, contentType, Constants.DOWNLOAD_TYPE_ORIGINAL);
		// The whole list is saved, after it has been replaced with this reply's products.
		DBInteraction.getInstance(context).insertLibraryProduct(library);
	}
}
