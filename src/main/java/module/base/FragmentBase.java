package module.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import module.db.DBHelper;

/**
 * Base for the tabs. It sets up shared prefs and the database helper before onCreateView, as
 * ActivityBase does for screens.
 */
public class FragmentBase extends Fragment {

	private static final int REQUEST_STORAGE = 1;

	public ApplicationPrefs prefs;
	public DBHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = ApplicationPrefs.getInstance(getActivity().getApplicationContext());
		dbHelper = DBHelper.getInstance(getActivity().getApplicationContext());
	}

	/**
	 * True when external storage may be written; otherwise asks for it and returns false.
	 */
	public boolean isStoragePermissionGranted() {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
		return false;
	}

	public void checkPortraitLandscape() {
		((ActivityBase) getActivity()).checkPortraitLandscape();
	}
}
