/*
 * Unit tests of the two XML parsers, which are fed hand-built Response documents and checked
 * through the GlobalData lists and status fields they fill. reply wraps a body in a Response with
 * a StatusCode and a Message; product builds one Product element.
 */
package soccer.tutor.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soccer.tutor.reader.api_call.PopularItemResponse;
import soccer.tutor.reader.api_call.ProductDetailXmlParser;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.utilities.GlobalData;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static InputStream reply(String code, String message, String body) {
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Response>\n  <StatusCode>" + code
				+ "</StatusCode>\n  <Message>" + message + "</Message>\n" + body + "</Response>")
				.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The Description mixes a CDATA section, which keeps its markup literal, with escaped
	 * entities, which decode; the parsed text must be "<p>Drills</p> & <b>more</b>".
	 */
	private static String product(String id, String title, String fileName) {
		return "  <Product>\n    <ID>" + id + "</ID>\n    <Title>" + title + "</Title>\n    <ImageURL>http://h/c.png</ImageURL>\n"
				+ "    <Description><![CDATA[<p>Drills</p>]]> &amp; &lt;b&gt;more&lt;/b&gt;</Description>\n    <FileName>"
				+ fileName + "</FileName>\n    <PreviewFile>http://h/p</PreviewFile>\n    <Price>9.99</Price>\n"
				+ "    <StoreURL>http://h/s</StoreURL>\n  </Product>\n";
	}

	@Test
	public void productsReplaceTheListAndTakeTheirFileFromTheRequestsTypes() throws Exception {
		// Preview files are looked up in the temporary folder, where only b.pdf exists, so a.pdf
		// counts as not downloaded and b.pdf as downloaded.
		GlobalData.pathPreviewFiles = folder.getRoot().getPath();
		Files.write(new File(folder.getRoot(), "b.pdf").toPath(), new byte[] { 1 });
		// The placeholder already in the list shows that parsing replaces the list rather than
		// appending to it: after two products the size is 2, not 3.
		GlobalData.popularBookItem.clear();
		GlobalData.popularBookItem.add(new Product());

		new PopularItemResponse().parsePopularItemRequest(
				reply("1", "OK", product("7", "A", "a.pdf") + product("8", "B", "b.pdf")), "1");
		assertEquals(2, GlobalData.popularBookItem.size());
		Product first = GlobalData.popularBookItem.get(0);
		assertEquals("<p>Drills</p> & <b>more</b>", first.desc);
		assertEquals("1", first.contentType);
		assertEquals("preview", first.downloadType);
		assertEquals(new File(folder.getRoot(), "a.pdf").getPath(), first.filePath);
		assertNull("a book's PreviewFile is not read", first.previewFile);
		assertFalse(first.isDownloaded);
		assertTrue(GlobalData.popularBookItem.get(1).isDownloaded);

		// A reply with StatusCode -3 still sets the status code and message.
		new PopularItemResponse().parsePopularItemRequest(reply("-3", "Refused", ""), "2");
		assertEquals(-3, GlobalData.StatusCode);
		assertEquals("Refused", GlobalData.message);
		assertTrue(GlobalData.popularVideoItem.isEmpty());
	}

	@Test
	public void aDetailIsCopiedOntoTheListedProductsOfItsContentType() throws Exception {
		GlobalData.pathPreviewFiles = folder.getRoot().getPath();
		// popular and showcase share ID 7 but sit in different lists; other, with ID 9, must keep
		// its title.
		Product popular = new Product(), showcase = new Product(), other = new Product();
		popular.id = showcase.id = "7";
		other.id = "9";
		other.title = "kept";
		GlobalData.popularVideoItem.clear();
		GlobalData.popularVideoItem.add(popular);
		GlobalData.popularVideoItem.add(other);
		GlobalData.videoShowcaseCategories.clear();
		GlobalData.videoShowcaseCategories.add(showcase);

		// With content type "2", the detail is copied into the existing objects (assertSame) in
		// both video lists, and the preview file is read for videos.
		new ProductDetailXmlParser().parseProductDetail(reply("1", "OK", product("7", "Seven", "s.mp4")), "2");
		assertSame(popular, GlobalData.popularVideoItem.get(0));
		assertEquals("Seven", popular.title);
		assertEquals("http://h/p", popular.previewFile);
		assertEquals("Seven", showcase.title);
		assertEquals("9.99", showcase.price);
		assertEquals("kept", other.title);
	}
}
