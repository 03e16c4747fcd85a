/*
 * Runs the startup screen: it checks connectivity, optionally starts an initial data download,
 * lets the user pick a language, then runs a full download or goes straight to font loading before
 * opening the next screen. Progress arrives as EventUpdateProgress events from UpdateService and
 * drives the progress bar, the message text and the language picker. Language choice leads to
 * setLanguage, then startUpdaterIfShould, then either the full download or parseFonts. Once the
 * full download is done, parseFonts runs too, and it opens the help or main screen and finishes
 * this one.
 */
package pl.lorranix.miasto.activities;

import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.api.models.AppLang;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.events.EventUpdateProgress;
import pl.lorranix.miasto.qblib.activities.BaseActivity;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.qblib.views.CalendarView;
import pl.lorranix.miasto.services.UpdateService;
import pl.lorranix.miasto.utils.Container;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.views.LanguageView;
import pl.lorranix.miasto.views.StartBackground;
import pl.lorranix.miasto.xml.SAXApiDataParser;

@ContentView(R.layout.fragment_start) 
public class StartActivity extends BaseActivity {

	private static final String TAG = "StartActivity";
	/**
	 * The last applied progress max and message resource id, cached so the views are only updated
	 * when the event values change.
	 */
	private int lastMax;
	private int lastMessage;
	@BindView(R.id.start_progress)
	protected ProgressBar progressBar;
	@BindView(R.id.start_progress_message)
	protected TextView progressMessage;
	@BindView(R.id.start_language)
	protected LanguageView languageView;
	@BindView(R.id.background)
	protected StartBackground background;
	@BindView(R.id.content)
	protected View content;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Registered as sticky so a progress event posted before this activity existed is still
		// delivered to onEvent.
		EventBus.getDefault().registerSticky(this);
		// Starts with the progress shown and the language picker hidden until the connectivity
		// check decides what to do.
		hideDownloadUI(false);
		setup();
		// The advertising id lookup blocks, so it runs off the main thread; a failure is only
		// logged and the stored id is left unchanged.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					String id = adInfo != null ? adInfo.getId() : null;
					Log.e("ID", String.valueOf(id));
					Container.setAdvertisingId(id, getApplicationContext());
				} catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
					Log.e("Advertising_ID", "Error while getting AD ID");
				}
			}
		});

		new AsyncTask<Void, Void, Void>() {
			boolean isOnline = false;
			@Override
			protected Void doInBackground(Void... voids) {
				// The probe opens an HTTP connection, which Android does not allow on the main
				// thread; the result is read back in onPostExecute on the UI thread.
				isOnline = hasActiveInternetConnection();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if(isOnline && shouldDownload()) {
					UpdateService.start(StartActivity.this, SAXApiDataParser.START_DOWNLOAD);
				} else {
					// No start download, so the progress is switched to determinate and the
					// language picker is shown for the user to continue.
					progressBar.setIndeterminate(false);
					hideDownloadUI(true);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});

		progressMessage.setTextColor(Tools.getAppColor(this, Tools.appColors.primaryColor));
		progressBar.getIndeterminateDrawable().setColorFilter(Tools.getAppColor(this, Tools.appColors.primaryColor), PorterDuff.Mode.MULTIPLY);
		languageView.setOnLanguageChoose(this::setLanguage);
		ThisApplication application = (ThisApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		if (mTracker != null) {
			mTracker.setScreenName("Loading");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	/**
	 * Returns false only when a full download has already completed and the stored flag equals the
	 * off string. For example, a flag of null, the on string or any other value returns true.
	 */
	private boolean shouldDownload() {
		AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
		return !Tools.didFullDownloadOnce(getBaseContext())
				|| appInfo.pobieranieonoff == null
				|| appInfo.pobieranieonoff.equals(getString(R.string.pobieranie_on_off_on))
				|| !appInfo.pobieranieonoff.equals(getString(R.string.pobieranie_on_off_off));
	}
	
	/**
	 * Storing the language first matters because the calendar month names and the download both
	 * read the current language.
	 */
	private void setLanguage(AppLang language) {
		ThisApplication.getUserPreferences().setCurrentAppLang(language);
		CalendarView.initMonths(this);
		hideDownloadUI(false);
		startUpdaterIfShould();
	}

	/**
	 * The same online check as in onCreate, but a full download is requested; with no network or
	 * no need to download, fonts are loaded directly.
	 */
	private void startUpdaterIfShould() {
		new AsyncTask<Void, Void, Void>() {
			boolean isOnline = false;
			@Override
			protected Void doInBackground(Void... voids) {
				isOnline = hasActiveInternetConnection();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if(isOnline && shouldDownload()) {
					UpdateService.start(StartActivity.this, SAXApiDataParser.FULL_DOWNLOAD);
				} else {
					parseFonts();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	private void setup() {
		AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
		File logoFile = Directories.getInstance().getPath("logo_img", Directories.Directory.Images);
		File bgFile = Directories.getInstance().getPath("background_start_img", Directories.Directory.Images);
		background.setupBackground(bgFile, appInfo.getAplaColor());
		background.setLogo(logoFile);
		// With exactly one language, pressing the main button selects it at once instead of
		// showing a list.
		if (ThisApplication.getUserPreferences().getAppLangs().size() == 1) {
			languageView.getMainButton().setOnClickListener(v -> setLanguage(ThisApplication.getUserPreferences().getAppLangs().get(0)));
		} else {
			languageView.setLanguages(ThisApplication.getUserPreferences().getAppLangs());
		}
		languageView.restoreColors();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears every sticky event on the default bus, not only this activity's, so a new start
		// screen does not replay old progress.
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Called by EventBus, possibly off the UI thread, hence runOnUiThread; notification and error
	 * download types are ignored.
	 */
	public void onEvent(final EventUpdateProgress event) {
		if(event.getDownloadType() != SAXApiDataParser.NOTIFICATION_DOWNLOAD
				&& event.getDownloadType() != SAXApiDataParser.ERROR_DOWNLOAD) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (event.getDownloadType() == SAXApiDataParser.START_DOWNLOAD
							&& event.isDone() && !event.isError()) {
						// A finished start download reloads the background and logo through setup
						// and shows the language picker.
						Tools.setFirstRun(getBaseApplication(), false);
						hideDownloadUI(true);
						setup();
					} else if (event.getDownloadType() == SAXApiDataParser.FULL_DOWNLOAD
							&& event.isDone() && !event.isError()) {
						Tools.setDidFullDownladOnce(getBaseContext());
						Tools.startNotificationCheckService(getApplicationContext());
						parseFonts();
					} else {
						// The message is an int passed to setText, so it is treated as a string
						// resource id.
						if (lastMessage != event.getMessage()) {
							lastMessage = event.getMessage();
							progressMessage.setText(lastMessage);
						}
						if (lastMax != event.getMax()) {
							lastMax = event.getMax();
							progressBar.setMax(lastMax);
						}
						// On error the bar is hidden and the language picker shown so the user can
						// choose again and retry.
						if(event.isError()) {
							progressBar.setVisibility(View.INVISIBLE);
							languageView.setVisibility(View.VISIBLE);
						} else if(progressBar.getVisibility() != View.VISIBLE) {
							progressBar.setVisibility(View.VISIBLE);
						}
						progressBar.setProgress(event.getCurrent());
					}
				}
			});
		}
	}

	/**
	 * The checks only swap VISIBLE and INVISIBLE, so a view set to GONE elsewhere is left
	 * unchanged; INVISIBLE keeps the layout space.
	 */
	private void hideDownloadUI(boolean hide) {
		if(hide) {
			if(progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.INVISIBLE);
			}
			if(languageView.getVisibility() == View.INVISIBLE) {
				languageView.setVisibility(View.VISIBLE);
			}
			if(progressMessage.getVisibility() == View.VISIBLE) {
				progressMessage.setVisibility(View.INVISIBLE);
			}
		} else {
			if(progressBar.getVisibility() == View.INVISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			if(languageView.getVisibility() == View.VISIBLE) {
				languageView.setVisibility(View.INVISIBLE);
			}
			if(progressMessage.getVisibility() == View.INVISIBLE) {
				progressMessage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void parseFonts() {
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPreExecute() {
				hideDownloadUI(false);
				progressMessage.setText(getString(R.string.loading_fonts));
				progressBar.setIndeterminate(true);
			}

			@Override
			protected String doInBackground(String... strings) {
				Tools.initializeFonts(getApplicationContext());
				return "Executed";
			}

			@Override
			protected void onPostExecute(String s) {
				progressBar.setIndeterminate(false);
				if(languageView.getVisibility() == View.VISIBLE) {
					languageView.setVisibility(View.INVISIBLE);
				}
				progressMessage.setText(getString(R.string.db_update_succeded));
				// The intro flag chooses the help screen over the main screen; finish removes this
				// screen from the back stack.
				if(ThisApplication.getUserPreferences().getIntroStart()) {
					startActivity(HelpActivity.class);
				} else {
					startActivity(MainActivity.class);
				}
				finish();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Returns true only when a network is reported connected and a request to a fixed URL answers
	 * status 200 within the 5000 ms connect timeout; any exception yields false.
	 */
	public boolean hasActiveInternetConnection() {
		if (isOnline()) {
			try {
				HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
				urlc.setRequestProperty("User-Agent", "Test");
				urlc.setRequestProperty("Connection", "close");
				urlc.setConnectTimeout(5000);
				try {
					urlc.connect();
					return (urlc.getResponseCode() == 200);
				} finally {
					urlc.disconnect();
				}
			} catch (Exception e) {
				Log.e(TAG, "Error checking internet connection", e);
			}
		} else {
			Log.d(TAG, "No network available!");
		}
		return false;
	}
}
