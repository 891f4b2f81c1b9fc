/*
 * Checks through the manifest-registered receivers how boot, Bluetooth state and host-app
 * broadcasts drive the Zennenix service and the shared preferences. Each test sends a real
 * broadcast through the application, lets it be handled, then looks at the services Robolectric
 * recorded as started or at the stored flags. startsService is the common probe: it sets the
 * user's stop flag, clears the record of started services, sends the broadcast and reports whether
 * the Zennenix class was among those started.
 */
package com.zennenix.sdk.broadcastreceiver;

import static com.zennenix.sdk.SdkTestSupport.app;
import static com.zennenix.sdk.SdkTestSupport.idle;
import static com.zennenix.sdk.SdkTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.zennenix.sdk.SdkTestSupport;
import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.service.Zennenix;
import com.zennenix.sdk.util.ZennenixConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Job 14: the boot, Bluetooth and host-app receivers, reached through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
    }

    @After
    public void tearDown() {
        SdkTestSupport.tearDown();
    }

    @Test
    public void bootStartsTheServiceUnlessStopped() {
        for (boolean stopped : new boolean[] {false, true}) {
            // With stopped false the service is expected to start; with true it must not, so one
            // loop covers both outcomes.
            assertEquals(!stopped, startsService(stopped, new Intent(Intent.ACTION_BOOT_COMPLETED)));
        }
    }

    @Test
    public void bluetoothOffStopsTheServiceAndOnStartsItUnlessStopped() {
        // The service has to exist before the off broadcast so that its shadow can later report
        // whether it stopped itself.
        ServiceController<Zennenix> service = SdkTestSupport.create(null);

        // The turning-off state, not the final off state, is what this test uses as the off
        // signal.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        idle(0);

        // isStoppedBySelf is true only if the service called stopSelf in answer to the broadcast.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        for (boolean stopped : new boolean[] {false, true}) {
            assertEquals(!stopped, startsService(stopped, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)));
        }
    }

    /** Without the SDK component (the host app never built it) Bluetooth on neither crashes nor starts it. */
    @Test
    public void bluetoothOnWithoutSdkComponentStartsNothing() throws Exception {
        // Clearing this static field by reflection leaves the receiver with no SDK component to
        // use.
        SdkTestSupport.clearStatic(ZennenixSdkComponent.class, "baseComponent");
        // The stop flag is false here, so only the missing component can keep the service from
        // starting.
        assertFalse(startsService(false, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)));
    }

    @Test
    public void hostAppBroadcastStoresItsFlag() {
        app.sendBroadcast(new Intent(ZennenixConstant.ZENNENIX_HOST_APP).putExtra(ZennenixConstant.ZENNENIX_HOST_APP_RUNNING_STATUS, true));
        idle(0);
        // The default of false makes this fail if the receiver never wrote the flag at all.
        assertTrue(prefs().getBoolean(ZennenixConstant.ZENNENIX_IS_HOST_APP_RUNNING, false));
    }

    /** Whether the broadcast starts the Zennenix service, with the user's stop flag as given. */
    private static boolean startsService(boolean stopped, Intent broadcast) {
        // commit writes synchronously, so the receiver reads the new flag when the broadcast is
        // handled.
        prefs().edit().putBoolean(ZennenixConstant.ZENNENIX_STOP_SERVICE, stopped).commit();
        // Clearing the record keeps services started by setup or an earlier loop pass from
        // counting.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(broadcast);
        idle(0);
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            // Only the Zennenix class counts; any other service the broadcast starts is ignored.
            if (started.getComponent().getClassName().equals(Zennenix.class.getName())) {
                return true;
            }
        }
        // Reached when nothing was started, or only other services were.
        return false;
    }
}
