package com.kuaishou.android.solar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.solar.loginui.LoginActivity;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * Does the host's part under Robolectric: the launcher's start of the app, and the start of each
 * activity that a shown activity asks for; and the user's login on the login screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the launcher activity that the manifest names, as a launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Follows the activity that the given one started last, or returns null when it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /**
     * Logs in on the login screen as a user does: the phone number, "send code", then the code
     * that the server sent to that phone typed into the code boxes. Returns the login screen,
     * closed with its result once logged in.
     */
    public static Activity logIn(StubServer server, String phone) throws Exception {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(phone);
        login.findViewById(R.id.sendCodeView).performClick();
        View codePage = login.findViewById(R.id.verifyCodeLayout);
        idleUntil(() -> codePage.getVisibility() == View.VISIBLE);
        String code = server.smsCode("+86", phone);
        ViewGroup boxes = login.findViewById(R.id.verifyCodeInputView);
        for (int i = 0; i < code.length(); i++) {
            // Typing: each key goes to a box and the view moves the digit to its place.
            ((EditText) boxes.getChildAt(i)).getText().append(code.substring(i, i + 1));
        }
        idleUntil(login::isFinishing);
        return login;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds; tells whether it
     * holds.
     */
    public static boolean idleUntil(BooleanSupplier done) {
        return idleUntil(done, 10000);
    }

    /** As idleUntil, for at most the given milliseconds. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(20_000_000L);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** Subscribes and runs the main looper until a value or an error comes, for at most ten seconds. */
    public static <T> TestObserver<T> await(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return observer;
    }

    /** The shown fragment of the given type, among the manager's fragments and their children. */
    public static Fragment shown(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = type.isInstance(fragment) ? fragment : shown(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Long-presses the view and picks the option with the given label from the menu it shows. */
    public static void choose(View view, String label) {
        view.performLongClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        for (View option : ((ViewGroup) menu.getChildAt(0)).getTouchables()) {
            if (label.equals(((TextView) option).getText().toString())) {
                option.performClick();
            }
        }
    }
}
