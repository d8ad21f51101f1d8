/*
 * Keeps the single database handle in db, which every LocalUtil method reads, so createDB has to
 * run before any LocalUtil call. createDB opens the database, creates the events table if it is
 * absent, and seeds it only when the table has no rows. It then sets
 * DashboardActivity.isDataBaseCreated, whether or not seeding happened.
 */
package com.ralnovo.forml;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the app's database. The events table is filled from res/raw/events.txt (date, category,
 * title and description, tab-separated) when it is empty, that is on the first start.
 */
public class UtilClass {
    static SQLiteDatabase db;

    public static void createDB() {
        Context context = DashboardActivity.getContext();
        db = context.openOrCreateDatabase("forml.db", Context.MODE_PRIVATE, null);
        // Because bookmark defaults to 0, seeded rows and rows added with LocalUtil.addEvent both
        // start unbookmarked.
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, description TEXT, date TEXT, type TEXT, bookmark INTEGER DEFAULT 0)");
        // Since seeding happens only into an empty table, calling createDB again adds no
        // duplicates, as the dashboard test checks.
        if (DatabaseUtils.queryNumEntries(db, "events") == 0) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.events), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line needs at least four tab-separated fields; any field after the
                    // fourth is ignored.
                    String[] fields = line.split("\t");
                    ContentValues values = new ContentValues();
                    values.put("date", fields[0]);
                    values.put("type", fields[1]);
                    values.put("title", fields[2]);
                    values.put("description", fields[3]);
                    db.insert("events", null, values);
                }
            } catch (IOException e) {
                // A read error keeps the rows already inserted, and the flag below is still set.
                e.printStackTrace();
            }
        }
        DashboardActivity.isDataBaseCreated = true;
    }
}
