/*
 * Sends form-encoded requests to a set of .aspx endpoints under GlobalData.apiBaseUrl and either
 * parses each reply or hands it back raw. A single lazily created instance keeps the HTTP client,
 * the list of name/value pairs and the last request and response in fields. Each public request
 * method first calls initializeHttpClient to get a new client and an empty list, then adds its
 * fields, then calls sendHttpRequest, or sendHttpDownLoadRequest for a file download. Replies
 * arrive as a stream with any UTF-8 byte order mark removed, and are parsed into a LoginDetails or
 * APIResponse or passed to a parser class; some methods instead return GlobalData.StatusCode as it
 * stands after the call. Because the client and pairs live in shared fields, one request must be
 * built and sent completely before another starts on the instance.
 */
package soccer.tutor.reader.api_call;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

import soccer.tutor.reader.data_models.LoginDetails;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;

// This class is for sending inputs and getting output from the apis using REST interaction.
public class RESTInteraction {

	/**
	 * Replaced before each request by initializeHttpClient, which shuts down the previous one
	 * first; abortHttpConnection also shuts it down.
	 */
	private DefaultHttpClient httpclient;
	/**
	 * Entity of the latest reply; its content stream is what the send methods return or pass to a
	 * parser.
	 */
	private HttpEntity httpEntity;
	/**
	 * Holds the last POST built by either send method, so abortHttpConnection always targets the
	 * most recent request, whichever method made it.
	 */
	private HttpPost postRequest;
	private HttpGet getRequest;
	private HttpPut putRequest;

	/**
	 * Form fields for the next request, filled by a public method after initializeHttpClient; the
	 * order of the adds is the order of the fields in the encoded body.
	 */
	private ArrayList<NameValuePair> nameValuePairs;
	private HttpResponse httpResponse;
	/**
	 * The one shared object, created on the first getInstance call.
	 */
	private static RESTInteraction _instance = null;

	/**
	 * Content length of a successful download reply, copied into the APIResponse by
	 * sendDownLoadRequest; reset to 0 at the start of each download, and negative when the server
	 * sends no length.
	 */
	private long dataLength = 0;
	/**
	 * HTTP status of the latest download reply only; every other request reports through
	 * GlobalData.StatusCode instead. A value of 0 means no status line was read.
	 */
	public static int StatusCode = 0;

	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private RESTInteraction() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all callers share its fields.
	 */
	public static RESTInteraction getInstance() {
		if (_instance == null) {

			_instance = new RESTInteraction();
		}
		return _instance;
	}

	/**
	 * Method to initialize the http client for communication.
	 */
	private void initializeHttpClient() {
		// A fresh client and an empty list are made on each call, and the previous client's
		// connections are released. Every request method must call this first, or pairs from the
		// previous request would be posted again.
		if (httpclient != null)
			httpclient.getConnectionManager().shutdown();
		// Shutting down the old manager above also closes any stream still open from it, such as a
		// download stream handed out by sendDownLoadRequest.
		httpclient = new DefaultHttpClient();
		// Starts with capacity 0; each request method then appends its own fields.
		nameValuePairs = new ArrayList<NameValuePair>(0);
	}

