/*
 * Shows plans in one of two modes, chosen by the modulplanow value of the stored AppInfo. In map
 * mode, a child map controller shows markers that follow a tour spinner. In image mode, a zoomable
 * image shows a downloaded plan picture chosen from a plan spinner. onViewBound picks the mode,
 * builds the matching spinner and adapter, and hides whichever of the image view and the map
 * container is unused. Spinner selections query the database helpers and pass the results either
 * to ControllerMap or to loadPicture, which shows the image file and toggles the progress bar.
 * Selecting an item also hides or shows MainActivity's pin and number buttons.
 */
package pl.lorranix.miasto.controllers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.Plan;
import pl.lorranix.miasto.database.models.Tour;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.utils.DatabaseUtils;
import pl.lorranix.miasto.utils.Tools;

@ContentView(screenName = "Plans", value = R.layout.fragment_plan)
public class ControllerPlan extends BaseController {
    private static final String TAG = "ControllerPlan";

    @BindView(R.id.map) protected SubsamplingScaleImageView map;
    @BindView(R.id.map_container) protected FrameLayout mapContainer;
    @BindView(R.id.map_progress) protected ProgressBar progressBar;
    @BindView(R.id.plan_spinner) protected AppCompatSpinner spinner;
    @BindView(R.id.map_spinner) protected AppCompatSpinner mapSpinner;
    @BindView(R.id.no_plans) protected TextView noPlansTV;

    private PlanArrayAdapter spinnerAdapter;
    private PlanArrayAdapter mapArrayAdapter;
    /**
     * Created once and then reused, so running initializeMap again does not set a second root on
     * the child router.
     */
    private ControllerMap mapFragment;

    @Override protected View inflateView(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup container) {
        return null;
    }

    @Override
    protected void onAttach(@NonNull final View view) {
        super.onAttach(view);
    }

    @Override
    protected void onViewBound(@NonNull final View view) {
        super.onViewBound(view);

        AppInfo appInfo = ThisApplication.getUserPreferences().getAppInfo();

        // The map value selects map mode; the file value and any other value both build the image
        // spinner.
        if (appInfo.modulplanow.equals(getApplicationContext().getString(R.string.modul_planow_map))) {
            initializeMap();
        } else if (appInfo.modulplanow.equals(getApplicationContext().getString(R.string.modul_planow_plik))) {
            initializeImages();
        } else {
            initializeImages();
        }
        // Only the file value shows the image view and loads the first plan; for any other value,
        // including unknown ones, the image view is hidden.
        if (appInfo.modulplanow.equals(getApplicationContext().getString(R.string.modul_planow_plik))) {
            mapContainer.setVisibility(View.GONE);
            setFirstPlan();
        } else {
            map.setVisibility(View.GONE);
        }
    }

    public void initializeMap() {
        mapSpinner.setVisibility(View.VISIBLE);
        // The child router is rooted in mapContainer only on the first call.
        if (mapFragment == null) {
            mapFragment = ControllerMap.newInstance();
            Router childRouter = getChildRouter(mapContainer, null);
            childRouter.setRoot(RouterTransaction.with(mapFragment));
        }

        // Tours come from DatabaseUtils, and the adapter shows each one by its toString text.
        mapArrayAdapter = new PlanArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, DatabaseUtils.getTours());
        mapSpinner.setAdapter(mapArrayAdapter);

        mapSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Tour tour = (Tour) mapSpinner.getItemAtPosition(position);
                // Before the map is ready, exhibits are handed over with setExhibits; once it is
                // ready, they go to changeItems.
                if (mapFragment.isMapReady()) {
                    mapFragment.changeItems(DatabaseUtils.getExhibitsByTourId(tour.getID()));
                } else {
                    mapFragment.setExhibits(DatabaseUtils.getExhibitsByTourId(tour.getID()));
                }
                ((MainActivity) getActivity()).getPinQr().hide();
                ((MainActivity) getActivity()).getNumberFAB().hide();
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initializeImages() {
        spinner.setVisibility(View.VISIBLE);
        spinnerAdapter = new PlanArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, DatabaseUtils.getPlans());
        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Plan p = (Plan) spinner.getItemAtPosition(position);
                // Uses only a picture that is not deleted and whose media is downloaded;
                // loadPicture does nothing when given null.
                Picture picture = Picture.getSingle(Picture.class, "PLAN_ID = %d AND IS_DELETED = 0 AND MEDIA_DOWNLOADED = 1", p.getID());
                loadPicture(picture);
                ((MainActivity) getActivity()).getPinQr().show();
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * With at least one plan, hides the no-plans label and loads the first plan's picture. With an
     * empty list, shows the label in the default text color and hides the spinner.
     */
    private void setFirstPlan() {
        if (spinner.getAdapter().getCount() > 0) {
            if (noPlansTV.getVisibility() == View.VISIBLE) {
                noPlansTV.setVisibility(View.GONE);
            }

            Plan p = (Plan) spinner.getItemAtPosition(0);
            Picture picture = Picture.getSingle(Picture.class, "PLAN_ID = %d AND IS_DELETED = 0 AND MEDIA_DOWNLOADED = 1", p.getID());
            loadPicture(picture);
        } else {
            if (noPlansTV.getVisibility() == View.GONE) {
                Tools.setDefaultTextViewColor(getApplicationContext(), noPlansTV);
                noPlansTV.setVisibility(View.VISIBLE);
            }
            if (spinner.getVisibility() == View.VISIBLE) {
                spinner.setVisibility(View.GONE);
            }
        }
    }

    private void loadPicture(final Picture picture) {
        if (picture != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The picture's ID is passed as the file name under the Images directory; ID 7 is
            // passed as "7".
            File file = Directories.getInstance().getPath(picture.getID() + "", Directories.Directory.Images);
            // Each load replaces the listener. The progress bar is hidden when the image is ready
            // or loaded, and on any preview, image or tile error, so it cannot stay visible after
            // a failure.
            map.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override public void onReady() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override public void onImageLoaded() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override public void onPreviewLoadError(final Exception e) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override public void onImageLoadError(final Exception e) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override public void onTileLoadError(final Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            });
            map.setImage(ImageSource.uri(file.getPath()));
        }
    }

    /**
     * Untyped ArrayAdapter over plans or tours that restyles each row with the regular font and
     * black text.
     */
    private class PlanArrayAdapter extends ArrayAdapter {
        public PlanArrayAdapter(final Context context, final int resource, final List objects) {
            super(context, resource, objects);
        }

        @Override public TextView getView(final int position, final View convertView, final ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);
            Tools.changeFont(Tools.textStyles.regular, v);
            v.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            return v;
        }

        @Override public TextView getDropDownView(final int position, final View convertView, final ViewGroup parent) {
            // Calls super.getView, not getDropDownView, so the open list uses the same view as the
            // closed spinner; both are built from the resource passed in.
            TextView v = (TextView) super.getView(position, convertView, parent);
            Tools.changeFont(Tools.textStyles.regular, v);
            v.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            return v;
        }
    }
}
