/*
 * Base activity that sets up shared helpers for subclasses. In onCreate it fetches the preference
 * and database singletons, relaxes the thread policy, runs the header/menu hook, builds a reusable
 * progress dialog and applies the saved orientation. It hides the soft keyboard when a touch ends
 * outside a focused text field. On destroy it requests garbage collection.
 */
package module.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import module.db.DBHelper;

public class ActivityBase extends AppCompatActivity {

	protected Context context;
	public ProgressDialog pDialog;
	public ApplicationPrefs prefs;
	public DBHelper dbHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		prefs = ApplicationPrefs.getInstance(context);
		dbHelper = DBHelper.getInstance(context);
		checkPermission();
		initializeHeader();
        initProgressDialog();
		// Runs last because it reads prefs, which is assigned above.
		checkPortraitLandscape();
	}

	/**
	 * Empty hook called through initializeHeader during onCreate; subclasses override it.
	 */
	public void initializeMenu(){}


	/*
     * Initialize Header View
     */
	public void initializeHeader() {
		initializeMenu();
	}

	public void checkPermission(){
        if (android.os.Build.VERSION.SDK_INT > 9) {
            // Permits every operation on the calling thread, so disk or network work on the main
            // thread is not flagged by StrictMode.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

	public void initProgressDialog(){

        // Created once per activity and reused by show and dismiss. A dialog needs the activity
        // here, not the application context.
        pDialog = new ProgressDialog(this, 0);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

	public void checkPortraitLandscape(){
		// Portrait wins when both flags are set; with neither set, the user's own orientation
		// choice applies.
		if (prefs.isPortraitScreen()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (prefs.isLandscapeScreen()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}

    /*
     * Display Progress Dialog
     */
    public void showProgressDialog() {
        // Exceptions from showing the dialog are caught and ignored.
        try {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.setCancelable(false);
                pDialog.show();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /*
     * Dismiss Progress Dialog
     */
    public void dismissProgressDialog() {
        try {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bDispatchState = false;
		try {
			View v = getCurrentFocus();
			// Focus is read before dispatch so a field that was focused when the touch began still
			// counts.
			bDispatchState = super.dispatchTouchEvent(ev);

			if (v instanceof EditText) {
				View w = getCurrentFocus();
				int scrcoords[] = new int[2];
				w.getLocationOnScreen(scrcoords);
				// Converts the raw screen point into the field's parent coordinates. With the
				// field at screen x 100 and left 20, a tap at raw x 50 gives x = 50 + 20 - 100 =
				// -30. That is left of 20, so the keyboard is hidden.
				float x = ev.getRawX() + w.getLeft() - scrcoords[0];
				float y = ev.getRawY() + w.getTop() - scrcoords[1];

				if (ev.getAction() == MotionEvent.ACTION_UP
						&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
					InputMethodManager imm = (InputMethodManager) getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		// Returns the result of the normal dispatch, whatever the keyboard step did.
		return bDispatchState;
	}


	@Override
	protected void onDestroy() {
		// context is nulled before super.onDestroy, so subclass code running later must not use
		// it.
		context = null;
		super.onDestroy();
		callGC();
	}

	public void callGC() {
		// Both calls only request collection, and the runtime may ignore them.
		System.gc();
		Runtime.getRuntime().gc();
	}
}
