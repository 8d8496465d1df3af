/*
 * Walks a view tree once and gives each non-EditText view a touch listener, replacing any it had,
 * that hides the keyboard through the activity's input method manager; views added later need
 * another setupUI call.
 */
package geso.com.orderdcl.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when a touch lands on any view of the tree that is not an EditText.
 */
public class HidesoftKeyBoard {
	private final Activity activity;

	public HidesoftKeyBoard(Activity activity) {
		this.activity = activity;
	}

	public void setupUI(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// Returning false leaves the touch unconsumed, so clicks and scrolling still
					// work.
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				setupUI(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
