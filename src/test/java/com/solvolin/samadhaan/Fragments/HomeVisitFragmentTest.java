/*
 * Robolectric tests of the home-visit screen, which MainActivity opens when REDIRECT is
 * "Homevisit" for employee 101. The screen lists collection centres, each with its time slots and
 * their booking counts, for today, tomorrow, yesterday or a picked date range. Slots also offer
 * in-transit and drop actions. list() waits for a RecyclerView to fill and lays it out, so that
 * centres() can flatten the rows into "title|slot|slot" lines and slot() can find a slot row by
 * the start of its label. drop() and dropped() open yesterday's drop dialog, tap through it, and
 * read back the fields the server stored on booking 6, then clear them so the next round starts
 * fresh.
 */
package com.solvolin.samadhaan.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Map;

/**
 * Bookings, centres and employees come from the ServerTest server; tests edit its live rows before
 * opening the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeVisitFragmentTest extends ServerTest {

    /**
     * Taking an Intent lets a test reopen the screen with the intent the screen itself started.
     */
    private MainActivity open(Intent intent) {
        signIn("101");
        MyUtils.REDIRECT = "Homevisit";
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Waits for a screen's list to fill, lays it out and returns it. */
    public static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // The adapter is set and filled only after the server answers, so an empty list means the
        // wait times out.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // RecyclerView creates its child rows only during layout, so it is measured 1080 wide and
        // at most 1920 tall, then laid out; getChildAt then returns real rows, but only those that
        // fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /**
     * The view must exist and be a TextView, or this throws.
     */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Centre titles with their slot labels, "title|slot|slot" a line. */
    private static String centres(Activity a) {
        // Rows are joined with "\n", and each slot label is appended after "|"; a centre with no
        // slots on that day gives its title alone.
        RecyclerView rv = list(a, R.id.home_rec);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            s.append(i == 0 ? "" : "\n").append(text(rv.getChildAt(i), R.id.title_tv));
            // time_list holds one child view per slot, each carrying a tv_time label such as
            // "07:00 - 08:00( 2 )".
            ViewGroup slots = rv.getChildAt(i).findViewById(R.id.time_list);
            for (int j = 0; j < slots.getChildCount(); j++) s.append("|").append(text(slots.getChildAt(j), R.id.tv_time));
        }
        return s.toString();
    }

    private static View slot(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case, so
        // "09:00 -" picks that slot's tv_time.
        list(a, R.id.home_rec).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The parent of the matched label is the slot row; with no match, get(0) throws.
        return (View) found.get(0).getParent();
    }

    @Test
    public void centresOfADayOrARangeWithSlotsCountsAndPages() throws Exception {
        server.find("hv_bookings", "booking_id", "2").put("status", "4"); // cancelled on the spot: still counted
        MainActivity a = open(new Intent());
        // The first centre's 07:00 slot counts 2, which includes the cancelled booking 2.
        assertEquals("Central Collection Centre|07:00 - 08:00( 2 )|09:00 - 10:00( 1 )\nLakeview Clinic|08:00 - 09:00( 1 )", centres(a));
        a.findViewById(R.id.tommrotext).performClick();
        // Tomorrow the first centre has no slots but is still listed by title.
        waitFor(() -> centres(a).equals("Central Collection Centre\nLakeview Clinic|07:30 - 08:30( 1 )"));

        // The calendar icon opens a MaterialDatePicker under the tag "DATE_PICKER".
        a.findViewById(R.id.iv_calender).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DATE_PICKER") != null);
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) a.getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
        // The range is set through the picker's private dateSelector field, and then confirm is
        // tapped as a user would.
        Field selector = MaterialDatePicker.class.getDeclaredField("dateSelector");
        selector.setAccessible(true);
        // MaterialDatePicker selections are UTC-midnight epoch millis, so today is taken at UTC
        // start of day.
        long today = LocalDate.now().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
        ((DateSelector<Pair<Long, Long>>) selector.get(picker)).setSelection(Pair.create(today - 86400000L, today));
        picker.requireView().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // A range lists the slots of both days under each centre, so the label "07:00 - 08:00" can
        // appear twice, once per day.
        waitFor(() -> centres(a).equals("Central Collection Centre|07:00 - 08:00( 1 )|07:00 - 08:00( 2 )|09:00 - 10:00( 1 )\n"
                + "Lakeview Clinic|10:00 - 11:00( 1 )|08:00 - 09:00( 1 )"));
        // The range text is "yyyy-MM-dd / yyyy-MM-dd", for example "2024-03-09 / 2024-03-10".
        String range = LocalDate.now().minusDays(1) + " / " + LocalDate.now();
        assertEquals(range, text(a.getWindow().getDecorView(), R.id.samplepick_et));

        // The list icon of the first centre starts the bookings screen for that centre.
        list(a, R.id.home_rec).getChildAt(0).findViewById(R.id.iv_list).performClick();
        Intent bookings = shadowOf(a).getNextStartedActivity();
        // The two spaces show that the date extra is empty when a range is picked, while range
        // carries the text.
        assertEquals("1 Central Collection Centre  " + range, bookings.getStringExtra("Center") + " "
                + bookings.getStringExtra("Centername") + " " + bookings.getStringExtra("date") + " " + bookings.getStringExtra("range"));
        // Both buttons start a web-view activity whose WEBDATA URL ends with 501.
        a.findViewById(R.id.fab_pbill).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("https://clinic-portal.example/api/pendingBillids/501 Pending Billids", web.getStringExtra("WEBDATA") + " " + web.getStringExtra("NAME"));
        a.findViewById(R.id.fabTask).performClick();
        assertEquals("https://clinic-portal.example/api/patient_booking/501", shadowOf(a).getNextStartedActivity().getStringExtra("WEBDATA"));
    }

    @Test
    public void inTransitSlotThenShowsItsDropButton() {
        MainActivity a = open(new Intent());
        // The 09:00 slot holds booking 3, which is pending and has not been sent yet, so it has no
        // drop button.
        View row = slot(a, "09:00 -");
        assertEquals(View.GONE, row.findViewById(R.id.btn_drop).getVisibility());
        row.findViewById(R.id.btn_intrans).performClick();
        // The in-transit tap asks for confirmation; btn_ok sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // After the server accepts, the screen starts an activity, which is taken as the signal
        // that the update is done.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The server stores in_transit as the integer 1.
        assertEquals(1, server.find("hv_bookings", "booking_id", "3").get("in_transit"));
        // Reopening with the intent the screen started shows the reloaded state, where the 09:00
        // slot now offers drop.
        MainActivity again = open(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, slot(again, "09:00 -").findViewById(R.id.btn_drop).getVisibility());
    }

    @Test
    public void recycledSlotRowHidesTheButtonsOfTheSlotBefore() {
        server.find("hv_bookings", "booking_id", "1").putAll(Map.of("status", "1", "in_transit", 1));
        server.find("hv_bookings", "booking_id", "2").put("status", "1"); // 07:00: one to send, one to drop
        server.find("hv_bookings", "booking_id", "3").put("status", ""); // 09:00: still pending
        MainActivity a = open(new Intent());
        View row = slot(a, "07:00 -");
        // The 07:00 slot has one booking still to send and one in transit, so both buttons show.
        assertEquals(View.VISIBLE + " " + View.VISIBLE, row.findViewById(R.id.btn_intrans).getVisibility() + " " + row.findViewById(R.id.btn_drop).getVisibility());
        // Slot rows live in a nested RecyclerView, which is the row's direct parent.
        RecyclerView slots = (RecyclerView) row.getParent();
        ((RecyclerView.Adapter) slots.getAdapter()).bindViewHolder(slots.getChildViewHolder(row), 1);
        assertEquals("09:00 - 10:00( 1 ) " + View.GONE + " " + View.GONE, text(row, R.id.tv_time) + " "
                + row.findViewById(R.id.btn_intrans).getVisibility() + " " + row.findViewById(R.id.btn_drop).getVisibility());
    }

    /** Opens yesterday's drop dialog for booking 6 and waits for both lists. */
    private static Dialog drop(MainActivity a) {
        // Switching to yesterday loads the slot "10:00 - 11:00", which only yesterday has, so the
        // wait knows the new list is in.
        a.findViewById(R.id.yestText).performClick();
        waitFor(() -> centres(a).contains("10:00 - 11:00"));
        // Yesterday's 07:00 slot holds booking 6; its drop button opens the drop dialog.
        slot(a, "07:00 -").findViewById(R.id.btn_drop).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner lab = d.findViewById(R.id.sp_lab), person = d.findViewById(R.id.sp_logistic);
        // Both spinners get adapters only after the lab and logistics lists have loaded.
        waitFor(() -> lab.getAdapter() != null && person.getAdapter() != null);
        return d;
    }

    /** Taps through the dialog; returns the drop the server took as "mode lab/handover" and clears it. */
    private String dropped(Dialog d, int... taps) {
        for (int id : taps) {
            waitFor(() -> true); // the screen settles between taps
            d.findViewById(id).performClick();
        }
        // The live map of booking 6 is polled until the server has written drop_type.
        Map<String, Object> b = server.find("hv_bookings", "booking_id", "6");
        waitFor(() -> b.get("drop_type") != null);
        // Resetting dropped and removing the three fields lets the next round in the same test
        // drop booking 6 again and wait on a fresh drop_type; a field that was not sent reads as
        // "null".
        b.put("dropped", 0);
        return b.remove("drop_type") + " " + b.remove("lab_id") + "/" + b.remove("handover_id");
    }

    @Test
    public void dropToLabOrHandOverSendsTheChosenMode() {
        MainActivity a = open(new Intent());
        Dialog d = drop(a);
        // Choosing handover and then cancelling checks that a reopened dialog forgets the choice.
        d.findViewById(R.id.rb_handover).performClick();
        d.findViewById(R.id.tv_cancel).performClick();
        d = drop(a); // opens again on "Drop To Lab"
        ((TextView) d.findViewById(R.id.et_remark)).setText("ice box");
        // Mode 1 is drop to lab: lab "MAIN" is sent and there is no handover person.
        assertEquals("1 MAIN/null", dropped(d, R.id.tv_send_otp));
        assertEquals("ice box", server.find("hv_bookings", "booking_id", "6").get("drop_remark"));

        // Switching to handover and back to lab before sending still sends mode 1.
        assertEquals("1 MAIN/null", dropped(drop(open(new Intent())), R.id.rb_handover, R.id.rb_drop_lab, R.id.tv_send_otp));

        d = drop(open(new Intent()));
        d.findViewById(R.id.rb_handover).performClick();
        ((Spinner) d.findViewById(R.id.sp_logistic)).setSelection(1);
        // Mode 2 is handover: no lab is sent, and the person picked at index 1 goes as handover id
        // 145.
        assertEquals("2 null/145", dropped(d, R.id.tv_send_otp));
    }
}
