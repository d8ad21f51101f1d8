package com.ralnovo.forml.stubs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the device's Calendar provider, which is part of Android and not of this app: it
 * keeps the Calendars table in an in-memory SQLite database and answers query and insert on it;
 * as on a device, insert needs WRITE_CALENDAR.
 * The start (Launch) and the tests register it for CalendarContract.AUTHORITY.
 */
public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " account_name TEXT, account_type TEXT, calendar_displayName TEXT,"
                + " calendar_color INTEGER, calendar_access_level INTEGER, ownerAccount TEXT,"
                + " calendar_timezone TEXT, calendar_location TEXT, sync_events INTEGER,"
                + " visible INTEGER NOT NULL DEFAULT 1)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("Calendars", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, "insert into " + uri);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insert("Calendars", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
