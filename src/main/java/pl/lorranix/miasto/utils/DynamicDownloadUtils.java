/*
 * Downloads the image files behind database Picture records over HTTP GET and saves each one to
 * the Images directory under the picture's ID. It marks each saved picture as downloaded in the
 * database, then moves the app to a given controller. A single lazily created instance keeps the
 * latest progress dialog. Each public entry point builds a dialog, wraps it in one of the two
 * AsyncTask subclasses, ties the dialog's cancel to the task's cancel and starts the task. Each
 * task picks its picture list on the UI thread, downloads in the background, reports counts to the
 * dialog and finally removes the dialog and navigates or shows a failure toast.
 */
package pl.lorranix.miasto.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.database.models.Coupon;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.News;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.Plan;
import pl.lorranix.miasto.database.models.Tour;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.views.ProgressCustomDialog;
import pl.lorranix.miasto.views.ProgressDialogDismiss;

/**
 * Klasa used for download files
 */
public class DynamicDownloadUtils
{
    /**
     * Set true by a task's onPreExecute only when it has at least one picture to fetch. Set back
     * to false in onPostExecute or in the dialog's cancel handler.
     */
    public static boolean DOWNLOADING_FILES = false;
    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    private static DynamicDownloadUtils INSTANCE = null;
    /**
     * Holds the dialog of the most recently started download and is read by dismissWindow.
     */
    private ProgressCustomDialog progressDialog;

    /**
     * Private, so instances come only from getInstance.
     */
    private DynamicDownloadUtils()
    {
    }

    /**
     * @return Instance of the DynamicDownloadUtils for downloading files
     */
    public static DynamicDownloadUtils getInstance()
    {
        // Null only before the first call, so exactly one instance is made per process.
        if (INSTANCE == null)
        {
            INSTANCE = new DynamicDownloadUtils();
        }

        return INSTANCE;
    }

    /**
     * Asynchronous downloading gallery's pictures in background
     *
     * @param context             activity context
     * @param controller          which you wish to swap to
     * @param tag                 of the controller
     * @param id                  of the tour or exhibit or listViewItem or news or event or quiz(depend on the downloadPictureType)
     * @param downloadPictureType type of items to be downloaded
     */
    public <T extends Controller> void downloadPicturesAsync(Context context, T controller, String tag, long id, Tools.downloadPictureType downloadPictureType, boolean addToBackStack, boolean clearStack)
    {
        // Each call replaces the shared dialog field, so dismissWindow acts on the dialog of the
        // most recent download; each task updates and removes its own dialog.
        progressDialog = new ProgressCustomDialog();
        // The dialog keeps the context. The same title resource is used whatever
        // downloadPictureType is.
        progressDialog.setContext(context);
        progressDialog.setTitle(context.getString(R.string.dynamic_download_title_all_tours));
        progressDialog.setCancelable(false);

        // This second call overrides the false above, so this variant's dialog can be cancelled by
        // the user, unlike the one in downloadPicturesRoot.
        progressDialog.setCancelable(true);

        //Launching progressBar
        AsyncDownload asynctask = new AsyncDownload(context, controller, tag, id, downloadPictureType, addToBackStack, clearStack, progressDialog);

        // On user cancel, the task is cancelled with interruption, the flag is cleared and the
        // task's own dialog is removed. commitAllowingStateLoss lets the removal go through even
        // after the activity has saved its state.
        ProgressDialogDismiss dialogDismiss = new ProgressDialogDismiss()
        {
            @Override
            public void onCancel()
            {
                asynctask.cancel(true);
                DOWNLOADING_FILES = false;
                ((MainActivity) context).getSupportFragmentManager().beginTransaction().remove(asynctask.customDialog).commitAllowingStateLoss();
            }
        };

        progressDialog.setProgressDialogDismiss(dialogDismiss);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // on the default serial executor.
        asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
    }

