/*
 * Manages app storage folders under the package data directory, with one subfolder per Directory
 * constant, and keeps a first-run flag in the default shared preferences. The first
 * getInstance(Context) call builds the single instance, whose constructor finds the data directory
 * and creates any missing subfolders; later calls reuse that instance. The copy and save methods
 * write into those subfolders and recreate a folder if it has gone missing, while getPath and
 * removeFile refer to files there by name.
 */
package pl.lorranix.miasto.qblib.directories;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import pl.lorranix.miasto.qblib.activities.BaseActivity;

public class Directories
{
	private static final String TAG = "Directories";

	private Context context;
	private String applicationDir;
	/**
	 * Set once by the first getInstance(Context); getInstance() returns null before that call.
	 */
	private static Directories instance = null;

	/**
	 * Each constant holds the name of a subfolder, which is joined to applicationDir.
	 */
	public enum Directory
	{
		Images("Images"),
		Movies("Movies"),
		SVGs("SVGs");

		private String path;

		private Directory(String path)
		{
			this.path = path;
		}
	}

	private void initialize()
	{
		applicationDir = getApplicationDir();
		for (Directory directory : Directory.values()) {
			File f = new File(applicationDir, directory.path);
			if (!f.exists()) {
				if (f.mkdirs()) {
					BaseActivity.l(f.getAbsolutePath() + " Created");
				}
			}
		}
	}

	/**
	 * Reads dataDir from the package's own PackageInfo; returns null if the package lookup throws
	 * NameNotFoundException.
	 */
	private String getApplicationDir()
	{
		String applicationDir = null;
		try {
			PackageManager manager = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo packageinfo = manager.getPackageInfo(packageName, 0);
			applicationDir = packageinfo.applicationInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return applicationDir;
	}

	/**
	 * Copies the asset fileNameIn into the chosen subfolder as fileNameOut, 1 KB at a time. The
	 * method returns nothing, and any exception is caught inside it.
	 */
	public void dumpFileTo(final String fileNameIn, String fileNameOut,
						   Directory directory)
	{
		byte[] buffer = new byte[1024];
		try {
			File pathToData = new File(applicationDir, directory.path);
			if (!pathToData.exists())
				pathToData.mkdirs();
			if (pathToData.canWrite()) { // если есть доступ на запись
				File currentDB = new File(pathToData, fileNameOut);
				try (InputStream myInput = context.getAssets().open(fileNameIn);
					 OutputStream myOutput = new FileOutputStream(currentDB)) {
					int length;
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}
					myOutput.flush();
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Copies the stream into the subfolder and then closes the stream. Returns true only after the
	 * whole stream is written, and false when the folder is not writable or any exception occurs.
	 */
	public boolean saveInputStream(InputStream inputStream, String fileNameOut,
								   Directory directory)
	{
		byte[] buffer = new byte[1024];
		try {
			File pathToData = new File(applicationDir, directory.path);
			if (!pathToData.exists())
				pathToData.mkdirs();
			if (pathToData.canWrite()) { // если есть доступ на запись
				File currentDB = new File(pathToData, fileNameOut);
				try (OutputStream myOutput = new FileOutputStream(currentDB)) {
					int length;
					while ((length = inputStream.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}
					myOutput.flush();
				}
				inputStream.close();
				return true;
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		return false;
	}

	public File getPath(String filename, Directory directory)
	{
		return new File(applicationDir + "/" + directory.path,
				filename);
	}

	public boolean removeFile(String filename, Directory directory)
	{
		return new File(applicationDir + "/" + directory.path, filename).delete
				();
	}

	/**
	 * The context passed on the first call is kept for the life of the instance; contexts passed
	 * later are ignored.
	 */
	public static Directories getInstance(Context context)
	{
		if (instance == null)
			instance = new Directories(context);
		return instance;
	}

	public static Directories getInstance()
	{
		return instance;
	}

	private Directories(Context context)
	{
		this.context = context;
		initialize();
	}

	private static final String INIT_TAG = "FIRST_INITIALIZE";
	/**
	 * commit writes the flag synchronously, so isInitialized sees it at once; isInitialized
	 * returns false if the flag was never set.
	 */
	public void setInitialized()
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean
				(INIT_TAG, true).commit();
	}

	public boolean isInitialized()
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean
				(INIT_TAG, false);
	}
}
