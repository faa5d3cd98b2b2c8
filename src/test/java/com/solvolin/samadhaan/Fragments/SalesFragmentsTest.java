/*
 * Robolectric tests of the dashboard, lead list and TRF list screens inside MainActivity, each
 * reached through MyUtils.REDIRECT or by tapping one of the activity's views. main() signs in,
 * builds the activity, and waits until the organisation and vial caches in DBHandler are full. It
 * then drains every intent started during startup, so later started() calls see only what a tap
 * launched. Rows are found by their name text after a full window layout, and confirmations go
 * through yes(). Routes are replaced with throwing, null or slow handlers to check that failures
 * surface as popups and that leaving a screen early leaves no progress dialog showing.
 */
package com.solvolin.samadhaan.Fragments;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Activities.View_pre;
import com.solvolin.samadhaan.Activities.Webview_Act;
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

import java.util.HashMap;
import java.util.Map;

import labserver.LabServer;

@RunWith(RobolectricTestRunner.class)
public class SalesFragmentsTest extends ServerTest {

    /**
     * REDIRECT is static and would otherwise carry one test's target screen into the next.
     */
    @After
    public void resetRedirect() {
        MyUtils.REDIRECT = "";
    }

    @Test
    public void dashboardCountsWebPagesAndFetchAgain() {
        MainActivity m = main("");
        m.findViewById(R.id.ll_dashboard).performClick();
        View d = m.getWindow().getDecorView();
        // The counts arrive from the server after the tap, so the centre count is waited for. The
        // pending count is then asserted without waiting, which relies on both counts being set
        // together.
        waitFor(() -> text(d, R.id.txt_centercount).equals("3"));
        assertEquals("4", text(d, R.id.txt_pendingcount));
        // started() taps the view and pops the intent it launched. The page URL travels in the
        // WEBDATA extra and, for the pending tile, the page title travels in NAME.
        Intent web = started(m, m.findViewById(R.id.ll_cdire));
        assertEquals(Webview_Act.class.getName(), web.getComponent().getClassName());
        assertEquals("https://lab-portal.example/api/client_directory/501", web.getStringExtra("WEBDATA"));
        web = started(m, m.findViewById(R.id.ll_pending));
        assertEquals("https://lab-portal.example/api/support_ticket/501 Support ticket", web.getStringExtra("WEBDATA") + " " + web.getStringExtra("NAME"));

        // A new organisation and vial are added on the server before the fetch tile is tapped.
        // Finding both names in DBHandler shows that the fetch wrote the server's tables into the
        // local cache.
        server.table("organizations").add(new HashMap<>(Map.of("org_id", "4", "org_full_name", "Green Clinic")));
        server.table("vials").add(new HashMap<>(Map.of("tubes", "Lithium")));
        m.findViewById(R.id.ll_featch).performClick();
        DBHandler db = new DBHandler(m);
        waitFor(() -> db.GETORGDATA_Name().contains("Green Clinic") && db.GETALL_Vial().contains("Lithium"));
    }