    /**
     * Asynchronous downloading gallery's pictures in background
     *
     * @param context             activity context
     * @param controller          which you wish to swap to
     * @param tag                 of the controller
     * @param id                  of the tour or exhibit or listViewItem or news or event or quiz(depend on the downloadPictureType)
     * @param downloadPictureType type of items to be downloaded
     */
    public <T extends Controller> void downloadPicturesRoot(Context context, T controller, String tag, long id, Tools.downloadPictureType downloadPictureType)
    {
        // Same setup as downloadPicturesAsync, but setCancelable(false) is not overridden here.
        // The result replaces the router root, so no back-stack flags are taken.
        progressDialog = new ProgressCustomDialog();
        progressDialog.setContext(context);
        progressDialog.setTitle(context.getString(R.string.dynamic_download_title_all_tours));
        progressDialog.setCancelable(false);

        AsyncDownloadRoot asynctask = new AsyncDownloadRoot(context, controller, tag, id, downloadPictureType, progressDialog);
        ProgressDialogDismiss dialogDismiss = new ProgressDialogDismiss()
        {
            @Override
            public void onCancel()
            {
                asynctask.cancel(true);
                DOWNLOADING_FILES = false;
                ((MainActivity) context).getSupportFragmentManager().beginTransaction().remove(asynctask.customDialog).commitAllowingStateLoss();
            }
        };
        progressDialog.setProgressDialogDismiss(dialogDismiss);
        asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
    }

    /**
     * Method return list of pictures to be downloaded
     *
     * @param id                  of the tour or exhibit or listViewItem or news or event or quiz(depend on the downloadPictureType)
     * @param downloadPictureType type of items to be downloaded
     * @return list of pictures
     */
    private List<Picture> getListOfPicturesToDownload(long id, Tools.downloadPictureType downloadPictureType)
    {
        // For the all-items types, the list holds one picture per parent item, and items without a
        // picture are left out. For the content types, it holds every picture of the item with the
        // given id. For example, three tours where one has no picture give a list of two.
        List<Picture> pictureList;

        switch (downloadPictureType)
        {
            case allTours:
                // id is not used by the allTours, coupons, plans, allNews and allQuizzes cases.
                List<Tour> toursList = DatabaseUtils.getTours();
                pictureList = new ArrayList<>(toursList.size());
                for (Tour tour : toursList)
                {
                    Picture picture = DatabaseUtils.getFirstTourPictureById(tour.getID());
                    // A null result means the item has no picture. Skipping it keeps the list size
                    // equal to the number of files to fetch.
                    if (picture != null)
                        pictureList.add(picture);
                }
                break;

            case allExhibitsByTourId:
                List<Exhibit> exhibitList = DatabaseUtils.getExhibitsByTourId(id);
                pictureList = new ArrayList<>(exhibitList.size());
                for (Exhibit exhibit : exhibitList)
                {
                    Picture picture = DatabaseUtils.getFirstPictureByExhibitId(exhibit.getID());
                    if (picture != null)
                        pictureList.add(picture);
                }
                break;

            case coupons:
                List<Coupon> couponList = DatabaseUtils.getCoupons();
                pictureList = new ArrayList<>(couponList.size());
                for (Coupon coupon : couponList)
                {
                    Picture picture = DatabaseUtils.getFirstPictureByCouponId(coupon.getID());
                    if (picture != null)
                        pictureList.add(picture);
                }
                break;

            case exhibitContent:
                // The list from DatabaseUtils is returned as is, and the tasks call size() on it
                // straight away.
                pictureList = DatabaseUtils.getPicturesOfExhibitById(id);
                break;

            case plans:

                List<Plan> planList = DatabaseUtils.getPlans();
                pictureList = new ArrayList<>(planList.size());
                for (Plan plan : planList)
                {
                    Picture picture = DatabaseUtils.getPlanPictureById(plan.getID());
                    if (picture != null)
                        pictureList.add(picture);
                }
                break;

            case allNews:
                List<News> newsList = DatabaseUtils.getNews();
                pictureList = new ArrayList<>(newsList.size());
                for (News news : newsList)
                {
                    Picture picture = DatabaseUtils.getFirstNewsPictureById(news.getID());
                    if (picture != null)
                        pictureList.add(picture);
                }
                break;

            case newsContent:
                pictureList = DatabaseUtils.getPicturesOfNewsById(id);
                break;

            case eventContent:
                pictureList = DatabaseUtils.getPicturesOfEventById(id);
                break;

            case subpage:
                pictureList = DatabaseUtils.getPicturesOfSubpageById(id);
                break;

            case allQuizzes:
                pictureList = DatabaseUtils.getQuizzesPictures();
                break;

            case quizContent:
                pictureList = DatabaseUtils.getQuizPicturesById(id);
                break;

            default:
                // With an empty list, the task shows no dialog, downloads nothing, returns true
                // and still navigates to the controller.
                pictureList = new ArrayList<>();
                break;
        }
        return pictureList;
    }

