package com.ralnovo.forml;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Queries and updates of the events table opened by UtilClass.createDB. Each query returns its
 * rows in Events' column order, or null when no row matches.
 */
public class LocalUtil {

    public static Cursor getEventByDate(int year, int month, int day) throws ParseException {
        return rows("date = ?", toDate(year + "-" + month + "-" + day));
    }

    public static Cursor getEventByType(String type) {
        return rows("type = ?", type);
    }

    public static Cursor getEventByBookmark() throws ParseException {
        return rows("bookmark = ?", "1");
    }

    /**
     * Stores a new entry; a date that does not parse throws and stores nothing.
     */
    public static void addEvent(String title, String description, String date, String type) throws ParseException {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("date", toDate(date));
        values.put("type", type);
        UtilClass.db.insert("events", null, values);
    }

    public static void setBookmark(int id, boolean bookmarked) {
        ContentValues values = new ContentValues();
        values.put("bookmark", bookmarked ? 1 : 0);
        UtilClass.db.update("events", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Parses the date and formats it again, so that 2021-1-5 and 2021-01-05 find the same rows.
     */
    private static String toDate(String date) throws ParseException {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        return dateformat.format(dateformat.parse(date));
    }

    private static Cursor rows(String selection, String value) {
        Cursor cursor = UtilClass.db.query("events", null, selection, new String[]{value}, null, null, "_id");
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }
}
