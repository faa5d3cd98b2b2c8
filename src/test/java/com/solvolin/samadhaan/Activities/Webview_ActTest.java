/*
 * Signs in as employee 101, taps the bill ids row in MainActivity's drawer and follows the intent
 * into Webview_Act. It checks the page URL loaded, the title and the progress bar shown while
 * loading. Robolectric loads no real pages, so the client's onPageFinished is called by hand to
 * check that the bar is then hidden.
 */
package com.solvolin.samadhaan.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Webview_ActTest extends ServerTest {

    @Test
    public void drawerWebRowOpensPortalPageOfTheUser() {
        signIn("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_bill_ids).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Webview_Act.class.getName(), intent.getComponent().getClassName());

        Webview_Act web = Robolectric.buildActivity(Webview_Act.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // The URL checked is the bill_ids page followed by an id, so the signed-in user's portal
        // page is the one loaded.
        assertEquals("https://portal.example/api/bill_ids/501", shadowOf(view).getLastLoadedUrl());
        assertEquals("Bill IDS", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
        View progress = web.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The registered WebViewClient is called directly with the loaded URL, as a finished load
        // would do.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
