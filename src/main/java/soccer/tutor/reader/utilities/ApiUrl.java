/*
 * Holds server page names as string constants for the REST calls, grouped by purpose: content and
 * purchase lookups, account and device registration, popular items, downloads and streaming, FAQs,
 * logging and translation. Each value is a bare page name with no host or path, so whatever builds
 * a request must join it to a base address.
 */
package soccer.tutor.reader.utilities;

public class ApiUrl {
    public static final String CHECK_UPDATES = "CheckUpdates.aspx";
    public static final String MYPURCHASE_REQUEST_URL = "mypurchases.aspx";
    public static final String CATEGORY_URL = "category.aspx";
    public static final String SHOWCASE_DETAIL_URL = "showcasedetail.aspx";

    public static final String LOGIN_URL = "login.aspx";
    public static final String FORGOT_PASSWORD_URL = "RecoverPassword.aspx";
    public static final String REGISTRATION_URL = "registration.aspx";
    public static final String COUNTRYLIST_URL = "registrationRequest.aspx";
    public static final String CHANGE_PASSWORD_URL = "ChangePassword.aspx";
    public static final String DEVICE_ELIGIBILITY = "RegisterDevice.aspx";

    public static final String SELECTED_CATEGORY_URL = "showcase.aspx";
    public static final String POPULAR_URL = "PopularItems.aspx";
    public static final String DOWNLOAD_REQUEST_URL = "downloadRequest.aspx";
    public static final String DOWNLOAD_COMPLETED_URL = "download.aspx";
    public static final String RESET_DOWNLOAD_URL = "ResetDownload.aspx";
    /**
     * These two streaming pages end in .asp rather than .aspx like the rest, and are kept exactly
     * as written.
     */
    public static final String REQUEST_STREAMING_VIDEO_URL = "VideoStream.asp";
    public static final String PRE_DOWNLOAD_VERIFY_URL = "PreDownloadVerify.aspx";
    public static final String PREVIEW_STREAMING_VIDEO_URL = "PreviewStream.asp";

    public static final String FAQ_URL = "faqs.aspx";

    public static final String SUBMIT_LOG = "Log.aspx";

    public static final String LANGUAGE_LIST = "languages.aspx";
    public static final String LANGUAGE_TRANSLATE = "translate.aspx";
}
