/*
 * Process-wide mutable state shared by the app's screens and background tasks: device and login
 * details, language selection, display flags and cached product, category, country and language
 * lists. AppLangHandler and LoginHandler read and write the language and login fields here instead
 * of returning them, so the values reflect whichever task ran last. The list fields start empty
 * rather than null.
 */
package soccer.tutor.reader.utilities;

import java.util.ArrayList;
import java.util.List;

import soccer.tutor.reader.data_models.Category;
import soccer.tutor.reader.data_models.Country;
import soccer.tutor.reader.data_models.Language;
import soccer.tutor.reader.data_models.LoginDetails;
import soccer.tutor.reader.data_models.Product;

public class GlobalData {
    public static int StatusCode;
    public static boolean isOfline = false;
    public static String deviceUDID = null;
    public static String deviceType = null;
    public static String appVersion = "1.0";
    public static String deviceOSVersion = null;
    public static String userEmailId = null;
    public static int chkLoginState = 0;
    /**
     * Holds the password entered at login as plain text, copied here by LoginHandler on success.
     */
    public static String password = null;
    public static String country_id = null;
    public static String ContentType = null;
    public static int langSelectedPos = 0;
    /**
     * isLanguageSelected, languageCode and langSelectedPos move together. LoginHandler clears the
     * flag and sets the code from the login response, and AppLangHandler sets the flag once a
     * default language or its translation is in place.
     */
    public static boolean isLanguageSelected = false;
    public static String languageCode = null;
    public static String message;
    public static boolean isListView = false;
    public static boolean isCategory = false;
    public static boolean isMylibVideo = false;
    public static boolean isMenubarVisible = false;
    public static int scrollWidth = 0;
    public static LoginDetails loginDetail = null;
    public static String requestStreaming = null;
    public static String previewStreaming = null;
    public static String apiBaseUrl = null;

    public static ArrayList<Product> popularBookItem = new ArrayList<Product>(0);
    public static ArrayList<Product> popularVideoItem = new ArrayList<Product>(0);
    public static ArrayList<Product> bookShowcaseCategories = new ArrayList<Product>(0);
    public static ArrayList<Product> videoShowcaseCategories = new ArrayList<Product>(0);

    public static List<Category> bookCategories = new ArrayList<Category>(0);
    public static List<Category> videoCategories = new ArrayList<Category>(0);
    public static ArrayList<Country> countryList = new ArrayList<Country>(0);

    public static ArrayList<Product> mylibVideoItems = new ArrayList<Product>(0);
    public static ArrayList<Product> mylibBookItems = new ArrayList<Product>(0);

    public static String pathMylibraryFiles;
    public static String pathPreviewFiles;
    /**
     * AppLangHandler scans this list in order for the first entry flagged as default, and that
     * entry's index becomes langSelectedPos.
     */
    public static ArrayList<Language> languageList = new ArrayList<Language>(0);

}
