/*
 * Builds a fresh AdService on every get call, from dependencies gathered through the providers
 * handed to the constructor. Most values come from each provider's get. The context and signal
 * info instead come from casting their providers to ContextSource and SignalInfoSource. The ads
 * service comes from AdsServiceModule.provide, and a new EventLogger is constructed on each call.
 * The constructor only stores the providers, so nothing is resolved until get runs.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.zza;

import java.util.concurrent.Executor;

public final class AdServiceFactory implements ValueFactory {

    /**
     * Nothing is cached, so two get calls return two distinct AdService instances and call every
     * provider again.
     */
    @Override
    public final Object get() {
        // contextProvider must also implement ContextSource, otherwise this cast throws
        // ClassCastException.
        Context context = ((ContextSource) contextProvider).provideContext();
        Executor executor = executorProvider.get();
        TimeSource timeSource = clockProvider.get();
        // Same requirement as for the context: signalsProvider must also be a SignalInfoSource, or
        // the cast throws.
        SignalInfo signalInfo = ((SignalInfoSource) signalsProvider).provideSignalInfo();
        zza adsService = AdsServiceModule.provide();
        EventLogger logger = new EventLogger();
        WebConfig webConfig = webSettingsProvider.get();
        Storage storage = storageProvider.get();
        TaskTimer taskTimer = timerProvider.get();
        ServiceClient client = clientProvider.get();
        return new AdService(context, executor, timeSource, signalInfo, adsService, logger, webConfig, storage, taskTimer, client);
    }

    public AdServiceFactory(ValueProvider<Context> contextProvider, ValueProvider<Executor> executorProvider, ValueProvider<TimeSource> clockProvider, ValueProvider<SignalInfo> signalsProvider, ValueProvider<zza> adsServiceProvider, ValueProvider<EventLogger> loggerProvider, ValueProvider<WebConfig> webSettingsProvider, ValueProvider<Storage> storageProvider, ValueProvider<TaskTimer> timerProvider, ValueProvider<ServiceClient> clientProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.clockProvider = clockProvider;
        this.signalsProvider = signalsProvider;
        this.adsServiceProvider = adsServiceProvider;
        this.loggerProvider = loggerProvider;
        this.webSettingsProvider = webSettingsProvider;
        this.storageProvider = storageProvider;
        this.timerProvider = timerProvider;
        this.clientProvider = clientProvider;
    }

    public final ValueProvider<Context> contextProvider;

    public final ValueProvider<Executor> executorProvider;

    public final ValueProvider<TimeSource> clockProvider;

    public final ValueProvider<SignalInfo> signalsProvider;

    public final ValueProvider<zza> adsServiceProvider;

    public final ValueProvider<EventLogger> loggerProvider;

    public final ValueProvider<WebConfig> webSettingsProvider;

    public final ValueProvider<Storage> storageProvider;

    public final ValueProvider<TaskTimer> timerProvider;

    public final ValueProvider<ServiceClient> clientProvider;
}
