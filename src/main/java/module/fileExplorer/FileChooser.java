package module.fileExplorer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evteren.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import module.base.ActivityBase;

/**
 * Lists the folders and files of a folder, starting at external storage, with ".." to go up a
 * level. A tapped file ends the screen with RESULT_OK, its folder in "GetPath" and its name in
 * "GetFileName"; back ends it with no result.
 */
public class FileChooser extends ActivityBase {

	private ListView listViewFileChooser;
	private File currentDir;
	private List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_chooser);
		listViewFileChooser = (ListView) findViewById(R.id.listViewFileChooser);
		listViewFileChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				if (file.isDirectory()) {
					fill(file);
				} else {
					Intent intent = new Intent();
					intent.putExtra("GetPath", currentDir.getAbsolutePath());
					intent.putExtra("GetFileName", file.getName());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		fill(Environment.getExternalStorageDirectory());
	}

	private void fill(File dir) {
		currentDir = dir;
		setTitle(dir.getAbsolutePath());
		files.clear();
		List<String> names = new ArrayList<String>();
		if (dir.getParentFile() != null) {
			files.add(dir.getParentFile());
			names.add("..");
		}
		File[] children = dir.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				files.add(child);
				names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
			}
		}
		listViewFileChooser.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
