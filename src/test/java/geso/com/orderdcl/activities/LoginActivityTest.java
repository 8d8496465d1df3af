/*
 * Drives the login screen against ServiceDuyet. A correct name and password start MainMenuActivity
 * with a MainInfo built from the Login answer, a wrong one shows the service's message, and an
 * empty name is stopped with a prompt. It also covers the version check, which shows an update
 * icon leading to the store page, and hiding the keyboard on a touch outside the text fields.
 */
package geso.com.orderdcl.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import geso.com.orderdcl.R;
import geso.com.orderdcl.info.MainInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubservice.ServiceDuyet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppCase {

    @Test
    public void goodLoginOpensTheMenuWithTheUsersInfo() throws Exception {
        Intent next = menuIntent("an", "an123");
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        MainInfo info = info(next);
        assertEquals("101", info.nvId);
        assertEquals("Nguyễn Văn An", info.nvTen);
        // Login spreads each user's MUC and DUYET strings one character per level, so muc3 is the
        // third character of MUC and duyet2 the second of DUYET.
        assertEquals("0", info.logistic);
        assertEquals("1", info.muc3);
        assertEquals("0", info.duyet3);
        assertEquals("1", info.duyet2);
    }

    @Test
    public void theLoginButtonWorksAgainAfterASuccessfulLogin() throws Exception {
        LoginActivity login = typeLogin("an", "an123");
        // getNextStartedActivity takes the intent off Robolectric's queue, so the read below sees
        // only what the second login starts.
        assertNotNull(shadowOf(login).getNextStartedActivity());
        logIn(login, "binh", "binh123");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", info(next).nvId);
    }

    @Test
    public void wrongPasswordShowsTheServicesMessage() throws Exception {
        LoginActivity login = typeLogin("an", "wrong");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("Sai tên đăng nhập hoặc mật khẩu", message(dialog()));
    }

    @Test
    public void emptyUserNameAsksForItAndCallsNothing() throws Exception {
        int before = ShadowDialog.getShownDialogs().size();
        LoginActivity login = typeLogin("", "an123");
        assertEquals("Vui lòng nhập tên đăng nhập", message(dialog()));
        // Exactly two dialogs are added, and the later one is not a ProgressDialog, so no progress
        // indicator follows the prompt.
        assertEquals(before + 2, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getShownDialogs().get(before + 1) instanceof ProgressDialog);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anOldVersionShowsTheUpdateIconThatOpensTheStore() throws Exception {
        assertFalse(shown(open(LoginActivity.class, new Intent()), R.id.ImageViewUpdateVs));
        // CheckVersion answers "0" for any code below newestVersionCode, so raising it to 2 makes
        // the app's version old; reset() sets it back from the seed.
        ServiceDuyet.newestVersionCode = 2;
        LoginActivity login = open(LoginActivity.class, new Intent());
        assertTrue(shown(login, R.id.ImageViewUpdateVs));
        login.findViewById(R.id.ImageViewUpdateVs).performClick();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=geso.com.orderdcl", store.getDataString());
    }

    @Test
    public void aTouchOutsideTheFieldsHidesTheKeyboard() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        login.findViewById(R.id.txtUsername).requestFocus();
        imm.showSoftInput(login.findViewById(R.id.txtUsername), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A down event at (1, 1) on another text field leaves the keyboard up; only the same event
        // on the parent layout hides it.
        login.findViewById(R.id.txtPassword).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        login.findViewById(R.id.parent).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
