/*
 * Signs in as employee 101, lets MainActivity cache organizations and vials, then opens one manual
 * sheet form per test and fills its spinners and text fields. A gallery photo is attached and the
 * form is submitted. The saved row is then read back from the server's table and chosen columns
 * are compared in a fixed order. The shared submit step also checks that the form finished, that
 * MyUtils.REDIRECT became "reportsheet" and that a file was stored with the row.
 */
package com.solvolin.samadhaan.Activities;

import static com.solvolin.samadhaan.Fragments.ReportPorterFragmentTest.dialog;
import static com.solvolin.samadhaan.Fragments.ReportPorterFragmentTest.pick;
import static com.solvolin.samadhaan.Fragments.ReportPorterFragmentTest.row;
import static com.solvolin.samadhaan.Fragments.ReportPorterFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SheetFormsTest extends ServerTest {

    /**
     * REDIRECT is a static field, so without this reset the "reportsheet" value a submit leaves
     * behind would still be set when the next test builds MainActivity.
     */
    @After
    public void resetRedirect() {
        MyUtils.REDIRECT = "";
    }

    /** MainActivity caches organizations and vials first, as it does before the sheets screen is reached. */
    private <T extends SheetFormActivity> T open(Class<T> form) {
        signIn("101");
        // The handler is built on MainActivity's context so it reads the same local store
        // MainActivity fills on startup.
        DBHandler db = new DBHandler(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The form is built only after three organization ids and five vials are cached, so its
        // spinners fill from a complete cache; the MainActivity instance itself is not kept.
        waitFor(() -> db.GETORGDATA_ID().size() == 3 && db.GETALL_Vial().size() == 5);
        return Robolectric.buildActivity(form).setup().get();
    }

    private static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Adds a gallery photo and submits; returns the saved row's values once the form went back. */
    private List<Object> submit(SheetFormActivity form, String table, String key, String value, String... fields) throws IOException {
        // An 8x8 JPEG written into the form's cache directory gives the upload a real image file
        // to send.
        File photo = new File(form.getCacheDir(), "sheet.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        form.findViewById(R.id.ll_file_choose).performClick();
        // The gallery choice starts an activity for result; the next line answers it with
        // RESULT_OK and the photo's file Uri, as a picker would.
        dialog().findViewById(R.id.ll_gallery).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        form.findViewById(R.id.tv_submit).performClick();
        // Submitting is asynchronous, so the checks below run only once the form is finishing.
        waitFor(form::isFinishing);
        assertEquals("reportsheet", MyUtils.REDIRECT);
        // The row is found by the column key holding value, so callers pass a key that names the
        // row just saved.
        Map<String, Object> row = server.find(table, key, value);
        // A non-empty file column shows the photo went up together with the row.
        assertNotEquals("", row.get("file"));
        // Values are collected in the order of fields, so the caller's expected list must name
        // columns in that same order.
        Object[] out = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) out[i] = row.get(fields[i]);
        return Arrays.asList(out);
    }

    @Test
    public void reportSheetSavesBucketOfChosenOrgAndShowsInSheets() throws IOException {
        ReportSheetActivity form = open(ReportSheetActivity.class);
        // Before an organization is picked the bucket spinner has 2 entries; after picking
        // position 1 it drops to 1, which shows the buckets follow the chosen organization.
        waitFor(() -> spinner(form, R.id.sp_bucketid).getCount() == 2);
        pick(spinner(form, R.id.sp_orgname), 1);
        waitFor(() -> spinner(form, R.id.sp_bucketid).getCount() == 1);
        type(form, R.id.et_patient, "Mina Das");
        type(form, R.id.et_billid, "B-77");
        // Expected values are pickuptype "3", org_id "2" for the organization at position 1, and
        // the patient and bill typed above; the row is looked up by bucket_id RB-2001.
        assertEquals(Arrays.asList("3", "2", "Mina Das", "B-77"), submit(form, "manual_sheets", "bucket_id", "RB-2001",
                "pickuptype", "org_id", "patient_name", "bill_id"));

        // The intent the form started while finishing is fed into a new MainActivity, which
        // follows the redirect to the sheets list.
        MainActivity back = Robolectric.buildActivity(MainActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView sheets = back.findViewById(R.id.recycler_task);
        waitFor(() -> sheets.getAdapter() != null);
        // Three sheets are listed, and the first row is the new one, shown with its pickup type
        // and the chosen organization's name.
        assertEquals(3, sheets.getAdapter().getItemCount());
        assertEquals("Report Pickup Lakeview Nursing Home", text(row(sheets, 0), R.id.tv_type) + " " + text(row(sheets, 0), R.id.tv_center));
    }

    @Test
    public void materialSheetSavesIndentOfChosenOrg() throws IOException {
        MaterialSheetActivity form = open(MaterialSheetActivity.class);
        // The indent spinner holds 1 entry before an organization is chosen and 2 after, and
        // position 1 is then picked.
        waitFor(() -> spinner(form, R.id.sp_indentno).getCount() == 1);
        pick(spinner(form, R.id.sp_orgname), 1);
        waitFor(() -> spinner(form, R.id.sp_indentno).getCount() == 2);
        pick(spinner(form, R.id.sp_indentno), 1);
        type(form, R.id.et_name, "Ravi");
        // The date column must equal today's ISO date, so the form stamps the current day itself.
        assertEquals(Arrays.asList("4", "2", "Ravi", LocalDate.now().toString()), submit(form, "manual_sheets", "indent_no",
                "IND-503", "pickuptype", "org_id", "call_name", "date"));
    }

    @Test
    public void porterSheetSavesPatientVialAndAmount() throws IOException {
        PorterSheetActivity form = open(PorterSheetActivity.class);
        // The porter form has no organization spinner to wait on, so the wait is for orgId to be
        // filled; the saved org_id is expected to be "1".
        waitFor(() -> !form.orgId.isEmpty());
        type(form, R.id.et_patient, "Tara Sen");
        type(form, R.id.et_age, "30");
        pick(spinner(form, R.id.sp_gender), 2);
        pick(spinner(form, R.id.sp_vial_detail), 2);
        type(form, R.id.et_amount, "350");
        // Gender position 2 must save as "Female" and vial position 2 as "Fluoride", with
        // pickuptype "5" and age and amount as typed.
        assertEquals(Arrays.asList("5", "1", "Female", "30", "Fluoride", "350"), submit(form, "manual_sheets", "patient_name",
                "Tara Sen", "pickuptype", "org_id", "gender", "age", "vial_detail", "amount"));
    }

    @Test
    public void slideSheetSavesChosenHistopathPatient() throws IOException {
        slideSheetActivity form = open(slideSheetActivity.class);
        // Once the patient spinner holds 2 entries, position 1 is picked; the patient name, bill
        // id and org_id saved come from that entry, not from typing, and the row goes to
        // slide_blocks under trf_id H-302.
        waitFor(() -> spinner(form, R.id.sp_patient).getCount() == 2);
        pick(spinner(form, R.id.sp_patient), 1);
        type(form, R.id.et_remark, "3 blocks");
        assertEquals(Arrays.asList("Rina Bose", "B-3102", "1", "3 blocks"), submit(form, "slide_blocks", "trf_id", "H-302",
                "patient_name", "bill_id", "org_id", "remark"));
    }
}
