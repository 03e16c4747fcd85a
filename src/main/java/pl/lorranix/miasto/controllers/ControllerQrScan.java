/*
 * Runs a camera QR scanner screen that turns each scanned value into a screen change or a server
 * call. On attach it styles the two info texts and builds a barcode detector. After the next
 * layout pass it builds a CameraSource and starts it in the preview. Activity pause stops the
 * preview and resume restarts it, while detach and destroy release it. Each new barcode is handled
 * on the UI thread: "quiz_" values open a quiz from the local database, "stamp_" values are posted
 * to the API with the campaign id, and other values are looked up as exhibit ids.
 */
package pl.lorranix.miasto.controllers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.controllers.base.BaseController;
import pl.lorranix.miasto.controllers.coupons.details.CouponDetailsController;
import pl.lorranix.miasto.controllers.coupons.list.CouponsController;
import pl.lorranix.miasto.controllers.stamps.details.dialog.CollectedDialog;
import pl.lorranix.miasto.controllers.stamps.details.model.add.AddStampResponse;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.Quiz;
import pl.lorranix.miasto.events.EventChangeFragment;
import pl.lorranix.miasto.fetching.ApiInterface;
import pl.lorranix.miasto.fetching.AuthService;
import pl.lorranix.miasto.qblib.annotations.ContentView;
import pl.lorranix.miasto.qblib.views.SVGImageView;
import pl.lorranix.miasto.qrScanner.CameraSource;
import pl.lorranix.miasto.qrScanner.CameraSourcePreview;
import pl.lorranix.miasto.utils.Container;
import pl.lorranix.miasto.utils.Tools;
import pl.lorranix.miasto.xml.TagHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(value = R.layout.fragment_qr, screenName = "Scanner")
public class ControllerQrScan extends BaseController implements CameraSourcePreview.OnCameraErrorListener {

    private static final String TAG = "ControllerQrScan";
    /**
     * Holds the body of the last stamp response; it is set in enterNumber's callback and read by
     * openGrantedCoupons, so that method needs a prior response that was not null.
     */
    private AddStampResponse addResponse;

    /**
     * Returns this so it can be chained when the controller is created; the value is sent as "id"
     * in the stamp request and stays null if never set.
     */
    public ControllerQrScan setIdCampaign(Integer idCampaign) {
        this.idCampaign = idCampaign;
        return this;
    }

    private Integer idCampaign;

    @BindView(R.id.preview)
    protected CameraSourcePreview mPreview;

    @BindView(R.id.qr_bottom_info)
    protected TextView bottomInfo;

    @BindView(R.id.qr_top_info)
    protected TextView topInfo;

    @BindView(R.id.qr_frame)
    protected SVGImageView qrFrame;

    /**
     * The four views around the scan area, bound into one list in top, left, right, bottom order.
     */
    @BindViews({
            R.id.topView, R.id.leftView, R.id.rightView, R.id.bottomView
    })
    protected List<View> bgViews;

