package pl.lorranix.miasto.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import pl.lorranix.miasto.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ThisApplicationTest {

    @Test
    public void beaconSdkStartsOnlyOnceTheAppInfoCarriesItsKey() throws Exception {
        ThisApplication app = (ThisApplication) AppHost.app();
        // first start: no app info yet, so no key and no SDK
        AppHost.mainScreen();
        assertNull(ReflectionHelpers.getField(app, "sdk"));
        assertNull(ReflectionHelpers.getField(app, "detector"));
        assertTrue(ShadowLog.getLogsForTag("ProxiCloudSdk").isEmpty());

        // the next app start reads the stored key: the SDK and its detector follow the activities
        app.onApplicationCreated();
        Object sdk = ReflectionHelpers.getField(app, "sdk");
        assertNotNull(sdk);
        assertEquals("3f5e0c7a9b2d4e6f8a1c3e5b7d9f0a2c", ReflectionHelpers.getField(sdk, "apiKey"));
        assertNotNull(ReflectionHelpers.getField(app, "detector"));
        AppHost.launch();
        assertTrue(ReflectionHelpers.<Boolean>getField(sdk, "inForeground"));
    }
}
