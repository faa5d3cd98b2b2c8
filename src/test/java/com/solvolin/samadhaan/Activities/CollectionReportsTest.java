package com.solvolin.samadhaan.Activities;

import static com.solvolin.samadhaan.Fragments.ReportPorterFragmentTest.row;
import static com.solvolin.samadhaan.Fragments.ReportPorterFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a view that starts a screen and opens that screen with the intent it was given. */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Page 1 (5 rows) arrives first; scrolling to its end appends page 2. */
    private void pages(Activity screen, String table) {
        RecyclerView list = screen.findViewById(R.id.rec_sample);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(server.table(table).get(6).get("center_name"), text(row(list, 6), R.id.tv_cname));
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
            assertEquals(titles[i] + " April " + totals[i], text(screen.getWindow().getDecorView(), R.id.title_tv)
                    + " " + text(april, R.id.tv_month) + " " + text(april, R.id.txt_total));
        }
    }

    @Test
    public void touchReportPagesAsListScrolls() {
        pages(tap(main(true), R.id.ll_collection, Touch_Report.class), "touch_report");
    }

    @Test
    public void b2bTrackerPagesAsListScrollsAndRefreshesFromPageOne() {
        BBB_Activity b2b = tap(main(false), R.id.ll_bb_bc, BBB_Activity.class);
        pages(b2b, "b2b");
        b2b.findViewById(R.id.fab_refresh).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, ((RecyclerView) b2b.findViewById(R.id.rec_sample)).getAdapter().getItemCount());
    }

    @Test
    public void leadPrescriptionsShowInPager() {
        signIn("101");
        Intent intent = new Intent(context(), View_pre.class).putExtra("LIDD", "1");
        ViewPager pager = Robolectric.buildActivity(View_pre.class, intent).setup().get().findViewById(R.id.viewPagerMain);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        assertNotNull(pager.getChildAt(0).findViewById(R.id.imageViewMain));
    }
}
