/*
 * Holds the app's user-visible texts as static strings that other code reads directly, and fills
 * them from one of two sources. setDefaultValues copies each label from the app's string resources
 * for the current device configuration. setDefaultValuesFromDb overwrites labels with a JSON
 * translation stored in the local database for a language code. The database pass only replaces
 * labels whose keys appear in the stored JSON, so text from an earlier resource pass stays as the
 * fallback for anything the translation lacks. All state is static and shared process-wide, so a
 * screen shows whatever either method assigned last.
 */
package soccer.tutor.reader.utilities;

import android.content.Context;
import android.content.res.Resources;

import coach.center.R;

import org.json.JSONArray;
import org.json.JSONObject;

import soccer.tutor.reader.db.DBInteraction;

/**
 * All members are static, and each label field stays null until one of the two loaders below
 * assigns it, so reading a label before loading gives null.
 */
public class AppLabels {

    /**
     * Field names double as lookup keys in setDefaultValuesFromDb: a stored entry lands in a field
     * only when its Key string equals the field name character for character, case included.
     */
    public static String app_name;
    public static String low_diskspace_msg;
    public static String app_crash_msg;
    public static String no_translation;
    public static String confirm_delete;

    /******************* Actionbar Buttons names ***********************************/
    public static String BOOKS;
    /**
     * The upper-case BOOKS and VIDEOS are separate fields from the mixed-case Books and Videos
     * further down. Each has its own resource id and its own translation key, so a translation
     * must supply both spellings to change both.
     */
    public static String VIDEOS;
    public static String POPULAR;
    public static String CATEGORY;
    public static String Settings;

    public static String Account;
    public static String Logout;

    /********************* Loginpage ****************************/
    public static String Forgot_Password;
    public static String Remember_Me;
    public static String Login;
    public static String Password;
    public static String Retrieve_Password;
    public static String Change_Password;

    public static String Account_Settings;
    public static String My_Library;

    public static String Message;

    /*********************** Button Names *******************************/
    public static String Books;
    public static String Videos;
    public static String Read;
    public static String Preview;
    public static String Download;
    public static String Play;
    public static String Stream;
    public static String Pause;
    public static String Resume;
    public static String Cancel;

    /******************** DashBoard Alert Messages ***********************/
    public static String Downloading;
    public static String Please_insert_sdcard;
    /**
     * LoginHandler also reads this label as the message of a failed login. Constants.net_error_msg
     * copies it once, when that class is first initialized, so a later reload of this label does
     * not change that copy.
     */
    public static String No_internet_connection;
    public static String Preview_not_available;
    public static String Data_not_available;
    public static String Download_failed;
    public static String Download_success;
    public static String Resource_not_available;
    public static String Category_not_available;
    public static String Relogin_msg;
    public static String File_not_available;
    public static String Video_not_available;
    public static String Quit_from_application;
    public static String Yes;
    public static String No;
    public static String OK;


    /********************* Forgot Password ****************************/

    public static String Lost_your_password;
    public static String We_can_find;
    public static String Select_Language;
    public static String Password_email_sent;

    /********************** Account Settings **************************/
    public static String Old_Password;
    public static String New_Password;
    public static String Confirm_Password;

    /********************** Alert Messages **************************/
    public static String Please_Enter_Old_Password;
    public static String Please_Enter_New_Password;
    public static String Please_Enter_Confirm_Password;
    public static String Passwords_unmatched;
    public static String Username_password_nonblank;
    public static String Please_enter_your_Email_id;
    public static String Please_Enter_valid_Email_id;
    public static String Please_Enter_First_Name;
    public static String Please_Enter_Password;

    /**
     * Adding a label takes three steps: declare a field, add a resource assignment in
     * setDefaultValues and add a key branch in setDefaultValuesFromDb. Without the branch the
     * label can never be translated from the database.
     */
    public static String Report;

