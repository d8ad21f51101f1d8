/*
 * Shows bookmarked events as a vertical list under a toolbar that has an Up button. onCreate reads
 * each row of the cursor that getEvents returns by column position: an int first, then five
 * strings. Each row becomes one Events object, and the full list is handed to MyAdapter.
 * Subclasses override only getEvents to show other rows in the same screen. Up starts
 * DashboardActivity through the application context that DashboardActivity keeps in a static
 * field.
 */
package com.ralnovo.forml;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.text.ParseException;
import java.util.ArrayList;

public class BookmarkActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    private int date;
    private  int month;
    private int year;
    private ArrayList<Events> items;
    private android.support.v7.widget.Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eventshow);

        toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle("Bookmarks ");
        setSupportActionBar(toolbar);
        // getSupportActionBar can be dereferenced here because setSupportActionBar has just
        // installed the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        items = new ArrayList<Events>();


        // The cursor stays null if getEvents throws, and the list is then shown empty.
        Cursor cursor = null;
        try {
            cursor = getEvents();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            // moveToFirst returns false on an empty cursor, so no rows are added and the list
            // stays empty, but the cursor is still closed below.
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by index, so the query behind getEvents must return the id
                    // first and the five text fields in the order the Events constructor takes
                    // them.
                    items.add(new Events(cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else{
                System.out.println("UTSAV Cursor is NULL");
            }

        mAdapter = new MyAdapter(items);
        mRecyclerView.setAdapter(mAdapter);

        // The layout manager gets DashboardActivity's stored application context, which
        // DashboardActivity.onCreate sets.
        mLayoutManager = new LinearLayoutManager(DashboardActivity.getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }

    /**
     * The rows to list; DateShowActivity and EventShowActivity list other rows in this screen.
     */
    protected Cursor getEvents() throws ParseException {
        return LocalUtil.getEventByBookmark();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                Intent intent = new Intent(DashboardActivity.getContext(), DashboardActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from an
                // application context, not from this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                DashboardActivity.getContext().startActivity(intent);
                // Returning true marks Up as handled; every other item goes to the superclass.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
