/*
 * Robolectric tests of the task list, sample receiving, cash bucket and sample sheet screens,
 * built on helpers inherited from TaskJobs such as screen, list, row, next, yes, send, popup and
 * tap. Moving a sample or settling cash follows one flow: tick or open a row, tap an action,
 * confirm, pick an entry in a spinner and send. moveSample and settleCash hold that flow, and
 * their results are checked both in the server's tables and in the reloaded list. Other tests
 * rebind an adapter onto a holder that already showed another item, to check that a reused row
 * drops that item's tick, text and click actions. Failures are forced by routes that throw or
 * answer null, and the error text must appear while main stays open.
 */
package com.solvolin.samadhaan.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.ActivityViewSample;
import com.solvolin.samadhaan.Activities.PatientActivity;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.TaskJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import labserver.LabServer;

/** Task list, sample receiving, cash bucket and sample pickup sheet, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest extends TaskJobs {

    @Test
    public void taskRowsOpenMapSampleAndPickup() {
        View s = screen(null, R.id.ll_tasklist);
        RecyclerView rv = list(s, R.id.recycler_task);
        // The time cell shows the pickup time followed by the round name in brackets and a
        // trailing space.
        assertEquals("09:00 ( Morning ) ", text(row(rv, 0), R.id.tv_time));
        // Tapping the address starts a maps intent built from the task's latitude and longitude at
        // zoom 15.
        row(rv, 0).findViewById(R.id.tv_address).performClick();
        assertEquals("https://www.google.com/maps/@22.5535,88.3522,15z", next(main).getDataString());

        // Row 1 has a sample, so its sample button opens ActivityViewSample. That activity is
        // started from the captured intent so its title and photo list can be read.
        row(rv, 1).findViewById(R.id.txt_sample).performClick();
        View vs = start(ActivityViewSample.class, next(main)).getWindow().getDecorView();
        RecyclerView photos = list(vs, R.id.rec_sample);
        assertEquals("Lakeview Nursing Home|Rohit Sen", text(vs, R.id.title_tv) + "|" + text(row(photos, 0), R.id.tv_pt_name));
        row(photos, 0).findViewById(R.id.iv_image).performClick();
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.photo_view).getVisibility());

        // Row 2's sample button starts PatientActivity instead and stores the organisation, the
        // round and TYPE PICKUP in SharedHelper. The add button stores TYPE NEW.
        row(rv, 2).findViewById(R.id.txt_sample).performClick();
        assertEquals(PatientActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("3|3|PICKUP", pref("ORG_ID") + "|" + pref("ROUNDID") + "|" + pref("TYPE"));
        s.findViewById(R.id.fabTask).performClick();
        assertEquals(PatientActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("NEW", pref("TYPE"));
    }

    @Test
    public void tickedTaskIsHandedOverAndShowsItsNewState() {
        // Choice 0 in the logistic spinner hands sample 1 over to 102. The reloaded row then shows
        // the handover badge in place of the pending one.
        RecyclerView rv = moveSample(R.id.handover_tv, 0);
        assertEquals("102", sample("1").get("handover_to"));
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.tv_status_handover).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_status_pen).getVisibility());
    }

    @Test
    public void tickedTaskIsDroppedAtALab() {
        // Choice 1 in the same spinner drops sample 1 at lab CITY and shows the drop badge.
        RecyclerView rv = moveSample(R.id.drop_tv, 1);
        assertEquals("CITY", sample("1").get("lab_id"));
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.tv_status_drop).getVisibility());
    }

    /** Ticks the task of the pending sample, taps the action, confirms, picks, sends; gives the list shown then. */
    RecyclerView moveSample(int action, int choice) {
        View s = screen(null, R.id.ll_tasklist);
        RecyclerView rv = list(s, R.id.recycler_task);
        // The pending badge is checked first, so any change afterwards can only come from this
        // move.
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.tv_status_pen).getVisibility());
        row(rv, 1).findViewById(R.id.checkbox).performClick();
        s.findViewById(action).performClick();
        yes();
        send(R.id.sp_logistic, choice);
        // The sample's state leaving "picked" shows the server handled the request. The list
        // checked afterwards is the one on the screen opened from the next started intent, not the
        // old screen.
        waitFor(() -> !"picked".equals(sample("1").get("state")));
        return list(screen(next(main), 0), R.id.recycler_task);
    }

    @Test
    public void reusedTaskRowShowsOnlyItsOwnTask() {
        // Two more tasks for emp_id 101 and org_id 9 are added: one with task_type 1, and one with
        // task_type 0 and pickuptype 1. They are the items bound at positions 3 and 4 below.
        server.table("tasks").add(new HashMap<>(Map.of("task_id", "5", "emp_id", "101", "org_id", "9", "round_id", "5",
                "round_name", "Evening", "pickup_time", "18:00", "task_type", "1")));
        server.table("tasks").add(new HashMap<>(Map.of("task_id", "6", "emp_id", "101", "org_id", "9", "round_id", "6",
                "round_name", "Evening", "pickup_time", "19:00", "task_type", "0", "pickuptype", "1")));
        RecyclerView rv = list(screen(null, R.id.ll_tasklist), R.id.recycler_task);
        View r = row(rv, 1);
        RecyclerView.ViewHolder h = rv.getChildViewHolder(r);
        RecyclerView.Adapter a = rv.getAdapter();
        CheckBox box = r.findViewById(R.id.checkbox);
        // Row 1 is ticked first, so rebinding its holder to other items checks that the tick is
        // cleared for them and restored when position 1 comes back. The ticked id is also kept in
        // the SMID preference as [1].
        box.performClick();
        a.onBindViewHolder(h, 3); // added by the employee, not picked up, no organisation
        assertEquals("false|" + View.GONE + "||", box.isChecked() + "|" + r.findViewById(R.id.txt_sample).getVisibility()
                + "|" + text(r, R.id.tv_center) + "|" + text(r, R.id.tv_address));
        a.onBindViewHolder(h, 4); // a round's pickup with no sample id
        // performClick returns false when no click listener is set, so both false results show
        // that the pickup without a sample id kept no listener from the earlier binding.
        assertEquals(Color.WHITE, ((CardView) r).getCardBackgroundColor().getDefaultColor());
        assertEquals("|false|false", text(r, R.id.txt_sample) + "|" + r.findViewById(R.id.txt_sample).performClick()
                + "|" + r.findViewById(R.id.tv_address).performClick());
        a.onBindViewHolder(h, 1);
        assertEquals("true|[1]", box.isChecked() + "|" + pref("SMID"));
    }

    @Test
    public void taskListShowsServerErrorsAndStaysOpen() {
        // Both move routes and then the list route throw. Each must produce the same popup, and
        // main must not finish.
        server.route("sample_handover", r -> { throw new IllegalStateException("down"); });
        server.route("sample_drop", r -> { throw new IllegalStateException("down"); });
        View s = screen(null, R.id.ll_tasklist);
        row(list(s, R.id.recycler_task), 1).findViewById(R.id.checkbox).performClick();
        s.findViewById(R.id.handover_tv).performClick();
        yes();
        send(R.id.sp_logistic, 0);
        // The expected text is the popup heading followed directly by the server's status text,
        // with no separator between them.
        assertEquals("Something Went WrongInternal Server Error", popup());
        s.findViewById(R.id.drop_tv).performClick();
        yes();
        send(R.id.sp_logistic, 1);
        assertEquals("Something Went WrongInternal Server Error", popup());
        server.route("task_list", r -> { throw new IllegalStateException("down"); });
        s.findViewById(R.id.fab_refresh).performClick();
        assertEquals("Something Went WrongInternal Server Error", popup());
        assertFalse(main.isFinishing());
    }

    @Test
    public void reusedReceivingRowShowsOnlyItsOwnSample() {
        // Sample 3 copies sample 2 but has a single patient with no payment type, and it is listed
        // at position 1.
        Map<String, Object> x = new HashMap<>(sample("2"));
        x.putAll(Map.of("sample_id", "3", "patients", List.of(Map.of("patient_name", "Mina Pal", "amount", "80", "vial_detail", List.of("EDTA")))));
        server.table("samples").add(x);
        RecyclerView rv = list(screen(null, R.id.ll_sample_recieve), R.id.recycler_task);
        View r = row(rv, 0);
        RecyclerView.ViewHolder h = rv.getChildViewHolder(r);
        RecyclerView.Adapter a = rv.getAdapter();
        CheckBox box = r.findViewById(R.id.checkbox);
        // Ticking position 0 and rebinding the holder checks that the tick and the patient line
        // follow each item rather than the holder.
        box.performClick();
        a.onBindViewHolder(h, 1); // no payment type
        assertEquals("false|" + View.GONE, box.isChecked() + "|" + r.findViewById(R.id.tv_patient).getVisibility());
        a.onBindViewHolder(h, 0);
        assertEquals("true|" + View.VISIBLE, box.isChecked() + "|" + r.findViewById(R.id.tv_patient).getVisibility());
    }

    @Test
    public void receivingListShowsServerErrorsAndStaysOpen() {
        server.route("sample_drop", r -> { throw new IllegalStateException("down"); });
        View s = screen(null, R.id.ll_sample_recieve);
        row(list(s, R.id.recycler_task), 0).findViewById(R.id.checkbox).performClick();
        s.findViewById(R.id.drop_tv).performClick();
        yes();
        send(R.id.sp_logistic, 0);
        assertEquals("Something Went WrongInternal Server Error", popup());
        server.route("sample_receive_list", r -> { throw new IllegalStateException("down"); });
        s.findViewById(R.id.samplepick_et).performClick();
        ((DatePickerDialog) dialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Something Went WrongInternal Server Error", popup());
        assertFalse(main.isFinishing());
    }

    @Test
    public void receivingOfAPickedDayIsAskedForAsYearMonthDay() {
        List<String> days = new CopyOnWriteArrayList<>();
        // The route records each requested date and answers with an empty list, so the test
        // observes exactly the date format the screen sends.
        server.route("sample_receive_list", r -> {
            days.add(r.get("date"));
            return LabServer.ok(List.of());
        });
        View s = screen(null, R.id.ll_sample_recieve);
        s.findViewById(R.id.samplepick_et).performClick();
        DatePickerDialog d = (DatePickerDialog) dialog();
        // updateDate takes a zero-based month, so 2 is March and the request must carry 2026-03-05
        // in year-month-day form.
        d.updateDate(2026, 2, 5);
        tap(d, android.R.id.button1);
        waitFor(() -> days.contains("2026-03-05"));
    }

    @Test
    public void receivedSampleIsDroppedAtALab() {
        View s = screen(null, R.id.ll_sample_recieve);
        RecyclerView rv = list(s, R.id.recycler_task);
        assertEquals("Lakeview Nursing Home", text(row(rv, 0), R.id.tv_orgName));
        row(rv, 0).findViewById(R.id.checkbox).performClick();
        s.findViewById(R.id.drop_tv).performClick();
        yes();
        Dialog d = send(R.id.sp_logistic, 0);
        // After the drop, the reloaded row hides its checkbox, and the send dialog must no longer
        // be showing.
        waitFor(() -> row(rv, 0).findViewById(R.id.checkbox).getVisibility() == View.GONE);
        assertFalse(d.isShowing());
        s.findViewById(R.id.drop_tv).performClick(); // nothing ticked in the reloaded list
        assertEquals("Please Select Sample", popup());
        // Sample 2 ends up dropped at MAIN, the lab at spinner position 0.
        assertEquals("dropped|MAIN", sample("2").get("state") + "|" + sample("2").get("lab_id"));
    }

    @Test
    public void cashIsHandedOverWithOtp() {
        // The OTP key joins the action with the cash row's id, here handover for row 1.
        RecyclerView rv = settleCash(R.id.iv_edit, R.id.sp_logistic, 0, "handover:1");
        assertEquals("Handed Over|Sunita Das", text(row(rv, 0), R.id.iv_seteled) + "|" + cash().get("handover_name"));
    }

    @Test
    public void cashIsDepositedToAUserWithOtp() {
        // Depositing picks the second user in sp_users, and the OTP is recorded under deposit for
        // row 1.
        RecyclerView rv = settleCash(R.id.iv_delete, R.id.sp_users, 1, "deposit:1");
        assertEquals("Deposited|Branch Manager", text(row(rv, 0), R.id.iv_seteled) + "|" + cash().get("receiver_name"));
    }

    /** On the open cash row: the action's dialog, a person picked, the OTP sent and typed back. */
    RecyclerView settleCash(int action, int spinner, int choice, String otpKey) {
        RecyclerView rv = list(screen(null, R.id.ll_cash_bucket), R.id.recycler_task);
        // The unsettled block shows only while the cash row is open, so its disappearance marks
        // the settlement as done.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.rr_unsttled).getVisibility());
        row(rv, 0).findViewById(action).performClick();
        Dialog d = send(spinner, choice);
        // The OTP that the server recorded under otpKey is typed into et_ammount and submitted,
        // which covers the full exchange without a phone.
        waitFor(() -> server.otps.containsKey(otpKey));
        ((EditText) d.findViewById(R.id.et_ammount)).setText(server.otps.get(otpKey));
        tap(d, R.id.tv_send_submit);
        waitFor(() -> row(rv, 0).findViewById(R.id.rr_unsttled).getVisibility() == View.GONE);
        return rv;
    }

    @Test
    public void cashOfAPickedDayIsAskedForAsYearMonthDay() {
        List<String> days = new CopyOnWriteArrayList<>();
        server.route("cash_bucket_list", r -> {
            days.add(r.get("date"));
            return LabServer.ok(List.of());
        });
        View s = screen(null, R.id.ll_cash_bucket);
        list(s, R.id.recycler_task);
        s.findViewById(R.id.samplepick_et).performClick();
        DatePickerDialog d = (DatePickerDialog) dialog();
        d.updateDate(2026, 2, 5);
        tap(d, android.R.id.button1);
        // The field shows the picked day in the same year-month-day form that is sent to the
        // server.
        assertEquals("2026-03-05", text(s, R.id.samplepick_et));
        waitFor(() -> days.contains("2026-03-05"));
    }

    @Test
    public void handoverWithoutLogisticPersonsShowsTheFailure() {
        // With a null logistic_person answer there is nobody to list, so opening the handover
        // dialog shows the failure popup instead.
        server.route("logistic_person", r -> LabServer.ok(null));
        RecyclerView rv = list(screen(null, R.id.ll_cash_bucket), R.id.recycler_task);
        row(rv, 0).findViewById(R.id.iv_edit).performClick();
        assertEquals("Failed to load data", popup());
    }

    @Test
    public void todaysPickupsAreOnTheSheet() {
        RecyclerView rv = list(screen(null, R.id.ll_sample_sheet), R.id.recycler_task);
        View r = row(rv, 0);
        // Only one pickup is on today's sheet. The vial cell joins the vial names with a comma and
        // a space.
        assertEquals("1|Lakeview Nursing Home|Rohit Sen|EDTA, Plain|600", rv.getAdapter().getItemCount() + "|"
                + text(r, R.id.tv_orgName) + "|" + text(r, R.id.tv_patient) + "|" + text(r, R.id.tv_vial) + "|" + text(r, R.id.tv_cash));
    }

    Map<String, Object> sample(String id) {
        // Returns the map stored in the server table, so reads made after a request see the fields
        // the server changed.
        return server.find("samples", "sample_id", id);
    }

    Map<String, Object> cash() {
        return server.find("cash", "id", "1");
    }

    static String pref(String key) {
        // Reads the key through SharedHelper with the test context, and gives empty text when the
        // key is unset.
        return SharedHelper.getString(context(), key, "");
    }
}
