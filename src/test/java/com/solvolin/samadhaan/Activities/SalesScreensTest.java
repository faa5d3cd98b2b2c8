/*
 * Drives the sales activities as employee 101. fromList opens MainActivity with a REDIRECT naming
 * the lead or TRF list and taps its add button, choose picks a chooser option and returns the
 * started intent, and open checks that intent's target before building it. Each form is filled
 * through its views and submitted. Then either redirected confirms MainActivity was started for
 * the list, or closePopup takes the error popup after a routed server failure. Results are read
 * back from the server's tables, and layout runs after spinner changes so the selections reach the
 * form.
 */
package com.solvolin.samadhaan.Activities;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.localstorege.DBHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import labserver.LabServer;

/** Sales screens reached from the lead list and the TRF list, run against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SalesScreensTest extends ServerTest {

    /**
     * fromList sets the static REDIRECT, so it is reset after each test to keep one test's list
     * name from steering the next MainActivity.
     */
    @After
    public void resetRedirect() {
        MyUtils.REDIRECT = "";
    }

    @Test
    public void leadFormWithTestsDiscountAndPrescriptionShowsInTheList() throws Exception {
        Sales_Leadform f = open(Sales_Leadform.class, choose(0));
        // The spinners and the test picker read from these lists, and the picker below takes
        // indices 0 and 3 of the five tests.
        waitFor(() -> f.FULLTESTNAME.size() == 5 && f.TMID.size() == 3 && !f.LEADID.isEmpty());
        // Laying out before and after the spinner selections lets AdapterView report them to the
        // form's listeners, which happens during layout.
        layout(f);
        ((Spinner) f.findViewById(R.id.sp_Booktime)).setSelection(1);
        ((Spinner) f.findViewById(R.id.sp_orgname)).setSelection(1);
        layout(f);
        set(f, R.id.et_name, "Meera Das");
        set(f, R.id.et_number, "9811100099");
        // rl_vial opens the test picker, and clicking items 0 and 3 selects two tests, which the
        // lead stores joined by ", " in that order.
        f.findViewById(R.id.rl_vial).performClick();
        AdapterView<?> tests = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        tests.performItemClick(null, 0, 0);
        tests.performItemClick(null, 3, 3);
        set(f, R.id.txt_dis_par, "10");
        // ll_file_choose starts a picker for result. Answering with ClipData of two file URIs, the
        // second a copy named rx2.jpg, makes the form upload two prescriptions, which the count
        // below checks.
        f.findViewById(R.id.ll_file_choose).performClick();
        ClipData two = new ClipData("rx", new String[]{"image/*"}, new ClipData.Item(Uri.fromFile(picture(f))));
        two.addItem(new ClipData.Item(Uri.fromFile(Files.copy(picture(f).toPath(), new File(f.getCacheDir(), "rx2.jpg").toPath()).toFile())));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(f).receiveResult(shadowOf(f).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        f.findViewById(R.id.tv_submit).performClick();
        redirected(f, "Leadlist");
        Map<String, Object> l = server.find("leads", "name", "Meera Das");
        assertEquals("Complete Blood Count, Thyroid Stimulating Hormone", l.get("tests"));
        assertEquals("720.0", l.get("total_amount")); // 800 less 10 %
        // Organisation position 1 gives org_id "2" here, and position 2 gives "3" in the pickup
        // test, so for these rows the stored id is one more than the spinner position.
        assertEquals("08:00 AM - 09:00 AM 2", l.get("time_slot") + " " + l.get("org_id"));
        assertEquals(2, server.table("prescriptions").stream().filter(p -> p.get("lead_id").equals(l.get("id"))).count());

        // REDIRECT still holds "Leadlist" here, so the new MainActivity opens the lead list, whose
        // rows are searched by name after layout binds them.
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_task);
        waitFor(() -> rv.getAdapter() != null);
        layout(list);
        // Only rows laid out as children are searched; if the lead's row is not among them, row
        // stays null and the next assertion throws.
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tv_name).equals("Meera Das")) row = rv.getChildAt(i);
        }
        assertEquals("720.0", text(row, R.id.tv_amount));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_pre).getVisibility());
    }

    @Test
    public void samplePickupAndCampaignLeads() {
        // choose(1) opens the sample pickup form, filled here with only an organisation and a
        // name.
        Sales_sample_pickup p = open(Sales_sample_pickup.class, choose(1));
        ((Spinner) p.findViewById(R.id.sp_orgname)).setSelection(2);
        layout(p);
        set(p, R.id.et_name, "City Care pickup");
        p.findViewById(R.id.tv_submit).performClick();
        redirected(p, "Leadlist");
        Map<String, Object> l = server.find("leads", "name", "City Care pickup");
        assertEquals("Sample Pickup 3", l.get("source") + " " + l.get("org_id"));

        Sales_Campaign c = open(Sales_Campaign.class, choose(2));
        Spinner camp = c.findViewById(R.id.sp_camp);
        // The campaign spinner must hold two entries before position 1 is picked. The lead's
        // source becomes "Campaign: " plus that campaign's name, and the typed coupon is kept in
        // coupon_code.
        waitFor(() -> camp.getCount() == 2);
        camp.setSelection(1);
        layout(c);
        set(c, R.id.et_coupen, "DIA25");
        set(c, R.id.et_name, "Kamal Roy");
        set(c, R.id.et_number, "9830044444");
        c.findViewById(R.id.tv_submit).performClick();
        redirected(c, "Leadlist");
        l = server.find("leads", "name", "Kamal Roy");
        assertEquals("Campaign: Diabetes Check Week DIA25", l.get("source") + " " + l.get("coupon_code"));
    }

    @Test
    public void trfUpdateForTheChosenClientWithAGalleryPhoto() throws Exception {
        // On the TRF list the add button starts Sales_Trf_Update directly, with no chooser, so the
        // intent is taken straight from MainActivity's shadow.
        Sales_Trf_Update u = open(Sales_Trf_Update.class, shadowOf(fromList("trflist")).getNextStartedActivity());
        layout(u);
        // PAINETNAME holds two names before a client is chosen and one after client position 1 is
        // selected, so the suggestions follow the selected client.
        waitFor(() -> u.PAINETNAME.size() == 2);
        ((Spinner) u.findViewById(R.id.sp_clientname)).setSelection(1);
        layout(u);
        waitFor(() -> u.PAINETNAME.size() == 1);
        u.findViewById(R.id.et_pname).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertEquals("Abdul Karim", ((TextView) u.findViewById(R.id.et_pname)).getText().toString());
        ((CheckBox) u.findViewById(R.id.ch_test)).setChecked(true);
        set(u, R.id.et_remark, "Add TSH");
        u.findViewById(R.id.ll_file_choose).performClick();
        // The file chooser offers gallery and camera. The gallery result arrives as a single data
        // URI, unlike the lead form's ClipData.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(u))));
        u.findViewById(R.id.tv_submit).performClick();
        redirected(u, "trflist");
        Map<String, Object> t = server.table("trfs").get(server.table("trfs").size() - 1);
        // The newest TRF row is the last in the table. The bill id comes from the chosen patient,
        // ch_test gives correction "Test", and the remark is kept as typed.
        assertEquals("B-6101 Test Add TSH", t.get("bill_id") + " " + t.get("correction") + " " + t.get("remark"));
        assertNotNull(t.get("image"));
    }

    @Test
    public void centreListSearchAndClear() {
        signIn("101");
        // Sales_Centerlist is built directly, without MainActivity, and first shows three centres.
        Sales_Centerlist c = Robolectric.buildActivity(Sales_Centerlist.class).setup().get();
        RecyclerView rv = c.findViewById(R.id.rec_sample);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        set(c, R.id.et_search, "lakeview");
        c.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        layout(c);
        assertEquals("Lakeview Clinic", text(rv.getChildAt(0), R.id.tv_c_name));
        // tv_submit toggles its label: after a search it reads "Clear", and a second click
        // restores all three centres and the "Search" label.
        assertEquals("Clear", text(c.findViewById(R.id.tv_submit), R.id.tv_submit));
        c.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("Search", text(c.findViewById(R.id.tv_submit), R.id.tv_submit));
    }

    @Test
    public void leadFormWithoutTheDefaultLeadTypeAfterEditsAndAServerError() throws Exception {
        // With the default lead type removed, two types remain and the lead type field stays
        // empty. A discount of "." is not a number, so the discount amount stays "0".
        server.table("lead_types").removeIf(t -> "Solvolin Sales Team".equals(t.get("lead_type")));
        Sales_Leadform f = open(Sales_Leadform.class, choose(0));
        waitFor(() -> f.FULLTESTNAME.size() == 5 && f.TMID.size() == 3 && f.LeadType.size() == 2);
        assertEquals("", text(f.findViewById(R.id.txt_leadtype), R.id.txt_leadtype));
        set(f, R.id.txt_dis_par, ".");
        assertEquals("0", text(f.findViewById(R.id.txt_dis_amo), R.id.txt_dis_amo));

        f.findViewById(R.id.rl_vial).performClick();
        AdapterView<?> tests = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        tests.performItemClick(null, 0, 0);
        tests.performItemClick(null, 3, 3);
        // Cancelling after two picks and then removing item 0 from the reopened dialog's ggview
        // leaves one test, and the form's own grid must reflect that.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        f.findViewById(R.id.rl_vial).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.ggview)).performItemClick(null, 0, 0);
        assertEquals(1, f.list.getCount()); // the form grid shows the removal too

        f.findViewById(R.id.ll_file_choose).performClick();
        shadowOf(f).receiveResult(shadowOf(f).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(f))));
        // Routing create_lead to throw makes the submit fail, so the form must show the generic
        // error popup and stay open.
        server.route("create_lead", r -> { throw new IllegalStateException("down"); });
        f.findViewById(R.id.tv_submit).performClick();
        closePopup("Something Went Wrong");
        assertFalse(f.isFinishing());
    }

    @Test
    public void samplePickupAndPrescriptionsAfterAServerError() {
        Sales_sample_pickup p = open(Sales_sample_pickup.class, choose(1));
        ((Spinner) p.findViewById(R.id.sp_orgname)).setSelection(2);
        layout(p);
        server.route("create_lead", r -> { throw new IllegalStateException("down"); });
        p.findViewById(R.id.tv_submit).performClick();
        closePopup("Something Went Wrong");

        server.route("get_prescription", r -> { throw new IllegalStateException("down"); });
        // View_pre with LIDD "1" loads prescriptions while it is being created, so the failing
        // get_prescription shows its popup with no click, and neither activity finishes.
        View_pre v = Robolectric.buildActivity(View_pre.class, new Intent(p, View_pre.class).putExtra("LIDD", "1")).setup().get();
        closePopup("Something Went Wrong");
        assertFalse(p.isFinishing() || v.isFinishing());
    }

    @Test
    public void trfUpdateForTheSecondOfTwoNamesakesAfterAClientChange() {
        // The added bill and the routed suggestion answer give two patients with the same name,
        // told apart only by bill_id and date.
        server.table("trf_bills").add(new HashMap<>(Map.of("org_id", "2", "bill_id", "B-6102", "patient_name", "Abdul Karim", "date", "2026-12-14")));
        server.route("trf_patient_name_sugg", r -> LabServer.ok(List.of(
                Map.of("PatientName2", "Abdul Karim", "patient_name", "Abdul Karim", "bill_id", "B-6101", "date", "2026-12-11"),
                Map.of("PatientName2", "Abdul Karim", "patient_name", "Abdul Karim", "bill_id", "B-6102", "date", "2026-12-14"))));
        Sales_Trf_Update u = open(Sales_Trf_Update.class, shadowOf(fromList("trflist")).getNextStartedActivity());
        layout(u);
        waitFor(() -> u.PAINETNAME.size() == 2);
        u.findViewById(R.id.et_pname).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        ((CheckBox) u.findViewById(R.id.ch_test)).setChecked(true);
        // FULLPATIENT is captured by reference, so waiting for a different object shows the
        // suggestions were reloaded after the client change. That reload clears the chosen
        // patient, and the submit must ask for one again.
        Object before = u.FULLPATIENT;
        ((Spinner) u.findViewById(R.id.sp_clientname)).setSelection(1);
        layout(u);
        waitFor(() -> u.FULLPATIENT != before);
        u.findViewById(R.id.tv_submit).performClick();
        closePopup("Please Select Patient Name");

        u.findViewById(R.id.et_pname).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        u.findViewById(R.id.tv_submit).performClick();
        redirected(u, "trflist");
        Map<String, Object> t = server.table("trfs").get(server.table("trfs").size() - 1);
        assertEquals("B-6102 2026-12-14", t.get("bill_id") + " " + t.get("date"));
    }

    @Test
    public void trfUpdateCameraWithoutTheDownloadsFolderAndAServerError() throws Exception {
        // Downloads/solvolin leads where no folder can be made, as on a scoped-storage device.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The camera intent must still carry an EXTRA_OUTPUT uri when that folder cannot be
        // created. The gallery is then used for a submit that fails on the server.
        Files.createSymbolicLink(new File(downloads, "solvolin").toPath(), Paths.get("/proc/none/solvolin"));
        Sales_Trf_Update u = open(Sales_Trf_Update.class, shadowOf(fromList("trflist")).getNextStartedActivity());
        layout(u);
        waitFor(() -> u.PAINETNAME.size() == 2);
        u.findViewById(R.id.et_pname).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        ((CheckBox) u.findViewById(R.id.ch_name)).setChecked(true);
        u.findViewById(R.id.ll_file_choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera).performClick();
        Intent camera = shadowOf(u).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        u.findViewById(R.id.ll_file_choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(u))));
        server.route("trf_updation", r -> { throw new IllegalStateException("down"); });
        u.findViewById(R.id.tv_submit).performClick();
        closePopup("Something Went Wrong");
        assertFalse(u.isFinishing());
    }

    @Test
    public void centreListSearchThatFailsIsShownAndCanBeTriedAgain() {
        signIn("101");
        Sales_Centerlist c = Robolectric.buildActivity(Sales_Centerlist.class).setup().get();
        RecyclerView rv = c.findViewById(R.id.rec_sample);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        server.route("center_list", r -> "down"); // not a list answer: the call fails
        set(c, R.id.et_search, "lakeview");
        c.findViewById(R.id.tv_submit).performClick();
        // After the failed search the button still reads "Search" and the adapter keeps the three
        // earlier centres, so the search can be run again.
        closePopup("Error");
        assertEquals("Search", text(c.findViewById(R.id.tv_submit), R.id.tv_submit));
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    /** Signed in as 101, opens the list once the organisations are cached, and taps its add button. */
    private MainActivity fromList(String redirect) {
        signIn("101");
        MyUtils.REDIRECT = redirect;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for three cached organisation ids, then the empty-bodied loop drains every
        // activity already started, so the next one read is the one the fabTask click launches.
        waitFor(() -> new DBHandler(main).GETORGDATA_ID().size() == 3);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.fabTask).performClick();
        return main;
    }

    /** The "Create Lead" chooser's option at index. */
    private Intent choose(int index) {
        MainActivity main = fromList("Leadlist");
        // The add button on the lead list shows a chooser. Radio child 0 picks the lead form, 1
        // sample pickup and 2 campaign, and the positive button starts that activity.
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.radioGroup)).getChildAt(index).performClick();
        ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // Fails before building when the intent targets another activity, naming both classes in
        // the message.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void layout(Activity a) {
        View v = a.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly 1080 by 1920 pixels, so RecyclerView
        // rows get bound and spinner selections are reported before the test reads them.
        v.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        v.layout(0, 0, 1080, 1920);
        waitFor(() -> true);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static File picture(Activity a) throws Exception {
        // Each call rewrites and returns the same cache file rx.jpg, so the lead form's second
        // attachment needs the separate rx2.jpg copy.
        return Files.write(new File(a.getCacheDir(), "rx.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1}).toFile();
    }

    /** MainActivity was started to show the list. */
    private static void redirected(Activity a, String redirect) {
        // REDIRECT equal to the list name marks the end of the submit, and the next started
        // activity must then be MainActivity.
        waitFor(() -> MyUtils.REDIRECT.equals(redirect));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
