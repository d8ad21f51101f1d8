/*
 * Main screen. It applies the stored day or night mode, sets up the calendar widget, the bottom
 * fragments and the toolbar menu, and looks for a device calendar account. onCreate reads the
 * "mode" preference before super.onCreate, stores the application context in a static field that
 * other screens reach through getContext, creates the database while isDataBaseCreated is false,
 * and adds the bottom fragments. Selecting a date opens DateShowActivity when LocalUtil returns a
 * cursor for it. Each onResume checks the calendar permissions and, once they are granted, inserts
 * a local calendar if no visible one has MY_ACCOUNT_NAME. The checkable menu item writes the mode
 * preference and recreates the activity.
 */
package com.ralnovo.forml;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DashboardActivity extends AppCompatActivity implements OnDateSelectedListener {

    /**
     * Holds the application context rather than this activity, so the static reference survives
     * each recreate; it is null until the first onCreate.
     */
    private static Context mContext;
    /**
     * Read once per onCreate; while it is false, UtilClass.createDB runs.
     */
    public static boolean isDataBaseCreated = false;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALENDAR = 1;
    /**
     * Bundle key under which onSaveInstanceState stores isChecked.
     */
    private static final String IS_CHECKED = "false";
    /**
     * Static, so the last mode read from preferences carries over to recreated instances.
     */
    private static String mMode = "day" ;
    private ArrayList<Events> items;
    /**
     * Mirrors the stored mode, with "night" meaning true, and sets the checked state of the mode
     * menu item each time the menu is built.
     */
    private boolean isChecked = false;
    public static final String MY_PREFS_NIGHT = "Night";


    /**
     * Account name looked for among visible calendars and written on a newly inserted calendar.
     */
    private String MY_ACCOUNT_NAME = "TestCalender";
    /**
     * Set to true once a matching calendar is seen and not reset in this class, so later resumes
     * of the same instance skip the insert.
     */
    private boolean calender_isexist = false;
    MaterialCalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Load the mode based on the value stored via SharedPreferences
        SharedPreferences sharedpreferences = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE);

        // A stored preference sets the flags and the delegate's night mode before super.onCreate,
        // so a fresh start shows the stored mode.
        if(sharedpreferences.getString("mode", null) != null) {
            // The fallback text cannot be returned here, because the null check above proves a
            // value is stored; any value other than "night", ignoring case, means day.
            String mode = sharedpreferences.getString("mode", "No name defined");
            if (mode.equalsIgnoreCase("night")){
                mMode = "night";
                isChecked = true;
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_YES
                );
            }
            else{
                isChecked = false;
                mMode = "day";
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_NO
                );
            }
        }
        else {
            // With no stored preference the app starts in day mode, and isChecked keeps its false
            // default.
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO
            );

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set after super.onCreate; BookmarkActivity, BottomActivity and onDateSelected reach it
        // through getContext.
        mContext = getApplicationContext();

        if (!isDataBaseCreated) {
            //open database
            UtilClass.createDB();
        } else {
            System.out.println("DB is already created!");
        }


        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        items = new ArrayList<Events>();

        // Puts a BottomActivity with no arguments, which shows position 0, into bottom_section
        // before the BottomFragment is added to the same container below.
        fragmentTransaction.replace(R.id.bottom_section, new BottomActivity());
        fragmentTransaction.commit();


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        calendarView = findViewById(R.id.calendarView);

        // Weeks start on Monday; only the first quarter of 2021 is selectable
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2021, 0, 1))
                .setMaximumDate(CalendarDay.from(2021, 2, 31))
                .commit();

        // The range above uses zero-based months, so from(2021, 2, 31) is the last day of the
        // third month; onDateSelected adds 1 to turn the month back into the 1-to-12 form.
        calendarView.setOnDateChangedListener(this);

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date month_label = null;
        try {
            // The month shown first comes from a fixed string; if parsing failed, month_label
            // stays null and the widget keeps its own default month.
            month_label = dateformat.parse("2021-01-01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (month_label != null) {
            calendarView.setCurrentDate(month_label);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        // The FAB is hidden by default
        fab.setVisibility(View.INVISIBLE);
        // The button still gets a listener that opens NewEntryActivity, although it starts
        // invisible.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newEntryintent = new Intent(DashboardActivity.this.getApplicationContext(), NewEntryActivity.class);
                DashboardActivity.this.startActivity(newEntryintent);
            }
        });


        BottomFragment botmsection = new BottomFragment();
        FragmentManager manager = getSupportFragmentManager();
        Bundle extras = getIntent().getExtras();
        // The launching intent's extras become the BottomFragment's arguments; getExtras returns
        // null when the intent carries none.
        botmsection.setArguments(extras);
        manager.beginTransaction()
                .add(R.id.bottom_section, botmsection).commit();


    }

    @Override
    protected void onResume() {
        // Remember the last user selection
        super.onResume();

        SharedPreferences sharedpreferences = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE);

        // onResume re-reads the preference only to refresh isChecked; the night mode itself is
        // applied in onCreate and on menu clicks.
        if(sharedpreferences.getString("mode", null) != null) {
            String mode = sharedpreferences.getString("mode", "No name defined");
            if (mode.equalsIgnoreCase("night")){
                isChecked = true;
            }
            else{
                isChecked = false;
            }
            System.out.println("Mode : "+ mode);
        }

        // Runs on every resume, so the permission check and calendar lookup repeat each time the
        // screen comes back.
        makequerytocalendercontentprovider();

    }


    public static Context getContext() {
        // Returns null until onCreate has run at least once in this process.
        return mContext;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        // Settings, reminder and the mode item are hidden, but the mode item stays in the menu, so
        // its checked state is still set from isChecked.
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.reminder_menu).setVisible(false);
        menu.findItem(R.id.bookmark_option).setTitle("Bookmarks");
        menu.findItem(R.id.action_datepicker).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.share_menu).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.share_menu).setIcon(R.drawable.ic_share_24dp);


        MenuItem checkable_menu = menu.findItem(R.id.checkable_menu);
        checkable_menu.setVisible(false);
        checkable_menu.setChecked(isChecked);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == R.id.action_datepicker) {

            // Moves the calendar's view to today's date.
            calendarView.setCurrentDate(new Date());

            return true;
        }
        if (id == R.id.checkable_menu) {

            // The new state is the opposite of the item's current check. Example: an unchecked
            // item becomes checked, which selects night mode and stores "night".
            isChecked = !item.isChecked();
            item.setChecked(isChecked);
            if (isChecked) {

                //Night mode
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_YES
                );
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE).edit();
                editor.putString("mode", "night");
                // commit writes synchronously, so the value is stored before recreate rebuilds the
                // activity and onCreate reads it again.
                editor.commit();
                recreate();
            } else {
                //Day mode
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_NO
                );
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE).edit();
                editor.putString("mode", "day");
                editor.commit();
                recreate();

            }


            return true;
        }

        // Share, privacy and bookmark do their work and then fall through to the superclass call
        // instead of returning true.
        if (id == R.id.share_menu) {
            shareIt();
        }
        if (id == R.id.privacy_option) {
            privacy();
        }
        if (id == R.id.bookmark_option) {
            Intent newEntryintent = new Intent(getContext(), BookmarkActivity.class);
            startActivity(newEntryintent);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // isChecked is written to the bundle, while onCreate sets it from preferences, not from
        // savedInstanceState.
        savedInstanceState.putBoolean(IS_CHECKED, isChecked);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Lists visible calendars in ascending _ID order and sets calender_isexist when the
     * ACCOUNT_NAME column matches MY_ACCOUNT_NAME. After the loop it calls calender_createNew if
     * no match has been seen, so the insert needs both calendar permissions and a non-null cursor.
     */
    public void makequerytocalendercontentprovider() {

        String[] Calender_PROJECTION = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.NAME,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_LOCATION,
                CalendarContract.Calendars.ACCOUNT_TYPE,
        };

        // Without READ_CALENDAR or WRITE_CALENDAR the method returns without querying, whether or
        // not a request was made.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CALENDAR)) {

                // When a rationale should be shown, no request is made on this pass, only a log
                // line.
                System.out.println(" Show the explanation to the user, don't blocak the thread!");
            } else {
                 // No explanation needed, we can request the permission.
                System.out.println(" No explanation required, request permission!");
                // Both permissions are requested together under MY_PERMISSIONS_REQUEST_CALENDAR;
                // the answer arrives later in onRequestPermissionsResult, and this method returns
                // straight away.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CALENDAR,
                        android.Manifest.permission.WRITE_CALENDAR}, MY_PERMISSIONS_REQUEST_CALENDAR);
            }
            System.out.println(" permisioon is not proper");
            return;
        }

         // "visible = 1" keeps only calendars marked visible, and the projection order fixes the
         // column indexes, so index 2 is ACCOUNT_NAME.
         Cursor cursor = getContentResolver().query(
                CalendarContract.Calendars.CONTENT_URI, Calender_PROJECTION, "visible = 1", null,  CalendarContract.Calendars._ID + " ASC");
        // A null cursor ends the method with no insert.
        if (cursor == null) {
            return;
        }

        // check whether calender exist
        if (cursor.moveToFirst()) {
            do {
                String calName = cursor.getString(2);

                System.out.println("calender Name "+calName);
                if (calName.equals(MY_ACCOUNT_NAME)) {
                    calender_isexist = true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

      // Example: if the query returns three calendars and none has the account name,
      // calender_isexist stays false and one calendar is inserted.
      if(!calender_isexist) {
          calender_createNew();
        }
    }


    /**
     * Builds a local calendar row that its owner has full access to, with SYNC_EVENTS set to 1.
     */
    public void calender_createNew() {

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, MY_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, "Test Calendar Name");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                "Test Calendar");
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xffff);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT,
                "calendar.owner@mail.example");
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE,
                "Europe/Berlin");
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // Writing to the Calendars table needs the sync-adapter form of the URI, so
        // CALLER_IS_SYNCADAPTER is true and the account name and type are added as query
        // parameters.
        Uri.Builder builder = CalendarContract.Calendars.CONTENT_URI.buildUpon();
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME,
                "com.test.android");
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL);
        builder.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,
                "true");
        // The Uri of the inserted row is not kept; a later resume finds the calendar only through
        // the query.
        getContentResolver().insert(
                builder.build(), values);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        System.out.println("--hiii");
        switch (requestCode) {
            // Neither a grant nor a denial triggers a retry here; the next onResume checks the
            // permissions and queries again.
            case MY_PERMISSIONS_REQUEST_CALENDAR: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do yet once the permission is granted
                }
                return;
            }
        }
    }


    /**
     * Sends fixed plain text through a chooser, so the user picks the app that receives it.
     */
    private void shareIt() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My - App");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ralnovo.forml");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        int year = date.getYear();
        // CalendarDay months are zero-based, so adding 1 gives 1 to 12. Example: tapping the fifth
        // day of the third month passes year 2021, month 3, day 5 to LocalUtil and to
        // DateShowActivity.
        int month = date.getMonth() + 1;
        int day = date.getDay();
        Cursor cursor = null;
        try {
            cursor = LocalUtil.getEventByDate(year, month, day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only a null cursor stops the navigation, and the cursor is closed at once because only
        // its presence is used here.
        if (cursor != null) {
            System.out.println("UTSAV::has return some value");
            cursor.close();
            Intent newEntryintent = new Intent(getContext(), DateShowActivity.class);
            // The date travels as three int extras, "YEAR", "MONTH" and "DATE", with the month
            // already in 1-to-12 form.
            newEntryintent.putExtra("YEAR", year);
            newEntryintent.putExtra("MONTH", month);
            newEntryintent.putExtra("DATE", day);
            startActivity(newEntryintent);
        }
        System.out.println(" setOnDateChangeListener called!!!" + date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay());

    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit Application?");
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
        // only Yes or No ends it.
        builder.setMessage("Click yes to exit!")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Yes sends the task to the background and then ends the process,
                                // so the app starts from scratch next time.
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        })

                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the fixed policy text in a dialog with no buttons; the dialog stays cancelable, so
     * back or an outside tap closes it.
     */
    public void privacy() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        String mDescription = "Privacy Policy:\n" +
                "\n" +
                "Example Studio  or we  respect the privacy of everyone who use our application. As a result we would like to inform you regarding the way we would use your personal data. We recommend you to read this privacy policy. This Privacy Policy does not apply to the practices of third parties and no control, or manage including but not limited to any third party, services, applications. \n" +
                "\n" +
                "Information we may collect:\n" +
                "\n" +
                "Personal data means personally identifiable information that specifically identifies you as an individual (e.g. your name, email address, phone number). We do NOT collect and store any personal data.\n" +
                "Non-personal data: We may disclose Non-personal data to third parties and/or allow third parties to collect Non-personal data through their own embedded technology. In order to deliver ads to you, the third-party advertising companies may place or recognize unique cookies, anonymous identifiers or similar technology for non-personally identifiable information.\n" +
                "\n" +
                "\n" +
                "Security of your personal data:\n" +
                "\n" +
                "As we value your personal information, we will ensure an adequate level of protection. We have therefore implemented technology and policies with the objective of protecting your privacy from unauthorized access and improper use and will update these measures as new technology becomes available, as appropriate.\n" +
                "\n" +
                "\n" +
                "Sharing user’s information:\n" +
                "\n" +
                "We does not sell, trade, or rent your personally identifiable information collected by us to others except as described in this Policy.\n" +
                "\n" +
                "\n" +
                "Third Party Ad Servers:\n" +
                "\n" +
                "Our applications use third party API providers for Ads. They may use/store some of your usage and other data. The storage of such data is beyond the scope of this Privacy policy. please read below policy of following.\n" +
                "\n" +
                "Advertising by admob:\n" +
                "\n" +
                "AdMob by Google is provided by Google Inc.\n" +
                "You can read AdMob policy  by Google service by following the link described by us https://support.google.com/admob/answer/6128543?hl=en\n" +
                "\n" +
                "Google play services:\n" +
                "\n" +
                "Link  to read google play services https://policies.google.com/privacy\n" +
                "\n" +
                "COOKIES: \n" +
                "\n" +
                "Ad targeting cookies: third party service providers may use advertising cookies to deliver ads that are more relevant to you and your interests. please\n" +
                "\n" +
                "Links:\n" +
                "\n" +
                "The Service may contain links to other websites. We are not responsible for the privacy practices of other websites. We encourage users to be aware when they leave the Service to read the privacy statements of other websites that collect personally identifiable information. This Privacy Policy applies solely to information collected by us via the Service.\n" +
                "\n" +
                "Children’s Privacy\n" +
                "\n" +
                "These Services do not address anyone under the age of 13. If you are a parent or guardian and you are aware that your child has provided us with personal information, please contact me so that I will be able to do necessary actions.\n" +
                "\n" +
                "Your acceptance of this privacy policy:\n" +
                "\n" +
                "By using our App, you are signifying your acceptance of this Privacy Policy. If you do not agree to this Privacy Policy, You shall not access or use our App .  Your continued Access or Use of our Apps following the posting of changes to this Privacy Policy will be deemed to be the acceptance of these changes by the User.\n" +
                "\n" +
                "Changes to this policy\n" +
                "\n" +
                "From time to time we may make changes to this privacy policy. If we make any substantial changes to this privacy policy and the way in which we use your personal data we will post these changes on this page and will do our best to notify you of any significant changes. Please check our privacy policy on a regular basis.\n" +
                "\n" +
                "\n" +
                "\n" +
                "How you can contact us\n" +
                "\n" +
                "If you would like to contact us about our privacy policy, please write us at contact@studio.example\n";
        builder.setTitle("privacy policy");
        builder.setMessage(mDescription);
        AlertDialog alert1 = builder.create();
        alert1.show();
    }


}
