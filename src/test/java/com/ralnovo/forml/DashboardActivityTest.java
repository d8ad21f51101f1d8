/*
 * Runs the dashboard under Robolectric, with a fresh process-wide flag and a newly registered
 * calendar provider for each test. The tests drive it as a user would, through toolbar menus, day
 * taps, page labels and row checkboxes. They then check the intents it starts, the rows in the
 * events table, the stored night-mode preference and the calendar rows it inserts. Started
 * activities are only recorded, so each test takes the recorded Intent and builds the target
 * activity itself. The helpers find what the screens build: pageLabel finds the label on an
 * attached pager page, dayView walks the calendar's view tree by reflection, and list and title
 * read the RecyclerView rows.
 */
package com.ralnovo.forml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ralnovo.forml.stubs.CalendarProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * What the app does, driven from the dashboard as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * The labels in pager order. Tests also use them as category strings, for example LABELS[0] as
     * the Event extra and LABELS[3] as the type of a stored row.
     */
    private static final String[] LABELS = {"vedic math tricks", "Interview Asked Math Questions",
            "Magic With Math", "Aptitude Question", "Reasoning Ability"};

    private Application application;
    /**
     * Tests query this provider directly to see which calendar rows the dashboard inserted.
     */
    private CalendarProvider calendars;

    @Before
    public void setUp() {
        // A new start of the app: its process-wide flag is reset with the process.
        DashboardActivity.isDataBaseCreated = false;
        application = RuntimeEnvironment.getApplication();
        // Each new provider creates its own in-memory table, so every test starts with no calendar
        // rows.
        calendars = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    private ActivityController<DashboardActivity> start() {
        // Both permissions are granted before the activity is created; the permission test builds
        // the activity without this step.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // fully resumed and laid out.
        return Robolectric.buildActivity(DashboardActivity.class).setup();
    }

    private static void chooseMenu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Fails with an assertion when the toolbar menu has no such item, because
        // performIdentifierAction would otherwise just return false.
        assertNotNull(toolbar.getMenu().findItem(id));
        toolbar.getMenu().performIdentifierAction(id, 0);
        // Runs the work the menu action posted to the main looper, such as showing a dialog,
        // before the caller checks its effects.
        ShadowLooper.idleMainLooper();
    }

    private static TextView pageLabel(DashboardActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only if its position field matches and its view is attached
            // directly to this pager, so fragments not shown by the pager are skipped.
            if (fragment instanceof BottomActivity && ((BottomActivity) fragment).mposition == position
                    && fragment.getView() != null && fragment.getView().getParent() == pager) {
                return fragment.getView().findViewById(R.id.textView1);
            }
        }
        // Returns null when the page has not been built, so callers make the page current first.
        return null;
    }

    /** The calendar's day cell of that date, which the library keeps to itself. */
    private static View dayView(View view, CalendarDay day) throws Exception {
        // The cell class is matched by its simple name, and hidden cells are skipped so only a
        // tappable cell can be returned.
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            // The date getter is found and called through reflection, because the cell type is not
            // available to this code by type.
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // CalendarDay months count from 0, so CalendarDay.from(2021, 0, 5) is 5 January.
            if (day.equals(getDate.invoke(view))) {
                return view;
            }
        }
        // Searches depth-first through every child; the first visible cell with a matching date is
        // returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int count(Cursor cursor) {
        // LocalUtil queries return null instead of an empty cursor, so null counts as zero rows.
        return cursor == null ? 0 : cursor.getCount();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.my_recycler_view);
    }

    private static String title(RecyclerView list, int position) {
        // getChildAt indexes the rows currently laid out, so this works only for rows already on
        // screen.
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void startShowsCalendarAndPagerAndFillsTheDatabaseOnce() {
        ActivityController<DashboardActivity> controller = start();
        DashboardActivity activity = controller.get();

        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);
        // The calendar opens on January 2021 and is limited to January through March 2021; with
        // months counted from 0, month 2 is March.
        assertEquals(CalendarDay.from(2021, 0, 1), calendar.getCurrentDate());
        assertEquals(Calendar.MONDAY, calendar.getFirstDayOfWeek());
        assertEquals(CalendarDay.from(2021, 0, 1), calendar.getMinimumDate());
        assertEquals(CalendarDay.from(2021, 2, 31), calendar.getMaximumDate());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < LABELS.length; i++) {
            // Making each page current first ensures its fragment view exists before pageLabel
            // looks for it.
            pager.setCurrentItem(i);
            assertEquals(LABELS[i], pageLabel(activity, i).getText().toString());
        }
        // A rotation: the fragment manager rebuilds the pages that were open, each with its topic.
        controller.recreate();
        boolean restored = false;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // The OR keeps the flag true once any rebuilt fragment shows the last label, which was
            // the current page when recreate ran.
            restored |= fragment instanceof BottomActivity && LABELS[4].equals(
                    ((TextView) fragment.getView().findViewById(R.id.textView1)).getText().toString());
        }
        assertTrue(restored);

        assertTrue(DashboardActivity.isDataBaseCreated);
        // The seeded file holds two rows of this category.
        assertEquals(2, count(LocalUtil.getEventByType("Magic With Math")));
        // A second createDB call finds the table non-empty, so the count stays at 2.
        UtilClass.createDB();
        assertEquals(2, count(LocalUtil.getEventByType("Magic With Math")));
    }

    @Test
    public void withoutCalendarPermissionsTheDashboardAsksForThem() {
        // Built without granted permissions, unlike start().
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();

        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_CALENDAR, request.requestedPermissions[0]);
        // While the permissions are missing, nothing is inserted into the Calendars table.
        assertEquals(0, calendars.query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null).getCount());

        shadowOf(application).grantPermissions(Manifest.permission.READ_CALENDAR);
        // After only READ_CALENDAR is granted, a pause and resume make the dashboard ask again,
        // with WRITE_CALENDAR second in the request, and still nothing is inserted.
        controller.pause().resume();
        request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_CALENDAR, request.requestedPermissions[1]);
        assertEquals(0, calendars.query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void theLocalCalendarIsInsertedOnce() {
        ActivityController<DashboardActivity> controller = start();
        controller.pause().resume();
        // Resuming the same activity and then starting a second dashboard must leave exactly one
        // calendar under the dashboard's account name.
        Robolectric.buildActivity(DashboardActivity.class).setup();

        Cursor cursor = calendars.query(CalendarContract.Calendars.CONTENT_URI, null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{"TestCalender"}, null);
        assertEquals(1, cursor.getCount());
    }

    @Test
    public void tappingADayWithEntriesListsThem() throws Exception {
        DashboardActivity activity = start().get();
        MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);

        dayView(calendar, CalendarDay.from(2021, 0, 6)).performClick();
        // The seeded data has no entry on 6 January, so the tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dayView(calendar, CalendarDay.from(2021, 0, 5)).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DateShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2021, intent.getIntExtra("YEAR", 0));
        // The extra carries the calendar month plus one, so month 0 is sent as MONTH 1.
        assertEquals(1, intent.getIntExtra("MONTH", 0));
        assertEquals(5, intent.getIntExtra("DATE", 0));

        DateShowActivity day = Robolectric.buildActivity(DateShowActivity.class, intent).setup().get();
        assertEquals(1, list(day).getAdapter().getItemCount());
        assertEquals("Squaring numbers ending in 5", title(list(day), 0));
    }

    @Test
    public void tappingAPageLabelListsItsCategory() {
        DashboardActivity activity = start().get();

        pageLabel(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LABELS[0], intent.getStringExtra("Event"));

        EventShowActivity category = Robolectric.buildActivity(EventShowActivity.class, intent).setup().get();
        assertEquals(2, list(category).getAdapter().getItemCount());
        // Rows come back ordered by _id, so the order of the seeded file decides which title is
        // first.
        assertEquals("Squaring numbers ending in 5", title(list(category), 0));
        assertEquals("Multiplying by 11", title(list(category), 1));

        // Deleting every row of the second category makes its label tap start nothing.
        UtilClass.db.delete("events", "type = ?", new String[]{LABELS[1]});
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        pageLabel(activity, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void selectingPagesColoursThePager() {
        DashboardActivity activity = start().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        int[] colours = {R.color.colorMidCyan, R.color.colorMidLime, R.color.colorMidPurple,
                R.color.colorMidPurple, R.color.colorMidLime};

        // The loop walks from the last page down so that every setCurrentItem is a real change.
        // Starting at page 0 would set the page that is already current, so no change would
        // happen.
        for (int i = colours.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            assertEquals(ContextCompat.getColor(activity, colours[i]), ((ColorDrawable) pager.getBackground()).getColor());
        }
    }

    @Test
    public void nightModeIsStoredAndShownWithDarkColours() {
        ActivityController<DashboardActivity> controller = start();

        chooseMenu(controller.get(), R.id.checkable_menu);
        // The toggle stores "night" under the key mode in the preferences file named Night, and
        // sets the default night mode.
        assertEquals("night", application.getSharedPreferences("Night", 0).getString("mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        DashboardActivity night = controller.get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        ViewPager pager = night.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // In night mode, page 1 uses the dark lime colour instead of the mid lime used by day.
        assertEquals(ContextCompat.getColor(night, R.color.colorDLime), ((ColorDrawable) pager.getBackground()).getColor());

        chooseMenu(night, R.id.checkable_menu);
        // Choosing the same item again stores "day" and the configuration returns to day mode.
        assertEquals("day", application.getSharedPreferences("Night", 0).getString("mode", null));
        assertEquals(Configuration.UI_MODE_NIGHT_NO,
                controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void shareOpensAChooserWithTheLink() {
        DashboardActivity activity = start().get();

        chooseMenu(activity, R.id.share_menu);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text ends with the app's package name as the value of an id parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ralnovo.forml"));
    }

    @Test
    public void privacyShowsThePolicy() {
        DashboardActivity activity = start().get();

        chooseMenu(activity, R.id.privacy_option);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Privacy Policy:"));
    }

    @Test
    public void todayMovesTheCalendarAsFarAsItsWindowAllows() {
        DashboardActivity activity = start().get();

        chooseMenu(activity, R.id.action_datepicker);
        // The expected month is the last one the calendar allows, month index 2 (March 2021),
        // which is the maximum checked in the first test.
        assertEquals(CalendarDay.from(2021, 2, 1), ((MaterialCalendarView) activity.findViewById(R.id.calendarView)).getCurrentDate());
    }

    @Test
    public void backAsksAndNoKeepsTheDashboard() {
        DashboardActivity activity = start().get();

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit Application?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the looper lets the dismissal finish before the dialog and activity are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewEntryShowsForItsDayAndCategory() throws Exception {
        DashboardActivity activity = start().get();

        activity.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEntryActivity.class.getName(), intent.getComponent().getClassName());
        NewEntryActivity form = Robolectric.buildActivity(NewEntryActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.title)).setText("Casting out nines");
        ((EditText) form.findViewById(R.id.description)).setText("Check a sum by its digit sums.");
        ((EditText) form.findViewById(R.id.date)).setText("not a date");
        ((Spinner) form.findViewById(R.id.category)).setSelection(3);
        form.findViewById(R.id.save).performClick();
        assertFalse(form.isFinishing());
        // An unparsable date keeps the form open and adds nothing, so the category still has its 2
        // seeded rows.
        assertEquals(2, count(LocalUtil.getEventByType(LABELS[3])));

        ((EditText) form.findViewById(R.id.date)).setText("2021-02-22");
        form.findViewById(R.id.save).performClick();
        assertTrue(form.isFinishing());
        // Month 2 is February here, because LocalUtil takes months from 1 to 12, unlike
        // CalendarDay.
        Cursor day = LocalUtil.getEventByDate(2021, 2, 22);
        assertEquals(1, count(day));
        day.moveToFirst();
        // Columns come in the table's order, so index 1 is the title and index 4 the type.
        assertEquals("Casting out nines", day.getString(1));
        assertEquals(LABELS[3], day.getString(4));
        assertEquals(3, count(LocalUtil.getEventByType(LABELS[3])));
    }

    @Test
    public void aBookmarkedEntryIsListedUntilItIsTurnedOff() {
        DashboardActivity activity = start().get();
        pageLabel(activity, 0).performClick();
        EventShowActivity category = Robolectric.buildActivity(EventShowActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        ((CheckBox) list(category).getChildAt(0).findViewById(R.id.bookmark)).performClick();
        chooseMenu(activity, R.id.bookmark_option);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        assertEquals(1, list(bookmarks).getAdapter().getItemCount());
        assertEquals("Squaring numbers ending in 5", title(list(bookmarks), 0));
        CheckBox toggle = list(bookmarks).getChildAt(0).findViewById(R.id.bookmark);
        // A row bound from the database shows the stored flag as checked.
        assertTrue(toggle.isChecked());

        toggle.performClick();
        chooseMenu(activity, R.id.bookmark_option);
        bookmarks = Robolectric.buildActivity(BookmarkActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The count comes from the adapter, so an empty bookmark list still shows an adapter, with
        // zero rows.
        assertEquals(0, list(bookmarks).getAdapter().getItemCount());
        // Up, which the day's and the category's lists inherit from this screen.
        shadowOf(bookmarks).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(application).getNextStartedActivity();
        // Up from the bookmarks screen starts the dashboard.
        assertEquals(DashboardActivity.class.getName(), up.getComponent().getClassName());
    }
}
