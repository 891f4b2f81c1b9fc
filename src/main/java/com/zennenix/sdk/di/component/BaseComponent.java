/*
 * Singleton-scoped Dagger component that fills the @Inject fields of the SDK's activities,
 * fragment, receivers, service and helper objects. Building it needs an ApplicationComponent
 * instance.
 */
package com.zennenix.sdk.di.component;

import com.zennenix.sdk.broadcastreceiver.BluetoothStatusChangeReceiver;
import com.zennenix.sdk.broadcastreceiver.HostAppRunningStatusReceiver;
import com.zennenix.sdk.broadcastreceiver.ZennenixBootup;
import com.zennenix.sdk.di.module.NetworkModule;
import com.zennenix.sdk.di.module.ServiceModule;
import com.zennenix.sdk.model.ZennenixAPIParams;
import com.zennenix.sdk.service.Zennenix;
import com.zennenix.sdk.ui.activity.ExitAppActivity;
import com.zennenix.sdk.ui.activity.ZennenixMainActivity;
import com.zennenix.sdk.ui.fragment.DummySectionFragment;
import com.zennenix.sdk.util.ZennenixInstance;
import com.zennenix.sdk.util.ZennenixLinkMovementMethod;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The SDK's component: network stack and service from its modules, SharedPreferences from the
 * ApplicationComponent.
 */
@Singleton
@Component(dependencies = ApplicationComponent.class, modules = {NetworkModule.class, ServiceModule.class})
public interface BaseComponent {
    // Each inject fills the fields of the declared type and its supertypes; a subclass passed in
    // has its own @Inject fields left empty.
    void inject(ZennenixMainActivity activity);

    void inject(ExitAppActivity activity);

    void inject(DummySectionFragment fragment);

    // @Singleton bindings are shared only within one component instance, so they hold across the
    // process only while ZennenixSdkComponent keeps that one instance.
    void inject(Zennenix zennenix);

    void inject(ZennenixLinkMovementMethod lm);

    void inject(HostAppRunningStatusReceiver hostAppRunningStatusReceiver);

    void inject(BluetoothStatusChangeReceiver bluetoothStatusChangeReceiver);

    void inject(ZennenixAPIParams zennenixAPIParamsObj);

    void inject(ZennenixInstance zennenixInstance);

    void inject(ZennenixBootup mZennenixBootup);
}
