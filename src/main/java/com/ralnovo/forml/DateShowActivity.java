/*
 * The inherited setup builds the screen, and this subclass changes only two things: it replaces
 * the toolbar title and overrides getEvents so the list is filled with a single day's rows.
 */
package com.ralnovo.forml;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import java.text.ParseException;

/**
 * Lists the entries of one day (int extras YEAR, MONTH 1 to 12 and DATE) in BookmarkActivity's
 * screen.
 */
public class DateShowActivity extends BookmarkActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to 0, and the numbers are not zero-padded, so the intent from 5
        // January gives the title 2021-1-5.
        getSupportActionBar().setTitle(intent.getIntExtra("YEAR", 0) + "-"
                + intent.getIntExtra("MONTH", 0) + "-" + intent.getIntExtra("DATE", 0));
    }

    @Override
    protected Cursor getEvents() throws ParseException {
        Intent intent = getIntent();
        // LocalUtil normalises the joined numbers, so YEAR 2021, MONTH 1 and DATE 5 match rows
        // dated 2021-01-05.
        return LocalUtil.getEventByDate(intent.getIntExtra("YEAR", 0),
                intent.getIntExtra("MONTH", 0), intent.getIntExtra("DATE", 0));
    }
}
