/*
 * Robolectric tests of the report sheet screen that MainActivity opens when MyUtils.REDIRECT is
 * "reportsheet", run against the server object inherited from ServerTest. Each test first changes
 * server rows or routes and only then calls open(), so the screen's first load already sees the
 * changed data. Rows are read by forcing a layout through row(). Adapters are rebound onto view
 * holders that already showed another item, to check that a reused row clears whatever the earlier
 * item had set.
 */
package com.solvolin.samadhaan.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.*;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import labserver.LabServer;

@RunWith(RobolectricTestRunner.class)
public class ReportPorterFragmentTest extends ServerTest {

    /**
     * REDIRECT is a static field and outlives the test, so it is cleared here to keep one test's
     * target screen out of the next MainActivity that gets built.
     */
    @After
    public void resetRedirect() {
        MyUtils.REDIRECT = "";
    }

    private MainActivity open() {
        // REDIRECT must be set before setup(), because the activity is created and started inside
        // that call and every test expects it to land on the report sheet.
        signIn("101");
        MyUtils.REDIRECT = "reportsheet";
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shared with the other sheet and report tests: lay out a list and give its row; read a text; pick. */
    public static View row(RecyclerView list, int i) {
        // A RecyclerView only creates view holders for rows it has laid out, so the list is
        // measured and laid out at a fixed 1080 by 4000 size first. Without this,
        // findViewHolderForAdapterPosition gives null and reading itemView throws. Position i must
        // therefore fall within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View v, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if v has
        // no child with that id.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void pick(Spinner spinner, int position) {
        // A spinner reports a new selection to its listener only during layout, and that report
        // can be posted to the main looper. So the spinner is measured and laid out, and the
        // looper is idled, before the caller reads the result.
        spinner.setSelection(position);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 1080, 200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog dialog() {
        // Gives the dialog Robolectric saw created most recently, which need not be one that is
        // still showing.
        return ShadowDialog.getLatestDialog();
    }

    private static String started(MainActivity main) {
        // Pops one intent from the shadow's queue, so each call consumes what it checks. It throws
        // if nothing was started since the last pop.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sheetRowsShowPhotoDeleteAndChooseOpensEachForm() {
        // Only the porter sheet (sample_id 2) gets a file, so its row shows the edit icon that
        // opens the photo dialog, while the report row's icon stays hidden.
        server.find("manual_sheets", "sample_id", "2").put("file", "http://127.0.0.1:8731/files/sheet.jpg");
        MainActivity main = open();
        RecyclerView list = main.findViewById(R.id.recycler_task);
        waitFor(() -> list.getAdapter() != null);
        // Row 0 is the porter sheet and row 1 the report sheet. Each call lays the list out again,
        // and both rows fit, so both holders exist at once.
        View porter = row(list, 0), report = row(list, 1);
        assertEquals("Porter Pickup( 2 ) 500 Lakeview Nursing Home", text(porter, R.id.tv_type) + " "
                + text(porter, R.id.tv_amount) + " " + text(porter, R.id.tv_center));
        assertEquals(View.GONE, report.findViewById(R.id.iv_edit).getVisibility());
        porter.findViewById(R.id.iv_edit).performClick();
        assertNotNull(dialog().findViewById(R.id.photo_view));
        // The report's row, which shows a remark, reused for the porter sheet (empty remark) hides it.
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(reused, 0);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.ll_remark).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(reused, 1);

        // The holder was bound back to position 1 just above, so report again shows the report
        // sheet, whose delete is confirmed here with the alert's positive button.
        report.findViewById(R.id.txt_delete).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete must remove sample_id 1 on the server and set REDIRECT back to reportsheet.
        // The next check expects MainActivity to be started again.
        waitFor(() -> server.find("manual_sheets", "sample_id", "1") == null && "reportsheet".equals(MyUtils.REDIRECT));
        assertEquals(MainActivity.class.getName(), started(main));

        // radios and forms are parallel arrays: the radio at index i in the add-sheet dialog must
        // start the activity at index i, so a new sheet type needs an entry in both at the same
        // index.
        int[] radios = {R.id.radio_report, R.id.radio_material, R.id.radio_porter, R.id.radio_slide};
        Class<?>[] forms = {ReportSheetActivity.class, MaterialSheetActivity.class, PorterSheetActivity.class, slideSheetActivity.class};
        for (int i = 0; i < radios.length; i++) {
            // The add-sheet dialog is reopened in each round because picking a radio starts an
            // activity, and started() consumes that intent so every round checks a fresh one.
            main.findViewById(R.id.tv_add_sheet).performClick();
            dialog().findViewById(radios[i]).performClick();
            assertEquals(forms[i].getName(), started(main));
        }
    }

    @Test
    public void blockRowWithoutContactReusedDropsTheOldNumber() {
        // Block 2 loses its status, remark and contact, so its row has nothing of its own to show.
        // A copy of block 1, which has a contact, is given block 2's date so that both appear in
        // the same list without changing block 1 itself.
        Map<String, Object> bare = server.find("slide_blocks", "id", "2");
        for (String key : new String[]{"delivery_status", "remark", "call_name", "call_number"}) bare.put(key, null);
        Map<String, Object> called = new HashMap<>(server.find("slide_blocks", "id", "1"));
        called.put("date", bare.get("date"));
        server.table("slide_blocks").add(called);
        MainActivity main = open();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // One layout creates both holders. Position 1 holds the copied block with a number, which
        // is checked before that holder is rebound to the bare block at position 0.
        row(list, 0);
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(1);
        assertEquals("9830000001", text(reused.itemView, R.id.tv_contact));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(reused, 0);
        // The empty name, remark and contact join to " |  | ", so any value left from the earlier
        // binding would show up between the separators.
        assertEquals(" |  | ", text(reused.itemView, R.id.tv_name) + " | " + text(reused.itemView, R.id.tv_remark)
                + " | " + text(reused.itemView, R.id.tv_contact));
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.tv_type).getVisibility());
        // Intents queued during startup are cleared, so the null check below only sees what
        // tapping the empty contact started, and that must be nothing.
        shadowOf(main).clearNextStartedActivities();
        reused.itemView.findViewById(R.id.tv_contact).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingSheetsBeforeTheirListsAnswerDoesNotCrash() {
        // Both list routes block on this latch, so no answer can reach the screen until the test
        // has already switched away. The counter tells when both replies have gone out.
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        for (String route : new String[]{"manually_pickup_sheet_list", "slideAndBlockList"}) {
            server.route(route, r -> {
                left.await();
                answered.incrementAndGet();
                return LabServer.refuse("Try later");
            });
        }
        MainActivity main = open();
        // The material request screen replaces the sheet screen while both requests are still
        // held, and idling the main looper completes the switch.
        main.findViewById(R.id.ll_materail_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only now are the held refusals released, toward a screen that has already been left.
        left.countDown();
        waitFor(() -> answered.get() == 2 && server.quiet(300));
        // The title shows the activity stayed on the material request screen after both late
        // refusals came back.
        assertEquals("Material Request", text(main.getWindow().getDecorView(), R.id.title_tv));
    }

    @Test
    public void monthPickerListsThatMonthsSlidesAndBlocks() {
        // A copy of block 1, dated March 2024 and renamed, is the only entry in that month, which
        // makes the count and row text below predictable.
        Map<String, Object> old = new HashMap<>(server.find("slide_blocks", "id", "1"));
        old.put("date", "2024-03-15");
        old.put("patient_name", "Old Block");
        server.table("slide_blocks").add(old);
        MainActivity main = open();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> thisMonth = list.getAdapter();

        main.findViewById(R.id.txt_block).performClick();
        main.findViewById(R.id.samplepick_et).performClick();
        Dialog picker = dialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(2024);
        ((NumberPicker) picker.findViewById(R.id.numberPicker2)).setValue(2);
        // numberPicker2 is set to 2 and the field then reads "03 2024", so the month picker's
        // value is one below the month number shown.
        picker.findViewById(R.id.button1).performClick();
        // The test waits for the adapter object to be replaced, so it relies on each month load
        // setting a new adapter rather than updating the old one.
        waitFor(() -> list.getAdapter() != thisMonth);

        assertEquals("03 2024", text(main.getWindow().getDecorView(), R.id.samplepick_et));
        // Only the added March 2024 copy matches the picked month, which gives a count of 1.
        assertEquals(1, list.getAdapter().getItemCount());
        View block = row(list, 0);
        assertEquals("Old Block Delivered 9830000001", text(block, R.id.tv_center) + " "
                + text(block, R.id.tv_type) + " " + text(block, R.id.tv_contact));
    }
}
