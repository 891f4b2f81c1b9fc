/*
 * Feeds the geofence transition service the intent Play services would deliver for an ENTER into
 * fence geo-1, then checks the notifyLocation request it sends and the notification that follows.
 * The Zennenix service is started first and handed a location fix, whose coordinates are the ones
 * expected in the request. The fence itself is built with the Play services builder and serialized
 * into the intent just as a real event carries it.
 */
package com.zennenix.sdk.service;

import static com.zennenix.sdk.SdkTestSupport.contentIntent;
import static com.zennenix.sdk.SdkTestSupport.idleUntil;
import static com.zennenix.sdk.SdkTestSupport.notifications;
import static com.zennenix.sdk.SdkTestSupport.server;
import static com.zennenix.sdk.SdkTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonObject;
import com.miralio.constants.Constants;
import com.zennenix.sdk.SdkTestSupport;
import com.zennenix.sdk.model.ZennenixTemplateModel;
import com.zennenix.sdk.util.ZennenixConstant;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 13: a geofence transition reaches the server, and the fence's templates notify. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTransitionsIntentServiceTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
    }

    @After
    public void tearDown() {
        SdkTestSupport.tearDown();
    }

    @Test
    public void enterEventSendsNotifyLocationAndItsTemplatesNotify() {
        // Location Services hands the service its fix as a device does.
        Location fix = new Location("fused");
        // These coordinates return as "41.0" and "29.0" in the notifyLocation request, and the
        // fence is centred on the same point.
        fix.setLatitude(41.0);
        fix.setLongitude(29.0);
        // onLocationChanged is called directly on the started service's instance instead of going
        // through a location provider.
        start(Constants.Zennenix_IntegrationId).get().onLocationChanged(fix);
        // What Location Services hands the service when the device enters fence geo-1.
        Intent event = new Intent().putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER);
        // The cast is needed because the serializer takes SafeParcelable items; the fence has a
        // 100 m radius and never expires.
        SafeParcelable fence = (SafeParcelable) new Geofence.Builder().setRequestId("geo-1").setCircularRegion(41.0, 29.0, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        // The list goes under the extra key the transition event is read from, next to the
        // transition type above.
        SafeParcelableSerializer.serializeIterableToIntentExtra(Collections.singletonList(fence), event,
                "com.google.android.location.intent.extra.geofence_list");

        // handleIntent runs the service's intent handling directly on the test thread.
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, event).create().handleIntent();
        // The request and the notification come from asynchronous work, so the test waits until
        // exactly one notification exists.
        idleUntil(() -> notifications().size() == 1);

        JsonObject call = server.calls("notifyLocation").get(0);
        // guid carries the fence's request id, and type is "enter" because the transition is
        // ENTER.
        assertEquals("geo-1", call.get("guid").getAsString());
        assertEquals("enter", call.get("type").getAsString());
        assertEquals("41.0", call.get("latitude").getAsString());
        assertEquals("29.0", call.get("longitude").getAsString());
        // contentIntent takes the Intent that tapping the notification would open.
        Intent open = contentIntent(notifications().get(0));
        assertEquals(ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_PUSH, open.getAction());
        // A template push carries one template under the single-content extra, not a batch.
        ZennenixTemplateModel template = open.getParcelableExtra(ZennenixConstant.ZENNENIX_TEMPLATE_CONTENT_SINGLE);
        assertEquals("nearby", template.getImageGuid());
    }
}
