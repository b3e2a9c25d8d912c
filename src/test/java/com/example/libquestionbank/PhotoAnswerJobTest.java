package com.example.libquestionbank;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 46: a composition answered with a photo. The camera and the crop screen are the device's: the test hands back
 * their results as the system would, with the photo of a written answer in the file the crop screen was given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoAnswerJobTest.MediaStoreImages.class)
public class PhotoAnswerJobTest extends QbTestBase {
    /** The system's MediaStore.Images.Media: reads the image behind the address (Robolectric's answers a blank one). */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaStoreImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void photographedAnswerIsReadIntoTheAnswerBox() throws Exception {
        RealQuestionTestAnswerActivity answer = startPaper(102);
        Shadows.shadowOf(answer.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // the device's shared storage, with its public folders (Pictures) under it
        java.nio.file.Path storage = ShadowEnvironment.addExternalDir("sdcard").toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        Shadows.shadowOf(answer.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        waitFor(() -> answer.findViewById(R.id.editCamera) != null);
        answer.findViewById(R.id.editCamera).performClick();
        Intent capture = Shadows.shadowOf(answer).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Shadows.shadowOf(answer).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = Shadows.shadowOf(answer).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        BufferedImage image = new BufferedImage(600, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 120);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        g.drawString("THANK YOU TOM", 20, 80);
        g.dispose();
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(image, "jpg", new File(cropped.getPath()));
        Shadows.shadowOf(answer).receiveResult(crop, Activity.RESULT_OK, new Intent());

        EditText edit = answer.findViewById(R.id.edit);
        waitFor(() -> edit.getText().length() > 0);
        assertTrue(edit.getText().toString(), edit.getText().toString().contains("THANK YOU"));
    }
}