    @Test
    public void leadListForTheRangeWithRowActionsAndDelete() {
        // Moving lead 3's creation time far into the past puts it outside the list's date range,
        // and the null row check below confirms that.
        server.find("leads", "id", "3").put("created_time", "2020-01-01 10:30:00");
        MainActivity m = main("Leadlist");
        waitFor(() -> row(m, "Asha Verma") != null);
        assertNull(row(m, "Lakeview Nursing Home pickup"));
        View r = row(m, "Asha Verma");
        assertEquals("https://workportal.example/cron/communication_tickets/1",
                started(m, r.findViewById(R.id.ll_hvbooking)).getStringExtra("WEBDATA"));
        // Each WhatsApp button opens the send URL with the lead's phone number and one message
        // text from the first lead_messages row: wp_msg_1 for the first button and wp_msg_2 for
        // the second.
        String wa = "https://api.whatsapp.com/send?phone=9800000001&text=";
        Map<String, Object> msg = server.table("lead_messages").get(0);
        assertEquals(wa + msg.get("wp_msg_1"), started(m, r.findViewById(R.id.iv_whstapp)).getDataString());
        assertEquals(wa + msg.get("wp_msg_2"), started(m, r.findViewById(R.id.iv_whstapp_sec)).getDataString());
        assertEquals("tel:9800000001", started(m, r.findViewById(R.id.img_call)).getDataString());
        // The preview screen gets the lead id in the LIDD extra. Here it is 2, the same lead the
        // delete below removes from the server.
        Intent pre = started(m, r.findViewById(R.id.iv_pre));
        assertEquals(View_pre.class.getName() + " 2", pre.getComponent().getClassName() + " " + pre.getStringExtra("LIDD"));

        // Deleting asks for confirmation. Afterwards the screen is expected to set REDIRECT back
        // to Leadlist, and lead 2 must be gone from the server.
        r.findViewById(R.id.iv_delete).performClick();
        yes();
        waitFor(() -> MyUtils.REDIRECT.equals("Leadlist"));
        assertNull(server.find("leads", "id", "2"));
    }

