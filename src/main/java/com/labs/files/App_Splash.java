/*
 * Startup screen that first deletes any paths listed in a pending-deletion file under storage,
 * then resets the saved storage name and folder to the storage root. It then either waits two
 * seconds and opens the browser, or shows the intro if the intro flag was never set.
 */
package com.labs.files;

import android.os.Bundle;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class App_Splash extends App_Helper {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_splash);

		/*************************** Delete the files listed in the pending deletion file */
		try {
			String Command = getStringFromFile(Storage_Path + "/KMLabs/Exports/deletefiles.txt");
			// "$" stands for the storage root and ";" separates entries: "$Download/old;$tmp"
			// becomes two paths under the root.
			String Commands[] = Command.replace("$", Storage_Path + "/").split(";");
			for (String delete : Commands) {
				// Entries that resolve outside storage, such as "$../x" or an absolute system
				// path, come back null and are skipped.
				String target = resolveInStorage(delete);
				if (target != null) {
					deleteFiles(target);
				}
			}
		} catch (Exception e) {
		}
		
		/*************************** Set \ Reset Meta details */
		putShared(Storage_Name, "Internal Storage");
		// The key is the path string itself; resetting it here means each launch starts the tools
		// at the storage root.
		putShared(Storage_Path, Storage_Path);
		
		/*************************** Check app is launched First time to show App Splash screen */

		if (getShared("APP_INTRO").equals("Y")) {
			new Handler().postDelayed(() -> {
				startActivityRight(Files_Browser.class);
			}, 2000);
		} else {
			startActivityFade(App_AuthKMS.class);

		}
	}

	private static String resolveInStorage(String path) {
		try {
			String base = new File(Storage_Path).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/storage/emulated/01" from passing
			// as inside "/storage/emulated/0".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix) ? target : null;
		} catch (IOException e) {
			return null;
		}
	}

	public static String getStringFromFile(String file) {
		try {
			File fl = new File(file);
			FileInputStream fin = new FileInputStream(fl);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					fin));
			StringBuilder sb = new StringBuilder();
			String line = null;
			Boolean firstLine = true;
			while ((line = reader.readLine()) != null) {
				if (firstLine) {
					sb.append(line);
					firstLine = false;
				} else {
					sb.append("\n").append(line);
				}
			}
			reader.close();
			fin.close();
			// Lines are joined with "\n" and no trailing newline; any failure returns the
			// exception message instead of content.
			return sb.toString();
		} catch (Exception e) {
			return e.getMessage();
		}
	}
}