	/** Method for sending the http request, called by the request methods in the class.
	 * @param urlParameter url suffix which will go after the base url
	 * @param httpType (Post, Get, or Put)
	 */
	private BOMInputStream sendHttpRequest(String urlParameter, String httpType) {

		// The suffix is appended with no separator inserted, so the base URL must already end
		// where an endpoint name such as login.aspx can follow directly.
		String apiUrl = GlobalData.apiBaseUrl + urlParameter;
		// Stays null unless a reply entity exists; callers use null to tell a failed request from
		// a reply.
		BOMInputStream mInputStream = null;
		// Reset first so that a failed request never reports the status of an earlier one.
		GlobalData.StatusCode = Constants.UNSUCCESS;
		// The HTTP status line is not checked on this path, so an error reply with a body is still
		// returned and parsed like a normal one.
		try {
			// httpType is compared case-sensitively with exactly "Post", "Get" or "Put"; every
			// caller in this class passes "Post".
			if (httpType.equals("Post")) {
				postRequest = new HttpPost(apiUrl);

				// The pairs become an application/x-www-form-urlencoded body, with each name and
				// value encoded as UTF-8.
				postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				httpResponse = httpclient.execute(postRequest);
			} else if (httpType.equals("Get")) {
				// A GET carries no body, so any pairs added for it are not sent.
				getRequest = new HttpGet(apiUrl);

				httpResponse = httpclient.execute(getRequest);

			} else if (httpType.equals("Put")) {

				putRequest = new HttpPut(apiUrl);

				putRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				httpResponse = httpclient.execute(putRequest);

			}
			httpEntity = httpResponse.getEntity();

			// A reply without an entity leaves the stream null, so the caller treats it the same
			// as a network failure.
			if (httpEntity != null) {

				// The false flag excludes a leading UTF-8 byte order mark from the stream, so the
				// XML parsers see the document's first real characters.
				mInputStream = new BOMInputStream(httpEntity.getContent(),
						false, ByteOrderMark.UTF_8);

			}
		} catch (Exception e) {
			// Every failure here, from a malformed URL to a timeout, gives the same no-connection
			// label and a null stream, and GlobalData.StatusCode keeps the unsuccessful value set
			// before the try.
			GlobalData.message = AppLabels.No_internet_connection;

		}
		return mInputStream;

	}