    /**
     *  Default values for all the Labels used in this application
	 */
    public static void setDefaultValues(Context context) {
        // Resources resolves each id against the current configuration, so calling this again
        // after a configuration change picks up the matching resource texts. Every label field is
        // reassigned here, so running this after setDefaultValuesFromDb discards the database
        // translation.
        Resources resources = context.getResources();
        // The assignments are independent of one another, so their order has no effect on the
        // result.
        AppLabels.POPULAR = resources.getString(R.string.POPULAR);
        AppLabels.CATEGORY = resources.getString(R.string.CATEGORY);
        AppLabels.BOOKS = resources.getString(R.string.BOOKS);
        AppLabels.VIDEOS = resources.getString(R.string.VIDEOS);

        AppLabels.Books = resources.getString(R.string.Books);
        AppLabels.Videos = resources.getString(R.string.Videos);

        AppLabels.Read = resources.getString(R.string.Read);
        AppLabels.Preview = resources.getString(R.string.Preview);
        AppLabels.Download = resources.getString(R.string.Download);
        AppLabels.Play = resources.getString(R.string.Play);

        AppLabels.Login = resources.getString(R.string.Login);
        AppLabels.Password = resources.getString(R.string.Password);
        AppLabels.Forgot_Password = resources.getString(R.string.Forgot_Password);
        AppLabels.Remember_Me = resources.getString(R.string.Remember_Me);

        AppLabels.Please_insert_sdcard = resources
                .getString(R.string.Please_insert_sdcard);
        AppLabels.No_internet_connection = resources
                .getString(R.string.No_internet_connection);
        AppLabels.Preview_not_available = resources
                .getString(R.string.Preview_not_available);

        AppLabels.Data_not_available = resources
                .getString(R.string.Data_not_available);
        AppLabels.Download_failed = resources.getString(R.string.Download_failed);
        AppLabels.Settings = resources.getString(R.string.Settings);
        AppLabels.Account_Settings = resources.getString(R.string.Account_Settings);

        AppLabels.Downloading = resources.getString(R.string.Downloading);
        AppLabels.Lost_your_password = resources
                .getString(R.string.Lost_your_password);
        AppLabels.We_can_find = resources.getString(R.string.We_can_find);
        AppLabels.Select_Language = resources.getString(R.string.Select_Language);
        AppLabels.Password_email_sent = resources
                .getString(R.string.Password_email_sent);

        AppLabels.Retrieve_Password = resources.getString(R.string.Retrieve_Password);
        AppLabels.Change_Password = resources.getString(R.string.Change_Password);

        AppLabels.Old_Password = resources.getString(R.string.Old_Password);
        AppLabels.New_Password = resources.getString(R.string.New_Password);
        AppLabels.Confirm_Password = resources.getString(R.string.Confirm_Password);

        AppLabels.Please_Enter_Old_Password = resources
                .getString(R.string.Please_Enter_Old_Password);
        AppLabels.Please_Enter_New_Password = resources
                .getString(R.string.Please_Enter_New_Password);
        AppLabels.Please_Enter_Confirm_Password = resources
                .getString(R.string.Please_Enter_Confirm_Password);
        AppLabels.Passwords_unmatched = resources
                .getString(R.string.Passwords_unmatched);
        AppLabels.Username_password_nonblank = resources
                .getString(R.string.Username_password_nonblank);
        AppLabels.Please_enter_your_Email_id = resources
                .getString(R.string.Please_enter_your_Email_id);
        AppLabels.Please_Enter_valid_Email_id = resources
                .getString(R.string.Please_Enter_valid_Email_id);
        AppLabels.Please_Enter_First_Name = resources
                .getString(R.string.Please_Enter_First_Name);
        AppLabels.Please_Enter_Password = resources
                .getString(R.string.Please_Enter_Password);
        AppLabels.Logout = resources.getString(R.string.Logout);
        AppLabels.Account = resources.getString(R.string.Account);

        AppLabels.Download_success = resources.getString(R.string.Download_success);
        AppLabels.Resource_not_available = resources
                .getString(R.string.Resource_not_available);
        AppLabels.Category_not_available = resources
                .getString(R.string.Category_not_available);
        AppLabels.Relogin_msg = resources.getString(R.string.Relogin_msg);
        AppLabels.File_not_available = resources
                .getString(R.string.File_not_available);
        AppLabels.Video_not_available = resources
                .getString(R.string.Video_not_available);
        AppLabels.Quit_from_application = resources
                .getString(R.string.Quit_from_application);
        AppLabels.Yes = resources.getString(R.string.Yes);
        AppLabels.No = resources.getString(R.string.No);
        AppLabels.OK = resources.getString(R.string.OK);
        // These seven fields are declared after this method, but as static fields they exist
        // before any call and can be assigned here.
        AppLabels.Free_Registration = resources.getString(R.string.Free_Registration);
        AppLabels.Registration = resources.getString(R.string.Registration);
        AppLabels.First_Name = resources.getString(R.string.First_Name);
        AppLabels.Email = resources.getString(R.string.Email);
        AppLabels.Free_Access_Now = resources.getString(R.string.Free_Access_Now);
        AppLabels.Select_your_country = resources.getString(R.string.Select_your_country);
        AppLabels.My_Library = resources.getString(R.string.My_Library);
        AppLabels.Password_Recovery = resources.getString(R.string.Password_Recovery);
        AppLabels.Message = resources.getString(R.string.Message);

        AppLabels.Stream = resources.getString(R.string.Stream);
        AppLabels.Pause = resources.getString(R.string.Pause);
        AppLabels.Resume = resources.getString(R.string.Resume);
        AppLabels.Cancel = resources.getString(R.string.Cancel);

        AppLabels.no_translation = resources.getString(R.string.no_translation);
        AppLabels.confirm_delete = resources.getString(R.string.confirm_delete);
        AppLabels.low_diskspace_msg = resources.getString(R.string.low_diskspace_msg);
        AppLabels.app_crash_msg = resources.getString(R.string.app_crash_msg);
        AppLabels.app_name = resources.getString(R.string.app_name);
        AppLabels.Report = resources.getString(R.string.Report);

    }

