package br.sydebex.pjenglishmarathi.Adapter;

import android.content.ContentValues;
import android.content.Context;

/**
 * The favourite table of the app's database; insert writes a favourite row.
 */
public class Favourite_DB_Adapter extends History_DB_Adapter {

    public Favourite_DB_Adapter(Context context) {
        super(context, "favourite");
    }

    /**
     * Sets the marker on the history rows with the same source and translation.
     */
    public int Fav(String source, String translation, String lan1, String lan2, String marker) {
        ContentValues values = new ContentValues();
        values.put(MARKER, marker);
        return db.update("history", values, SOURCE + "=? AND " + TRANSLATION + "=?", new String[]{source, translation});
    }
}
