/*
 * Shared constants: request and download type tags, content and device type codes, paging size,
 * the default country id and the integer SUCCESS/UNSUCCESS results used by loaders and status
 * codes.
 */
package soccer.tutor.reader.utilities;

public class Constants {

    public final static String LoginReg = "LoginReg";
    public final static String MyLibraryBtn = "MyLibrary";
    public final static String DOWNLOAD_TYPE_PREVIEW = "preview";
    public final static String DOWNLOAD_TYPE_ORIGINAL = "original";
    public final static String STATE_LIBRARY = "sLibrary";
    public final static String STATE_POPULAR = "sPopular";
    public final static String File_Type_EPUB = "epub";
    public final static String File_Type_PDF = "pdf";
    public final static String File_Type_VIDEO = "video";
    public static final String GET_REQUEST = "Get";
    public static final String POST_REQUEST = "Post";
    public static final String PUT_REQUEST = "Put";

    /**
     * SUCCESS (1) and UNSUCCESS (0) are compared against statusCode fields and returned by
     * AppLabels.setDefaultValuesFromDb.
     */
    public static final int SUCCESS = 1;
    public static final int UNSUCCESS = 0;

    public static final String DEFAULT_VERSION = "0.0";
    public static final String DEVICE_TYPE_MOBILE = "5";
    public static final String DEVICE_TYPE_TAB = "6";
    public static final String DEVICE_TYPE_KINDLE = "7";

    public static final String PAGE_SIZE = "100";

    public static final String VIDEO = "2";
    public static final String BOOK = "1";

    public static final String SERIALIZABLE_DATA = "Serializable";

    public static final String DEFAULT_COUNTRY_ID = "229";
    public static final String STATE = "state";
    public static final String Parent = "Parent";

    /**
     * Not a compile-time constant: it takes the value of AppLabels.No_internet_connection once,
     * when Constants is first initialized, and is null if the labels were not loaded by then.
     */
    public static final String net_error_msg = AppLabels.No_internet_connection;
}
