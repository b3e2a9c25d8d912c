/*
 * Robolectric tests that answer real papers with photos, acting as the device's camera and crop
 * apps by reading each started intent and handing back a result. The MediaStoreImages shadow
 * decodes the bitmap actually stored at a content address, so images the test writes reach the
 * screen. withCamera must run before the camera button is tapped: it grants permissions, points
 * external storage at one folder and registers a handler for the capture intent. writtenAnswer
 * draws the text both tests photograph. Paper 102 expects that text to be recognised into the
 * answer box. Paper 101's fourth page expects an upload whose url becomes the answer.
 */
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.libquestionbank.views.NoScrollViewPager;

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
import java.io.OutputStream;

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
            // try-with-resources closes the stream even when decoding throws. decodeStream returns
            // null for data it cannot read, and that null is passed on.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void photographedAnswerIsReadIntoTheAnswerBox() throws Exception {
        // startPaper opens paper 102's info screen, taps the start button and returns the answer
        // screen built from the intent that was started.
        RealQuestionTestAnswerActivity answer = startPaper(102);
        withCamera(answer);
        waitFor(() -> answer.findViewById(R.id.editCamera) != null);
        answer.findViewById(R.id.editCamera).performClick();
        Intent capture = Shadows.shadowOf(answer).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Returns RESULT_OK with a null data intent. Unlike the maths test, no image is written at
        // capture time, because the crop step supplies the picture.
        Shadows.shadowOf(answer).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = Shadows.shadowOf(answer).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request's EXTRA_OUTPUT names the file that is read afterwards, so the JPEG is
        // written to that path before success is reported.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(writtenAnswer(), "jpg", new File(cropped.getPath()));
        Shadows.shadowOf(answer).receiveResult(crop, Activity.RESULT_OK, new Intent());

        EditText edit = answer.findViewById(R.id.edit);
        // Polls until text appears, then requires only "THANK YOU" out of the drawn "THANK YOU
        // TOM", so recognition need not get every word right.
        waitFor(() -> edit.getText().length() > 0);
        assertTrue(edit.getText().toString(), edit.getText().toString().contains("THANK YOU"));
    }

    /** A maths answer photographed: the photo is uploaded and shows in the answer box, its address the answer. */
    @Test
    public void photographedMathsAnswerFillsItsBox() throws Exception {
        RealQuestionTestAnswerActivity answer = startPaper(101);
        withCamera(answer);
        ((NoScrollViewPager) answer.findViewById(R.id.view_pager)).setCurrentItem(3);
        waitFor(() -> answer.findViewById(R.id.editCamera) != null);
        answer.findViewById(R.id.editCamera).performClick();
        Intent capture = Shadows.shadowOf(answer).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Here the image is written straight to the capture intent's EXTRA_OUTPUT through the
        // ContentResolver, since no crop step follows.
        try (OutputStream out = answer.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(writtenAnswer(), "jpg", out);
        }
        Shadows.shadowOf(answer).receiveResult(capture, Activity.RESULT_OK, null);

        ImageView photo = answer.findViewById(R.id.iv_content);
        waitFor(() -> photo.getVisibility() == View.VISIBLE);
        // The url of the first entry recorded in the server's qbUploads list must equal the answer
        // box text exactly.
        String uploaded = rule.server().list("qbUploads").get(0).getAsJsonObject().get("url").getAsString();
        assertEquals(uploaded, ((EditText) answer.findViewById(R.id.edit)).getText().toString());
        waitFor(() -> photo.getDrawable() != null);
        // The drawn image is 600x120, a 5:1 ratio. The shown drawable must keep that ratio within
        // 0.1, so a drawable of other proportions fails.
        assertEquals(5f, photo.getDrawable().getIntrinsicWidth() / (float) photo.getDrawable().getIntrinsicHeight(), 0.1f);
    }

    /** The device's camera app, and its shared storage with the public folders (Pictures) under it. */
    private static void withCamera(Activity answer) {
        // The permissions are granted on the application shadow, so permission checks made by the
        // screen pass.
        Shadows.shadowOf(answer.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        java.nio.file.Path storage = ShadowEnvironment.addExternalDir("sdcard").toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Both the storage root and the public directories resolve to the same added folder, so
        // files saved under Pictures land inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registering a handler for ACTION_IMAGE_CAPTURE lets the package manager resolve a camera
        // activity for the screen's capture intent.
        Shadows.shadowOf(answer.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The photo of a written answer. */
    private static BufferedImage writtenAnswer() {
        // 600 by 120 pixels gives the 5:1 ratio the maths test checks. 48-point black sans-serif
        // text on white keeps the characters large and high-contrast for recognition.
        BufferedImage image = new BufferedImage(600, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 120);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        g.drawString("THANK YOU TOM", 20, 80);
        // Releases the graphics context once drawing is done; the image keeps its pixels.
        g.dispose();
        return image;
    }
}
