/*
 * Keeps a local SQLite library in library.sqlite, with a product table keyed by id and a language
 * table keyed by code. getInstance builds one shared instance, whose constructor opens the file
 * and creates any missing tables before other calls run. Product and language lists are turned
 * into ContentValues and written through insertInDB with replace on conflict, while the read
 * methods fill lists in GlobalData instead of returning them. Product inserts, reads and deletes
 * use GlobalData.loginDetail.userid, so that must be set first. Most methods catch errors and
 * return 0, -1 or null instead of throwing.
 */
package soccer.tutor.reader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import soccer.tutor.reader.data_models.Language;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.Util;

public class DBInteraction {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static DBInteraction dbInteraction = null;

    private SQLiteDatabase sqliteDb = null;
    public Context context = null;

    /**
     * Opens or creates the private database file, then runs migrate so both tables exist before
     * any other method touches sqliteDb.
     */
    private DBInteraction(Context context) {

        sqliteDb = context.openOrCreateDatabase("library.sqlite",
                Context.MODE_PRIVATE, null);
        migrate();
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static DBInteraction getInstance(Context context) {
        if (dbInteraction == null) {
            dbInteraction = new DBInteraction(context);
        }
        return dbInteraction;
    }

    /**
     * Marks the transaction successful only if actions returns normally, so an exception from
     * actions propagates after endTransaction rolls the work back.
     */
    protected void executeAsTransaction(Runnable actions) {

        boolean transactionStarted = false;

        try {

            sqliteDb.beginTransaction();
            transactionStarted = true;

        } catch (Throwable e) {
            /*If a transaction cannot be started, run the actions without one*/
        }

        try {
            actions.run();
            if (transactionStarted) {

                sqliteDb.setTransactionSuccessful();
            }
        } finally {

            if (transactionStarted) {
                sqliteDb.endTransaction();
            }

        }
    }

    /**
     * VACUUM runs only after endTransaction, because SQLite refuses VACUUM inside an open
     * transaction.
     */
    private void migrate() {
        sqliteDb.beginTransaction();
        createTable();
        sqliteDb.setTransactionSuccessful();
        sqliteDb.endTransaction();
        sqliteDb.execSQL("VACUUM");
    }

    private void createTable() {
        // ON CONFLICT REPLACE on id means saving a product id that already exists replaces the
        // whole older row, its user_id included.
        sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS product(user_id INTEGER,id INTEGER PRIMARY KEY NOT NULL ON CONFLICT REPLACE,title VARCHAR,imageURL VARCHAR,desc VARCHAR,fileName VARCHAR,downloadType VARCHAR,contentType VARCHAR,imagePath VARCHAR,filePath VARCHAR,fileSize LONG,isDownloaded INTEGER)");
        sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS language (code VARCHAR PRIMARY KEY  NOT NULL ON CONFLICT REPLACE, " +
                "name VARCHAR, isDefault INTEGER, flagURL VARCHAR, translation VARCHAR)");
    }

    /**
     * Writes every entry with replace on conflict inside one transaction and returns the value of
     * the last insert call that did not throw, or -1 when the list is null or empty. A row whose
     * insert throws is logged and skipped while the rest are still written.
     */
    public long insertInDB(String tableName, ArrayList<ContentValues> contentValues) {
        long retCode = -1;
        if (contentValues != null) {
            try {
                sqliteDb.beginTransaction();
                for (ContentValues values : contentValues) {
                    // A null entry ends the batch and returns 0; for a list [a, null, b], a is
                    // written and committed by the finally block, and b is never written.
                    if (values == null) {
                        return 0;
                    }
                    try {
                        retCode = sqliteDb.insertWithOnConflict(tableName, null,
                                values, SQLiteDatabase.CONFLICT_REPLACE);
                    } catch (Exception e) {
                        Log.v("insertInDB()", "Exception is : " + e);
                    }

                }
                return retCode;
            } catch (Exception e) {
                Log.v("insertInDB()", "Exception is : " + e);
            } finally {
                // Marked successful on every exit, including an early return or an exception, so
                // rows already written are always committed.
                sqliteDb.setTransactionSuccessful();
                sqliteDb.endTransaction();
            }
        }
        return retCode;
    }

    /**
     * Returns insertInDB's result, or 0 when the database is not open or building the values
     * throws, as for a null list or a non-numeric id.
     */
    public long insertLibraryProduct(final ArrayList<Product> products) {
        long flag = 0;
        if (sqliteDb != null) {
            try {
                flag = insertInDB("product",
                        getProductValues(products));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Builds one row per product, tagging each with the logged-in user's id; user id and product
     * id both go through Integer.parseInt, so one non-numeric value aborts the whole batch.
     */
    private ArrayList<ContentValues> getProductValues(final ArrayList<Product> products) {
        ArrayList<ContentValues> pValues = new ArrayList<ContentValues>(0);
        for (Product product : products) {
            ContentValues cValues = new ContentValues();
            cValues.put("user_id", Integer.parseInt(GlobalData.loginDetail.userid));
            cValues.put("id", Integer.parseInt(product.id));
            cValues.put("title", product.title);
            cValues.put("imageURL", product.imageURL);
            cValues.put("desc", product.desc);
            cValues.put("fileName", product.fileName);
            cValues.put("downloadType", product.downloadType);
            cValues.put("contentType", product.contentType);
            cValues.put("imagePath", product.imagePath);
            cValues.put("filePath", product.filePath);
            // Reads back the size already stored under this id, so re-saving a product keeps the
            // value set by insertFileSize instead of losing it to the row replace; a new id gets
            // 0.
            cValues.put("fileSize", getFileSize(product.id));
            if (product.isDownloaded) {
                cValues.put("isDownloaded", 1);
            } else {
                cValues.put("isDownloaded", 0);
            }
            pValues.add(cValues);
        }
        return pValues;
    }

    public void getLibraryProduct(String contentType) {
        try {
            // Any type other than BOOK clears the video list, and rows of a type that is neither
            // BOOK nor VIDEO are read but added to no list.
            if (contentType.equals(Constants.BOOK)) {
                GlobalData.mylibBookItems.clear();
            } else {
                GlobalData.mylibVideoItems.clear();
            }
            Cursor cursor = sqliteDb.rawQuery("SELECT * From product WHERE user_id=? AND contentType=?",
                    new String[]{GlobalData.loginDetail.userid, contentType});
            // On an empty result isAfterLast is already true, so the loop runs zero times and the
            // cleared list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Product product = new Product();

                product.id = cursor.getString(cursor.getColumnIndex("id"));
                product.title = cursor.getString(cursor.getColumnIndex("title"));
                product.imageURL = cursor.getString(cursor.getColumnIndex("imageURL"));
                product.desc = cursor.getString(cursor.getColumnIndex("desc"));
                product.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                product.downloadType = cursor.getString(cursor.getColumnIndex("downloadType"));
                product.contentType = cursor.getString(cursor.getColumnIndex("contentType"));

                product.imagePath = cursor.getString(cursor.getColumnIndex("imagePath"));
                product.filePath = cursor.getString(cursor.getColumnIndex("filePath"));

                int isDownloaded = cursor.getInt(cursor.getColumnIndex("isDownloaded"));
                if (isDownloaded == 1)
                    product.isDownloaded = true;
                else
                    product.isDownloaded = false;

                // A row marked downloaded whose file is gone from filePath is reported as not
                // downloaded; the stored flag is left unchanged.
                if (product.isDownloaded)
                    product.isDownloaded = Util.isFileExists(product.filePath);


                if (contentType.equals(Constants.BOOK)) {
                    GlobalData.mylibBookItems.add(product);
                }
                else if(contentType.equals(Constants.VIDEO)) {
                    GlobalData.mylibVideoItems.add(product);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by id alone, whichever user owns the row, and returns rows changed: 1 when the id
     * exists, otherwise 0, and 0 on error.
     */
    public int updateDownloadStatus(String pId, boolean isDownloaded) {
        int flag = 0;
        if (sqliteDb != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("isDownloaded", (isDownloaded) ? 1 : 0);
                final String where = "id=?";
                final String[] args = new String[]{pId};
                flag = sqliteDb.update("product", values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Only updates fileSize on an existing row; when no row has pId nothing is written and 0 is
     * returned.
     */
    public int insertFileSize(String pId, Long fileSize) {
        int flag = 0;
        if (sqliteDb != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("fileSize", fileSize);
                final String where = "id=?";
                final String[] args = new String[]{pId};
                flag = sqliteDb.update("product", values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Returns 0 when no row matches.
     */
    public long getFileSize(String pId) {
        // Exceptions are swallowed, so a failed query also gives 0, the same as a missing row.
        long fileSize = 0;
        try {
            Cursor cursor = sqliteDb.rawQuery("SELECT fileSize From product WHERE id=?", new String[]{pId});
            if (cursor.moveToFirst())
                fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
            cursor.close();
        } catch (Exception e) {
        }
        return fileSize;
    }

    /**
     * Makes langCode the default first, then stores the translation on its row and returns rows
     * updated. If langCode has no row the result is 0, and after the reset no language is left
     * marked default.
     */
    public int insertLanguageTranslation(String langCode, String translation) {
        int flag = 0;
        if (sqliteDb != null) {
            try {
                setDefaultLanguage(langCode);
                ContentValues values = new ContentValues();
                values.put("translation", translation);
                final String where = "code=?";
                final String[] args = new String[]{langCode};
                flag = sqliteDb.update("language", values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Clears isDefault on every row, then sets it on langCode's row; with en=1 and fr=0, calling
     * with fr leaves en=0, fr=1 and returns 1. The two updates are separate statements, not one
     * transaction.
     */
    public int setDefaultLanguage(String langCode) {
        int flag = 0;
        if (sqliteDb != null) {
            try {
                resetDefaultLanguage();
                ContentValues values = new ContentValues();
                values.put("isDefault", 1);
                final String where = "code=?";
                final String[] args = new String[]{langCode};
                flag = sqliteDb.update("language", values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    private int resetDefaultLanguage() {
        int flag = 0;
        if (sqliteDb != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("isDefault", 0);
                // A null where clause updates every language row.
                flag = sqliteDb.update("language", values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Returns insertInDB's result, or 0 when the database is not open or building the values
     * throws, as for a null list.
     */
    public long insertLanguages(final ArrayList<Language> languages) {
        long flag = 0;
        if (sqliteDb != null) {
            try {
                flag = insertInDB("language",
                        getLanguageValues(languages));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    private ArrayList<ContentValues> getLanguageValues(final ArrayList<Language> languages) {
        ArrayList<ContentValues> pValues = new ArrayList<ContentValues>(0);
        for (Language language : languages) {
            ContentValues cValues = new ContentValues();
            cValues.put("code", language.code);
            cValues.put("name", language.name);
            cValues.put("flagURL", language.flagURL);
            // Carries over any translation stored earlier, since the replace on conflict would
            // otherwise drop it.
            cValues.put("translation", getLanguageTranslation(language.code));
            // Copied as given; nothing here clears the other rows the way setDefaultLanguage does,
            // so several stored languages can end up flagged default.
            if (language.isDefault) {
                cValues.put("isDefault", 1);
            } else {
                cValues.put("isDefault", 0);
            }
            pValues.add(cValues);
        }
        return pValues;
    }

    /**
     * Replaces GlobalData.languageList with every stored language in query order; the translation
     * column is not read into the objects.
     */
    public void getLanguageList() {
        try {
            GlobalData.languageList.clear();
            Cursor cursor = sqliteDb.rawQuery("SELECT * From language", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Language language = new Language();
                language.code = cursor.getString(cursor.getColumnIndex("code"));
                language.name = cursor.getString(cursor.getColumnIndex("name"));
                language.flagURL = cursor.getString(cursor.getColumnIndex("flagURL"));
                int isDefault = cursor.getInt(cursor.getColumnIndex("isDefault"));
                if (isDefault == 1) {
                    language.isDefault = true;
                } else {
                    language.isDefault = false;
                }
                GlobalData.languageList.add(language);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored translation for langCode, or null when no row matches or the query
     * throws.
     */
    public String getLanguageTranslation(String langCode) {
        String strTranslation = null;
        try {
            Cursor cursor = sqliteDb.rawQuery("SELECT translation From language WHERE code=?", new String[]{langCode});
            if (cursor.moveToFirst())
                strTranslation = cursor.getString(cursor.getColumnIndex("translation"));
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTranslation;
    }

    /**
     * Deletes every product row of the logged-in user and returns how many were removed; language
     * rows stay. Any failure, such as no login detail, is swallowed and gives 0.
     */
    public int deleteProduct() {
        int rowDeleted = 0;
        try {
            rowDeleted = sqliteDb.delete("product", "user_id=?", new String[]{GlobalData.loginDetail.userid});
        } catch (Exception e) {
        }
        return rowDeleted;
    }
}