    /**
     * Method return InputStream from url
     *
     * @param imageUrl which you wish to get input stream
     * @return InputStream of the url
     */
    private InputStream getHttpInputStream(String imageUrl)
    {
        // Gives the open response stream to the caller, which passes it to saveInputStream.
        // Returns null on any IOException, including a malformed URL, or on any non-200 status.
        InputStream is = null;
        try
        {
            URL url = new URL(imageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();

            // Only 200 counts as success, so for example a 404 or a 304 yields null and stops the
            // whole task.
            if (responseCode == HttpURLConnection.HTTP_OK)
                is = urlConnection.getInputStream();

        } catch (IOException e)
        {
            // NOP
        }

        return is;
    }

    /**
     * Method hide progress dialog
     */
    public void dismissWindow()
    {
        // isVisible guards against dismissing a dialog that was never shown, such as when the
        // picture list was empty.
        if (progressDialog != null && progressDialog.isVisible())
            progressDialog.dismiss();
    }

    /**
     * Asynchronous downloading gallery's pictures in background
     * This class has callback
     */
    private class AsyncDownload<T extends Controller> extends AsyncTask<Void, Integer, Boolean>
    {
        private Context context;
        private T controller;
        private String tag;
        private long id;
        /**
         * Filled in onPreExecute on the UI thread, then read in doInBackground and onPostExecute.
         */
        private List<Picture> pictureList;
        private Tools.downloadPictureType downloadPictureType;
        private boolean addToBackStack;
        private boolean clearStack;
        /**
         * Also reached from the cancel handler in downloadPicturesAsync, which removes it from the
         * fragment manager.
         */
        private ProgressCustomDialog customDialog;

        public AsyncDownload(Context context, T controller, String tag, long id, Tools.downloadPictureType downloadPictureType, boolean addToBackStack, boolean clearStack, ProgressCustomDialog customDialog)
        {
            this.context = context;
            this.controller = controller;
            this.tag = tag;
            this.id = id;
            this.downloadPictureType = downloadPictureType;
            this.addToBackStack = addToBackStack;
            this.clearStack = clearStack;
            this.customDialog = customDialog;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The database query runs on the UI thread before any background work starts.
            pictureList = getListOfPicturesToDownload(id, downloadPictureType);

            if (pictureList.size() > 0)
            {
                customDialog.show(((MainActivity) context).getSupportFragmentManager(), "ProgressDialog");
                // The dialog and the flag are both skipped when there is nothing to download.
                DOWNLOADING_FILES = true;
            }
        }

        @Override
        protected Boolean doInBackground(Void... arg0)
        {
            if (pictureList.size() > 0)
            {
                // With five pictures, the bar runs from 0 to 5 and each published value is the
                // count saved so far.
                customDialog.setMax(pictureList.size());
                int downloadedPics = 0;

                for (Picture picture : pictureList)
                {
                    InputStream is = getHttpInputStream(picture.getRaw_uri());

                    // The first unreachable or non-200 picture ends the task with false, and later
                    // pictures are not tried. Pictures saved before it stay marked as downloaded.
                    if (is == null)
                    {
                        return false;
                    }

                    // The file is named by the picture ID. A failed save neither marks nor counts
                    // the picture, but the loop goes on. For example, four pictures with one
                    // failed save give downloadedPics 3 and a result of true.
                    if (Directories.getInstance().saveInputStream(is, Long.toString(picture.getID()), pl.lorranix.miasto.qblib.directories.Directories.Directory.Images))
                    {
                        picture.setMedia_downloaded(1);
                        downloadedPics++;
                        // Each picture is saved right away, so completed downloads stay recorded
                        // after a later failure or a cancel.
                        Picture.saveAll(Collections.singletonList(picture));

                        // Cancellation is checked only after a successful save, so the file in
                        // progress finishes before the loop stops.
                        if (isCancelled())
                        {
                            break;
                        }

                        publishProgress(downloadedPics);
                    }
                }
            }
            // Also returned for an empty list. After cancel, AsyncTask calls onCancelled instead
            // of onPostExecute, so no navigation or toast happens then.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            // values[0] is the running count from publishProgress.
            customDialog.setProgress(values[0]);

        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            super.onPostExecute(aBoolean);
            // The bar is filled to the full count just before removal, even when the result is
            // false.
            customDialog.setProgress(pictureList.size());

            if (customDialog != null)
                ((MainActivity) context).getSupportFragmentManager().beginTransaction().remove(customDialog).commitAllowingStateLoss();

            // Cleared on both success and failure.
            DOWNLOADING_FILES = false;

            // Navigation needs both a non-null controller and a true result. A successful download
            // with a null controller still shows the failure toast.
            if (controller != null && aBoolean != null && aBoolean)
                // replace current fragment
                ((MainActivity) context).replaceFragment(new EventChangeFragment(controller, tag, addToBackStack, clearStack));
            else
                Toast.makeText(context, R.string.contentDownloadFail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asynchronous downloading gallery's pictures in background
     * This hasn't callback
     * Use if you want to refresh whole screen
     */
    private class AsyncDownloadRoot<T extends Controller> extends AsyncTask<Void, Integer, Boolean>
    {
        private Context context;
        private T controller;
        private String tag;
        private long id;
        /**
         * Filled in onPreExecute on the UI thread, then read in doInBackground and onPostExecute.
         */
        private List<Picture> pictureList;
        private Tools.downloadPictureType downloadPictureType;
        /**
         * Also removed by the cancel handler in downloadPicturesRoot.
         */
        private ProgressCustomDialog customDialog;

        public AsyncDownloadRoot(Context context, T controller, String tag, long id, Tools.downloadPictureType downloadPictureType, ProgressCustomDialog customDialog)
        {
            this.context = context;
            this.controller = controller;
            this.tag = tag;
            this.id = id;
            this.downloadPictureType = downloadPictureType;
            this.customDialog = customDialog;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The picture list is chosen the same way as in AsyncDownload, on the UI thread before
            // the background work.
            pictureList = getListOfPicturesToDownload(id, downloadPictureType);

            if (pictureList.size() > 0)
            {
                customDialog.show(((MainActivity) context).getSupportFragmentManager(), "ProgressDialog");
                DOWNLOADING_FILES = true;
            }
        }

        @Override
        protected Boolean doInBackground(Void... arg0)
        {
            if (pictureList.size() > 0)
            {
                customDialog.setMax(pictureList.size());
                int downloadedPics = 0;

                for (Picture picture : pictureList)
                {
                    InputStream is = getHttpInputStream(picture.getRaw_uri());

                    if (is == null)
                    {
                        // One failed fetch ends the task with false, and pictures already saved
                        // stay marked.
                        return false;
                    }
                    // A failed save is skipped without counting, so the task can still succeed
                    // with fewer files.
                    if (Directories.getInstance().saveInputStream(is, Long.toString(picture.getID()), pl.lorranix.miasto.qblib.directories.Directories.Directory.Images))
                    {
                        picture.setMedia_downloaded(1);
                        downloadedPics++;
                        Picture.saveAll(Collections.singletonList(picture));

                        // Checked only after a successful save, so the current file completes
                        // first.
                        if (isCancelled())
                        {
                            break;
                        }

                        publishProgress(downloadedPics);
                    }
                }
            }
            // After a cancel, onPostExecute is not called, so the root is not replaced.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            customDialog.setProgress(values[0]);

        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            super.onPostExecute(aBoolean);
            // The bar is filled to the full count before the dialog is removed.
            customDialog.setProgress(pictureList.size());

            if (customDialog != null)
                ((MainActivity) context).getSupportFragmentManager().beginTransaction().remove(customDialog).commitAllowingStateLoss();

            DOWNLOADING_FILES = false;

            // setRoot replaces the whole router back stack with the controller under the given
            // tag, rather than pushing a new screen.
            if (controller != null && aBoolean != null && aBoolean)
                ((MainActivity) context).getRouter().setRoot(RouterTransaction.with(controller).tag(tag));
            else
                Toast.makeText(context, R.string.contentDownloadFail, Toast.LENGTH_LONG).show();
        }
    }
}
