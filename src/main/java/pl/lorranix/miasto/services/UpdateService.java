/*
 * Background update job that fetches an XML feed over HTTP and parses it with SAXApiDataParser in
 * the mode given by the DOWNLOAD_TYPE extra. It then acts per mode: a start download saves
 * app-info images and SVGs, and a notification download schedules or cancels local notifications.
 * A full download records the update time and language and, in full download mode, fetches pending
 * pictures and movies. Timestamps and the up-to-date flag live in UserPreferences. Progress goes
 * out as sticky EventBus events for every mode except notifications. IntentService handles queued
 * intents one at a time on a worker thread.
 */
package pl.lorranix.miasto.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.api.models.AppLang;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.Film;
import pl.lorranix.miasto.database.models.Notification;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.events.EventUpdateProgress;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.utils.UserPreferences;
import pl.lorranix.miasto.xml.SAXApiDataParser;
import pl.lorranix.miasto.xml.SAXApiDataParserResult;
import pl.lorranix.miasto.xml.TagHelper;

public class UpdateService extends IntentService {
    private static final String TAG = "UpdateService";
    public static final String DOWNLOAD_TYPE = "DOWNLOAD_TYPE";
    /**
     * Set from each intent and read by the media download loops for their progress events.
     */
    public int downloadType;
    /**
     * Volatile so other threads see the change; it is set true when a job starts and false on each
     * normal ending of onHandleIntent.
     */
    public static volatile boolean isRunning = false;

    /**
     * Queues a job; if the service is already busy, the intent waits until the running one
     * finishes.
     */
    public static void start(Context context, int downloadType) {
        final Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(DOWNLOAD_TYPE, downloadType);
        context.startService(intent);
    }

    public UpdateService() {
        super("UpdateService");
    }

    public void setNotifications() {
        if (ThisApplication.getUserPreferences().getCurrentAppLang() != null) {
            // Picks the current language's rows with DATE above the stored fix time.
            // onHandleIntent sets that time to the current millisecond clock just before calling
            // here, so only notifications dated later than now are scheduled or cancelled.
            List<Notification> notifications = Notification.get(Notification.class,
                    "LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "'" +
                            " AND DATE > " + lastUpdateNotificationDateFix());
            for (Notification notification : notifications) {


                Log.e(TAG, notification.getContent());

                if (!notification.getIs_deleted()) {

                    Log.e(TAG, "setNotifications: settingNotification " + notification.getContent() + " date: " + new DateTime(notification.getDate()).toString());

                    // intValueExact throws ArithmeticException rather than wrapping when the ID
                    // does not fit an int, e.g. 2147483648.
                    final int id = new BigDecimal(notification.getID()).intValueExact();

                    Tools.setNotification(getApplicationContext(), notification, id);

                } else {
                    Log.e(TAG, "setNotifications: deletingNotification " + notification.getContent());

                    Tools.cancelNotification(getApplicationContext(), notification.getID());
                }
            }
        } else {
            // Without a chosen language, nothing is scheduled or cancelled.
            Log.e(TAG, "setNotifications: Nie moge ustawic notyfikacji, bo user nie wybral jezyka");
        }
    }


    @Override
    public void onHandleIntent(Intent intent) {
        final AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();
        isRunning = true;
        Log.d(TAG, "onHandleIntent: Serwis wystartował");
        downloadType = intent.getIntExtra(DOWNLOAD_TYPE, SAXApiDataParser.ERROR_DOWNLOAD);

        publishProgress(false, false, R.string.db_update_initialization, downloadType);

        // lastDate is the stored API time as the feed reported it. The notification fix is device
        // time in milliseconds, so it is divided by 1000 to give seconds, e.g. 1700000123456
        // becomes 1700000123.
        long lastDate = lastUpdateDate();
        long lastNotificationDate = lastUpdateNotificationDateFix() / 1000;

        String eventSource = "http://update.example/xml/muzeum/id/1/time/";

        // A stored time above 0 is appended only for full and notification downloads; any other
        // mode, or a first run with nothing stored, requests the bare base address.
        if (downloadType == SAXApiDataParser.FULL_DOWNLOAD && lastDate > 0)
            eventSource += lastDate;

        if (downloadType == SAXApiDataParser.NOTIFICATION_DOWNLOAD && lastNotificationDate > 0)
            eventSource += lastNotificationDate;

        if (Tools.isConnected(getApplicationContext())) {

            // Null when the connection fails or the response is not 200; the parser still receives
            // it.
            final InputStream stream = getHttpInputStream(eventSource);

            final SAXApiDataParser parser = new SAXApiDataParser(getApplicationContext(), downloadType);
            final SAXApiDataParserResult parserResult = parser.parseXML(stream); //main XML data


            // Closed only after parsing has consumed it.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignore) {
                }
            }

