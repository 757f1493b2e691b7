/*
 * SQLite helper for launcher.db, a single-table database at version 1, shared through a lazily
 * created singleton. onCreate makes hidden_apps with the app id as its primary key. getHiddenApps
 * reads every id, and setHidden inserts or deletes one. closeDatabase also drops the singleton.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's database: the ids of the hidden apps.
 */
public class AppDatabase extends SQLiteOpenHelper {
    public static AppDatabase instance;

    public AppDatabase(Context context) {
        super(context, "launcher.db", null, 1);
    }

    /**
     * synchronized keeps two threads from each building a helper on the first call.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The static instance outlives activities, so it holds the application context rather
            // than the caller's.
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key allows each id only once.
        db.execSQL("CREATE TABLE hidden_apps (id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<String> getHiddenApps() {
        ArrayList<String> ids = new ArrayList<>();
        // Try-with-resources closes the cursor; an empty table gives an empty list.
        try (Cursor cursor = getReadableDatabase().query("hidden_apps", new String[]{"id"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Column 0 is id, the only column in the projection.
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    public void setHidden(String id, boolean hidden) {
        if (hidden) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            // CONFLICT_IGNORE turns hiding an app that is already hidden into a no-op instead of a
            // constraint error.
            getWritableDatabase().insertWithOnConflict("hidden_apps", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // Deleting an id that is not hidden removes no rows and raises no error.
            getWritableDatabase().delete("hidden_apps", "id = ?", new String[]{id});
        }
    }

    /**
     * Closes the database; the next getInstance opens it again.
     */
    public synchronized void closeDatabase() {
        close();
        instance = null;
    }
}
