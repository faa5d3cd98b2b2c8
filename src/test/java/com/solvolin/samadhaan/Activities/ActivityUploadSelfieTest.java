/*
 * Robolectric test of the selfie screen against the ServerTest server. It signs in employee 102,
 * grants the camera permission and taps capture. It then writes an 8x8 JPEG where the camera
 * intent's output uri points and delivers RESULT_OK. After submit, the test expects MainActivity
 * to start and the employee's server record to hold a photo and selfie 1.
 */
package com.solvolin.samadhaan.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityUploadSelfieTest extends ServerTest {

    @Test
    public void photoTakenIsUploadedAndOpensMain() throws Exception {
        Map<String, Object> emp = signIn("102");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityUploadSelfie selfie = Robolectric.buildActivity(ActivityUploadSelfie.class).setup().get();

        selfie.findViewById(R.id.captureButton).performClick();
        Intent camera = shadowOf(selfie).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera app runs here, so the test writes the file itself. It takes the uri's last
        // segment as the file name inside the app's pictures dir.
        File photo = new File(selfie.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (OutputStream o = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(selfie).receiveResult(camera, Activity.RESULT_OK, null);

        selfie.findViewById(R.id.tv_submit).performClick();
        // The upload runs asynchronously, so the test polls until a start is queued before it
        // reads the intent.
        waitFor(() -> shadowOf(selfie).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(selfie).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(emp.get("photo"));
        assertEquals(1, emp.get("selfie"));
    }
}
