/*
 * Drives the sample task screens: PatientActivity with its SampleCashFragment and NoSampleFragment
 * pages, the add and edit patient forms, and the cash pickup form. Each test seeds server tables
 * or shared preferences and taps through the screens. Every intent a screen starts is followed by
 * building the next activity from next(...). The tests then check the server rows written, the
 * popup text shown, or which activity was started. Tests that need a stored patient group put
 * group 7 on the server and store that id under get_patient_ID, which PatientActivity then loads.
 */
package com.solvolin.samadhaan.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvolin.samadhaan.Fragments.NoSampleFragment;
import com.solvolin.samadhaan.Fragments.SampleCashFragment;
import com.solvolin.samadhaan.Preference.SharedHelper;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.TaskJobs;
import com.solvolin.samadhaan.Utils.MyUtils;
import com.solvolin.samadhaan.localstorege.DBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sample task (PatientActivity's two pages, add and edit patient) and the cash pickup form. */
@RunWith(RobolectricTestRunner.class)
public class TaskFormsTest extends TaskJobs {

    /**
     * Runs before every test: the organization spinner reads these two cached organizations,
     * giving the count of 2 checked later, and the vial dialog lists the single cached vial EDTA.
     * TYPE is NEW unless a test overrides it.
     */
    @Before
    public void cacheOrganisationsAndVials() {
        DBHandler db = new DBHandler(context());
        db.ADD_ORGDATA("Samadhaan Diagnostics Centre", "1");
        db.ADD_ORGDATA("Lakeview Nursing Home", "2");
        db.ADD_vialDATA("EDTA");
        SharedHelper.putString(context(), "TYPE", "NEW");
    }

    static View page(PatientActivity pa, Class<?> type) {
        // Finds the first fragment of the given class among PatientActivity's fragments and
        // returns its view; Optional.get throws NoSuchElementException when no such page exists.
        return pa.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    @Test
    public void patientIsAddedEditedAndTheSampleTaskCreated() throws Exception {
        PatientActivity pa = start(PatientActivity.class, null);
        // Position 1 is Lakeview Nursing Home with id "2", which the created task later carries as
        // org_id.
        pick(pa.findViewById(R.id.select_organization), 1);
        page(pa, SampleCashFragment.class).findViewById(R.id.iv_add_patient).performClick();
        ActivityAddPatient ap = start(ActivityAddPatient.class, next(pa));
        type(ap, R.id.et_patientname, "Asha");
        type(ap, R.id.et_patientage, "34");
        type(ap, R.id.et_ammount, "450");
        ap.findViewById(R.id.rb_female).performClick();
        ap.findViewById(R.id.rl_vial).performClick();
        ((ListView) dialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        ap.findViewById(R.id.ll_file_choose).performClick();
        tap(dialog(), R.id.ll_gallery);
        // A fresh temporary .jpg file is returned as the picked TRF image.
        Intent trf = new Intent().setData(Uri.fromFile(File.createTempFile("trf", ".jpg")));
        shadowOf(ap).receiveResult(shadowOf(ap).getNextStartedActivityForResult().intent, Activity.RESULT_OK, trf);
        ap.findViewById(R.id.tv_submit).performClick();
        // Adding is asynchronous; the form is done once it has stored a non-zero patient group id
        // under get_patient_ID.
        waitFor(() -> SharedHelper.getInt(context(), "get_patient_ID", 0) != 0);

        // PatientActivity is rebuilt from the intent the add form started, so it lists the group
        // just saved.
        pa = start(PatientActivity.class, next(ap));
        row(list(page(pa, SampleCashFragment.class), R.id.rec_patient), 0).findViewById(R.id.iv_edit).performClick();
        Edit_patient_info ep = start(Edit_patient_info.class, next(pa));
        // Waiting until the stored name is shown makes sure the edit below is typed over the
        // loaded data and not replaced by it.
        waitFor(() -> text(ep.getWindow().getDecorView(), R.id.et_patientname).equals("Asha"));
        type(ep, R.id.et_patientname, "Asha Roy");
        ep.findViewById(R.id.tv_submit).performClick();

        pa = start(PatientActivity.class, next(ep));
        Spinner orgs = pa.findViewById(R.id.select_organization);
        assertEquals(2, orgs.getCount());
        pick(orgs, orgs.getSelectedItemPosition()); // shown again: the organisation picked first stays
        View cash = page(pa, SampleCashFragment.class);
        assertEquals("Asha Roy", text(row(list(cash, R.id.rec_patient), 0), R.id.tv_patient));
        cash.findViewById(R.id.tv_create_task).performClick();
        // One assertion checks both that MainActivity was started and that REDIRECT was set to
        // "Tasklist".
        assertEquals(MainActivity.class.getName() + "|Tasklist", next(pa).getComponent().getClassName() + "|" + MyUtils.REDIRECT);
        // Task 5 is the one created here; its sample_id leads to the samples row, whose first
        // patient must carry the edited name.
        Map<String, Object> task = server.find("tasks", "task_id", "5");
        Map<?, ?> p = ((List<Map<?, ?>>) server.find("samples", "sample_id", task.get("sample_id")).get("patients")).get(0);
        // Expected "2|1|Asha Roy|[EDTA]" is org_id 2, pickuptype 1, the edited name and the one
        // chosen vial.
        assertEquals("2|1|Asha Roy|[EDTA]", task.get("org_id") + "|" + task.get("pickuptype") + "|" + p.get("patient_name") + "|" + p.get("vial_detail"));
    }

    @Test
    public void patientIsDeleted() {
        // This mutable list is put into the server's table entry, and the last assertion reads the
        // same list to see that Bina at row 1 was removed and Asha kept.
        List<Object> patients = new ArrayList<>(List.of(Map.of("patient_name", "Asha"), Map.of("patient_name", "Bina")));
        server.table("patient_groups").add(new HashMap<>(Map.of("id", 7, "emp_id", "101", "patients", patients)));
        SharedHelper.putInt(context(), "get_patient_ID", 7);
        PatientActivity pa = start(PatientActivity.class, null);
        row(list(page(pa, SampleCashFragment.class), R.id.rec_patient), 1).findViewById(R.id.iv_delete).performClick();
        // After deleting, PatientActivity starts itself again to show the shortened list.
        assertEquals(PatientActivity.class.getName(), next(pa).getComponent().getClassName());
        assertEquals(List.of(Map.of("patient_name", "Asha")), patients);
    }

    @Test
    public void patientFormsTakePhotosAndDropVialsOnceTheVialDialogWasOpened() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // With the folder blocked, the test still expects the camera intent to start with
        // ACTION_IMAGE_CAPTURE on both forms.
        Files.createSymbolicLink(new File(downloads, "solvolin").toPath(), Paths.get("gone")); // the app's folder can't be made
        PatientActivity pa = start(PatientActivity.class, null);
        page(pa, SampleCashFragment.class).findViewById(R.id.iv_add_patient).performClick();
        ActivityAddPatient ap = start(ActivityAddPatient.class, next(pa));
        ap.findViewById(R.id.rl_vial).performClick();
        ((ListView) dialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        tap(dialog(), R.id.tv_cancel);
        // The add form had only EDTA chosen, so dropping the first grid vial leaves 0; the edit
        // form starts with Asha's two vials, EDTA and Plain, so one drop leaves 1.
        assertEquals(0, dropVialAfterReopeningTheDialog(ap));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera(ap));

        storeAshaInGroup7();
        Edit_patient_info ep = editAsha();
        assertEquals(1, dropVialAfterReopeningTheDialog(ep));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera(ep));
    }

    /** Opens and closes the vial dialog, then taps the form grid's first vial; gives the vials the grid shows then. */
    private static int dropVialAfterReopeningTheDialog(Activity a) {
        a.findViewById(R.id.rl_vial).performClick();
        tap(dialog(), R.id.tv_cancel);
        GridView grid = a.findViewById(R.id.list);
        // Tapping an item in the form's vial grid removes that vial; the count is read only after
        // the tap.
        grid.performItemClick(null, 0, 0);
        return grid.getCount();
    }

    /** Taps the TRF's camera; gives the action of the screen started then. */
    private static String camera(Activity a) {
        a.findViewById(R.id.ll_file_choose).performClick();
        tap(dialog(), R.id.ll_camera);
        // The screen started for result by the camera choice is read here, before any other start
        // could replace it.
        return shadowOf(a).getNextStartedActivityForResult().intent.getAction();
    }

    @Test
    public void editedPatientShowsTheServersErrorAndStaysOpen() throws Exception {
        storeAshaInGroup7();
        // Every add_task_patient request now fails; the popup text expected is the form's prefix
        // followed straight by the server's error message.
        server.route("add_task_patient", r -> { throw new IllegalStateException("down"); });
        Edit_patient_info ep = editAsha();
        // The same form is submitted three times, and each file picked stays chosen for the
        // following passes.
        for (int file : new int[]{0, R.id.ll_pre_choose, R.id.ll_file_choose}) { // none, prescription, then both
            if (file != 0) pickFile(ep, file);
            ep.findViewById(R.id.tv_submit).performClick();
            assertEquals("Something went WrongInternal Server Error", popup());
        }
        // A second, fresh edit form covers the case with only a TRF picked and no prescription.
        Edit_patient_info trfOnly = editAsha();
        pickFile(trfOnly, R.id.ll_file_choose);
        trfOnly.findViewById(R.id.tv_submit).performClick();
        assertEquals("Something went WrongInternal Server Error", popup());
        // Both forms are still open after their failed submits.
        assertEquals("false|false", ep.isFinishing() + "|" + trfOnly.isFinishing());
    }

    private void storeAshaInGroup7() {
        // Asha has two vials, so her edit form's grid starts with 2 entries.
        Map<String, Object> asha = new HashMap<>(Map.of("patient_name", "Asha", "patient_age", "34", "patient_gender", "Female",
                "amount", "450", "vial_detail", List.of("EDTA", "Plain"), "image", "trf.jpg"));
        // The group gets id 7 and emp_id 101, and the same id is stored under get_patient_ID so
        // PatientActivity loads this group.
        server.table("patient_groups").add(new HashMap<>(Map.of("id", 7, "emp_id", "101", "patients", new ArrayList<>(List.of(asha)))));
        SharedHelper.putInt(context(), "get_patient_ID", 7);
    }

    /** From PatientActivity's list, the edit form of its first patient, Asha, once loaded. */
    private static Edit_patient_info editAsha() {
        PatientActivity pa = start(PatientActivity.class, null);
        row(list(page(pa, SampleCashFragment.class), R.id.rec_patient), 0).findViewById(R.id.iv_edit).performClick();
        Edit_patient_info ep = start(Edit_patient_info.class, next(pa));
        waitFor(() -> text(ep.getWindow().getDecorView(), R.id.et_patientname).equals("Asha"));
        return ep;
    }

    /** The chooser's gallery, answered with a picked image file. */
    private static void pickFile(Activity a, int chooser) throws Exception {
        a.findViewById(chooser).performClick();
        tap(dialog(), R.id.ll_gallery);
        Intent picked = new Intent().setData(Uri.fromFile(File.createTempFile("pick", ".jpg")));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
    }

    @Test
    public void noSampleTaskIsCreatedForThePickedUpRound() {
        // PICKUP with ORG_ID and ROUNDID set makes PatientActivity hide the organization row, and
        // the task is created from the NoSampleFragment page.
        SharedHelper.putString(context(), "TYPE", "PICKUP");
        SharedHelper.putString(context(), "ORG_ID", "3");
        SharedHelper.putString(context(), "ROUNDID", "3");
        PatientActivity pa = start(PatientActivity.class, null);
        assertEquals(View.GONE, pa.findViewById(R.id.rl_organization).getVisibility());
        page(pa, NoSampleFragment.class).findViewById(R.id.tv_create_task).performClick();
        assertEquals(MainActivity.class.getName(), next(pa).getComponent().getClassName());
        Map<String, Object> task = server.find("tasks", "task_id", "3");
        // Task 3 must carry pickuptype 2 and no_sample_type 1.
        assertEquals("2|1", task.get("pickuptype") + "|" + task.get("no_sample_type"));
    }

    @Test
    public void cashPickupIsRecordedForTheChosenOrganisationsPatient() {
        AddCashBucketActivity a = start(AddCashBucketActivity.class, null);
        Spinner patients = a.findViewById(R.id.select_patient);
        // The first patient list has to be loaded before the organization is picked, so the reload
        // checked next comes from the organization change.
        waitFor(() -> patients.getAdapter() != null);
        pick(a.findViewById(R.id.select_organization), 1);
        // The label joins the name and bill id; the saved row must have them split into
        // patient_name Kunal Roy and bill_id B-5002.
        waitFor(() -> String.valueOf(patients.getItemAtPosition(0)).startsWith("Kunal Roy( B-5002/"));
        pick(patients, 0);
        type(a, R.id.et_ammount, "250");
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        // Index 2 is the third row: the cash table holds 2 rows before this form saves, as the
        // next test's count of 2 shows.
        Map<String, Object> c = server.table("cash").get(2);
        assertEquals("2|Kunal Roy|B-5002|250", c.get("org_id") + "|" + c.get("patient_name") + "|" + c.get("bill_id") + "|" + c.get("amount"));
    }

    @Test
    public void cashPickupAsksForWhatIsMissing() {
        // Organization 2 loses all its patients, so picking it leaves the patient spinner empty.
        server.table("org_patients").removeIf(p -> "2".equals(p.get("org_id")));
        AddCashBucketActivity a = start(AddCashBucketActivity.class, null);
        Spinner patients = a.findViewById(R.id.select_patient);
        waitFor(() -> patients.getAdapter() != null);
        pick(patients, 0);
        pick(a.findViewById(R.id.select_organization), 1);
        waitFor(() -> patients.getCount() == 0);
        type(a, R.id.et_ammount, "250");
        a.findViewById(R.id.tv_submit).performClick();
        // The wait ends when the form finishes or when the shown dialog is no longer a progress
        // dialog, that is, the error popup.
        waitFor(() -> a.isFinishing() || !(dialog() instanceof ProgressDialog));
        // No cash row was added; the table still holds its 2 rows.
        assertEquals(2, server.table("cash").size());
        assertEquals("Please select Patient Name", text(dialog().getWindow().getDecorView(), R.id.error_text));

        // With the local organization cache cleared, a fresh form has no organization, so
        // submitting asks for one first.
        new DBHandler(context()).clearAllData_org();
        start(AddCashBucketActivity.class, null).findViewById(R.id.tv_submit).performClick();
        assertEquals("Please select Organization", text(dialog().getWindow().getDecorView(), R.id.error_text));
    }

    @Test
    public void failedSampleTaskIsShown() {
        server.table("patient_groups").add(new HashMap<>(Map.of("id", 7, "emp_id", "101", "patients", List.of(Map.of("patient_name", "Asha")))));
        SharedHelper.putInt(context(), "get_patient_ID", 7);
        // Every create_task request fails; this screen's popup prefix is "Something Went Wrong",
        // with a capital W, followed by the server's message.
        server.route("create_task", r -> { throw new IllegalStateException("down"); });
        PatientActivity pa = start(PatientActivity.class, null);
        pick(pa.findViewById(R.id.select_organization), 1);
        View cash = page(pa, SampleCashFragment.class);
        list(cash, R.id.rec_patient);
        cash.findViewById(R.id.tv_create_task).performClick();
        assertEquals("Something Went WrongInternal Server Error", popup());
        // After the failure the create task button is still shown.
        assertEquals(View.VISIBLE, cash.findViewById(R.id.tv_create_task).getVisibility());
    }
}