    /**
     * Registration-form labels, declared below setDefaultValues but filled by both loaders like
     * the fields above.
     */
    public static String Free_Registration;
    public static String Registration;
    public static String First_Name;
    public static String Email;
    public static String Free_Access_Now;
    public static String Select_your_country;
    public static String Password_Recovery;

    /**
     *   Loads the stored translation for the given language and overrides the labels with it.
     *   Returns 1 when a translation was found, otherwise 0.
     */
    public static int setDefaultValuesFromDb(String langCode, Context context) {
        // Any exception ends up in the catch and yields UNSUCCESS, whether it comes from the
        // database lookup, the JSON parse or an entry without a "Key" or "Value". Assignments made
        // before the failing entry stay in place, so labels can be left partly translated.
        try {

            DBInteraction dbInteraction = DBInteraction.getInstance(context);
            // A null response means no translation is stored for langCode. The method then goes
            // straight to UNSUCCESS without touching the labels or the default language.
            String response = dbInteraction.getLanguageTranslation(langCode);

            if (response != null) {
                // The language is recorded as the default before the JSON is parsed, so it stays
                // recorded even if parsing then throws and the method returns UNSUCCESS.
                dbInteraction.setDefaultLanguage(langCode);
                // The stored text must be a JSON array of objects, each with a "Key" that names a
                // label field and a "Value" that holds its text.
                JSONArray responseArray = new JSONArray(response);

                // Entries are applied in array order, so when a key appears twice the later value
                // wins. An empty array sets no labels yet still returns SUCCESS. For example,
                // [{"Key":"Yes","Value":"Si"},{"Key":"Unknown","Value":"x"}] sets Yes to "Si",
                // matches no branch for the second entry and returns 1.
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject curentObject = responseArray.getJSONObject(i);
                    // get returns the raw value and equals compares it with a String, so a numeric
                    // or null Key never matches and the entry is skipped; an absent Key throws
                    // instead. Matching is case-sensitive.
                    if(curentObject.get("Key").equals("POPULAR")){
                        // getString coerces a non-string Value to its string form and throws if
                        // Value is absent, which stops all remaining entries.
                        POPULAR = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("CATEGORY")){
                        CATEGORY = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("BOOKS")){
                        BOOKS = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("VIDEOS")){
                        VIDEOS = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Books")){
                        // Mixed-case "Books" is a different key from "BOOKS" above and sets a
                        // different field.
                        Books = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Videos")){
                        Videos = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Read")){
                        Read = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Preview")){
                        Preview = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Download")){
                        Download = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Play")){
                        Play = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Free_Registration")){
                        Free_Registration = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Registration")){
                        Registration = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("First_Name")){
                        First_Name = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Email")){
                        Email = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Password")){
                        // This key sets only the Password label text; the user's entered password
                        // is held in GlobalData.password.
                        Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Confirm_Password")){
                        Confirm_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Free_Access_Now")){
                        Free_Access_Now = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Select_your_country")){
                        Select_your_country = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Login")){
                        Login = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Remember_Me")){
                        Remember_Me = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Forgot_Password")){
                        Forgot_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Retrieve_Password")){
                        Retrieve_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Change_Password")){
                        Change_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Old_Password")){
                        Old_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("New_Password")){
                        New_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Logout")){
                        Logout = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Account")){
                        Account = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("My_Library")){
                        My_Library = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Password_Recovery")){
                        Password_Recovery = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Account_Settings")){
                        Account_Settings = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Message")){
                        Message = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Downloading")){
                        Downloading = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Lost_your_password")){
                        Lost_your_password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("We_can_find")){
                        We_can_find = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Select_Language")){
                        Select_Language = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Password_email_sent")){
                        Password_email_sent = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Please_insert_sdcard")){
                        Please_insert_sdcard = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("No_internet_connection")){
                        // Overriding this key changes the text LoginHandler reports for a failed
                        // login, but not Constants.net_error_msg once that copy has been taken.
                        No_internet_connection = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Preview_not_available")){
                        Preview_not_available = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Data_not_available")){
                        Data_not_available = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Download_failed")){
                        Download_failed = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Please_Enter_Old_Password")){
                        // Values are stored as given, with no trimming or emptiness check, so an
                        // empty Value blanks the label on screen.
                        Please_Enter_Old_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Please_Enter_New_Password")){
                        Please_Enter_New_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Please_Enter_Confirm_Password")){
                        Please_Enter_Confirm_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Passwords_unmatched")){
                        Passwords_unmatched = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Username_password_nonblank")){
                        Username_password_nonblank = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Please_enter_your_Email_id")){
                        Please_enter_your_Email_id = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Please_Enter_valid_Email_id")){
                        Please_Enter_valid_Email_id = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Please_Enter_First_Name")){
                        Please_Enter_First_Name = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Please_Enter_Password")){
                        Please_Enter_Password = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Download_success")){
                        Download_success = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Resource_not_available")){
                        Resource_not_available = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Category_not_available")){
                        Category_not_available = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Relogin_msg")){
                        Relogin_msg = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("File_not_available")){
                        File_not_available = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Video_not_available")){
                        Video_not_available = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Quit_from_application")){
                        Quit_from_application = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Yes")){
                        // Yes, No and OK are separate keys, so translating only one leaves the
                        // others at their previous text.
                        Yes = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("No")){
                        No = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("OK")){
                        OK = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Settings")){
                        Settings = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Stream")){
                        Stream = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Pause")){
                        Pause = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Resume")){
                        Resume = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Cancel")){
                        Cancel = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("no_translation")){
                        no_translation = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("confirm_delete")){
                        confirm_delete = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("low_diskspace_msg")){
                        low_diskspace_msg = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("app_crash_msg")){
                        app_crash_msg = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("app_name")){
                        // app_name can be overridden like any other label, which replaces the
                        // resource text with the stored one.
                        app_name = curentObject.getString("Value");
                    }
                    else if(curentObject.get("Key").equals("Report")){
                        Report = curentObject.getString("Value");
                    }
                }
                // Reached only after every entry was applied without an exception; callers receive
                // Constants.SUCCESS, which is 1.
                return Constants.SUCCESS;
            }

        }catch (Exception e){
            // The exception is only printed, so the caller learns of the failure solely through
            // the UNSUCCESS return value.
            e.printStackTrace();
        }
        // Returned both when no translation is stored and when an exception stopped the loop; the
        // value does not tell these two cases apart.
        return Constants.UNSUCCESS;
    }

}
