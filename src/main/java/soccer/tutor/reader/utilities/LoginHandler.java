/*
 * Sends a login request in the background behind a progress dialog and hands the listener a
 * LoginDetails that is never null. On a successful status it copies the returned account data and
 * the entered email and password into GlobalData and clears the language-selected flag. It also
 * sets the language code from the response, then saves or blanks the stored credentials depending
 * on isSave. If no response was obtained, an unsuccessful result carrying the no-internet label
 * takes its place.
 */
package soccer.tutor.reader.utilities;

import android.content.Context;
import android.os.AsyncTask;

import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.LoginDetails;
import soccer.tutor.reader.interfaces.ITaskListnener;

public class LoginHandler extends AsyncTask<String, Void, LoginDetails> {

    private Context context;
    private boolean isSave;
    private ITaskListnener listnener;
    private RESTInteraction restInteraction;

    public LoginHandler(Context context, boolean isSave, ITaskListnener listnener) {
        this.isSave = isSave;
        this.context = context;
        this.listnener = listnener;
        restInteraction = RESTInteraction.getInstance();
    }

    @Override
    protected void onPreExecute() {
        Util.showProDialog(context);
    }

    @Override
    protected LoginDetails doInBackground(String... params) {

        LoginDetails response = null;

        try {
            // params must hold the email at index 0 and the password at index 1; fewer values
            // throw, and the catch turns that into the no-internet result.
            response = restInteraction.sendLoginRequest(params[0], params[1]);

            // A null response here throws a NullPointerException, which the catch absorbs, and
            // getLoginResult then substitutes the failure result.
            if (response.statusCode == Constants.SUCCESS) {

                GlobalData.isLanguageSelected = false;
                GlobalData.chkLoginState = Constants.SUCCESS;
                GlobalData.loginDetail = response;
                GlobalData.loginDetail.emailId = params[0];
                GlobalData.loginDetail.password = params[1];

                GlobalData.languageCode = response.langCode;
                GlobalData.country_id = response.countryId;
                GlobalData.ContentType = response.contentType;
                GlobalData.userEmailId = params[0];
                GlobalData.password = params[1];

                // Runs after the GlobalData fields are set because saveLoginDetails reads
                // GlobalData.loginDetail. If it throws, the response is still returned with its
                // success status.
                saveLoginDetails(isSave);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLoginResult(response);
    }

    private LoginDetails getLoginResult(LoginDetails response) {

        if (response == null) {
            response = new LoginDetails();
            response.statusCode = Constants.UNSUCCESS;
            response.message = AppLabels.No_internet_connection;
        }
        return response;
    }

    @Override
    protected void onPostExecute(LoginDetails response) {
        super.onPostExecute(response);
        Util.dimissProDialog();
        listnener.onTaskCompleted(response);
    }

    public void saveLoginDetails(boolean isSave) {

        STPreferences pref = new STPreferences(context);

        if (isSave) {
            // userid is a string parsed to int, so a non-numeric value throws
            // NumberFormatException before any preference is written.
            pref.setUserId(Integer.parseInt(GlobalData.loginDetail.userid));
            pref.setUserEmailId(GlobalData.loginDetail.emailId);
            pref.setPassword(GlobalData.loginDetail.password);
            pref.setFname(GlobalData.loginDetail.firstName);
            pref.setCountryId(GlobalData.loginDetail.countryId);
            pref.setCountryName(GlobalData.loginDetail.countryName);
            pref.setLanguageCode(GlobalData.loginDetail.langCode);
            pref.setContentType(GlobalData.loginDetail.contentType);
        } else {
            // Without isSave the stored account is blanked and the country is reset to
            // DEFAULT_COUNTRY_ID, while the stored language code and content type keep their
            // previous values.
            pref.setUserId(0);
            pref.setUserEmailId("");
            pref.setPassword("");
            pref.setFname("");
            pref.setCountryId(Constants.DEFAULT_COUNTRY_ID);
            pref.setCountryName("");
        }
    }
}
