/*
 * Robolectric tests of home-visit bookings. They cover the centre's list in Homevisit_patintlist
 * with its row actions, the visit form in HomeFormActivity, and test editing in
 * Activity_Test_edit, each checked against the hv_bookings records the test server keeps. Each
 * test signs in employee 101 and builds its screen from an Intent with the extras that screen
 * reads: Center, Centername, date and range for the list, BILLID for the form, IDS for test edit.
 * Success paths end by reading a booking back from the server. Failure paths make a route throw
 * and expect "Something Went Wrong" followed by the server's "Internal Server Error".
 */
package com.solvolin.samadhaan.Activities;

import static com.solvolin.samadhaan.Fragments.HomeVisitFragmentTest.list;
import static com.solvolin.samadhaan.Fragments.HomeVisitFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solvolin.samadhaan.Models.Data_homeVisit;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.localstorege.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeVisitBookingTest extends ServerTest {

    /**
     * Clicks a view inside a row and returns the intent that click started, or null if it started
     * none.
     */
    private static Intent started(Activity a, View v, int id) {
        v.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void centreBookingsWithTheirActions() {
        signIn("101");
        Intent in = new Intent().putExtra("Center", "1").putExtra("Centername", "Central Collection Centre")
                .putExtra("date", LocalDate.now().toString()).putExtra("range", "");
        Homevisit_patintlist a = Robolectric.buildActivity(Homevisit_patintlist.class, in).setup().get();
        View r = list(a, R.id.rec_sample).getChildAt(0);
        // Row 0 is booking 1. Name, amount and status label are joined so one assert covers all
        // three.
        assertEquals("Asha Verma 470 Pending", text(r, R.id.tv_name) + " " + text(r, R.id.tv_amount) + " " + text(r, R.id.tv_status_com));
        assertEquals("1", started(a, r, R.id.ll_viewall).getStringExtra("BILLID"));
        // The maps url carries the booking's latitude and longitude with six decimals.
        assertEquals("https://www.google.com/maps?q=22.572600,88.363900", started(a, r, R.id.ll_location).getDataString());
        // The WhatsApp link holds the booking's phone and a text parameter of one space.
        assertEquals("https://api.whatsapp.com/send?phone=9800000001&text= ", started(a, r, R.id.iv_whstapp).getDataString());
        Intent dial = started(a, r, R.id.img_call);
        // Dialling uses ACTION_DIAL, which fills in the number but does not place the call.
        assertEquals(Intent.ACTION_DIAL + " tel:9800000001", dial.getAction() + " " + dial.getDataString());
        r.findViewById(R.id.iv_edit).performClick();
        // The edit icon copies phone and address to the clipboard, joined by " \n ".
        assertEquals("9800000001 \n 12 Park Street", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        r.findViewById(R.id.iv_pdf).performClick();
        Dialog pdf = ShadowDialog.getLatestDialog();
        // The report url is built from the booking and another id, here 1 and 501.
        String report = "https://labreports.example/trf_pdf/1/501";
        // The pdf dialog's WebView loads the report through the Google Docs viewer with
        // embedded=true. The fab then queues the bare report url with DownloadManager.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + report, shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
        pdf.findViewById(R.id.fabTask).performClick();
        assertEquals(report, shadowOf(shadowOf(a.getSystemService(DownloadManager.class)).getRequest(0)).getUri().toString());

        r.findViewById(R.id.iv_recrete).performClick();
        Dialog recreate = ShadowDialog.getLatestDialog();
        recreate.findViewById(R.id.iv_calender).performClick();
        // The calendar icon opens a DatePickerDialog on top of the recreate dialog, so
        // getLatestDialog now returns the picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(3);
        // DatePicker months are 0-based, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView date = recreate.findViewById(R.id.tv_date);
        // The chosen date reaches tv_date through the picker's callback. The test waits for it
        // before confirming.
        waitFor(() -> date.length() > 0);
        recreate.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The original booking 1 is marked is_recreated "1", while the new booking, id 8 in the
        // server table, carries the date picked three days ahead.
        assertEquals("1", server.find("hv_bookings", "booking_id", "1").get("is_recreated"));
        assertEquals(day.toString(), server.find("hv_bookings", "booking_id", "8").get("booking_date"));
    }

    @Test
    public void visitFormCompletesWithSampleTypesPaymentAndPhoto() throws Exception {
        signIn("101");
        // Two vial types go into the local database before the form opens, so the vial dialog
        // lists EDTA at position 0 and Plain at 1.
        new DBHandler(context()).ADD_vialDATA("EDTA");
        new DBHandler(context()).ADD_vialDATA("Plain");
        HomeFormActivity a = Robolectric.buildActivity(HomeFormActivity.class, new Intent().putExtra("BILLID", "1")).setup().get();
        View r = list(a, R.id.rec_sample).getChildAt(0);
        // Name, amount and net amount shown for booking 1.
        assertEquals("Asha Verma 470 423", text(r, R.id.tv_full_name) + " " + text(r, R.id.tv_ammount) + " " + text(r, R.id.tv_net_amt));
        r.findViewById(R.id.st_radio_complate).performClick();
        r.findViewById(R.id.rl_vial).performClick();
        Dialog vials = ShadowDialog.getLatestDialog();
        AdapterView<?> choices = vials.findViewById(R.id.listView);
        // Picks position 1, Plain, which must come back from the server as the tubes value.
        choices.performItemClick(null, 1, 1);
        vials.findViewById(R.id.tv_cancel).performClick();
        r.findViewById(R.id.radio_received).performClick();
        ((Spinner) r.findViewById(R.id.sp_payment_method)).setSelection(4);
        waitFor(() -> r.findViewById(R.id.ll_upi).getVisibility() == View.VISIBLE);
        ((TextView) r.findViewById(R.id.et_upi)).setText("upi-77");
        ((TextView) r.findViewById(R.id.et_ammount)).setText("B-7001");

        r.findViewById(R.id.ll_file_choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        File photo = File.createTempFile("visit", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(photo.getPath(), text(r, R.id.file_text));

        r.findViewById(R.id.tv_submit).performClick();
        Map<String, Object> b = server.find("hv_bookings", "booking_id", "1");
        // Submit is asynchronous. The test waits for booking 1's status to become "1" on the
        // server.
        waitFor(() -> "1".equals(b.get("status")));
        // Joined in order: tubes, payment_type, payment_mode, uid and bill_id. payment_type "2"
        // follows from choosing received.
        assertEquals("Plain 2 G PAY upi-77 B-7001", b.get("tubes") + " " + b.get("payment_type") + " " + b.get("payment_mode") + " " + b.get("uid") + " " + b.get("bill_id"));
        assertNotNull(b.get("image"));
    }

    @Test
    public void testEditFromTheVisitFormRecomputesAndSaves() {
        signIn("101");
        HomeFormActivity form = Robolectric.buildActivity(HomeFormActivity.class, new Intent().putExtra("BILLID", "1")).setup().get();
        ArrayList<View> edit = new ArrayList<>();
        // The Edit Tests button is found by its visible text.
        form.getWindow().getDecorView().findViewsWithText(edit, "Edit Tests", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        Activity_Test_edit a = Robolectric.buildActivity(Activity_Test_edit.class, shadowOf(form).getNextStartedActivity()).setup().get();
        View page = a.getWindow().getDecorView();
        AdapterView<?> grid = a.findViewById(R.id.list);
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recycler_task)).getAdapter() != null);
        // Booking 1 opens with 2 tests, amount 470.0 and net 423.0.
        assertEquals("Asha Verma 2 470.0 423.0", text(page, R.id.et_name) + " " + grid.getCount() + " " + text(page, R.id.et_amount) + " " + text(page, R.id.et_net_amount));

        grid.performItemClick(null, 1, 1); // drops Fasting Blood Sugar
        a.findViewById(R.id.rl_vial).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((SearchView) d.findViewById(R.id.searchView)).setQuery("Thyroid", false);
        AdapterView<?> found = d.findViewById(R.id.listView);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        d.findViewById(R.id.tv_cancel).performClick();
        RecyclerView packages = a.findViewById(R.id.recycler_task);
        // The package list must hold 2 rows and show Thyroid second before the totals are read.
        waitFor(() -> packages.getAdapter().getItemCount() == 2 && text(list(a, R.id.recycler_task).getChildAt(1), R.id.tv_mname).startsWith("Thyroid"));
        // The discount text carries its own " - " prefix, hence the double space. 800.0 - 80.0
        // gives a net of 720.0.
        assertEquals("800.0  - 80.0 720.0", text(page, R.id.et_amount) + " " + text(page, R.id.txt_dis_amo) + " " + text(page, R.id.et_net_amount));

        ((TextView) a.findViewById(R.id.et_name)).setText("Asha V. Verma");
        a.findViewById(R.id.et_dob).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March, so the saved dob is 2001-03-07.
        dob.updateDate(2001, 2, 7);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(page, R.id.et_dob).startsWith("2001"));
        a.findViewById(R.id.tv_submit).performClick();
        Map<String, Object> b = server.find("hv_bookings", "booking_id", "1");
        waitFor(() -> "Asha V. Verma".equals(b.get("name")));
        // test_ids [1, 4]: test 1 kept, Fasting Blood Sugar gone, Thyroid added as 4.
        assertEquals("[1, 4] 2001-03-07", b.get("test_ids") + " " + b.get("dob"));
    }

    @Test
    public void bookingsScreenShowsTheServerErrors() {
        signIn("101");
        Intent in = new Intent().putExtra("Center", "1").putExtra("Centername", "Central Collection Centre")
                .putExtra("date", LocalDate.now().toString()).putExtra("range", "");
        Homevisit_patintlist a = Robolectric.buildActivity(Homevisit_patintlist.class, in).setup().get();
        View r = list(a, R.id.rec_sample).getChildAt(0);
        // First the recreate call fails. Later the list itself fails to load when the screen is
        // built again.
        server.route("recreate_hv_booking", q -> { throw new IllegalStateException("down"); });
        r.findViewById(R.id.iv_recrete).performClick();
        Dialog recreate = ShadowDialog.getLatestDialog();
        recreate.findViewById(R.id.iv_calender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so tv_date must read 2027-01-05.
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) recreate.findViewById(R.id.tv_date)).length() > 0);
        assertEquals("2027-01-05", ((TextView) recreate.findViewById(R.id.tv_date)).getText().toString());
        recreate.findViewById(R.id.btn_ok).performClick();
        assertEquals("Something Went WrongInternal Server Error", popup());

        server.route("booking_list", q -> { throw new IllegalStateException("down"); });
        Robolectric.buildActivity(Homevisit_patintlist.class, in).setup();
        assertEquals("Something Went WrongInternal Server Error", popup());
    }

    @Test
    public void recycledBookingRowShowsTheStatusOfItsBooking() {
        signIn("101");
        Intent in = new Intent().putExtra("Center", "1").putExtra("Centername", "Central Collection Centre")
                .putExtra("date", LocalDate.now().toString()).putExtra("range", "");
        Homevisit_patintlist a = Robolectric.buildActivity(Homevisit_patintlist.class, in).setup().get();
        RecyclerView rv = list(a, R.id.rec_sample);
        // A booking parsed with an empty status_name is bound before a real one to the same
        // holder. This checks that the badge hidden for the first is shown again for the second.
        Data_homeVisit none = new Gson().fromJson("{\"id\":\"9\",\"status_name\":\"\",\"is_recreated\":\"0\"}", Data_homeVisit.class);
        // Tasklist_adapter is an inner class, so it is created through the activity instance with
        // a.new.
        Homevisit_patintlist.Tasklist_adapter adapter = a.new Tasklist_adapter(a, List.of(none, a.data.get(0)));
        Homevisit_patintlist.Tasklist_adapter.SampleViewHolder holder = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(holder, 0); // no status: no badge
        assertEquals(View.GONE, holder.tv_status_com.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        // Binding the real booking must both set the label and make the badge visible again.
        assertEquals("Pending " + View.VISIBLE, holder.tv_status_com.getText() + " " + holder.tv_status_com.getVisibility());
    }

    @Test
    public void visitFormShowsTheServerErrors() throws Exception {
        signIn("101");
        HomeFormActivity a = Robolectric.buildActivity(HomeFormActivity.class, new Intent().putExtra("BILLID", "1")).setup().get();
        View r = list(a, R.id.rec_sample).getChildAt(0);
        server.route("booking_details_form", q -> { throw new IllegalStateException("down"); });
        // Both submits go to booking_details_form, which throws: first without a photo, then with
        // one.
        r.findViewById(R.id.st_radio_cancel).performClick();
        r.findViewById(R.id.tv_submit).performClick();
        assertEquals("Something Went WrongInternal Server Error", popup());
        r.findViewById(R.id.ll_file_choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        File photo = File.createTempFile("visit", ".jpg");
        // This temp file is left empty. The second submit still sends it as the photo.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        r.findViewById(R.id.tv_submit).performClick(); // now sent with the photo
        assertEquals("Something Went WrongInternal Server Error", popup());

        server.route("booking_details", q -> { throw new IllegalStateException("down"); });
        // The form's first load, from booking_details, fails the same way.
        Robolectric.buildActivity(HomeFormActivity.class, new Intent().putExtra("BILLID", "1")).setup();
        assertEquals("Something Went WrongInternal Server Error", popup());
    }

    @Test
    public void cameraOpensWhenNoFolderCanBeMadeInDownloads() throws Exception {
        signIn("101");
        // Downloads/solvolin leads under a plain file, so it can't be made a folder.
        File plain = File.createTempFile("plain", "");
        // Even when that folder can't be made, the camera intent must still start with an
        // EXTRA_OUTPUT uri.
        Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "solvolin").toPath(),
                plain.toPath().resolve("solvolin"));
        HomeFormActivity a = Robolectric.buildActivity(HomeFormActivity.class, new Intent().putExtra("BILLID", "1")).setup().get();
        list(a, R.id.rec_sample).getChildAt(0).findViewById(R.id.ll_file_choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class));
    }

    @Test
    public void testEditShowsAnErrorWhenTheSessionHasExpired() {
        // The server's token for employee 101 is replaced after sign-in, so the token the app
        // holds no longer matches and loading the tests shows "Failed to load data".
        signIn("101").put("access_token", "token-of-a-later-sign-in");
        Robolectric.buildActivity(Activity_Test_edit.class, new Intent().putExtra("IDS", "1")).setup();
        assertEquals("Failed to load data", popup());
    }
}