            if (parserResult != null && parserResult.success()) {

                // A start download saves the branding files and stores no timestamps.
                if (downloadType == SAXApiDataParser.START_DOWNLOAD)
                    downloadAppInfoFiles();
                else if (downloadType == SAXApiDataParser.NOTIFICATION_DOWNLOAD) {
                    // The API time is stored as sent, while the fix time is taken from the device
                    // clock; setNotifications below reads the fix time.
                    lastUpdateNotificationDate(parserResult.apiTime());
                    lastUpdateNotificationDateFix(System.currentTimeMillis());
                    Log.d(TAG, "Parsowanie XML zakończone sukcesem oraz downloadType == SAXApiDataParser.NOTIFICATION_DOWNLOAD");

                    setNotifications();


                    Log.d(TAG, "onHandleIntent: Kończę parsowac XML oraz downloadType == SAXApiDataParser.NOTIFICATION_DOWNLOAD");


                } else if (downloadType == SAXApiDataParser.FULL_DOWNLOAD) {
                    // Stores the API time (or the device time when that is 0 or negative) and the
                    // language this update was fetched for.
                    lastUpdateDate(parserResult.apiTime());
                    lastUpdateLanguage(ThisApplication.getUserPreferences().getCurrentAppLang());
                    // Media files are fetched only in full download mode; the up-to-date flag is
                    // set either way.
                    if (appInfo.downloadMode == AppInfo.DownloadMode.full) {
                        downloadPictures();
                        downloadMovies();
                    }

                    //aktualizacja tylko jeżeli aplikacja jest w trybie "Pobierz bez multimediów" lub po pobraniu multimediów
                    isAppUpToDate(true);
                }
                publishProgress(true, false, R.string.db_update_succeded, downloadType);
            } else {
                publishProgress(true, true, R.string.db_update_parsing_failed, downloadType);
            }

