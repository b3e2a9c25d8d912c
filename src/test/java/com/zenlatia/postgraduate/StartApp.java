/*
 * Starts the backend server, optionally from a data file, and sets BackendSetting.PROPERTY to its
 * address. It then resolves the package's MAIN/LAUNCHER activity and launches it under
 * Robolectric. After letting the main looper run for about three seconds, it prints every visible
 * non-blank text and draws the decor view to target/start.png with native graphics. It also prints
 * the server's recorded requests, and the finally block clears the property and shuts the server
 * down.
 */
package com.zenlatia.postgraduate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlatia.baselibrary.http.BackendSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (run only when asked: {@code mvn -B test -Dtest=StartApp [-Ddata=/path/data.json]}):
 * starts the backend stand-in, launches the manifest's launcher activity with the app pointed at it, prints the
 * screen's visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // A missing or empty -Ddata both mean no data file, so the server is started with null.
        String data = System.getProperty("data");
        StandInServer server = StandInServer.start(data == null || data.isEmpty() ? null : new File(data), 0);
        // Must be set before the activity launches so its first calls reach this server.
        System.setProperty(BackendSetting.PROPERTY, server.hostPort());
        try {
            System.out.println("backend stand-in at " + server.hostPort());
            // Limiting the query to this package keeps it from resolving another app's launcher.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new AssertionError("the manifest declares no MAIN/LAUNCHER activity");
            }
            // The first match is used when several activities are declared as launchers.
            String name = found.get(0).activityInfo.name;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // The intent is given the resolved class, as the launcher would, and setup() runs the
            // activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(type, main.setClassName(main.getPackage(), name)).setup().get();
            // let the screen's backend calls come back (they answer on other threads, then post to the main looper)
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // Runs whatever the last answers posted during the final sleep.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + name);
            printTexts(root);
            File png = new File("target/start.png");
            // Math.max(1, …) is needed because createBitmap throws on a zero width or height,
            // which an unlaid-out decor view would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            // Under GraphicsMode NATIVE, drawing to this canvas gives real pixels for the PNG.
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
            System.out.println("requests: " + server.requests());
        } finally {
            System.clearProperty(BackendSetting.PROPERTY);
            server.shutdown();
        }
    }

    /**
     * Walks the tree depth first in child order and skips any subtree that is not shown. Each
     * non-blank TextView text is printed indented by two spaces.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
