package com.ralnovo.forml;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.ParseException;

/**
 * Form for a new entry: title, description, date (yyyy-MM-dd) and category. Save stores it and
 * closes; a date that does not parse stores nothing and is marked on its field.
 */
public class NewEntryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newentry);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("New entry");
        setSupportActionBar(toolbar);

        final EditText title = findViewById(R.id.title);
        final EditText description = findViewById(R.id.description);
        final EditText date = findViewById(R.id.date);
        final Spinner category = findViewById(R.id.category);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LocalUtil.addEvent(title.getText().toString(), description.getText().toString(),
                            date.getText().toString(), category.getSelectedItem().toString());
                    finish();
                } catch (ParseException e) {
                    date.setError("yyyy-MM-dd");
                }
            }
        });
    }
}
