/*
 * Runs the app's language setup off the main thread behind a progress dialog, then notifies the
 * listener. Offline, when a language code is known but not yet selected, it asks the database for
 * the language list, picks the default language and applies that code's stored translation to
 * AppLabels. Online, when the language is not yet selected, it fetches the list first if no code
 * is known and then requests the translation for the code. The language counts as selected only
 * when that request succeeds. Results travel through GlobalData flags, not through the task's
 * return value.
 */
package soccer.tutor.reader.utilities;

import android.content.Context;
import android.os.AsyncTask;

import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.Language;
import soccer.tutor.reader.db.DBInteraction;
import soccer.tutor.reader.interfaces.ITaskListnener;

public class AppLangHandler extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ITaskListnener listnener;
    private RESTInteraction restInteraction;
    private DBInteraction dbInteraction;

    public AppLangHandler(Context context, ITaskListnener listnener) {
        this.context = context;
        this.listnener = listnener;
        dbInteraction = DBInteraction.getInstance(context);
        restInteraction = RESTInteraction.getInstance();
    }

    @Override
    protected void onPreExecute() {
        Util.showProDialog(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (GlobalData.isOfline) {
                if (!GlobalData.isLanguageSelected && GlobalData.languageCode != null) {
                    dbInteraction.getLanguageList();
                    // setDefaultLanguage may replace GlobalData.languageCode with the list's
                    // default, so the translation loaded next is for that code rather than the one
                    // checked above.
                    setDefaultLanguage();
                    AppLabels.setDefaultValuesFromDb(GlobalData.languageCode, context);
                }
            }
            else {
                if (!GlobalData.isLanguageSelected) {

                    // The language counts as selected only once its translation has arrived, so a
                    // failed request is tried again on the next run.
                    if (GlobalData.languageCode != null) {
                        GlobalData.isLanguageSelected = restInteraction.sendLanguageTranslateRequest(GlobalData.languageCode, context).statusCode == Constants.SUCCESS;
                    } else {
                        if (restInteraction.sendLanguageListRequest().statusCode == Constants.SUCCESS) {
                            setDefaultLanguage();
                            // If no list entry is flagged as default, languageCode is still null
                            // here and the translate request is sent with a null code.
                            GlobalData.isLanguageSelected = restInteraction.sendLanguageTranslateRequest(GlobalData.languageCode, context).statusCode == Constants.SUCCESS;
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void response) {
        super.onPostExecute(response);
        Util.dimissProDialog();
        // The result is always null, because doInBackground returns null on every path; listeners
        // learn the outcome from GlobalData.
        listnener.onTaskCompleted(response);
    }

    /**
     * Picks the first language flagged isDefault and stores its code and list position in both
     * GlobalData and preferences. With no default entry nothing changes. Example: in a list of
     * three where only the second is the default, count reaches 1, so langSelectedPos and the
     * saved position both become 1. Online, a non-empty list is written to the database first.
     */
    private void setDefaultLanguage() {

        STPreferences pref = new STPreferences(context);
        if(!GlobalData.isOfline) {
            if (GlobalData.languageList.size() > 0)
                dbInteraction.insertLanguages(GlobalData.languageList);
        }

        int count = 0;
        for (Language object : GlobalData.languageList) {

            if (object.isDefault) {
                GlobalData.languageCode = object.code;
                pref.setLanguageCode(GlobalData.languageCode);
                // On the online path the caller overwrites this flag immediately afterwards with
                // the outcome of the translation request.
                GlobalData.isLanguageSelected = true;
                GlobalData.langSelectedPos = count;
                pref.setLanguagePos(count);
                break;
            } else
                count += 1;
        }
    }
}
