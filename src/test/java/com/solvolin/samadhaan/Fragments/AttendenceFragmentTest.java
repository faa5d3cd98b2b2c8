/*
 * Opens the attendance page from MainActivity's drawer as employee 101 and checks the list the
 * server's attendance rows produce. It covers three cases: one row per day of the month so far,
 * the server's message for a month with no records, and a failed request. The last test shows the
 * error popup and drops a late answer that arrives after the page was left. busy() is shared with
 * ConveyanceFragmentTest to tell when no progress dialog is still shown.
 */
package com.solvolin.samadhaan.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import labserver.LabServer;

@RunWith(RobolectricTestRunner.class)
public class AttendenceFragmentTest extends ServerTest {

    /**
     * REDIRECT is static, so it is cleared before MainActivity starts, letting no value left by an
     * earlier test carry over.
     */
    private MainActivity openMyAttendance() {
        signIn("101");
        MyUtils.REDIRECT = "";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.ll_attendence).performClick();
        return a;
    }

    @Test
    public void listsEveryDayOfThisMonthWithAbsentDaysInRed() {
        // The table is emptied and given one row for today at 09:00:00, so every other day of the
        // month has no record.
        server.table("attendance").clear();
        server.table("attendance").add(new HashMap<>(Map.of("emp_id", "101", "date", LocalDate.now().toString(),
                "in_time", "09:00:00")));
        MainActivity a = openMyAttendance();
        waitFor(() -> a.findViewById(R.id.attendence_rec) != null);
        RecyclerView rv = a.findViewById(R.id.attendence_rec);
        waitFor(() -> rv.getAdapter() != null);
        // A 40000-pixel height lays out every day of even a 31-day month as a child, so
        // getChildAt(days - 1) exists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);

        // One row per day from the 1st to today is expected: on the 15th, 15 rows.
        int days = LocalDate.now().getDayOfMonth();
        assertEquals(days, rv.getAdapter().getItemCount());
        // Child 0 is today, so the list runs newest first and the last child is the 1st of the
        // month.
        View first = rv.getChildAt(0);
        assertEquals(LocalDate.now().toString(), ((TextView) first.findViewById(R.id.date_tv)).getText().toString());
        assertEquals("09:00:00", ((TextView) first.findViewById(R.id.in_time)).getText().toString());
        int green = a.getColor(R.color.green), red = a.getColor(R.color.red);
        assertEquals(green, ((CardView) first).getCardBackgroundColor().getDefaultColor());
        // On the 1st the first and last rows are the same row, so the absent-day checks are
        // skipped.
        if (days > 1) {
            View last = rv.getChildAt(days - 1);
            assertEquals(LocalDate.now().withDayOfMonth(1).toString(), ((TextView) last.findViewById(R.id.date_tv)).getText().toString());
            // A day with no record shows 00:00:00 and a red card.
            assertEquals("00:00:00", ((TextView) last.findViewById(R.id.in_time)).getText().toString());
            assertEquals(red, ((CardView) last).getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void monthWithoutAttendanceShowsTheServersMessage() {
        server.table("attendance").clear();
        MainActivity a = openMyAttendance();
        // The list is hidden when the month has no records, and the popup is read only after that.
        waitFor(() -> a.findViewById(R.id.attendence_rec) != null
                && a.findViewById(R.id.attendence_rec).getVisibility() == View.GONE);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The first seven characters of the ISO date are the year and month that the server's
        // message names.
        assertEquals("No attendance found for " + LocalDate.now().toString().substring(0, 7),
                ((TextView) popup.findViewById(R.id.error_text)).getText().toString());
    }

    /** True while a progress dialog is showing. */
    static boolean busy() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    @Test
    public void serverErrorShowsAPopupAndALateAnswerAfterLeavingIsDropped() {
        // Every my_attendance request fails, so the first load ends with the error popup and no
        // progress dialog.
        server.route("my_attendance", r -> { throw new IllegalStateException("down"); });
        MainActivity a = openMyAttendance();
        waitFor(() -> shownPopup("Something Went Wrong") != null && !busy());

        // The next answer is a refusal with "Try later", which must never surface as a popup.
        server.route("my_attendance", r -> LabServer.refuse("Try later"));
        a.findViewById(R.id.ll_attendence).performClick();
        // Pending transactions are run at once, so the page is really replaced by the cart page
        // before the answer comes in.
        a.getSupportFragmentManager().executePendingTransactions();
        a.findViewById(R.id.ll_cart).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        // The wait ends once server.quiet(300) holds, giving the refused request time to be
        // answered.
        waitFor(() -> server.quiet(300));
        // Idling the main looper runs any callback the late answer posted before checking that no
        // popup appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownPopup("Try later"));
    }
}
