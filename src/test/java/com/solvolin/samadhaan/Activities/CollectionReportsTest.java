/*
 * Robolectric tests of the report screens opened from MainActivity's tiles: collection-point test
 * and due amounts, the touch report, the B2B tracker, and a lead's prescription pager. The helpers
 * sign in employee 101, open MainActivity (tapping ll_c_point first when asked), tap a tile, and
 * build the started screen from its recorded intent. pages and failedPageToldAndAskedAgain drive
 * paging by scrolling a hand-laid-out list. MyUtils.CPOINT is static, so it is reset after each
 * test to keep it from leaking into the next.
 */
package com.solvolin.samadhaan.Activities;

import static com.solvolin.samadhaan.Fragments.ReportPorterFragmentTest.row;
import static com.solvolin.samadhaan.Fragments.ReportPorterFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;
import com.solvolin.samadhaan.Utils.MyUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CollectionReportsTest extends ServerTest {

    @After
    public void resetCpoint() {
        MyUtils.CPOINT = "";
    }

    private MainActivity main(boolean collectionPoints) {
        signIn("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (collectionPoints) main.findViewById(R.id.ll_c_point).performClick();
        // Idling the main looper runs the work that setup and the tap posted before the screen is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a view that starts a screen and opens that screen with the intent it was given. */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
        // Clearing makes getNextStartedActivity return the start caused by this tap, not one left
        // over from MainActivity's setup.
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the screen is built here from the exact intent
        // the tap produced, extras included.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Page 1 (5 rows) arrives first; scrolling to its end appends page 2. */
    private void pages(Activity screen, String table) {
        RecyclerView list = screen.findViewById(R.id.rec_sample);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The list is measured and laid out by hand at 1080x600 so it has rows on screen. Without
        // a layout, scrollBy has nothing to move and the end of the list is never reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // A scroll far past any content lands on the last row, which is what asks for the next
        // page. Once it arrives the count goes from 5 to 7.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // Index 6 is the seventh row, the last of page 2. Its centre name must equal the seventh
        // record of the server table.
        assertEquals(server.table(table).get(6).get("center_name"), text(row(list, 6), R.id.tv_cname));
    }

    /**
     * Page 1 arrives; the next page then answers HTTP 500 and then fails twice (an answer the app
     * can't read). Each time the user is told, and the next scroll to the end asks that page again,
     * once, even when the list is scrolled to its end twice before the answer.
     */
    private void failedPageToldAndAskedAgain(Activity screen, String route) {
        RecyclerView list = screen.findViewById(R.id.rec_sample);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        List<String> asked = new CopyOnWriteArrayList<>();
        // Each request records its page. The first call throws, which is the HTTP 500 case. Later
        // calls return a bare "down" body the app can't parse.
        server.route(route, r -> {
            asked.add(r.get("page"));
            if (asked.size() == 1) throw new IllegalStateException("down");
            return "down";
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        String[] popups = {"Something Went Wrong", "Error: ", "Error: "};
        for (String popup : popups) {
            // Each round scrolls up and back down twice before reading the popup. The second reach
            // of the end comes while the first request may still be pending and must not send
            // another.
            for (int twice = 0; twice < 2; twice++) {
                list.scrollBy(0, -50);
                list.scrollBy(0, 100000);
            }
            String text = popup();
            assertTrue(text, text.startsWith(popup));
        }
        // Waits until the server has gone quiet, so any late duplicate would already be in asked
        // when it is checked.
        waitFor(() -> server.quiet(300));
        // Three requests, all for page 2: one per round, none from the second scroll of a round. A
        // failure never advances the page number.
        assertEquals(List.of("2", "2", "2"), asked);
        // The failed pages added no rows to page 1's five.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void collectionPointAmountsTellServerErrorsAndFailures() {
        MainActivity main = main(true);
        String[] routes = {"collectionPoionttestAmount", "collectionPoiontDueAmount"};
        int[] tiles = {R.id.ll_test, R.id.ll_due};
        for (int i = 0; i < 2; i++) {
            // A throwing route is the server-error case, which must show "Something Went Wrong". A
            // route answering "down" gives a body the app can't read, which must show "Error: ".
            server.route(routes[i], r -> { throw new IllegalStateException("down"); });
            CPoint_Test screen = tap(main, tiles[i], CPoint_Test.class);
            String text = popup();
            assertTrue(text, text.startsWith("Something Went Wrong"));
            server.route(routes[i], r -> "down");
            screen.findViewById(R.id.fab_refresh).performClick();
            text = popup();
            assertTrue(text, text.startsWith("Error: "));
            // Neither failure closes the screen, so the user can refresh again.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void collectionPointTilesListTestAndDueAmounts() {
        MainActivity main = main(true);
        String[] titles = {"Test Amount", "Due Amount"}, totals = {"91750", "16850"};
        int[] tiles = {R.id.ll_test, R.id.ll_due};
        for (int i = 0; i < 2; i++) {
            CPoint_Test screen = tap(main, tiles[i], CPoint_Test.class);
            RecyclerView list = screen.findViewById(R.id.rec_sample);
            waitFor(() -> list.getAdapter() != null);
            View april = row(list, 0);
            // April is row 0 of each list. Title, month and total are joined so one assert covers
            // all three, e.g. "Test Amount April 91750".
            assertEquals(titles[i] + " April " + totals[i], text(screen.getWindow().getDecorView(), R.id.title_tv)
                    + " " + text(april, R.id.tv_month) + " " + text(april, R.id.txt_total));
        }
    }

    @Test
    public void touchReportPagesAsListScrolls() {
        pages(tap(main(true), R.id.ll_collection, Touch_Report.class), "touch_report");
    }

    @Test
    public void touchReportTellsAFailedPageAndAsksItAgain() {
        failedPageToldAndAskedAgain(tap(main(true), R.id.ll_collection, Touch_Report.class), "solvolinTouchReport");
    }

    @Test
    public void b2bTrackerTellsAFailedPageAndAsksItAgain() {
        failedPageToldAndAskedAgain(tap(main(false), R.id.ll_bb_bc, BBB_Activity.class), "b2b");
    }

    @Test
    public void b2bTrackerPagesAsListScrollsAndRefreshesFromPageOne() {
        BBB_Activity b2b = tap(main(false), R.id.ll_bb_bc, BBB_Activity.class);
        pages(b2b, "b2b");
        b2b.findViewById(R.id.fab_refresh).performClick();
        // Refresh shows a dialog. Once it closes the reload is done, and only page 1's 5 rows
        // remain.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, ((RecyclerView) b2b.findViewById(R.id.rec_sample)).getAdapter().getItemCount());
    }

    @Test
    public void leadPrescriptionsShowInPager() {
        signIn("101");
        Intent intent = new Intent(context(), View_pre.class).putExtra("LIDD", "1");
        ViewPager pager = Robolectric.buildActivity(View_pre.class, intent).setup().get().findViewById(R.id.viewPagerMain);
        waitFor(() -> pager.getAdapter() != null);
        // Lead "1" gives a pager of 2 pages. Laying the pager out at 1080x1920 creates the first
        // page's view, so its imageViewMain can be found.
        assertEquals(2, pager.getAdapter().getCount());
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        assertNotNull(pager.getChildAt(0).findViewById(R.id.imageViewMain));
    }
}
