/*
 * Checks under Robolectric that the package's launch intent names LoginActivity. It then builds
 * that activity from the same intent and checks that the code entry field and the send-OTP, exit
 * and camera controls are all visible.
 */
package com.solvolin.samadhaan.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solvolin.samadhaan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIsLoginScreenWithItsViews() {
        // The launch intent is resolved from the manifest's launcher entry, so the assertion below
        // pins which activity that entry names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvolin.samadhaan");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.enter_code, R.id.tv_send_otp, R.id.tv_exit, R.id.tv_camera}) {
            assertTrue(login.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }
}
