package soccer.tutor.reader.api_call;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;

/**
 * Reads the one product of the showcasedetail.aspx reply and copies it, field by field, onto the
 * product with that id in the popular and showcase lists of its content type.
 */
public class ProductDetailXmlParser extends APIResponse {

	public void parseProductDetail(InputStream is, String contentType) throws XmlPullParserException, IOException {
		read(is);
		// A reply with no product leaves both lists unchanged.
		if (records.isEmpty())
			return;
		// Only the first product of the reply is used.
		Product detail = toProduct(records.get(0), contentType, Constants.DOWNLOAD_TYPE_PREVIEW);
		boolean isBook = contentType.equals(Constants.BOOK);
		update(isBook ? GlobalData.popularBookItem : GlobalData.popularVideoItem, detail);
		update(isBook ? GlobalData.bookShowcaseCategories : GlobalData.videoShowcaseCategories, detail);
	}

	/**
	 * The fields are copied onto the existing objects, so adapters that hold them see the change
	 * after a redraw. The id, content type and download type stay as they were.
	 */
	private void update(ArrayList<Product> list, Product detail) {
		for (Product product : list) {
			// Every product with the id is updated, not only the first one.
			if (product.id.equals(detail.id)) {
				product.title = detail.title;
				product.imageURL = detail.imageURL;
				product.desc = detail.desc;
				product.fileName = detail.fileName;
				product.previewFile = detail.previewFile;
				product.price = detail.price;
				product.storeUrl = detail.storeUrl;
				product.filePath = detail.filePath;
				product.isDownloaded = detail.isDownloaded;
			}
		}
	}
}