            // After either outcome isRunning is cleared, then a last event with done and error set
            // and an empty message is posted.
            isRunning = false;
            publishProgress(true, true, R.string.empty_string, downloadType);
        } else { //offline-mode
            // Offline, a full download still reports success when an earlier run left the
            // up-to-date flag set; every other case reports no connection.
            if (downloadType == SAXApiDataParser.FULL_DOWNLOAD && isAppUpToDate()) {
                publishProgress(true, false, R.string.db_is_up_to_date, downloadType);

                isRunning = false;
            } else {
                publishProgress(true, true, R.string.no_internet_connection, downloadType);

                isRunning = false;
            }
        }
    }

    /**
     * Open http connection to url.
     */
    public InputStream getHttpInputStream(String url_str) {
        InputStream input = null;
        try {
            URL url = new URL(url_str);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() == 200)
                input = conn.getInputStream();
        } catch (IOException e) {
        }
        return input;
    }

    /**
     * Reads the whole stream as UTF-8 in 1024-char chunks and logs it, leaving the stream
     * consumed.
     */
    private void printXML(InputStream is) throws IOException {
        int n;
        char[] buffer = new char[1024];
        StringBuilder out = new StringBuilder();
        Reader in = new InputStreamReader(is, "UTF-8");

        while (true) {
            n = in.read(buffer, 0, buffer.length);
            if (n < 0)
                break;
            out.append(buffer, 0, n);
        }
        Log.e(TAG, "saveStreamToSdCard: " + out.toString());
    }

    /**
     * Fetches every picture not yet downloaded and not deleted, posting an event with index and
     * total before each one, e.g. 0 of 3, 1 of 3, 2 of 3. A row is marked downloaded only when its
     * file saves under its ID. All rows are written back in one saveAll, so failures stay at 0 and
     * are retried on the next full download.
     */
    private void downloadPictures() {
        final String SELECTION = "MEDIA_DOWNLOADED = 0 AND IS_DELETED = 0";
        final List<Picture> mPictures = Picture.get(Picture.class, SELECTION);
        if (mPictures.size() > 0) {
            int index = 0;
            for (Picture picture : mPictures) {
                publishProgress(false, false, index, mPictures.size(), R.string.db_update_downloading_media_pic, downloadType);
                final InputStream input = getHttpInputStream(picture.getRaw_uri());
                if (input != null) {
                    if (Directories.getInstance().saveInputStream(input, Long.toString(picture.getID()), Directories.Directory.Images))
                        picture.setMedia_downloaded(1);
                }
                ++index;
            }
            Picture.saveAll(mPictures);
        }
    }

    /**
     * Same flow as downloadPictures but for films, saving into the Movies directory.
     */
    private void downloadMovies() {
        final String SELECTION = "MEDIA_DOWNLOADED = 0 AND IS_DELETED = 0";
        final List<Film> mMovies = Film.get(Film.class, SELECTION);
        if (mMovies.size() > 0) {
            int index = 0;
            for (Film movie : mMovies) {
                publishProgress(false, false, index, mMovies.size(), R.string.db_update_downloading_media_mov, downloadType);
                final InputStream input = getHttpInputStream(movie.getRaw_uri());
                if (input != null) {
                    if (Directories.getInstance().saveInputStream(input, Long.toString(movie.getID()), Directories.Directory.Movies))
                        movie.setMedia_downloaded(1);
                }
                ++index;
            }
            Film.saveAll(mMovies);
        }
    }

    /**
     * Saves the background, logo and start background under fixed names, skipping any missing
     * entry or failed request, then saves each SVG under its tag's name.
     */
    private void downloadAppInfoFiles() {
        final AppInfo appInfo = getAppInfo();
        InputStream input;

        if (appInfo.background != null) {
            input = getHttpInputStream(appInfo.background.uri.toString());
            if (input != null) {
                Directories.getInstance().saveInputStream(input, "background_img", Directories.Directory.Images);
            }
        }

        if (appInfo.logo != null) {
            input = getHttpInputStream(appInfo.logo.uri.toString());
            if (input != null) {
                Directories.getInstance().saveInputStream(input, "logo_img", Directories.Directory.Images);
            }
        }

        if (appInfo.backgroundStart != null) {
            input = getHttpInputStream(appInfo.backgroundStart.uri.toString());
            if (input != null) {
                Directories.getInstance().saveInputStream(input, "background_start_img", Directories.Directory.Images);
            }
        }

        if (appInfo.svgs != null) {
            for (Map.Entry<TagHelper.TagAppInfo, Uri> entry : appInfo.svgs.entrySet()) {
                if (entry.getKey() != null && entry.getKey().isSVG() && entry.getValue() != null) {
                    input = getHttpInputStream(entry.getValue().toString());
                    if (input != null) {
                        Directories.getInstance().saveInputStream(input, entry.getKey().toString(), Directories.Directory.SVGs);
                    }
                }
            }
        }
    }

    private AppInfo getAppInfo() {
        return ThisApplication.getUserPreferences().getAppInfo();
    }

    private long lastUpdateDate() {
        return ThisApplication.getUserPreferences().getLong(UserPreferences.Key.APP_LAST_UPDATE, 0L);
    }

    /**
     * Non-positive values are replaced by the device time, e.g. an API time of 0 stores the
     * current millisecond clock.
     */
    private void lastUpdateDate(long value) {
        ThisApplication.getUserPreferences().set(UserPreferences.Key.APP_LAST_UPDATE, value > 0 ? value : new Date().getTime());
    }


    private long lastUpdateNotificationDate() {
        return ThisApplication.getUserPreferences().getLong(UserPreferences.Key.APP_LAST_NOTIFICATION_UPDATE, 0L);
    }

    private void lastUpdateNotificationDate(long value) {
        ThisApplication.getUserPreferences().set(UserPreferences.Key.APP_LAST_NOTIFICATION_UPDATE, value > 0 ? value : new Date().getTime());
    }


    private long lastUpdateNotificationDateFix() {
        return ThisApplication.getUserPreferences().getLong(UserPreferences.Key.APP_LAST_NOTIFICATION_UPDATE_FIX, 0L);
    }

    private void lastUpdateNotificationDateFix(long value) {
        ThisApplication.getUserPreferences().set(UserPreferences.Key.APP_LAST_NOTIFICATION_UPDATE_FIX, value > 0 ? value : System.currentTimeMillis());
    }

    private boolean isAppUpToDate() {
        return ThisApplication.getUserPreferences().getBoolean(UserPreferences.Key.APP_IS_UP_TO_DATE, false);
    }

    private void isAppUpToDate(boolean value) {
        ThisApplication.getUserPreferences().set(UserPreferences.Key.APP_IS_UP_TO_DATE, value);
    }

    private AppLang lastUpdateLanguage() {
        return ThisApplication.getUserPreferences().getLastUpdateAppLang();
    }

    private void lastUpdateLanguage(AppLang value) {
        ThisApplication.getUserPreferences().setLastUpdateAppLang(value);
    }

    /**
     * Uses a fixed progress of 0 of 0 for messages that are not part of a counted loop.
     */
    private void publishProgress(boolean done, boolean error, int infoMessage, int downloadType) {
        publishProgress(done, error, 0, 0, infoMessage, downloadType);
    }

    private void publishProgress(boolean done, boolean error, int progress, int of, int infoMessage, int downloadType) {
        // Notification updates post nothing; postSticky keeps the latest event for subscribers
        // that register later.
        if (downloadType != SAXApiDataParser.NOTIFICATION_DOWNLOAD) {
            EventBus.getDefault().postSticky(new EventUpdateProgress(progress, of, infoMessage, done, error, downloadType));
        }
    }

    private void log(String message) {
        Log.d("PreUpdateService", message);
    }
}
