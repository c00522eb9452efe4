package com.kuaishou.android.solar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/**
 * The start command (see the README): runs the app under Robolectric from its launcher activity,
 * follows it to the screen it shows, prints that screen's view tree and saves a screenshot to
 * target/start-screen.png. Not a test: surefire does not pick up this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static StubServer server;

    /** The app's servers: the stub server on this machine, set in the app's host settings. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        server.pointApp();
        System.out.println("stub server: " + server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void start() throws Exception {
        Activity shown = AppHost.launch();
        System.out.println("launched: " + shown.getClass().getName());
        for (Activity next = AppHost.follow(shown); next != null; next = AppHost.follow(next)) {
            shown = next;
            System.out.println("started:  " + shown.getClass().getName());
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The screen's images arrive from background threads through the main looper and fade in
        // over the frames drawn on its clock: draw a frame each 50 ms for two seconds, as a screen
        // does, and save the last.
        for (int frame = 0; frame < 40; frame++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
        }
        System.out.println("shown:    " + shown.getClass().getName());
        print(root, "");
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
