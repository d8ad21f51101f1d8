package com.ralnovo.forml;

import android.database.Cursor;
import android.os.Bundle;

/**
 * Lists the entries of one category (string extra "Event", the pager's label) in BookmarkActivity's
 * screen.
 */
public class EventShowActivity extends BookmarkActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra("Event"));
    }

    @Override
    protected Cursor getEvents() {
        return LocalUtil.getEventByType(getIntent().getStringExtra("Event"));
    }
}
