package pl.lorranix.miasto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import com.bluelinelabs.conductor.Controller;

import de.greenrobot.event.EventBus;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.MonitoringStatus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import pl.lorranix.miasto.activities.HelpActivity;
import pl.lorranix.miasto.activities.StartActivity;
import pl.lorranix.miasto.activities.main.MainActivity;
import pl.lorranix.miasto.api.models.AppLang;
import pl.lorranix.miasto.beaconUtils.BeaconLogic;
import pl.lorranix.miasto.controllers.ControllerQuiz;
import pl.lorranix.miasto.controllers.ControllerQuizScore;
import pl.lorranix.miasto.qblib.application.BaseApplication;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.directories.Directories;
import pl.lorranix.miasto.services.PlayerService;
import pl.lorranix.miasto.utils.Container;
import pl.lorranix.miasto.views.LanguageView;
import replacementserver.ReplacementServer;

/**
 * Plays the parts of the device that Robolectric leaves to the test: it points the JVM's HTTP proxy at the
 * replacement server, runs the services the app starts, opens the activities it starts and lets the main looper
 * and the app's background threads run.
 */
public final class AppHost {

    private static int port;
    private static int startId;
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    static {
        System.setProperty("javax.xml.parsers.SAXParserFactory", DeviceSaxParserFactory.class.getName());
    }

    private AppHost() {
    }

    /** The device's SAX parser reports namespaces (androidsvg reads SVG elements by them); the JVM's default does not. */
    public static class DeviceSaxParserFactory extends SAXParserFactory {
        private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

        public DeviceSaxParserFactory() {
            factory.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return factory.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            factory.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return factory.getFeature(name);
        }
    }

    public static synchronized void startServer() throws IOException {
        if (port == 0) {
            port = ReplacementServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's MAIN/LAUNCHER activity. */
    public static Activity launch() throws ClassNotFoundException {
        reset();
        serveBinding(PlayerService.class);
        // a device has its own ANDROID_ID (Robolectric's is null); the API knows the device by it
        if (Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        String name = app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return open(Class.forName(name).asSubclass(Activity.class), main);
    }

    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        ActivityController<T> lifecycle = Robolectric.buildActivity(activity, intent).setup();
        activities.add(lifecycle);
        return lifecycle.get();
    }

    /** The person leaves the app (home key, another app, the screen lock) and comes back to the activity. */
    public static void leaveAndReturn(Activity activity) {
        for (ActivityController<? extends Activity> lifecycle : activities) {
            if (lifecycle.get() == activity) {
                lifecycle.pause().stop().restart().start().resume();
            }
        }
        pump(200);
    }

    /**
     * The first start as a person makes it: launcher, first language of the start screen, full download, then
     * the intro skipped; returns the main screen.
     */
    public static MainActivity mainScreen() throws Exception {
        return mainScreen(null);
    }

    /** The same start with the button of the named language (null: the first). */
    public static MainActivity mainScreen(String language) throws Exception {
        startServer();
        launch();
        pumpUntil(() -> languageButton(language) != null, 20000);
        languageButton(language).performClick();
        pumpUntil(() -> current() instanceof HelpActivity || current() instanceof MainActivity, 60000);
        if (current() instanceof HelpActivity) {
            ((HelpActivity) current()).onSkipPressed(null);
            pumpUntil(() -> current() instanceof MainActivity, 20000);
        }
        return (MainActivity) current();
    }

    /** The start screen's button of the first language the feed offers. */
    public static View languageButton() {
        return languageButton(null);
    }

    /** The start screen's button of the named language (null: the first). */
    public static View languageButton(String name) {
        Activity start = current();
        if (!(start instanceof StartActivity)) {
            return null;
        }
        LanguageView languages = start.findViewById(R.id.start_language);
        for (int i = 0; i < languages.getChildCount(); i++) {
            if (languages.getChildAt(i).getTag() instanceof AppLang && (name == null || name.equals(((AppLang) languages.getChildAt(i).getTag()).getName()))) {
                return languages.getChildAt(i);
            }
        }
        return null;
    }

    /** Binding to the service hands over the binder its onBind returns, as the device does (Robolectric hands null). */
    public static void serveBinding(Class<? extends Service> service) {
        Intent intent = new Intent(app(), service);
        IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
        shadowOf(app()).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    /** Forgets what an earlier test in this sandbox left in static state: its activities, sticky events and the Container singleton. */
    public static void reset() {
        activities.clear();
        // a new process has a new bus (no subscribers, no sticky events): earlier activities and controllers stay
        // registered on the old one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(Container.class, "container", null);
        // and new singletons of the beacon logic and of AltBeacon (manager, monitoring state)
        ReflectionHelpers.setStaticField(BeaconLogic.class, "instance", null);
        ReflectionHelpers.setStaticField(BeaconManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MonitoringStatus.class, "sInstance", null);
        // no quiz screen of an earlier test is on screen
        ControllerQuiz.IS_CONTROLLER_QUIZ_ACTIVE = false;
        ControllerQuizScore.IS_CONTROLLER_QUIZ_SCORE_ACTIVE = false;
        // the app of this test started on the database and directories an earlier test opened (they are static):
        // start it again on its own, as a new process would
        if (!SmartDatabase.getDatabase().getPath().startsWith(app().getDataDir().getPath())) {
            SmartDatabase.close();
            ReflectionHelpers.setStaticField(Directories.class, "instance", null);
            ((BaseApplication) app()).onApplicationCreated();
        }
    }

    /** Runs the looper, started services and started activities until the condition holds (or the time is up). */
    public static boolean pumpUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            openStartedActivities();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void pump(long millis) {
        pumpUntil(() -> false, millis);
    }

    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(service, intent).create().startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void openStartedActivities() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    /** The controller on top of the main screen's router. */
    public static Controller top(MainActivity main) {
        return main.getRouter().getBackstack().get(main.getRouter().getBackstackSize() - 1).controller();
    }

    /** Whether the screen shows the text. */
    public static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The texts the shown views carry, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** Taps the shown text as a person does: clicks the nearest view around it that handles clicks (a row, a tile). */
    public static void tap(View root, String text) {
        for (View at = shown(root, text); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            View clickable = clickable(at);
            if (clickable != null) {
                clickable.performClick();
                return;
            }
        }
        throw new AssertionError("Nothing to tap at " + text);
    }

    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
