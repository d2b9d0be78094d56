package br.sydebex.pjenglishmarathi.Adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The translations made, in the history table of the app's database. Each row holds the source
 * text, the translation, the two language codes and a marker ("0", or "1" once it is a favourite).
 */
public class History_DB_Adapter {
    public static final String SOURCE = "source", TRANSLATION = "translation", MARKER = "marker";
    private final DataBaseHelper helper;
    private final String table;
    protected SQLiteDatabase db;

    public History_DB_Adapter(Context context) {
        this(context, "history");
    }

    History_DB_Adapter(Context context, String table) {
        helper = new DataBaseHelper(context);
        this.table = table;
    }

    public History_DB_Adapter openToWrite() {
        db = helper.getWritableDatabase();
        return this;
    }

    public long insert(String source, String translation, String lan1, String lan2, String marker) {
        ContentValues values = new ContentValues();
        values.put(SOURCE, source);
        values.put(TRANSLATION, translation);
        values.put("lan1", lan1);
        values.put("lan2", lan2);
        values.put(MARKER, marker);
        return db.insert(table, null, values);
    }

    /**
     * All rows, newest first.
     */
    public Cursor getAll() {
        return db.query(table, null, null, null, null, null, "_id DESC");
    }

    public void close() {
        helper.close();
    }

    /**
     * One database with the history and the favourite table.
     */
    static class DataBaseHelper extends SQLiteOpenHelper {
        DataBaseHelper(Context context) {
            super(context, "translations.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : new String[]{"history", "favourite"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, source TEXT,"
                        + " translation TEXT, lan1 TEXT, lan2 TEXT, marker TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
