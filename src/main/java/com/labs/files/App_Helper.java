/*
 * Base activity for the app's screens. Its onCreate colors the system bars, binds the static
 * preferences, editor and Gson instance, and relaxes StrictMode, so the static helpers that read
 * mPrefs, mEditor or gson work only after some subclass has been created. It also maps file names
 * to icons and viewer intents, deletes and renames files, picks a free path, requests storage
 * access, routes drawer buttons to tool screens and wraps screen transitions that either finish
 * the current screen or keep it underneath. Preference values are all stored as strings.
 */
package com.labs.files;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class App_Helper extends AppCompatActivity {
	/**
	 * Static and shared by every screen; each onCreate rebinds them to the same preference file,
	 * so all screens read and write one store.
	 */
	static SharedPreferences mPrefs;
	static SharedPreferences.Editor mEditor;
	TextView textView;
	ImageView imgview;
	EditText editText;
	DrawerLayout drawerLayout;
	Toast toastMessage;
	static Gson gson;
	ViewStub viewStub;

	public static String SLIDER_POS = "SLIDER_POS";
	public static String SLIDER_TO_VIEW = "SLIDER_TO_VIEW";

	public static String Storage_Name = "storage_name";
	/**
	 * Computed once when the class loads; screens also use this path string itself as a preference
	 * key.
	 */
	public static String Storage_Path = Environment.getExternalStorageDirectory().toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
		getWindow().setStatusBarColor(getResources().getColor(R.color.neo));
		// A "Day" value in the mode string resource switches the status bar to dark icons for a
		// light background.
		if (getResources().getString(R.string.mode).equals("Day")) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		mPrefs = getSharedPreferences("label", Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
		gson = new Gson();

		// Allow all operations, including disk access, on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	/**
	 * Matches a substring anywhere in the name and the first branch wins, so order matters:
	 * "clip.3gpp" hits ".3gpp" and gets file_audio, while "clip.3gp" reaches the later ".3gp"
	 * branch and gets file_mp4. "notes.txt.bak" still gets file_txt.
	 */
	public static int getFile_Image(String text) {
		if (text.contains(".doc") || text.contains(".docx")) {
			return R.drawable.file_doc;
		} else if (text.contains(".xls") || text.contains(".csv") || text.contains(".xlsx")) {
			return R.drawable.file_xls;
		} else if (text.contains(".ppt") || text.contains(".pptx")) {
			return R.drawable.file_ppt;
		} else if (text.contains(".pdf")) {
			return R.drawable.file_pdf;
		} else if (text.contains(".txt")) {
			return R.drawable.file_txt;
		} else if (text.contains(".sql")) {
			return R.drawable.file_sql;
		} else if (text.contains(".ps")) {
			return R.drawable.file_ps;
		} else if (text.contains(".ai")) {
			return R.drawable.file_ai;
		} else if (text.contains(".vcf")) {
			return R.drawable.file_mail;
		} else if (text.contains(".js")) {
			return R.drawable.file_js;
		} else if (text.contains(".py") || text.contains(".adp")) {
			return R.drawable.file_script;
		} else if (text.contains(".php") || text.contains(".css") || text.contains(".html") || text.contains(".htm")) {
			return R.drawable.file_code;
		} else if (text.contains(".zip") || text.contains(".rar")) {
			return R.drawable.file_zip;
		} else if (text.contains(".ttf") || text.contains(".otf") ) {
			return R.drawable.file_font;
		} else if (text.contains(".iso")) {
			return R.drawable.file_iso;
		} else if (text.contains(".torrent")) {
			return R.drawable.file_torrent;
		} else if (text.contains(".apk")) {
			return R.drawable.file_apk;
		} else if (text.contains(".disc")) {
			return R.drawable.file_disc;
		} else if (text.contains(".m4a")) {
			return R.drawable.file_music;
		} else if (text.contains(".wav")|| text.contains(".mp3")) {
			return R.drawable.file_mp3;
		} else if (text.contains(".3gpp")) {
			return R.drawable.file_audio;
		} else if (text.contains(".gif") || text.contains(".jpg") || text.contains(".jpeg") || text.contains(".webp") || text.contains(".png")) {
			return R.drawable.file_img;
		} else if (text.contains(".svg")) {
			return R.drawable.file_svg;
		} else if (text.contains(".mkv") || text.contains(".kmv") || text.contains(".ts") || text.contains(".webm") ) {
			return R.drawable.file_video;
		} else if (text.contains(".3gp") || text.contains(".mpg") || text.contains(".mpeg") || text.contains(".mpe") || text.contains(".mp4") || text.contains(".avi")) {
			return R.drawable.file_mp4;
		} else {
			return R.drawable.file_unknown;
		}
	}

	public static void openFile(String url, Context context) {
		// The authority is the package name plus ".provider", which must match a FileProvider
		// declared for this package, and the path must fall under that provider's configured
		// roots.
		Uri URI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(url));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Unlike getFile_Image, these checks are on the ending and are case-sensitive, so "A.PDF"
		// falls through to the generic type.
		if (url.endsWith(".doc") || url.endsWith(".docx")) {
			intent.setDataAndType(URI, "application/msword");
		} else if (url.endsWith(".pdf")) {
			intent.setDataAndType(URI, "application/pdf");
		} else if (url.endsWith(".ppt") || url.endsWith(".pptx")) {
			intent.setDataAndType(URI, "application/vnd.ms-powerpoint");
		} else if (url.endsWith(".xls") || url.endsWith(".xlsx")) {
			intent.setDataAndType(URI, "application/vnd.ms-excel");
		} else if (url.endsWith(".zip")) {
			intent.setDataAndType(URI, "application/zip");
		} else if (url.endsWith(".rar")) {
			intent.setDataAndType(URI, "application/x-rar-compressed");
		} else if (url.endsWith(".rtf")) {
			intent.setDataAndType(URI, "application/rtf");
		} else if (url.endsWith(".wav") || url.endsWith(".mp3")) {
			intent.setDataAndType(URI, "audio/x-wav");
		} else if (url.endsWith(".gif")) {
			intent.setDataAndType(URI, "image/gif");
		} else if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".webp") || url.endsWith(".png")) {
			intent.setDataAndType(URI, "image/jpeg");
		} else if (url.endsWith(".3gp") || url.endsWith(".mpg") || url.endsWith(".mpeg") || url.endsWith(".mpe") || url.endsWith(".mp4") || url.endsWith(".avi")) {
			intent.setDataAndType(URI, "video/*");
		} else if (url.endsWith(".txt") || url.endsWith(".xml") || url.endsWith(".csv") || url.endsWith(".java") || url.endsWith(".html") || url.endsWith(".css") || url.endsWith(".js") || url.endsWith(".php")) {
			// Text-like files open in the in-app editor, which finds the path under the
			// TEXT_EDITOR key, and the method returns before any viewer intent is built.
			putShared("TEXT_EDITOR", url);
			// The static overload casts this context to Activity, so callers must pass an activity
			// here.
			startActivityFadeNF(Files_TextEditor.class, context);
			return;
		} else {
			// A wildcard type lets the system offer any app that accepts a generic view request.
			intent.setDataAndType(URI, "*/*");
		}
		// The new-task flag allows starting from a non-activity context, and the read grant lets
		// the chosen app open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	public static void deleteFiles(String path) {
		File file = new File(path);
		if (file.exists()) {
			// Passed as an argument array with no shell, so a path containing spaces stays one
			// argument to rm.
			String[] deleteCmd = {"rm", "-r", path};
			Runtime runtime = Runtime.getRuntime();
			try {
				// The process is started but not awaited, so the path may still exist right after
				// this returns.
				runtime.exec(deleteCmd);
			} catch (IOException e) {
			}
		}
	}

	void renameFile(String filePath, String newFileName) {
		File oldFile = new File(filePath);
		// newFileName is a full path, and the free-name search turns it into one that does not
		// exist yet, for example "a_1.txt" when "a.txt" is taken.
		File newFile = new File(getnew_destination(newFileName));

		// A missing source leaves everything unchanged and returns with no signal to the caller.
		if (newFile.exists() || !oldFile.exists()){
			return;
		}
		oldFile.renameTo(newFile);
	}

	/**
	 * Appends "_1" before the last dot of the name until the path is free: "a.txt" becomes
	 * "a_1.txt", then "a_1_1.txt". A name with no dot gets it at the end: "a" becomes "a_1".
	 */
	String getnew_destination(String destination) {
		File file = new File(destination);
		if (file.exists()) {
			// A dot counts as an extension only after the last slash: "/d.v2/f" has its last dot
			// before the last slash, so the suffix goes at the end, giving "/d.v2/f_1".
			int dot = destination.lastIndexOf(".") > destination.lastIndexOf("/") ? destination.lastIndexOf(".") : destination.length();
			return getnew_destination(destination.substring(0, dot) + "_1" + destination.substring(dot));
		}
		return destination;
	}

	void permission_storage() {
		// Request code 101 covers the runtime storage and audio permissions; the answer arrives
		// through the activity's permission callback.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO}, 101);
		// On Android 11 (API 30) and later, full file access needs the separate all-files setting,
		// so the user is sent to that settings page for this package with request code 501.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (!Environment.isExternalStorageManager()) {
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				Uri uri = Uri.parse("package:com.labs.files");
				startActivityForResult(intent.setData(uri), 501);
			}
		}
	}

	/**
	 * Compares the clicked view with each drawer entry by identity; every match opens its tool
	 * screen and finishes the current one.
	 */
	public void action(View view) {
		if (view == findViewById(R.id.nav3)) {
			startActivityFade(Files_GroupsFormer.class);
			return;
		}
		if (view == findViewById(R.id.nav4)) {
			startActivityFade(Files_BatchRenamer.class);
			return;
		}
		if (view == findViewById(R.id.nav5)) {
			startActivityFade(Files_BatchEditor.class);
			return;
		}
		if (view == findViewById(R.id.nav6)) {
			startActivityFade(Files_PatternFinder.class);
			return;
		}
		if (view == findViewById(R.id.nav7)) {
			startActivityFade(Files_XMLStringID.class);
			return;
		}
		if (view == findViewById(R.id.sharefiles)) {
			startActivityFade(Files_Transfer.class);
		}
	}

	/**
	 * These accessors also keep the last looked-up view in a shared field, overwriting whatever it
	 * held before.
	 */
	DrawerLayout dl(int i) {
		drawerLayout = findViewById(i);
		return drawerLayout;
	}

	TextView tv(int i) {
		textView = findViewById(i);
		return textView;
	}

	TextView tv(TextView view) {
		textView = view;
		return view;
	}

	EditText edt(int i) {
		editText = findViewById(i);
		return editText;
	}

	EditText edt(EditText view) {
		editText = view;
		return editText;
	}

	ImageView imv(ImageView view) {
		imgview = view;
		return view;
	}

	public void sendToast(String text) {
		// Cancelling the previous toast makes rapid messages replace each other instead of
		// queueing.
		if (toastMessage != null) {
			toastMessage.cancel();
		}
		toastMessage = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toastMessage.show();
	}

	public static void log(String text) {
		Log.e("LOG", text);
	}

	public static String genDate(String pattern) {
		// A new formatter per call, using the default locale; the pattern "yyyyMMdd" yields eight
		// digits for today.
		SimpleDateFormat dateformat = new SimpleDateFormat(pattern);
		return dateformat.format(new Date());
	}

	public static List<String> stringToString(String text) {
		// Relies on the static gson bound in onCreate; a JSON array string such as "[\"a\",\"b\"]"
		// gives a two-item list.
		return gson.fromJson(text, new TypeToken<List<String>>() {
		}.getType());
	}

	public static List<Names_Model> stringToNames_Model(String text) {
		return gson.fromJson(text, new TypeToken<List<Names_Model>>() {
		}.getType());
	}

	public static void putShared(String key, String value) {
		// apply writes asynchronously, but a read right afterwards already sees the new value.
		mEditor.putString(key, value).apply();
	}

	public static String getShared(String key) {
		// A missing key reads as an empty string, so equals checks on the result need no null
		// test.
		return mPrefs.getString(key, "");
	}

	public static String getShared(String key, String message) {
		return mPrefs.getString(key, message);
	}

	public static int getSharedInt(String key) {
		// A stored "12" gives 12 and a missing key gives 0; a non-numeric stored value throws
		// NumberFormatException.
		return Integer.parseInt(getShared(key, "0"));
	}

	public void Finish() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void startActivityFade(Class screenclass) {
		Intent intent = new Intent(getApplicationContext(), screenclass);
		// Finishing after starting means back from the new screen does not return here.
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void startActivityRight(Class screenclass) {
		Intent intent = new Intent(getApplicationContext(), screenclass);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}

	public void startActivityFadeNF(Class screenclass) {
		// The NF variants leave the current screen on the back stack.
		Intent intent = new Intent(getApplicationContext(), screenclass);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void startActivityFadeNF(Class screenclass, Context context) {
		Intent intent = new Intent(context, screenclass);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/* Sort models by name, ignoring case */
	public static class NameSorter implements Comparator<Names_Model> {
		@Override
		public int compare(Names_Model file1,Names_Model file2) {
			// Case-insensitive, so "apple" sorts before "Banana", whereas a plain compareTo would
			// put the capital first.
			return file1.getName().compareToIgnoreCase(file2.getName());
		}
	}

}
