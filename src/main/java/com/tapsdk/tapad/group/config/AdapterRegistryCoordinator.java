/*
 * Runs the start-up of a set of ad network adapters, with a native registry session deciding each
 * step. replace() copies the bindings and posts the work onto the runtime queue, where a Run is
 * built and begin() opens the native session. consume() then carries out each command batch: it
 * initializes adapters on the IO executor, publishes them, skips them or removes them. Each
 * initialize result is posted back through postResult() into session.apply(), which returns the
 * next batch, until a terminal batch leads to a single Completion call. readyAdapters is a
 * volatile snapshot that any thread can read, and each queued step checks current == run so that
 * work for a superseded run is dropped.
 */
package com.tapsdk.tapad.group.config;

import android.content.Context;
import android.os.SystemClock;

import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;
import com.tapsdk.tapad.group.adapter.AdapterInitConfigFactory;
import com.tapsdk.tapad.group.adapter.AdapterInitializer;
import com.tapsdk.tapad.internal.observability.MediationTelemetryHost;
import com.tapsdk.tapad.internal.runtime.DirichletRuntime;
import com.tapsdk.tapad.internal.runtime.MediationControlBridge;
import com.tapsdk.tapad.internal.runtime.MediationRuntimeCoreBridge;
import com.tapsdk.tapad.internal.utils.AsyncExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class AdapterRegistryCoordinator {

    /**
     * Result code used when the IO executor refuses the initialize task; that result always
     * reports an elapsed time of 0.
     */
    private static final int INIT_EXECUTOR_REJECTED = -9505;
    /**
     * Values sent as the "stage" field of each observation, one for each point in an adapter's
     * lifecycle.
     */
    private static final int OBSERVATION_INITIALIZE_START = 1;
    private static final int OBSERVATION_INITIALIZE_RESULT = 2;
    private static final int OBSERVATION_PUBLISH = 3;
    private static final int OBSERVATION_SKIP = 4;
    /**
     * Reported synchronously from replace() when the runtime queue does not accept the task.
     */
    private static final int RUNTIME_UNAVAILABLE = -9502;

    private final Context context;
    private final Completion completion;

    /**
     * Always replaced as a whole and never mutated. It is cleared at once in cancel() and
     * replace(), so readers on other threads stop seeing the old adapters before the queued work
     * runs.
     */
    private volatile ReadyAdapters readyAdapters = ReadyAdapters.EMPTY;

    // Owned exclusively by the Runtime thread.
    private Run current;

    public AdapterRegistryCoordinator(Context context, Completion completion) {
        this.context = context.getApplicationContext();
        this.completion = completion;
    }

    /**
     * Closing through closeCurrent() delivers no Completion for the run that was closed, unlike
     * failClosed().
     */
    public void cancel() {
        readyAdapters = ReadyAdapters.EMPTY;
        post(this::closeCurrent);
    }

    public ReadyAdapters readyAdapters() {
        return readyAdapters;
    }

    /**
     * The list is copied so that later changes by the caller cannot reach the queued task, and a
     * null list becomes an empty run. If the queue rejects the task, the failure is delivered on
     * the caller's thread.
     */
    public void replace(long requestEpoch, List<Binding> bindings) {
        readyAdapters = ReadyAdapters.EMPTY;
        final List<Binding> snapshot = bindings == null
                ? new ArrayList<Binding>()
                : new ArrayList<Binding>(bindings);
        if (!post(() -> replaceOnQueue(requestEpoch, snapshot))) {
            completion.onComplete(
                    requestEpoch,
                    false,
                    RUNTIME_UNAVAILABLE,
                    "共享 Rust AdapterRegistry 不可用"
            );
        }
    }

    /**
     * Copies the publisher-owned settings snapshot onto the Runtime-owned registry entries.
     */
    public void updatePublisherSettings(JSONObject configData,
                                        String sdkGlobalKeyword,
                                        String sdkGlobalIncompatibleApp) {
        if (configData == null) {
            return;
        }
        // Serialized here and parsed again on the queue, so the queued task works on its own copy
        // and not on the caller's JSONObject.
        final String snapshot = configData.toString();
        post(() -> updatePublisherSettingsOnQueue(
                snapshot,
                sdkGlobalKeyword,
                sdkGlobalIncompatibleApp
        ));
    }

    private void updatePublisherSettingsOnQueue(String configDataJson,
                                                String sdkGlobalKeyword,
                                                String sdkGlobalIncompatibleApp) {
        final Run run = current;
        // Only adapters already published are refreshed. With no run, or nothing published yet,
        // the settings are dropped.
        if (run == null || run.published.isEmpty()) {
            return;
        }
        final JSONObject configData;
        try {
            configData = new JSONObject(configDataJson);
        } catch (Exception ignored) {
            return;
        }

        // Bindings and published instances share the network id as their key. A binding missing
        // for an id is skipped, not treated as an error.
        for (Map.Entry<Integer, AdapterInitializer> entry : new ArrayList<>(run.published.entrySet())) {
            final Binding binding = run.bindings.get(entry.getKey());
            if (binding == null || entry.getValue() == null) {
                continue;
            }
            try {
                AdapterInitConfigFactory.refreshPublisherSettings(binding.adapterConfig, configData);
                entry.getValue().updateGlobalSettings(
                        binding.adapterConfig,
                        sdkGlobalKeyword,
                        sdkGlobalIncompatibleApp
                );
            } catch (Throwable ignored) {
                // A failing adapter does not stop the others from being refreshed.
            }
        }
    }

    /**
     * The previous run is closed first, so every replace supersedes the earlier one even if
     * validation then fails. In that case current stays null.
     */
    private void replaceOnQueue(long requestEpoch, List<Binding> bindings) {
        closeCurrent();
        final Map<Integer, Binding> map = new LinkedHashMap<>();
        for (Binding binding : bindings) {
            // A null binding, a null type or a negative network id rejects the whole request with
            // -9501 before any Run exists.
            if (binding == null
                    || binding.networkType == null
                    || binding.networkType.getValue() < 0) {
                completion.onComplete(
                        requestEpoch,
                        false,
                        -9501,
                        "共享 Rust AdapterRegistry 不可用"
                );
                return;
            }
            // Duplicate ids are rejected as well. For example, two bindings both with id 3 make
            // the second put return the first, and the run fails.
            if (map.put(binding.networkType.getValue(), binding) != null) {
                completion.onComplete(
                        requestEpoch,
                        false,
                        -9501,
                        "共享 Rust AdapterRegistry 不可用"
                );
                return;
            }
        }
        // The LinkedHashMap keeps the input order, so begin() passes the facts to the native
        // session in the same order as the bindings.
        current = new Run(requestEpoch, map);
        begin(current);
    }

    private void begin(Run run) {
        if (current != run) {
            return;
        }
        // One fact per binding, in map order. An empty run passes an empty list.
        final List<AdapterRegistryNativeBridge.Fact> facts =
                new ArrayList<>(run.bindings.size());
        for (Binding binding : run.bindings.values()) {
            facts.add(binding.fact);
        }
        try {
            // The session is stored before its initial commands are consumed, because postResult()
            // needs run.session to apply results.
            run.session = AdapterRegistryNativeBridge.begin(facts);
            consume(run, run.session.initialCommands);
        } catch (AdapterRegistryNativeBridge.RegistryException e) {
            failClosed(run, e.status);
        }
    }

    private void consume(Run run, AdapterRegistryNativeBridge.CommandBatch batch) {
        if (current != run) {
            return;
        }
        // A batch must stay consistent with the run: the finished counts may not exceed the number
        // of bindings, and terminal must be true exactly when every binding is accounted for. For
        // example, with 3 bindings and ready 2, failed 1, unavailable 0, completed is 3, so a
        // batch with terminal false fails with -9504.
        final int completed = batch.readyCount + batch.failedCount + batch.unavailableCount;
        if (completed > run.bindings.size()
                || batch.terminal != (completed == run.bindings.size())) {
            failClosed(run, -9504);
            return;
        }
        for (AdapterRegistryNativeBridge.Command command : batch.commands) {
            // A command for a network id outside this run is treated as a protocol error.
            final Binding binding = run.bindings.get(command.networkId);
            if (binding == null) {
                failClosed(run, -9504);
                return;
            }
            switch (command.command) {
                // Command 1 initializes the adapter. Any partner version advisory is shown before
                // initialization starts.
                case 1:
                    if (command.hasPartnerVersionAdvisory()) {
                        AdnVersionMismatchNotifier.notify(
                                context,
                                binding.networkType,
                                binding.fact.pinnedPartnerVersion,
                                binding.fact.actualPartnerVersion,
                                binding.showAdnVersionMismatchToast
                        );
                    }
                    initialize(run, binding, command.lifecycleToken);
                    break;
                case 2:
                    // Publishing needs the instance already recorded. The IO task posts that put
                    // before it calls instance.initialize, which is before any result callback can
                    // post.
                    final AdapterInitializer manager =
                            run.instances.get(command.networkId);
                    if (manager == null) {
                        failClosed(run, -9504);
                        return;
                    }
                    // The ready snapshot is rebuilt after each publish, so readers see adapters
                    // become ready one at a time and not only at the end.
                    run.published.put(command.networkId, manager);
                    publishReadyNetworkIds(run);
                    observe(run, binding, OBSERVATION_PUBLISH, command.reason,
                            false, 0, "", 0L);
                    break;
                case 4:
                    observe(run, binding, OBSERVATION_SKIP, command.reason,
                            false, 0, "", 0L);
                    break;
                // Commands 3 and 5 both drop the adapter from the published set and from the
                // instance set, then republish the snapshot.
                case 3:
                case 5:
                    run.published.remove(command.networkId);
                    run.instances.remove(command.networkId);
                    publishReadyNetworkIds(run);
                    break;
                // Any command code not listed fails the run closed. failClosed() clears current,
                // so the loop must stop here.
                default:
                    failClosed(run, -9504);
                    return;
            }
        }
        // terminalDelivered makes sure the Completion is called at most once for each run.
        if (batch.terminal && !run.terminalDelivered) {
            completeTerminal(run, batch);
        }
    }

    /**
     * Observes the start on the queue, then builds the adapter on the IO executor. The class needs
     * a no-argument constructor and must implement AdapterInitializer.
     */
    private void initialize(final Run run,
                            final Binding binding,
                            final int lifecycleToken) {
        observe(run, binding, OBSERVATION_INITIALIZE_START, 0, false, 0, "", 0L);
        final boolean scheduled = AsyncExecutor.tryExecuteIO(() -> {
            // Elapsed time is measured from when the IO task starts, not from when it was
            // scheduled.
            final long startedAtMs = SystemClock.elapsedRealtime();
            try {
                final Object created = Class.forName(binding.managerHolderClassName)
                        .getDeclaredConstructor()
                        .newInstance();
                if (!(created instanceof AdapterInitializer)) {
                    throw new IllegalStateException(binding.managerHolderClassName
                            + " does not implement AdapterInitializer");
                }
                final AdapterInitializer instance = (AdapterInitializer) created;
                // The instance is recorded only through the queue and only while the run is still
                // current, so a replaced run never gains new instances.
                post(() -> {
                    if (current == run) {
                        run.instances.put(binding.networkType.getValue(), instance);
                    }
                });
                // The callbacks may arrive on any thread. postResult() moves them onto the runtime
                // queue.
                instance.initialize(context, binding.adapterConfig, new AdapterInitCallback() {
                    @Override
                    public void onSuccess() {
                        postResult(run, binding, lifecycleToken, true, 0, "",
                                SystemClock.elapsedRealtime() - startedAtMs);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        postResult(run, binding, lifecycleToken, false, errorCode, errorMsg,
                                SystemClock.elapsedRealtime() - startedAtMs);
                    }
                });
            } catch (Throwable t) {
                reportReflectionFailure(binding, t);
                postResult(run, binding, lifecycleToken, false, -1, t.toString(),
                        SystemClock.elapsedRealtime() - startedAtMs);
            }
        });
        // When the executor is saturated, the failure still goes through the native session, so
        // the registry's counts stay complete.
        if (!scheduled) {
            postResult(
                    run,
                    binding,
                    lifecycleToken,
                    false,
                    INIT_EXECUTOR_REJECTED,
                    "adapter init executor is saturated",
                    0L
            );
        }
    }

    private void postResult(final Run run,
                            final Binding binding,
                            final int lifecycleToken,
                            final boolean success,
                            final int errorCode,
                            final String errorMsg,
                            final long elapsedMs) {
        // Results for a superseded run, or after the session was aborted or closed, are dropped
        // without any effect.
        post(() -> {
            if (current != run || run.session == null) {
                return;
            }
            try {
                final AdapterRegistryNativeBridge.CommandBatch batch =
                        run.session.apply(lifecycleToken, success);
                if (batch.commands.size() != 1) {
                    failClosed(run, -9504);
                    return;
                }
                final AdapterRegistryNativeBridge.Command command = batch.commands.get(0);
                final boolean expectedProjection = command.networkId == binding.networkType.getValue()
                        && (success && command.command == 2
                        && command.reason == 0
                        || !success && command.command == 3
                        && command.reason == 10);
                if (!expectedProjection) {
                    failClosed(run, -9504);
                    return;
                }
                // The result observation is sent before consume(), so it comes before the publish
                // observation that the same batch triggers.
                observe(run, binding, OBSERVATION_INITIALIZE_RESULT, command.reason,
                        success, errorCode, errorMsg == null ? "" : errorMsg, elapsedMs);
                consume(run, batch);
            } catch (AdapterRegistryNativeBridge.RegistryException e) {
                failClosed(run, e.status);
            }
        });
    }

    private void completeTerminal(Run run, AdapterRegistryNativeBridge.CommandBatch batch) {
        // The native runtime core decides the overall outcome from the three counts. Its output
        // supplies success, code and message, with the defaults false, -1 and "" when a field is
        // missing.
        final MediationRuntimeCoreBridge.Result result = MediationRuntimeCoreBridge.resolveAdapterRegistryTerminal(
                batch.readyCount,
                batch.failedCount,
                batch.unavailableCount
        );
        // If resolution fails, the run fails closed with that status, and this becomes the run's
        // only Completion.
        if (!result.isSuccess()) {
            failClosed(run, result.status);
            return;
        }
        run.terminalDelivered = true;
        completion.onComplete(
                run.requestEpoch,
                result.output.optBoolean("succeeded", false),
                result.output.optInt("code", -1),
                result.output.optString("message", "")
        );
    }

    /**
     * Acts only on the current run, so a run that has already failed or been replaced reports no
     * second failure.
     */
    private void failClosed(Run run, int status) {
        if (current != run) {
            return;
        }
        current = null;
        readyAdapters = ReadyAdapters.EMPTY;
        if (run.session != null) {
            // The session is aborted, not closed, and set to null so that pending postResult tasks
            // for this run do nothing.
            run.session.abort();
            run.session = null;
        }
        run.published.clear();
        run.instances.clear();
        completion.onComplete(
                run.requestEpoch,
                false,
                status,
                "共享 Rust AdapterRegistry 不可用"
        );
    }

    /**
     * Differs from failClosed(): the session is closed, not aborted, and no Completion is
     * delivered.
     */
    private void closeCurrent() {
        final Run run = current;
        current = null;
        readyAdapters = ReadyAdapters.EMPTY;
        if (run == null) {
            return;
        }
        if (run.session != null) {
            try {
                for (AdapterRegistryNativeBridge.Command command
                        : run.session.close().commands) {
                    // Drop the instances released by closing the native session.
                    run.instances.remove(command.networkId);
                }
            } catch (AdapterRegistryNativeBridge.RegistryException ignored) {
                // Close failures are ignored; the run is cleared below.
            }
        }
        // Both maps are cleared in every case, so a close that throws still leaves no instances
        // behind.
        run.published.clear();
        run.instances.clear();
    }

    private void publishReadyNetworkIds(Run run) {
        if (current != run) {
            return;
        }
        // Ids are sorted ascending and wrapped so that readers cannot change them. For example,
        // published ids {7, 2} give [2, 7] tagged with the run's request epoch.
        final ArrayList<Integer> ids = new ArrayList<>(run.published.keySet());
        Collections.sort(ids);
        readyAdapters = new ReadyAdapters(
                run.requestEpoch,
                Collections.unmodifiableList(ids)
        );
    }

    /**
     * Returns false when the runtime queue does not accept the task. Only replace() acts on that
     * result.
     */
    private boolean post(Runnable task) {
        return DirichletRuntime.getInstance().runOnRuntimeQueue(task);
    }

    private void observe(Run run,
                         Binding binding,
                         int stage,
                         int reason,
                         boolean initializeSuccess,
                         int errorCode,
                         String errorMsg,
                         long elapsedMs) {
        // Stale runs send no observations. The elapsed time is clamped to at least 0, and
        // submission failures never reach the caller.
        if (current != run || binding == null) {
            return;
        }
        try {
            MediationControlBridge.submitAdapterRegistryObservation(new JSONObject()
                    .put("origin_id", run.requestEpoch)
                    .put("stage", stage)
                    .put("network_id", binding.networkType.getValue())
                    .put("reason", reason)
                    .put("succeeded", initializeSuccess)
                    .put("code", errorCode)
                    .put("message", errorMsg == null ? "" : errorMsg)
                    .put("elapsed_ms", Math.max(0L, elapsedMs)));
        } catch (Throwable ignored) {
            // Observation failures are ignored.
        }
    }

    /**
     * Called with the request epoch of the run. It runs on the runtime queue, except when
     * replace() cannot post, in which case it runs on the caller's thread.
     */
    public interface Completion {
        void onComplete(long requestEpoch,
                        boolean success,
                        int errorCode,
                        String errorMsg);
    }

    /**
     * Reports a reflection failure with fixed event and error codes. A null exception message is
     * sent as the text "null".
     */
    private static void reportReflectionFailure(Binding binding, Throwable cause) {
        final Map<String, Object> tracked = new LinkedHashMap<>();
        tracked.put("ad_network_type", binding.networkType.getValue());
        tracked.put("ad_network_media_id", binding.adapterConfig.getMediaId());
        tracked.put("error_code", 3001);
        tracked.put("error_msg", String.valueOf(cause.getMessage()));
        MediationTelemetryHost.report(63, tracked);
    }

    /**
     * Settings for one network in one run. The network type's value is the key in every map and
     * must match the command ids that the native session returns.
     */
    public static final class Binding {
        final AdNetworkType networkType;
        final AdapterInitConfig adapterConfig;
        final String managerHolderClassName;
        final AdapterRegistryNativeBridge.Fact fact;
        final boolean showAdnVersionMismatchToast;

        public Binding(AdNetworkType networkType,
                       AdapterInitConfig adapterConfig,
                       String managerHolderClassName,
                       AdapterRegistryNativeBridge.Fact fact,
                       boolean showAdnVersionMismatchToast) {
            this.networkType = networkType;
            this.adapterConfig = adapterConfig;
            this.managerHolderClassName = managerHolderClassName;
            this.fact = fact;
            this.showAdnVersionMismatchToast = showAdnVersionMismatchToast;
        }
    }

    public static final class ReadyAdapters {
        /**
         * An epoch of 0 makes isEmpty() true whatever the ids are.
         */
        static final ReadyAdapters EMPTY = new ReadyAdapters(0L, Collections.emptyList());

        final long registryEpoch;
        final List<Integer> networkIds;

        /**
         * Epochs of 0 or below always count as empty. A run replaced with requestEpoch 0 therefore
         * never appears ready, even with adapters published.
         */
        public boolean isEmpty() { return registryEpoch <= 0L || networkIds.isEmpty(); }

        private ReadyAdapters(long registryEpoch,
                              List<Integer> networkIds) {
            this.registryEpoch = registryEpoch;
            this.networkIds = networkIds;
        }
    }

    /**
     * Per-replace state, touched only on the runtime queue. instances holds the adapters that were
     * created, published holds those the session has published, and session is null before begin()
     * and after a close or abort.
     */
    public static final class Run {
        final long requestEpoch;
        final Map<Integer, Binding> bindings;
        final Map<Integer, AdapterInitializer> instances = new LinkedHashMap<>();
        final Map<Integer, AdapterInitializer> published = new LinkedHashMap<>();
        AdapterRegistryNativeBridge.Session session;
        boolean terminalDelivered;

        public Run(long requestEpoch,
                   Map<Integer, Binding> bindings) {
            this.requestEpoch = requestEpoch;
            this.bindings = bindings;
        }
    }
}
