package geso.com.orderdcl.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import geso.com.orderdcl.R;
import geso.com.orderdcl.info.MainInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubservice.ServiceDuyet;
import stubservice.StartApp;

import static org.robolectric.Shadows.shadowOf;

/** The shared setup: the service replacement with its seed data, and the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    @Before
    public void startService() throws Exception {
        ServiceDuyet.start();
        LoginActivity.info = null;
    }

    public static void settle() throws InterruptedException {
        StartApp.settle();
    }

    /** Calls the service directly, as another device would: service(method, name, value, ...). */
    static String service(String method, String... params) throws Exception {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return ServiceDuyet.call(method, map, "dms.orders.example:7777");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Logs in on the login screen; returns the screen and, in next, the Intent it started. */
    static LoginActivity typeLogin(String user, String pass) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        shadowOf(login).getNextStartedActivity(); // the permission request
        logIn(login, user, pass);
        return login;
    }

    /** Types the name and password into an open login screen and taps the login button. */
    static void logIn(LoginActivity login, String user, String pass) throws InterruptedException {
        ((EditText) login.findViewById(R.id.txtUsername)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(pass);
        login.findViewById(R.id.btnLogIn).performClick();
        settle();
    }

    /** The Intent that opens the main menu after a good login. */
    static Intent menuIntent(String user, String pass) throws InterruptedException {
        return shadowOf(typeLogin(user, pass)).getNextStartedActivity();
    }

    static MainInfo info(Intent intent) {
        return (MainInfo) intent.getSerializableExtra("info");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Whether a message box with this message was shown. */
    static boolean told(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!(d instanceof android.app.ProgressDialog) && d.findViewById(android.R.id.message) != null && message(d).equals(text)) {
                return true;
            }
        }
        return false;
    }

    static void press(Dialog dialog, int button) {
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        }
    }

    static final int OK = DialogInterface.BUTTON_POSITIVE;
}