	/** Send Login Request method  
	 * @param UName User Name
	 * @param password Password
	 */
	public LoginDetails sendLoginRequest(String UName, String password)
			throws XmlPullParserException, IOException {

		// Assigned below either to a new object marked unsuccessful or to the parser's result.
		LoginDetails loginDetails;
		// Initializing the HttpClient
		initializeHttpClient();

		// Placing the values for input
		nameValuePairs.add(new BasicNameValuePair("UserName", UName));
		// Login sends the credentials plus the common fields for version, device type, OS version
		// and language.
		nameValuePairs.add(new BasicNameValuePair("Password", password));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode",
				GlobalData.languageCode));

		
		BOMInputStream is = sendHttpRequest("login.aspx", "Post");
		// Created before the check so the failure branch has an object to fill; on success it is
		// replaced by the parser's object.
		loginDetails = new LoginDetails();
		if (is != null) {
			LoginXmlParser loginDetailParser = new LoginXmlParser();
			// Parser exceptions propagate to the caller through the throws clause, while network
			// failures only show up as the null stream handled below.
			loginDetailParser.parseLoginRequest(is);
			loginDetails = loginDetailParser.loginDetails;

		}
		else{
			// Same status and label that sendHttpRequest leaves on failure, so the caller can read
			// the outcome from the returned object alone.
			loginDetails.statusCode=Constants.UNSUCCESS;
			loginDetails.message=AppLabels.No_internet_connection;
		}
		return loginDetails;
	}



	/** Send Registration Request method
	 * @param first_Name User's First Name
	 * @param Email User's Email address
	 * @param Pwrd User's Password
	 */
	public APIResponse sendRegistrationRequest(String first_Name, String Email,
			String Pwrd) throws XmlPullParserException, IOException {

		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("Firstname", first_Name));
		nameValuePairs.add(new BasicNameValuePair("Email", Email));
		nameValuePairs.add(new BasicNameValuePair("Password", Pwrd));
		// Registration also sends the device identifier and the selected country.
		nameValuePairs.add(new BasicNameValuePair("DeviceUDID", GlobalData.deviceUDID));
		nameValuePairs.add(new BasicNameValuePair("CountryID", GlobalData.country_id));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("registration.aspx", "Post");
		// Filled below only when no stream came back; otherwise it is replaced by the object
		// parseCode returns.
		APIResponse response = new APIResponse();
		if (is != null) {
			// parseCode builds and returns a new APIResponse from the reply.
			response = APIResponse.parseCode(is);

		}
		else{
			response.statusCode=Constants.UNSUCCESS;
			response.message=AppLabels.No_internet_connection;
		}
		return response;

	}

	/** Send ShowCase Request method
	 * @param contentType ContentType@param Category_id Category ID@param Page_num Page Number
	 */
	public void sendShowcaseRequest(String contentType, String Category_id,
			String Page_num) throws XmlPullParserException, IOException {

		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("ContentTypeID", contentType));

		nameValuePairs.add(new BasicNameValuePair("CategoryID", Category_id));
		nameValuePairs.add(new BasicNameValuePair("PageNo", Page_num));
		// The page size comes from Constants, not from the caller, so every page request asks for
		// the same number of items.
		nameValuePairs.add(new BasicNameValuePair("PageSize", Constants.PAGE_SIZE));
		nameValuePairs.add(new BasicNameValuePair("CountryID", GlobalData.country_id));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("showcase.aspx", "Post");
		// Nothing is returned; when the stream is null nothing is parsed, and the failure is
		// visible only through GlobalData.StatusCode and GlobalData.message.
		if (is != null) {

			ShowcaseResponse response = new ShowcaseResponse();
			response.parseShowcase(is, contentType);
		}


	}

	/** Send MY Purchase Request
	 * @param Username User's Email Address@param Password User's Password@param contentType ContentType
	 */
	public APIResponse sendMYPurchasesRequest(String Username, String Password,
			String contentType, Context context) throws XmlPullParserException, IOException {
		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("Username", Username));
		nameValuePairs.add(new BasicNameValuePair("Password", Password));
		nameValuePairs.add(new BasicNameValuePair("ContentTypeID", contentType));
		// The device identifier is sent with the account credentials for this request.
		nameValuePairs.add(new BasicNameValuePair("DeviceUDID", GlobalData.deviceUDID));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("mypurchases.aspx", "Post");

		APIResponse response = new APIResponse();
		if (is != null) {
			MyPurchaseXmlParser purchaseXmlParser = new MyPurchaseXmlParser();
			// The context is handed to the parser, and the parser's status and message are then
			// copied into the returned response.
			purchaseXmlParser.parseMyPurchase(is, contentType, context);
			
			response.statusCode=purchaseXmlParser.statusCode;
			response.message=purchaseXmlParser.message;
		}
		else{
			response.statusCode=Constants.UNSUCCESS;
			response.message=AppLabels.No_internet_connection;
		}
		return response;

	}

	/** * Send Check Update Request
	 */
	public int sendCheckUpdatesRequest() throws XmlPullParserException,
			IOException {
		initializeHttpClient();
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("CheckUpdates.aspx", "Post");
		// When there is no stream, nothing is parsed and GlobalData.StatusCode stays 0.
		if(is!=null)
			APIResponse.parseCode(is);
		// When no stream came back this is the Constants.UNSUCCESS value set at the start of
		// sendHttpRequest; otherwise it is whatever the status holds after parseCode has run.
		return GlobalData.StatusCode;
	}

	/** Send Language List Request
	 */
	public APIResponse sendLanguageListRequest() throws XmlPullParserException,
			IOException {
		APIResponse response=new APIResponse();
		initializeHttpClient();
		// Unlike most requests, no LanguageCode field is sent here.
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		BOMInputStream is = sendHttpRequest("languages.aspx", "Post");
		if (is != null) {
			LanguageXmlParser languageParser = new LanguageXmlParser();
			languageParser.parseLangRequest(is);
			response.statusCode=languageParser.statusCode;
			response.message=languageParser.message;

		}
		else{
			// Only the status is set on failure; the message keeps the default of a new
			// APIResponse, while GlobalData.message holds the no-connection label.
			response.statusCode=Constants.UNSUCCESS;
		}
		return response;

	}

	/** * send Language Translation Request
	 * @param langCode Language Code@param context context passed to the labels parser.
	 */
	public APIResponse sendLanguageTranslateRequest(String langCode, Context context)
			throws XmlPullParserException, IOException {

		initializeHttpClient();
		APIResponse response=new APIResponse();
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		// The language asked for is sent instead of GlobalData.languageCode, so labels for a
		// language other than the current one can be fetched.
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", langCode));
		// Stored credentials are added only when the login state equals Constants.SUCCESS;
		// otherwise the request carries no account fields.
		if(GlobalData.chkLoginState==Constants.SUCCESS)
		{
			nameValuePairs.add(new BasicNameValuePair("UserName",
					GlobalData.userEmailId));
			nameValuePairs.add(new BasicNameValuePair("Password",
					GlobalData.password));
		}
		BOMInputStream is = sendHttpRequest("translate.aspx", "Post");

		if (is != null) {
			LanguageLabelsParser labelsParser = new LanguageLabelsParser();
			// The context and language code go to the parser along with the stream, and its status
			// and message are copied into the response.
			labelsParser.parseLangRequest(is, context, langCode);
			response.statusCode=labelsParser.statusCode;
			response.message=labelsParser.message;
		}
		else{
			response.statusCode=Constants.UNSUCCESS;
			response.message=AppLabels.No_internet_connection;
		}
		return response;
	}

	
	/** Send the Popular Item Request.
	 * @param contentType ContentTypeID@param Page_num Page Number
	 */
	public int sendPopularItemsRequest(String contentType, String Page_num)
			throws XmlPullParserException, IOException {

		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("ContentTypeID", contentType));
		nameValuePairs.add(new BasicNameValuePair("PageNo", Page_num));
		nameValuePairs.add(new BasicNameValuePair("PageSize", Constants.PAGE_SIZE));
		nameValuePairs.add(new BasicNameValuePair("CountryID", GlobalData.country_id));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("PopularItems.aspx", "Post");
		// The status returned below is GlobalData.StatusCode, which stays 0 when the stream is
		// null.
		if (is != null) {
			PopularItemResponse response = new PopularItemResponse();
			response.parsePopularItemRequest(is, contentType);
		}
		// As in sendCheckUpdatesRequest, a failed request returns the Constants.UNSUCCESS value
		// set by sendHttpRequest.
		return GlobalData.StatusCode;

	}

	/** Send Category Request
	 * @param contentType@throws XmlPullParserException@throws IOException
	 */
	public int sendCategoryRequest(String contentType)
			throws XmlPullParserException, IOException {
		initializeHttpClient();

		// Only the content type selects what is requested; no paging fields are sent.
		nameValuePairs.add(new BasicNameValuePair("ContentTypeID", contentType));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));

		BOMInputStream is = sendHttpRequest("category.aspx", "Post");
		if (is != null) {
			CategoryXmlParse categoryparser = new CategoryXmlParse();
			categoryparser.parseCategory(is, contentType);
		}
		// As with the other int-returning requests, a missing reply leaves GlobalData.StatusCode
		// at 0.
		return GlobalData.StatusCode;		

	}

	/**
	 * Request and parse the country data
	 */
	public void CountryRequest() throws XmlPullParserException, IOException {

		initializeHttpClient();
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		// The country list comes from the registrationRequest endpoint; nothing is returned, and
		// on a null stream nothing is parsed.
		BOMInputStream is = sendHttpRequest("registrationRequest.aspx", "Post");

		if (is != null) {
			CountryResponse response = new CountryResponse();
			response.parseRegRequest(is);

		}

	}
	
	/** Send Product Detail Request.
	 * @param contentID@param contentType
	 */
	public int sendProductDetailRequest(String contentID, String contentType)
			throws XmlPullParserException, IOException {

		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("ContentID", contentID));
		nameValuePairs.add(new BasicNameValuePair("ContentTypeID", contentType));
		nameValuePairs.add(new BasicNameValuePair("CountryID", GlobalData.country_id));
		// The device identifier and country are sent along with the content being asked for.
		nameValuePairs.add(new BasicNameValuePair("DeviceUDID", GlobalData.deviceUDID));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("showcasedetail.aspx", "Post");
		if (is != null) {
			ProductDetailXmlParser caseDetailXmlParser = new ProductDetailXmlParser();
			caseDetailXmlParser.parseProductDetail(is, contentType);
		}
		// Returns the shared status after parsing, or Constants.UNSUCCESS when no stream came
		// back.
		return GlobalData.StatusCode;
	}

	/** Send Recover Password Request
	 * @param eMail User's Email Address
	 */
	public int sendRecoverPasswordRequest(String eMail)
			throws XmlPullParserException, IOException {
		initializeHttpClient();

		// Only the email identifies the account; no password is sent.
		nameValuePairs.add(new BasicNameValuePair("Email", eMail));		
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs.add(new BasicNameValuePair("DeviceTypeID",
				GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));		
		nameValuePairs.add(new BasicNameValuePair("LanguageCode",
				GlobalData.languageCode));

		BOMInputStream is = sendHttpRequest("RecoverPassword.aspx", "Post");
		if(is!=null)
			APIResponse.parseCode(is);
		// The value returned comes from GlobalData.StatusCode, which is 0 when the request fails.
		return GlobalData.StatusCode;
		
	}

	/** Send Change Password Request
	 * @param userName User's Email Address
	 * @param oldPassword User's Old Password
	 * @param newPassword User's New Password
	 */
	public int sendChangePasswordRequest(String userName, String oldPassword,
			String newPassword) throws XmlPullParserException, IOException {
		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("Username", userName));
		// Both the old and the new password go in the same form body.
		nameValuePairs.add(new BasicNameValuePair("OldPassword", oldPassword));
		nameValuePairs.add(new BasicNameValuePair("NewPassword", newPassword));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs.add(new BasicNameValuePair("DeviceTypeID",
				GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode",
				GlobalData.languageCode));

		BOMInputStream is = sendHttpRequest("ChangePassword.aspx", "Post");
		if(is!=null)
			APIResponse.parseCode(is);
		// The value returned comes from GlobalData.StatusCode, which is 0 when the request fails.
		return GlobalData.StatusCode;
	}

	
	/** ***DownLoad Request*** */
	
	/**
	 * method for sending the http download request, called by the sendDownLoadRequest
	 * method in the class.
	 */
	
	private InputStream sendHttpDownLoadRequest() {
		// Returned only for a 200 reply; every other outcome leaves it null.
		InputStream mInputStream = null;
		// Both are reset first so a failed download never reports the length or status of an
		// earlier one.
		dataLength = 0;
		StatusCode=0;
		try {


			// Builds its own POST to the fixed download endpoint from the pairs already in the
			// list, so the caller must have called initializeHttpClient and added its fields
			// first.
			postRequest = new HttpPost(GlobalData.apiBaseUrl+"downloadRequest.aspx");

			postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					"UTF-8"));
			httpResponse = httpclient.execute(postRequest);

			httpEntity = httpResponse.getEntity();
			// The status is recorded before the entity is examined so sendDownLoadRequest can
			// check it even when the reply has no body.
			StatusCode = httpResponse.getStatusLine().getStatusCode();

			if (httpEntity != null) {
				// Only a 200 reply is treated as file data, and its stream is returned without
				// byte order mark handling, so the file bytes arrive unchanged.
				if(StatusCode == HttpStatus.SC_OK){
					dataLength = httpEntity.getContentLength();
					mInputStream = httpEntity.getContent();
				}
				else
				{
					// Any other status is taken to carry an XML reply, which APIResponse.parseCode
					// reads; its return value is dropped and null is returned.
					APIResponse.parseCode(new BOMInputStream(httpEntity.getContent(),
							false, ByteOrderMark.UTF_8));
				}
			}
		} catch (Exception e) {
			if(e!=null)
				GlobalData.message = e.getMessage();
			mInputStream = null;

		}
		return mInputStream;

	}

	/**
	 * Method for aborting the current http connection.
	 */
	public void abortHttpConnection() throws Exception {
		// Aborts the last POST built by either send method, which during a download is the
		// download request, then releases the client's connections; the next request method
		// creates a new client.
		if (postRequest != null && httpclient != null) {
			postRequest.abort();
			httpclient.getConnectionManager().shutdown();
		}
	}

	/** Send Pre Download Verify Request
	 * @param contentID Content ID @param downloadType Download Type 
	 */
	public APIResponse sendPreDownloadVerifyRequest(String contentID, String downloadType) throws XmlPullParserException, IOException{
		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("UserName", GlobalData.userEmailId));
		nameValuePairs.add(new BasicNameValuePair("Password", GlobalData.password));
		nameValuePairs.add(new BasicNameValuePair("DeviceUDID", GlobalData.deviceUDID));
		nameValuePairs.add(new BasicNameValuePair("ContentID", contentID));
		nameValuePairs.add(new BasicNameValuePair("DownloadType", downloadType));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));

		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("PreDownloadVerify.aspx", "Post");
		// Null, not an unsuccessful response, is returned when no stream came back, so callers
		// must check for null first.
		APIResponse response=null;
		if (is != null) {
			response = APIResponse.parseCode(is);
		}
		return response;
	}

	/** Send Download Request
	 * @param contentID Content ID@param downloadType Download Type@param fileName File Name 
	 * @param skipBytes Number of bytes already downloaded
	 */
	public APIResponse sendDownLoadRequest(String contentID, String downloadType, String fileName,
			long skipBytes) {

		InputStream is = null;
		// Starts with default fields and is filled below with either the stream and length or an
		// unsuccessful status.
		APIResponse response=new APIResponse();
		try {

			initializeHttpClient();

			nameValuePairs.add(new BasicNameValuePair("UserName",
					GlobalData.userEmailId));
			nameValuePairs.add(new BasicNameValuePair("Password",
					GlobalData.password));
			nameValuePairs.add(new BasicNameValuePair("DeviceUDID",
					GlobalData.deviceUDID));
			nameValuePairs.add(new BasicNameValuePair("ContentID", contentID));
			nameValuePairs
					.add(new BasicNameValuePair("DownloadType", downloadType));
			// The count of bytes already held is sent as a decimal string; for example 2048
			// becomes "2048".
			nameValuePairs.add(new BasicNameValuePair("SkipBytes", String
					.valueOf(skipBytes)));
			nameValuePairs.add(new BasicNameValuePair("VersionNo",
					GlobalData.appVersion));
			nameValuePairs.add(new BasicNameValuePair("DeviceTypeID",
					GlobalData.deviceType));
			nameValuePairs.add(new BasicNameValuePair("OSVersion",
					GlobalData.deviceOSVersion));

			nameValuePairs.add(new BasicNameValuePair("LanguageCode",
					GlobalData.languageCode));

	
			is = sendHttpDownLoadRequest();
			// Both checks are needed: a non-200 reply returns null, and a failure before the
			// status is read leaves StatusCode at 0.
			if (is != null && StatusCode == HttpStatus.SC_OK) {
				// The caller owns this open stream and must read and close it before starting
				// another request on this instance, since initializeHttpClient shuts down the
				// connection it comes from.
				response.stream=is;
				response.dataLength=dataLength;
				response.statusCode=Constants.SUCCESS;
			}
			else{
				response.statusCode=Constants.UNSUCCESS;
			}


		} catch (Exception e) {
			// Any exception while building or sending the request is folded into an unsuccessful
			// response, so this method throws nothing.
			response.statusCode=Constants.UNSUCCESS;
		}
		return response;

	}



	/** Send Download Completed Request
	 * @param contentId Content ID
	 */
	public APIResponse sendDownloadCompletedRequest(String contentId) throws XmlPullParserException, IOException
	{
		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("Username", GlobalData.userEmailId));
		nameValuePairs.add(new BasicNameValuePair("Password", GlobalData.password));
		nameValuePairs.add(new BasicNameValuePair("DeviceUDID", GlobalData.deviceUDID));
		nameValuePairs.add(new BasicNameValuePair("ContentID", contentId));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("download.aspx", "Post");
		// As with the verify request, null is returned when no reply stream was obtained.
		APIResponse response=null;
		if (is != null) {
			response = APIResponse.parseCode(is);

		}
		return response;
	}


	
	/** Send Crash Report Request
	 * @param logData Crash Data
	 */
	public APIResponse sendCrashReportRequest(String logData) throws XmlPullParserException, IOException
	{
		initializeHttpClient();
		// The log text is sent as a single form field alongside the stored credentials.
		nameValuePairs.add(new BasicNameValuePair("LogData", logData));
		nameValuePairs.add(new BasicNameValuePair("Username", GlobalData.userEmailId));
		nameValuePairs.add(new BasicNameValuePair("Password", GlobalData.password));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("Log.aspx", "Post");
		// Stays null when no stream came back, so callers must check for null.
		APIResponse response=null;
		if (is != null) {
			
			response = APIResponse.parseCode(is);
		}
		return response;
	}

	/** Send Reset Request
	 * @param Username User's Email Address@param Password User's Password@param ContentID Content ID
	 */
	public  int sendResetRequest(String Username, String Password,
			String ContentID) throws XmlPullParserException, IOException {
		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("Username", Username));
		nameValuePairs.add(new BasicNameValuePair("Password", Password));
		// The device identifier is sent so the reset applies to this device's copy of the content.
		nameValuePairs.add(new BasicNameValuePair("DeviceUDID", GlobalData.deviceUDID));
		nameValuePairs.add(new BasicNameValuePair("ContentID", ContentID));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));

		BOMInputStream is = sendHttpRequest("ResetDownload.aspx", "Post");
		// The returned value is the shared status after parseCode, or Constants.UNSUCCESS when no
		// stream came back.
		if(is!=null)
			APIResponse.parseCode(is);
		// The value returned comes from GlobalData.StatusCode, which is 0 when the request fails.
		return GlobalData.StatusCode;
	}
	
	
	/** Send Device Eligibility Request
	 * @param Username User's Email Address@param Password User's Password
	 */
	public int sendDeviceEligibilityRequest(String Username, String Password, String ContentID, String ContentTypeID)
			throws XmlPullParserException, IOException {

		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("Username", Username));
		nameValuePairs.add(new BasicNameValuePair("Password", Password));
		nameValuePairs.add(new BasicNameValuePair("DeviceUDID", GlobalData.deviceUDID));
		nameValuePairs.add(new BasicNameValuePair("ContentID", ContentID));
		// Both the content and its type are sent along with the credentials and device identifier.
		nameValuePairs.add(new BasicNameValuePair("ContentTypeID", ContentTypeID));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
		BOMInputStream is = sendHttpRequest("RegisterDevice.aspx", "Post");
		if(is!=null)
			APIResponse.parseCode(is);
		// The value returned comes from GlobalData.StatusCode, which is 0 when the request fails.
		return GlobalData.StatusCode;
	}

	/** Send Streaming Request
	 * @param userName User's Email Address@param password User's Password@param contentID Content ID@param width Screen Width@param height Screen Height
	 */
	public void sendStreamingRequest(String userName, String password, String contentID, String width, String height)
			throws XmlPullParserException, IOException {
		// Fills the shared pair list with the credentials, device, content and screen size fields;
		// no request is sent and nothing is returned.
		initializeHttpClient();

		nameValuePairs.add(new BasicNameValuePair("Username", userName));
		nameValuePairs.add(new BasicNameValuePair("Password", password));
		nameValuePairs.add(new BasicNameValuePair("DeviceUDID", GlobalData.deviceUDID));
		nameValuePairs.add(new BasicNameValuePair("ContentID", contentID));
		nameValuePairs.add(new BasicNameValuePair("Width", width));
		nameValuePairs.add(new BasicNameValuePair("Height", height));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode", GlobalData.languageCode));
	}

	
	/** Send Streaming Preview Request
	 * @param contentID Content ID@param width Screen Width
	 * @param height Screen height
	 * */
	public void sendStreamingPreview(String contentID, String width, String height)  throws XmlPullParserException, IOException {
		// Fills the pair list like sendStreamingRequest but without credentials; no request is
		// sent, and the next initializeHttpClient call replaces the list.
		initializeHttpClient();
		nameValuePairs.add(new BasicNameValuePair("DeviceUDID", GlobalData.deviceUDID));
		nameValuePairs.add(new BasicNameValuePair("ContentID", contentID));
		nameValuePairs.add(new BasicNameValuePair("Width", width));
		nameValuePairs.add(new BasicNameValuePair("Height", height));
		nameValuePairs.add(new BasicNameValuePair("VersionNo",
				GlobalData.appVersion));
		nameValuePairs
				.add(new BasicNameValuePair("DeviceTypeID", GlobalData.deviceType));
		nameValuePairs.add(new BasicNameValuePair("OSVersion",
				GlobalData.deviceOSVersion));
		nameValuePairs.add(new BasicNameValuePair("LanguageCode",
				GlobalData.languageCode));
	}
}
