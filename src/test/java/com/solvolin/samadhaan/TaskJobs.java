package com.solvolin.samadhaan;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvolin.samadhaan.Activities.MainActivity;
import com.solvolin.samadhaan.Utils.MyUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps the task, sample and cash job tests share, signed in as employee 101. */
public abstract class TaskJobs extends ServerTest {
    protected MainActivity main;

    @Before
    public void signInAs101() {
        signIn("101");
        MyUtils.REDIRECT = "";
    }

    /** MainActivity started by the intent, then the drawer row (0: none) tapped; gives its fragment's view. */
    protected View screen(Intent i, int drawerRow) {
        main = start(MainActivity.class, i);
        if (drawerRow != 0) main.findViewById(drawerRow).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view_tag).getView();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent i) {
        return Robolectric.buildActivity(type, i).setup().get();
    }

    protected static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The list once the server's answer has filled it. */
    protected static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    protected static View row(RecyclerView rv, int i) {
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    protected static void yes() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** As a pick in the spinner's list: its listener hears it on the next layout. */
    protected static void pick(Spinner sp, int position) {
        sp.setSelection(position);
        sp.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(200, EXACTLY));
        sp.layout(0, 0, 1080, 200);
        idle();
    }

    /** In the dialog shown last: picks once the spinner's list has come, then taps Send. */
    protected static Dialog send(int spinner, int choice) {
        Dialog d = dialog();
        Spinner sp = d.findViewById(spinner);
        waitFor(() -> sp.getAdapter() != null);
        pick(sp, choice);
        tap(d, R.id.tv_send_otp);
        return d;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
