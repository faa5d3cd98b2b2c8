/*
 * Opens the conveyance page of MainActivity as employee 101. The added entry must show in the
 * current month's list and total, and the month picker must switch to an older month's entries. A
 * second test covers a failed load and a late expired-session answer arriving after the page was
 * left, which must show no popup. MainActivity is kept in an ActivityController so it can be
 * paused while the add form runs and resumed afterwards, as a user returning from that form would.
 */
package com.solvolin.samadhaan.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.AddConveyanceActivity;
import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import labserver.LabServer;

@RunWith(RobolectricTestRunner.class)
public class ConveyanceFragmentTest extends ServerTest {

    /**
     * Measuring and laying out on every call makes the list create child views for its current
     * data before the text is read.
     */
    private static String row(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return ((TextView) rv.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void addedEntryAppearsAndPickerShowsAnotherMonth() {
        signIn("101");
        // The only seeded entry is dated in March of last year, so the current month starts empty
        // with a total of ₹ 0.0.
        server.table("conveyances").clear();
        int lastYear = LocalDate.now().getYear() - 1;
        server.table("conveyances").add(new HashMap<>(Map.of("con_id", "9", "emp_id", "101", "date", lastYear + "-03-10",
                "visit_time", "10:00:00", "from", "Office", "to", "Howrah", "amount", "75.50")));
        MyUtils.REDIRECT = "";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        a.findViewById(R.id.ll_conveyance).performClick();
        waitFor(() -> a.findViewById(R.id.txt_total) != null);
        TextView total = a.findViewById(R.id.txt_total);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> "₹ 0.0".equals(total.getText().toString()));

        a.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        // MainActivity is paused and stopped while the add form runs, so the later restart and
        // resume refresh the list.
        controller.pause().stop();
        AddConveyanceActivity form = Robolectric.buildActivity(AddConveyanceActivity.class, add).setup().get();
        Spinner to = form.findViewById(R.id.sp_to);
        waitFor(() -> to.getAdapter() != null);
        // Position 2 of the destination spinner must be saved and later shown as Lakeview Clinic.
        to.setSelection(2);
        ((EditText) form.findViewById(R.id.et_start_km)).setText("100");
        ((EditText) form.findViewById(R.id.et_end_km)).setText("112.5");
        // The total is end minus start: 112.5 − 100 = 12.5 km.
        assertEquals("12.5", ((TextView) form.findViewById(R.id.txt_total_km)).getText().toString());
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);

        controller.restart().resume();
        // After resuming, the month total must include the new entry, giving ₹ 50.0.
        waitFor(() -> "₹ 50.0".equals(total.getText().toString()));
        assertEquals("Office", row(rv, 0, R.id.from_tv));
        assertEquals("Lakeview Clinic", row(rv, 0, R.id.to_tv));
        assertEquals(LocalDate.now().toString(), row(rv, 0, R.id.visit_date));

        a.findViewById(R.id.samplepick_et).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(lastYear);
        ((NumberPicker) picker.findViewById(R.id.numberPicker2)).setValue(2);
        picker.findViewById(R.id.button1).performClick();
        assertEquals("03 " + lastYear, ((TextView) a.findViewById(R.id.samplepick_et)).getText().toString());
        // The total becomes the seeded entry's 75.50, shown as ₹ 75.5, and it is the only row for
        // that month.
        waitFor(() -> "₹ 75.5".equals(total.getText().toString()));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Howrah", row(rv, 0, R.id.to_tv));
    }

    @Test
    public void serverErrorShowsAPopupAndALateAnswerAfterLeavingIsDropped() {
        signIn("101");
        // Every conveyance request fails, so the first load ends with the error popup and no
        // progress dialog.
        server.route("conveyance", r -> { throw new IllegalStateException("down"); });
        MyUtils.REDIRECT = "";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.ll_conveyance).performClick();
        waitFor(() -> shownPopup("Something Went Wrong") != null && !AttendenceFragmentTest.busy());

        // From now on the server answers that the session expired, which would show "Please Login
        // again".
        server.route("conveyance", r -> LabServer.expired());
        a.findViewById(R.id.samplepick_et).performClick();
        // Confirming the picker starts a new request; the page is switched to attendance before it
        // is answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        a.findViewById(R.id.ll_attendence).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> server.quiet(300));
        // Idling the main looper runs any callback the late answer posted before checking that no
        // popup appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownPopup("Please Login again"));
    }
}