    private CameraSource mCameraSource;
    /**
     * Set true once a quiz or exhibit match navigates away, and reset on each attach; while it is
     * true, not-found toasts are suppressed. The stamp path never sets it.
     */
    private boolean found = false;

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);

        setCameraSize();
        Tools.setDefaultTextViewColor(getContext(), topInfo, bottomInfo);

        Tools.changeFont(Tools.textStyles.regular, topInfo, bottomInfo);
        Tools.fabsVisibility((MainActivity) getActivity(), false, false, false);
        topInfo.setText(getString(R.string.qr_scanner_top_info));
        String boldWords = getString(R.string.qr_scanner_bottom_info_bold_words);
        // Newlines become <br>, every occurrence of the bold words is wrapped in <b>, and the
        // whole text is underlined. For "Enter code\nmanually" with bold words "manually" the HTML
        // is <u>Enter code<br><b>manually</b></u>.
        bottomInfo.setText(
                Html.fromHtml("<u>" + getString(R.string.qr_scanner_bottom_info)
                        .replace("\n", "<br>").replace(boldWords, "<b>" + boldWords + "</b>")
                        + "</u>")
        );
        // Registered before the detector is built, so errors from starting the preview later reach
        // onCameraError.
        mPreview.setOnCameraErrorListener(this);
        onCreateDetector(view);
        qrFrame.setSVG(AppInfo.getSVGFile(TagHelper.TagAppInfo.i_ramka_skaner));

        // Reset so a re-attached scanner shows not-found toasts again after an earlier match.
        found = false;
    }

    private void setCameraSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
    }

    /* HTTP request for adding stamp based on stamp's code from camera */
    public void enterNumber(Context context, String code) {
        // Posts a JSON body with uuid (the Android id from Container), id (the campaign id) and
        // code. The reply arrives asynchronously on the callback, and the uuid is read through
        // getView(), so the view must be attached when this is called.
        ApiInterface service = AuthService.createService(ApiInterface.class);
        JsonObject js = new JsonObject();
        js.add("uuid", new Gson().toJsonTree(Container.getContainer(getView().getContext()).getAndroidId()));
        js.add("id", new Gson().toJsonTree(idCampaign));
        js.add("code", new Gson().toJsonTree(code));
        Call<AddStampResponse> call = service.addStampByCode(js);
        call.enqueue(new Callback<AddStampResponse>() {
            @Override
            public void onResponse(Call<AddStampResponse> call, Response<AddStampResponse> response) {
                // A null body, as Retrofit gives for a non-2xx status, or a missing response
                // section leads to the bad-code toast.
                addResponse = response.body();
                if (addResponse != null && addResponse.getResponse() != null) {
                    // Boolean.parseBoolean returns true only for "true" in any case, so a null or
                    // other error value counts as success; an error of "true" shows nothing at
                    // all.
                    if (!Boolean.parseBoolean(addResponse.getResponse().getError())) {
                        Toast.makeText(getContext(), "Dodane pieczątkę", Toast.LENGTH_SHORT).show();
                        if (addResponse.getCouponsList() != null
                                && addResponse.getCouponsList().size() > 0) {
                            // The coupon list is checked here and again inside openGrantedCoupons,
                            // so this call never reaches its empty-list toast.
                            openGrantedCoupons(getActivity());
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Zły kod QR pieczątki", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddStampResponse> call, Throwable t) {
                // Network failures are logged and the user is told there is no connection.
                Log.e("Error", "failure while adding stamp");
                Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the collected dialog and then navigates: with exactly one coupon to that coupon's
     * details, with two or more to the coupon list. The context is cast to MainActivity, so it
     * must be one.
     */
    public void openGrantedCoupons(Context context) {
        if (addResponse.getCouponsList() != null && addResponse.getCouponsList().size() > 0) {
            CollectedDialog.newInstance()
                    .show(getActivity().getFragmentManager(), "CollectedDialog");
            if (addResponse.getCouponsList().size() == 1) {
                ((MainActivity) context).replaceFragment(
                        new EventChangeFragment(new CouponDetailsController().setCouponId(addResponse.getCouponsList().get(0).getCouponId()), "ControllerCouponDetail", true, false)
                );
            } else {
                ((MainActivity) context).replaceFragment(new EventChangeFragment(new CouponsController(), "CouponsController", true, false));
            }
        } else {
            // Reached when the list is null or empty.
            Toast.makeText(getContext(), "Brak przyznanych kuponów", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens ControllerNumbers through the activity's fragment replacement, added as a tap target
     * on the bottom text.
     */
    @OnClick(R.id.qr_bottom_info)
    public void onQRNumbersInfoClick() {
        ((MainActivity) getActivity()).replaceFragment(new EventChangeFragment(new ControllerNumbers(), "controllerNumbers", true, false));
    }

    /**
     * Either reports why the detector cannot run or defers camera setup until layout; the
     * application context captured here serves the detector, the storage check and the camera
     * source.
     */
    private void onCreateDetector(@NonNull View view) {
        final Context context = view.getContext().getApplicationContext();

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        // MultiProcessor calls the factory once for each newly tracked barcode, so create is where
        // each new code is handled; the empty Tracker it returns ignores later updates for that
        // code.
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(new MultiProcessor.Factory<Barcode>() {
            @Override
            public Tracker<Barcode> create(Barcode barcode) {
                // Detection runs off the UI thread, and the handling touches views, toasts and
                // fragment navigation, so it is posted to the UI thread.
                getActivity().runOnUiThread(() -> {
                    try {
                        String value = barcode.displayValue;
                        // Database rows are filtered by the current app language, so a code only
                        // matches content stored for that language.
                        String lang = ThisApplication.getUserPreferences().getCurrentAppLang().getName();

                        // The quiz branch returns only after its own not-found toast, so other
                        // "quiz_" values also fall into the stamp/exhibit check below. There its
                        // exhibit id rarely matches the number pattern, so it ends in the
                        // not-found toast if nothing was found.
                        if (value.contains("quiz_")) {
                            // Takes the text between the first and second "quiz_". For "quiz_12",
                            // quizId is "12". A value ending in "quiz_" throws
                            // ArrayIndexOutOfBoundsException, which the catch below reports as
                            // not found.
                            String quizId = value.split("quiz_")[1];
                            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);

                            // The pattern also accepts decimals such as "3.5", but Integer.valueOf
                            // then throws NumberFormatException, which the catch reports as not
                            // found.
                            if (quizId.matches("\\d+(?:\\.\\d+)?")) {
                                Quiz quiz = null;

                                // Matches the quiz by ID and language and uses the first row.
                                List<Quiz> get = Quiz.get(Quiz.class, "ID = %d AND LANGUAGE = '%s'", Integer.valueOf(quizId), lang);
                                if (get.size() > 0) {
                                    quiz = get.get(0);
                                }

                                if (quiz != null) {
                                    found = true;
                                    // Both the preview and the source are stopped so no further
                                    // barcodes are handled while leaving this screen.
                                    mPreview.stop();
                                    mCameraSource.stop();

                                    ((MainActivity)getActivity()).replaceFragment(new EventChangeFragment(
                                            new ControllerQuizIntro().setQuizId(quiz.getID()),
                                            "ControllerQuiz", true, false));
                                } else if (!found) {
                                    Toast.makeText(getContext(), getString(R.string.qr_scanner_not_found_id), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        if (value.contains("stamp_")) {
                            // Takes the text between the first and second "stamp_"; "stamp_AB12"
                            // gives "AB12", and a value ending in "stamp_" throws
                            // ArrayIndexOutOfBoundsException, caught below.
                            String stampCode = value.split("stamp_")[1];
                            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                            enterNumber(getContext(), stampCode);
                        }
                        else {
                            // Exhibit codes may carry a "#" suffix; only the leading id is used
                            String exhibitId = value.split("#")[0];
                            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);

                            // For "15#room" the id is "15"; a decimal such as "3.5" passes the
                            // pattern but Integer.valueOf throws, which the catch reports as not
                            // found.
                            if (exhibitId.matches("\\d+(?:\\.\\d+)?")) {
                                Exhibit exhibit = null;

                                // Exhibits are matched on PARENT_EXHIBIT_ID rather than ID, and
                                // the first row is used.
                                List<Exhibit> get = Exhibit.get(Exhibit.class, "PARENT_EXHIBIT_ID = %d AND LANGUAGE = '%s'", Integer.valueOf(exhibitId), lang);
                                if (get.size() > 0) {
                                    exhibit = get.get(0);
                                }

                                if (exhibit != null) {
                                    found = true;
                                    mPreview.stop();
                                    mCameraSource.stop();

                                    // Navigation goes through Tools with the exhibit id and the
                                    // exhibitContent download type, which may fetch files before
                                    // the detail screen opens.
                                    Tools.changeFragmentAndDownloadFilesIfShould(
                                            getActivity(),
                                            new ControllerExhibitionDetail().setExhibitionId(exhibit.getID()),
                                            "ControllerExhibitionDetail",
                                            exhibit.getID(),
                                            Tools.downloadPictureType.exhibitContent,
                                            true,
                                            false
                                    );
                                } else if (!found) {
                                    Toast.makeText(getContext(), getString(R.string.qr_scanner_not_found_id), Toast.LENGTH_SHORT).show();
                                }
                            } else if (!found) {
                                // Any value whose leading part is not numeric, such as a web link,
                                // ends here.
                                Toast.makeText(getContext(), getString(R.string.qr_scanner_not_found_id), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        // Parse and split failures from any branch end here and are treated as a
                        // not-found code.
                        e.printStackTrace();
                        if (!found) {
                            Toast.makeText(getContext(), getString(R.string.qr_scanner_not_found_id), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                return new Tracker<>();
            }

        }).build());

        // The detector is not operational when its native library cannot be used; low storage is
        // one known cause, checked first.
        if (!barcodeDetector.isOperational()) {
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // With a null receiver, registerReceiver only returns the current sticky broadcast, so
            // a non-null result means the low-storage state is active now.
            boolean hasLowStorage = context.registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(getContext(), getString(R.string.camera_error_low_storage), Toast.LENGTH_LONG).show();
            } else {
                // Only SERVICE_VERSION_UPDATE_REQUIRED shows a dialog; any other result leaves the
                // screen without a camera and without a message.
                final int responseCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

                if (responseCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(getString(R.string.warning));
                    alertDialog.setIcon(R.drawable.ic_error_black_36dp);
                    alertDialog.setMessage(getString(R.string.camera_error_google_services));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.update), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            try {
                                // Sends the update resolution intent and then finishes the
                                // activity, so the scanner is built again when the user returns.
                                GoogleApiAvailability.getInstance().getErrorResolutionPendingIntent(getApplicationContext(), responseCode, 0).send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }

                            getActivity().finish();
                        }
                    });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.decline), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    alertDialog.show();
                }
            }
        } else {
            // The camera source is built after the next layout pass, so the preview has its size
            // when it starts.
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The listener removes itself first so the camera source is built only once;
                    // the older method name is used below API 16.
                    if (Build.VERSION.SDK_INT < 16) {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // Requests 30 frames per second from the builder.
                    CameraSource.Builder builder = new CameraSource.Builder(context, barcodeDetector)
                            .setFacing(0)
                            .setRequestedFps(30.0f);

                    // Continuous picture focus keeps the camera refocusing while a code is held in
                    // front of it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        builder = builder.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }

                    mCameraSource = builder.build();

                    startCameraSource();
                }
            });
            // A re-attached view may get no layout pass of its own, so one is requested.
            view.requestLayout();
        }
    }

    /**
     * Does nothing until both the source and the preview exist. On an IOException the source is
     * released and dropped, so a later resume does not try it again.
     */
    private void startCameraSource() {
        if (mCameraSource != null && mPreview != null) {
            try {
                mPreview.start(mCameraSource);
            } catch (IOException e) {
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Before the first layout callback mCameraSource is still null, so this restart only takes
        // effect on later resumes.
        startCameraSource();
    }

    @Override
    protected void onActivityPaused(Activity activity) {
        if (mPreview != null) {
            // The preview is stopped before the superclass handles the pause.
            mPreview.stop();
        }
        super.onActivityPaused(activity);
    }

    @Override
    protected void onDetach(@NonNull View view) {
        if (mPreview != null) {
            // The preview is released and the source dropped; the next attach builds a new
            // detector and source.
            mPreview.release();
        }
        mCameraSource = null;
        super.onDetach(view);
    }

    @Override
    public void onDestroy() {
        if (mPreview != null) {
            // Destroy releases the preview again, covering a controller that is destroyed without
            // a prior detach.
            mPreview.release();
        }
        super.onDestroy();
    }

    @Override
    public void onCameraError() {
        // Called by the preview when the camera cannot be opened.
        Toast.makeText(getContext(), getString(R.string.camera_error_open), Toast.LENGTH_LONG).show();
    }
}
