/*
 * Sets up the host environment before anything runs: it registers the calendar provider for the
 * calendar authority and grants both calendar permissions. Without them, the dashboard asks for
 * permission instead of inserting its calendar, as the dashboard tests show. It then resolves the
 * launcher activity from the package manager instead of naming a class, builds it through setup,
 * and prints the toolbar title, the calendar's month and the pager's state.
 */
package com.ralnovo.forml;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ralnovo.forml.stubs.CalendarProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part (the device's Calendar provider, a user who grants the calendar
 * permissions), starts the launcher activity and prints what its screen shows.
 * Run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.WRITE_CALENDAR);
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class name comes from the launcher Intent, so asSubclass throws ClassCastException
        // if the manifest's launcher is not an Activity.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Reads the label from the pager's first child view rather than through the fragment
        // manager.
        TextView label = pager.getChildAt(0).findViewById(R.id.textView1);
        System.out.println("Started " + start.getSimpleName());
        System.out.println("Toolbar: " + toolbar.getTitle());
        System.out.println("Calendar month: " + calendar.getCurrentDate());
        // Pages are counted from 0, so the first page is printed as page 0 of the adapter's count,
        // which the dashboard tests expect to be 5.
        System.out.println("Pager: page " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount() + ", label \"" + label.getText() + "\"");
    }
}
