// Starts the program here: the service replacement, then the app's launcher activity from its
// launcher Intent under Robolectric (the app's host on this machine), and prints what the screen
// shows. With -Duser= and -Dpass= it also logs in and prints the screen that follows.
package stubservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ThreadPoolExecutor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServiceDuyet.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(launch);
        String user = System.getProperty("user"), pass = System.getProperty("pass");
        if (user != null && pass != null) {
            ((EditText) activity.findViewById(geso.com.orderdcl.R.id.txtUsername)).setText(user);
            ((EditText) activity.findViewById(geso.com.orderdcl.R.id.txtPassword)).setText(pass);
            ((Button) activity.findViewById(geso.com.orderdcl.R.id.btnLogIn)).performClick();
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            } else {
                show(activity);
            }
        }
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        show(activity);
        return activity;
    }

    /** Runs the main looper until no call of the app is still on its way. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(getMainLooper()).isIdle());
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            System.out.println(indent + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ExpandableListView) {
            ExpandableListView list = (ExpandableListView) view;
            for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
                print(list.getExpandableListAdapter().getGroupView(g, true, null, list), indent + "  ");
                for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                    print(list.getExpandableListAdapter().getChildView(g, c, false, null, list), indent + "    ");
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