    @Test
    public void trfListFilterPopupsAndDelete() {
        // TRF 1 gets a pdf link and an image link, so its row's pdf, image and document actions
        // each have something to open.
        Map<String, Object> t = server.find("trfs", "id", "1");
        t.put("pdf_link", "https://files.example/trf1.pdf");
        t.put("image", "https://files.example/trf1.jpg");
        MainActivity m = main("trflist");
        waitFor(() -> row(m, "Rina Bose") != null);
        View r = row(m, "Rina Bose");
        assertEquals("Name, Phone", text(r, R.id.tv_coree));
        r.findViewById(R.id.iv_pdf).performClick();
        Dialog pdf = ShadowDialog.getLatestDialog();
        // The pdf opens in a dialog whose WebView loads the Google Docs viewer with the pdf link
        // appended as the url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://files.example/trf1.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
        // iv_menu closes each popup. That keeps every later getLatestDialog call pointing at the
        // popup the next tap opens.
        pdf.findViewById(R.id.iv_menu).performClick();
        assertFalse(pdf.isShowing());
        // The image and document popups must both hide the rrr section.
        for (int id : new int[]{R.id.ll_image, R.id.ll_doc}) {
            r.findViewById(id).performClick();
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rrr).getVisibility());
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_menu).performClick();
        }

        // Confirming the filter's Complete option reloads the list with other entries: the row
        // shown before is gone and the other TRF appears.
        m.findViewById(R.id.im_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radioComplete).performClick();
        yes();
        waitFor(() -> row(m, "Abdul Karim") != null);
        assertNull(row(m, "Rina Bose"));
        // Closing a row asks for confirmation and then deletes that TRF on the server, after which
        // REDIRECT is set back to trflist.
        row(m, "Abdul Karim").findViewById(R.id.iv_close).performClick();
        yes();
        waitFor(() -> MyUtils.REDIRECT.equals("trflist"));
        assertNull(server.find("trfs", "id", "2"));
    }

    @Test
    public void dashboardAfterAServerErrorAndAVialAnswerWithoutAList() {
        MainActivity m = main("");
        // A throwing dashboard route must end in the generic error popup. closePopup is given the
        // text that popup is expected to show.
        server.route("dashborad", r -> { throw new IllegalStateException("down"); });
        m.findViewById(R.id.ll_dashboard).performClick();
        closePopup("Something Went Wrong");
        // A null vial answer must show the failure popup. The cache still holds the 5 vials loaded
        // at startup, because an answer without a list is not stored.
        server.route("vial_details", r -> LabServer.ok(null));
        m.findViewById(R.id.ll_featch).performClick();
        closePopup("Failed to load vial details");
        assertEquals(5, new DBHandler(m).GETALL_Vial().size());
    }

    @Test
    public void leadListRecycledRowAndServerErrors() {
        MainActivity m = main("Leadlist");
        waitFor(() -> row(m, "Asha Verma") != null && row(m, "Pooja Sharma") != null);
        RecyclerView rv = m.findViewById(R.id.recycler_task);
        RecyclerView.Adapter a = rv.getAdapter();
        // A fresh holder is bound to one lead and then to another. The second lead has no booking
        // link, so the booking row must be hidden again rather than keeping the visibility set for
        // the first lead.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, rv.getChildAdapterPosition(row(m, "Asha Verma")));
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.ll_hvbooking).getVisibility());
        a.bindViewHolder(h, rv.getChildAdapterPosition(row(m, "Pooja Sharma"))); // type 5, no booking link
        assertEquals(View.GONE, h.itemView.findViewById(R.id.ll_hvbooking).getVisibility());

        // The delete route and then the list route throw, and each failure must end in the same
        // generic popup.
        server.route("remove_lead_record", r -> { throw new IllegalStateException("down"); });
        row(m, "Asha Verma").findViewById(R.id.iv_delete).performClick();
        yes();
        closePopup("Something Went Wrong");
        server.route("lead_list", r -> { throw new IllegalStateException("down"); });
        m.findViewById(R.id.fab_refresh).performClick();
        closePopup("Something Went Wrong");
    }

    @Test
    public void trfListAfterServerErrors() {
        MainActivity m = main("trflist");
        waitFor(() -> row(m, "Rina Bose") != null);
        // The same failure checks as for leads, applied to the TRF delete route and to the list
        // reload that the filter triggers.
        server.route("trf_updation_delete", r -> { throw new IllegalStateException("down"); });
        row(m, "Rina Bose").findViewById(R.id.iv_close).performClick();
        yes();
        closePopup("Something Went Wrong");
        server.route("trf_updation_list", r -> { throw new IllegalStateException("down"); });
        m.findViewById(R.id.im_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radioComplete).performClick();
        yes();
        closePopup("Something Went Wrong");
    }

    @Test
    public void salesScreensLeftBeforeTheirAnswerArrives() {
        MainActivity m = main("");
        // Each route sleeps 500 ms before refusing, so every screen is left before its reply
        // arrives. The dashboard is opened again last, which is why its error popup is the one
        // still shown.
        for (String route : new String[]{"dashborad", "lead_list", "trf_updation_list"}) {
            server.route(route, r -> {
                Thread.sleep(500);
                return LabServer.refuse("Closed");
            });
        }
        for (int id : new int[]{R.id.ll_dashboard, R.id.ll_lead, R.id.ll_trf, R.id.ll_dashboard}) {
            m.findViewById(id).performClick();
            waitFor(() -> true);
        }
        closePopup("Something Went Wrong"); // from the dashboard still shown
        // The final check is that no ProgressDialog among the shown dialogs is still showing once
        // the late replies have come back.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Signed in as 101, organisations and vials cached, on the screen REDIRECT names. */
    private MainActivity main(String redirect) {
        signIn("101");
        MyUtils.REDIRECT = redirect;
        // Waiting for 3 organisations and 5 vials means the startup fetch has filled the local
        // cache. The empty loop then pops every intent started so far.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        DBHandler db = new DBHandler(m);
        waitFor(() -> db.GETORGDATA_ID().size() == 3 && db.GETALL_Vial().size() == 5);
        while (shadowOf(m).getNextStartedActivity() != null) ;
        return m;
    }

    private static Intent started(Activity a, View v) {
        // Taps v and returns the next intent started since the last pop, or null if the tap
        // started nothing.
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static View row(Activity a, String name) {
        View d = a.getWindow().getDecorView();
        // The whole window is laid out at 1080 by 1920 so the list creates its visible children.
        // Only attached children are searched, so a row below the visible height gives null, the
        // same as a row that is missing.
        d.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        d.layout(0, 0, 1080, 1920);
        RecyclerView rv = a.findViewById(R.id.recycler_task);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tv_name).equals(name)) return rv.getChildAt(i);
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
