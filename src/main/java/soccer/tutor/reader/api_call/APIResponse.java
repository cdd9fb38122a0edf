package soccer.tutor.reader.api_call;

import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.Util;

/**
 * A server reply: the StatusCode and Message that every reply carries or, for a file download,
 * the stream of the file's bytes. The parsers of this package extend it to read the rest of their
 * page's reply.
 */
public class APIResponse {
	public int statusCode;
	public String message;
	public InputStream stream;
	public long dataLength;

	/**
	 * Text of each element under Response that holds text only, by element name.
	 */
	protected HashMap<String, String> fields = new HashMap<String, String>();
	/**
	 * Each element under Response that holds elements, such as Product: their texts by name.
	 */
	protected ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();

	/**
	 * Reads only the parts every reply shares, StatusCode and Message, and ignores the rest.
	 */
	public static APIResponse parseCode(InputStream is) throws XmlPullParserException, IOException {
		APIResponse response = new APIResponse();
		response.read(is);
		return response;
	}

	/**
	 * Reads a reply into fields and records, and stores its StatusCode and Message here and in
	 * GlobalData, where the screens read them.
	 */
	protected void read(InputStream is) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		HashMap<String, String> record = null;
		String text = "";
		// Response is at depth 1, its children are at depth 2 and their children at depth 3.
		// Elements at depth 2 with no children become fields, and those with children become
		// records.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			int depth = parser.getDepth();
			if (event == XmlPullParser.START_TAG) {
				// Text restarts at each element, so whitespace between a record's children never
				// reaches a field.
				text = "";
				if (depth == 2)
					record = new HashMap<String, String>();
			} else if (event == XmlPullParser.TEXT) {
				// Text is appended rather than set, so text that arrives in more than one event is
				// kept whole.
				text += parser.getText();
			} else if (event == XmlPullParser.END_TAG && depth == 3) {
				record.put(parser.getName(), text);
			} else if (event == XmlPullParser.END_TAG && depth == 2) {
				// A later element with the same name replaces an earlier field.
				if (record.isEmpty())
					fields.put(parser.getName(), text);
				else
					records.add(record);
			}
		}
		// A reply without a numeric StatusCode throws here, after fields and records are already
		// filled. The trim allows whitespace around the number.
		statusCode = Integer.parseInt(fields.get("StatusCode").trim());
		message = fields.get("Message");
		// GlobalData keeps only the status of the last reply read.
		GlobalData.StatusCode = statusCode;
		GlobalData.message = message;
	}

	/**
	 * Fills list with the reply's products. The content type and the download type come from the
	 * request; the file's place is where DownloadDialog writes that download type.
	 */
	protected void readProducts(ArrayList<Product> list, String contentType, String downloadType) {
		// The list is cleared first, so it holds only this reply's products.
		list.clear();
		for (HashMap<String, String> record : records)
			list.add(toProduct(record, contentType, downloadType));
	}

	protected Product toProduct(HashMap<String, String> record, String contentType, String downloadType) {
		Product product = new Product();
		product.id = record.get("ID");
		product.title = record.get("Title");
		product.imageURL = record.get("ImageURL");
		product.desc = record.get("Description");
		product.fileName = record.get("FileName");
		product.price = record.get("Price");
		product.storeUrl = record.get("StoreURL");
		// Books take no PreviewFile from the reply.
		if (!Constants.BOOK.equals(contentType))
			product.previewFile = record.get("PreviewFile");
		product.contentType = contentType;
		product.downloadType = downloadType;
		// For example, a preview download named a.pdf is placed at pathPreviewFiles/a.pdf. A
		// record without FileName throws here, because File rejects a null child.
		product.filePath = new File(Util.getDataDirPath(downloadType), product.fileName).getPath();
		// This is the state at parse time only.
		product.isDownloaded = Util.isFileExists(product.filePath);
		return product;
	}
}
