/*
 * Robolectric tests of the material-request flow for employee 101. The flow covers the month list
 * in MainActivity when REDIRECT is "matariallist", the add and edit forms, the favourites picker,
 * and the issued-request details screen. The forms and the details screen report a successful
 * submit by setting MyUtils.REDIRECT to "matariallist", which the tests wait on before checking
 * the server's live material_requests rows. row() polls the list until a request with a given
 * indent id is laid out, layout() measures the whole window at 1080×1920 and runs posted work, and
 * qty() reaches a form row's quantity field. Several tests remove hospital rows so that a submit
 * is refused, then check that the retry sends each item only once.
 */
package com.solvolin.samadhaan.Fragments;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.Add_materail_request;
import com.solvolin.samadhaan.Activities.Edit_materail_request;
import com.solvolin.samadhaan.Activities.IssueMaterial_details;
import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Activities.Material_fav;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

/**
 * The material, hospital and request rows come from the ServerTest server; tests edit them before
 * opening screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialRequestTest extends ServerTest {

    @After
    public void resetRedirect() {
        // REDIRECT is a static field that these tests set and wait on, so clearing it after each
        // test keeps a stale value from reaching the next one.
        MyUtils.REDIRECT = "";
    }

    @Test
    public void pickedMonthShowsItsRequestWithChallanContactAndDelete() {
        // The month 40 days back is the one where request 4 is expected to appear.
        LocalDate old = LocalDate.now().minusDays(40);
        // Giving request 4 a file makes its row offer the delivery challan.
        server.find("material_requests", "id", "4").put("file", "c4.jpg");
        MainActivity main = list();
        main.findViewById(R.id.samplepick_et).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(old.getYear());
        ((NumberPicker) picker.findViewById(R.id.numberPicker2)).setValue(old.getMonthValue() - 1);
        picker.findViewById(R.id.button1).performClick();
        // row() keeps re-laying out until the row for request 4 from the picked month is present.
        View row = row(main, "4");
        assertEquals("City Care Hospital", text(row, R.id.hname));

        row.findViewById(R.id.iv_chanlan).performClick();
        // The challan opens a dialog titled "Delivery Chanlan".
        assertEquals("Delivery Chanlan", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rrr));
        // The info icon opens a dialog with the hospital contact's name and number.
        row.findViewById(R.id.iv_info).performClick();
        View contact = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Dr. Iyer 9830033333", text(contact, R.id.tv_name) + " " + text(contact, R.id.tv_no));

        // Delete asks for confirmation; the positive button sends the delete, and success sets
        // REDIRECT.
        row.findViewById(R.id.iv_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> MyUtils.REDIRECT.equals("matariallist"));
        assertNull(server.find("material_requests", "id", "4"));
    }

    @Test
    public void addRequestFromSuggestionAndFavouriteShowsInTheList() {
        signIn("101");
        // selected_items in MyPrefs holds the favourites, as a JSON array of material id and name,
        // that the add form starts with as rows.
        context().getSharedPreferences("MyPrefs", 0).edit()
                .putString("selected_items", "[{\"material_id\":\"5\",\"material_name\":\"Alcohol Swab\",\"selected\":true}]").apply();
        Add_materail_request a = Robolectric.buildActivity(Add_materail_request.class).setup().get();
        AutoCompleteTextView name = a.findViewById(R.id.editTextInput);
        Spinner hospital = a.findViewById(R.id.sp_clientname);
        // The wait needs both the 6 material suggestions and the 3 hospital spinner entries,
        // because the form fills them from separate answers.
        waitFor(() -> name.getAdapter().getCount() == 6 && hospital.getCount() == 3);
        // Layout creates the favourite's row in the grid, so qty() can reach its quantity field.
        layout(a);
        qty(a, 0).setText("10");
        name.requestFocus();
        name.setText("N");
        // pause() lets the typing settle for real time and looper time before the filter gets the
        // next letter.
        pause(600);
        name.setText("Ni");
        // "Ni" narrows the suggestions to one material, which is then taken as the typed name.
        waitFor(() -> name.getAdapter().getCount() == 1);
        name.setText(name.getAdapter().getItem(0).toString());
        ((TextView) a.findViewById(R.id.edit_qty)).setText("3");
        // btnConvert appends the typed material and quantity as a new row after the favourite.
        a.findViewById(R.id.btnConvert).performClick();
        layout(a);
        // Spinner index 1 is sent as hospital_name "2", which is the hospital's id and not its
        // title.
        hospital.setSelection(1);
        layout(a);
        ((TextView) a.findViewById(R.id.et_remark)).setText("Monthly");
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> MyUtils.REDIRECT.equals("matariallist"));

        Map<String, Object> q = server.find("material_requests", "remark", "Monthly");
        assertEquals("2", q.get("hospital_name"));
        // Items keep row order, favourite first, and each starts with qty_issued 0.
        assertEquals("[{materail_id=5, name=Alcohol Swab, qty_requested=10, qty_issued=0}, "
                + "{materail_id=4, name=Nitrile Gloves, qty_requested=3, qty_issued=0}]", q.get("items").toString());
        // Opening the list again shows the new request under the selected hospital's name.
        assertEquals("Lakeview Nursing Home", text(row(list(), q.get("id").toString()), R.id.hname));
    }

    @Test
    public void tickedFavouritesComeBackIntoTheAddForm() {
        signIn("101");
        Material_fav f = Robolectric.buildActivity(Material_fav.class).setup().get();
        RecyclerView rv = f.findViewById(R.id.rec_sample);
        // The favourites screen lists 3 materials.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        layout(f);
        // Tapping srno ticks a row; rows 0 and 2 are ticked here.
        rv.getChildAt(0).findViewById(R.id.srno).performClick();
        rv.getChildAt(2).findViewById(R.id.srno).performClick();
        f.findViewById(R.id.tv_submit).performClick();
        // Submit saves the ticked rows and shows the toast "Saved..".
        assertEquals("Saved..", ShadowToast.getTextOfLatestToast());

        Add_materail_request a = Robolectric.buildActivity(Add_materail_request.class).setup().get();
        layout(a);
        // The new add form shows the saved favourites in list order: row 0, then row 2.
        assertEquals("EDTA Vacutainer", text(row(a, 0), R.id.textViewItem));
        assertEquals("Alcohol Swab", text(row(a, 1), R.id.textViewItem));
    }

    @Test
    public void editRequestLoadsItsRowsAndSavesTheChanges() {
        MainActivity main = list();
        row(main, "1").findViewById(R.id.iv_edit).performClick();
        // The edit icon starts Edit_materail_request with the request's intent, which is replayed
        // here.
        Intent i = shadowOf(main).getNextStartedActivity();
        Edit_materail_request e = Robolectric.buildActivity(Edit_materail_request.class, i).setup().get();
        GridView grid = e.findViewById(R.id.listView);
        // The grid fills with the two rows already stored on request 1.
        waitFor(() -> grid.getCount() == 2);
        layout(e);
        // The form preselects the request's hospital and prefills its remark.
        assertEquals("City Care Hospital", ((Spinner) e.findViewById(R.id.sp_clientname)).getSelectedItem());
        assertEquals("Weekly stock", text(e.getWindow().getDecorView(), R.id.et_remark));
        qty(e, 1).setText("4");
        ((TextView) e.findViewById(R.id.editTextInput)).setText("Sample Bag");
        ((TextView) e.findViewById(R.id.edit_qty)).setText("5");
        e.findViewById(R.id.btnConvert).performClick();
        layout(e);
        e.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> MyUtils.REDIRECT.equals("matariallist"));
        // Row 1's quantity change and the new Sample Bag row are both saved, and the first row
        // keeps its 50.
        assertEquals("[{materail_id=1, name=EDTA Vacutainer, qty_requested=50, qty_issued=0}, "
                + "{materail_id=4, name=Nitrile Gloves, qty_requested=4, qty_issued=0}, "
                + "{materail_id=6, name=Sample Bag, qty_requested=5, qty_issued=0}]",
                server.find("material_requests", "id", "1").get("items").toString());
    }

    @Test
    public void refusedAddStaysOnTheFormAndTheResendCarriesOnlyItsRows() {
        signIn("101");
        Add_materail_request a = Robolectric.buildActivity(Add_materail_request.class).setup().get();
        AutoCompleteTextView name = a.findViewById(R.id.editTextInput);
        Spinner hospital = a.findViewById(R.id.sp_clientname);
        waitFor(() -> name.getAdapter().getCount() == 6 && hospital.getCount() == 3);
        // Each pass types a name and quantity and appends it as a row, giving two rows.
        for (String material : new String[]{"Nitrile Gloves", "Sample Bag"}) {
            name.setText(material);
            ((TextView) a.findViewById(R.id.edit_qty)).setText("2");
            a.findViewById(R.id.btnConvert).performClick();
        }
        hospital.setSelection(1);
        layout(a);
        ((TextView) a.findViewById(R.id.et_remark)).setText("Refused once");
        // With hospital 2 removed from the server, the submit is refused with "Please Select
        // Hospital".
        server.table("hospitals").remove(server.find("hospitals", "org_id", "2"));
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> latestPopupText().equals("Please Select Hospital"));
        // A refused submit leaves REDIRECT empty, so the form stays open.
        assertEquals("", MyUtils.REDIRECT);

        hospital.setSelection(2);
        layout(a);
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> MyUtils.REDIRECT.equals("matariallist"));
        // The retry carries only the two rows, with none doubled by the refused send.
        assertEquals("[{materail_id=4, name=Nitrile Gloves, qty_requested=2, qty_issued=0}, "
                + "{materail_id=6, name=Sample Bag, qty_requested=2, qty_issued=0}]",
                server.find("material_requests", "remark", "Refused once").get("items").toString());
    }

    @Test
    public void refusedEditStaysOnTheFormAndTheResendCarriesOnlyItsRows() {
        signIn("101");
        Edit_materail_request e = Robolectric.buildActivity(Edit_materail_request.class, edit("1")).setup().get();
        GridView grid = e.findViewById(R.id.listView);
        waitFor(() -> grid.getCount() == 2);
        layout(e);
        // Removing hospital 3, the one preselected for request 1, makes the first submit fail.
        server.table("hospitals").remove(server.find("hospitals", "org_id", "3"));
        e.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> latestPopupText().equals("Please Select Hospital"));
        assertEquals("", MyUtils.REDIRECT);

        ((Spinner) e.findViewById(R.id.sp_clientname)).setSelection(1);
        layout(e);
        e.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> MyUtils.REDIRECT.equals("matariallist"));
        // After the refused send, the saved items are still just the two loaded rows.
        assertEquals("[{materail_id=1, name=EDTA Vacutainer, qty_requested=50, qty_issued=0}, "
                + "{materail_id=4, name=Nitrile Gloves, qty_requested=2, qty_issued=0}]",
                server.find("material_requests", "id", "1").get("items").toString());
    }

    @Test
    public void formsShowTheServersRefusalWhenOpened() {
        // Changing the access_token on the map that signIn returns makes the token the app sends
        // no longer match.
        signIn("101").put("access_token", "signed-in-elsewhere");
        Robolectric.buildActivity(Add_materail_request.class).setup();
        // quiet(300) lets every request from this form finish before the next form opens, so their
        // popups don't mix.
        waitFor(() -> latestPopupText().equals("Token does not match") && server.quiet(300));
        Robolectric.buildActivity(Edit_materail_request.class, edit("1")).setup();
        waitFor(() -> latestPopupText().equals("Token does not match") && server.quiet(300));
        // Signing in again restores a matching token.
        signIn("101");
        // UID 99 names no request, so the edit form shows "Request not found".
        Robolectric.buildActivity(Edit_materail_request.class, edit("99")).setup();
        waitFor(() -> latestPopupText().equals("Request not found"));
    }

    @Test
    public void rebindingAQuantityRowKeepsOneWatcher() {
        signIn("101");
        // Two favourites give the add grid two rows, so position 1 exists for the rebind.
        context().getSharedPreferences("MyPrefs", 0).edit().putString("selected_items",
                "[{\"material_id\":\"5\",\"material_name\":\"Alcohol Swab\"},{\"material_id\":\"6\",\"material_name\":\"Sample Bag\"}]").apply();
        Add_materail_request a = Robolectric.buildActivity(Add_materail_request.class).setup().get();
        assertRebindKeepsOneWatcher(a.findViewById(R.id.listView));
        Edit_materail_request e = Robolectric.buildActivity(Edit_materail_request.class, edit("1")).setup().get();
        GridView grid = e.findViewById(R.id.listView);
        waitFor(() -> grid.getCount() == 2);
        assertRebindKeepsOneWatcher(grid);
    }

    @Test
    public void issuedRequestDetailsThenDeliveredShowsInTheList() {
        server.find("material_requests", "id", "2").put("date", LocalDate.now().toString());
        MainActivity main = list();
        row(main, "2").findViewById(R.id.ll_viewall).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        IssueMaterial_details d = Robolectric.buildActivity(IssueMaterial_details.class, i).setup().get();
        View v = d.getWindow().getDecorView();
        waitFor(() -> text(v, R.id.tv_hname).equals("Lakeview Nursing Home"));
        layout(d);
        RecyclerView rv = d.findViewById(R.id.recycler_task);
        assertEquals("Plain Vacutainer 30 25", text(rv.getChildAt(0), R.id.tv_mname) + " "
                + text(rv.getChildAt(0), R.id.tv_request) + " " + text(rv.getChildAt(0), R.id.tv_issued));
        ((TextView) d.findViewById(R.id.et_remark)).setText("Received");
        d.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> MyUtils.REDIRECT.equals("matariallist"));
        assertEquals("2", server.find("material_requests", "id", "2").get("status"));
        MainActivity after = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Delivered", text(row(after, "2"), R.id.tv_status_com));
    }

    private MainActivity list() {
        signIn("101");
        MyUtils.REDIRECT = "matariallist";
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent edit(String id) {
        return new Intent(context(), Edit_materail_request.class).putExtra("UID", id);
    }

    /** The text of the latest error popup, or "" when the latest dialog is none. */
    private static String latestPopupText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.error_text);
        return t == null ? "" : t.getText().toString();
    }

    private static void assertRebindKeepsOneWatcher(GridView grid) {
        // getView with a null convertView builds a fresh row for position 0 and counts the
        // TextWatchers on its quantity field.
        View v = grid.getAdapter().getView(0, null, grid);
        TextView qty = v.findViewById(R.id.edit_qty);
        int watchers = shadowOf(qty).getWatchers().size();
        // Passing that row back as convertView for position 1 recycles it; a higher count would
        // mean each rebind stacks another watcher.
        grid.getAdapter().getView(1, v, grid);
        assertEquals(watchers, shadowOf(qty).getWatchers().size());
    }

    private static View row(Activity a, String id) {
        // The one-element array lets the lambda hand back the row it found.
        View[] found = new View[1];
        waitFor(() -> {
            // Rows arrive asynchronously, so each poll lays out the window again before searching.
            layout(a);
            RecyclerView rv = a.findViewById(R.id.recycler_task);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // The row is matched on the exact indent id text; if several rows match, the last
                // one is kept.
                if (text(rv.getChildAt(i), R.id.tv_indend).equals(id)) found[0] = rv.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View row(Activity a, int position) {
        // Only rows already laid out exist in the grid, so a position beyond them returns null.
        return ((ViewGroup) a.findViewById(R.id.listView)).getChildAt(position);
    }

    private static TextView qty(Activity a, int position) {
        return row(a, position).findViewById(R.id.edit_qty);
    }

    /** The user stops typing for ms (real time too, for the filter thread). */
    private static void pause(long ms) {
        try {
            // Sleeping in real time gives the filter's background thread time to finish.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // idleFor then moves the main looper's clock forward by the same ms, so posted delayed
        // work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // One more waitFor lets results posted by the filter thread reach the screen.
        waitFor(() -> true);
    }

    private static void layout(Activity a) {
        View v = a.getWindow().getDecorView();
        // The whole window is measured exactly at 1080×1920, so the lists create their rows.
        v.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        v.layout(0, 0, 1080, 1920);
        // Idling the main looper runs the work posted during layout before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view must exist and be a TextView, or this throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
