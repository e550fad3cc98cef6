/*
 * Keeps this process's observer registrations and protect records so they can be replayed after
 * the remote service dies and returns. Construction starts the sp_reregister handler thread and,
 * one second later, links a SpDeathRecipient to the service binder, retrying each second while
 * linking fails. On binder death, onServerDied gives every registration ten retries and queues a
 * replay pass, which re-registers pending observers, resends unexpired protect records and
 * requeues itself each second until the server is reachable and no registration has retries left.
 * Each collection is locked on its own monitor because the handler thread reads it while callers
 * change it.
 */
package superprocess.client;

import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.sp.sdk.SpSystemStateManager;
import com.sp.sdk.protect.SpProtectRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.superprocess.SuperProcessManager;
import observer.ActivityObserver;
import observer.IMiscObserver;
import spobserver.IProcessObserver;
import spprocess.ProcessObserverManager;
import spscene.ISceneEventObserver;
import spservice.ServiceLocator;

public class SpManager {
    /**
     * Handler on the sp_reregister thread; removeMessages before every send keeps at most one
     * pending copy each of message 1 (link) and message 2 (replay).
     */
    private SpHandler handler;
    /**
     * Records to resend after a restart, holding at most one equal copy of each with the newest
     * last.
     */
    private final List<SpProtectRecord> protectRecords = new ArrayList();
    /**
     * Keyed by observer, so registering the same observer again replaces its key and extra and
     * resets its retry count to 10.
     */
    private final HashMap<IInterface, SpRegistration> registrations = new HashMap<>();

    /**
     * The argument is ignored. The handler is built before scheduleReconnect so the first link
     * attempt can be queued, due one second later.
     */
    SpManager(SpDeathRecipient spDeathRecipient) {
        HandlerThread handlerThread = new HandlerThread("sp_reregister");
        handlerThread.start();
        this.handler = new SpHandler(this, handlerThread.getLooper(), null);
        scheduleReconnect();
    }

    /**
     * The holder class creates the instance when it is first initialized, so construction happens
     * once on first access.
     */
    public static SpManager getInstance() {
        return SpManagerHolder.instance;
    }

    /**
     * Replaces any pending link attempt with one due in 1000 ms, so repeated failures retry once
     * per second instead of piling up.
     */
    private void scheduleReconnect() {
        SpHandler spHandler = this.handler;
        if (spHandler != null) {
            spHandler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Null or empty lists are ignored, and an equal record already held is moved to the end
     * instead of duplicated: adding [A, B] to [B, C] gives [B, C, A], then [C, A, B]. Only the
     * local copy changes; nothing is sent to the server here.
     */
    public void addProtectRecords(List<SpProtectRecord> list) {
        if (list != null && list.size() > 0) {
            synchronized (this.protectRecords) {
                for (SpProtectRecord spProtectRecord : list) {
                    if (this.protectRecords.contains(spProtectRecord)) {
                        this.protectRecords.remove(spProtectRecord);
                    }
                    this.protectRecords.add(spProtectRecord);
                }
            }
        }
    }

    /**
     * A null observer is logged and dropped. The new entry starts with 10 retries but is only
     * registered when a message 2 pass runs.
     */
    public void addRegistration(String key, IInterface observer, Object extra) {
        if (observer == null) {
            Log.e("SuperProcessSdk", "record register failed.");
            return;
        }
        synchronized (this.registrations) {
            this.registrations.put(observer, new SpRegistration(this, key, observer, extra, null));
        }
    }

    /**
     * Each record is removed once if an equal copy is held; since adding keeps one copy per
     * record, that clears it. Null or empty lists are ignored.
     */
    public void removeProtectRecords(List<SpProtectRecord> list) {
        if (list != null && list.size() > 0) {
            synchronized (this.protectRecords) {
                for (SpProtectRecord spProtectRecord : list) {
                    if (this.protectRecords.contains(spProtectRecord)) {
                        this.protectRecords.remove(spProtectRecord);
                    }
                }
            }
        }
    }

    /**
     * Handles message 1 on the handler thread. Any exception, including the NullPointerException
     * raised when the lookup yields no binder, schedules another attempt a second later; success
     * queues nothing further. Each call links a new SpDeathRecipient.
     */
    static void linkToServer(SpManager spManager) {
        Objects.requireNonNull(spManager);
        try {
            ServiceLocator.getInstance().getService("sps_rms").linkToDeath(new SpDeathRecipient(spManager), 0);
        } catch (Exception e) {
            Log.w("SuperProcessSdk", "linkToDeath failed", e);
            spManager.scheduleReconnect();
        }
    }

    /**
     * Handles message 2 on the handler thread. Without a binder from the lookup, nothing is
     * replayed and the pass is requeued, every second without limit. With one, each registration
     * that has retries left is registered again: success sets its count to 0 and failure spends
     * one retry.
     */
    static void reRegisterAll(SpManager spManager) {
        Objects.requireNonNull(spManager);
        IBinder binder = ServiceLocator.getInstance().getService("sps_rms");
        ISpServer server = binder != null ? SpServerStub.asInterface(binder) : null;
        if (server != null) {
            synchronized (spManager.registrations) {
                for (Map.Entry<IInterface, SpRegistration> entry : spManager.registrations.entrySet()) {
                    SpRegistration value = entry.getValue();
                    // Entries at 0 are skipped. Worked count: after onServerDied an entry holds
                    // 10, and if every attempt fails it drops to 9, 8, down to 0 over ten
                    // one-second passes, logging at the last.
                    if (value.retryCount > 0) {
                        if (spManager.doRegisterObserver(value.key, value.observer, value.extra)) {
                            value.retryCount = 0;
                        } else {
                            int count = value.retryCount;
                            if (count > 0) {
                                value.retryCount = count - 1;
                            }
                            if (value.retryCount == 0) {
                                Log.e("SuperProcessSdk", "Retried failed");
                            }
                        }
                    }
                }
            }
        }
        // Protect records are resent on every pass that finds the server, including passes
        // repeated only because some registration is still pending.
        if (server != null) {
            doReAddProtect(spManager);
        }
        if (server != null) {
            synchronized (spManager.registrations) {
                boolean pending = false;
                Iterator<Map.Entry<IInterface, SpRegistration>> it = spManager.registrations.entrySet().iterator();
                while (it.hasNext()) {
                    if (it.next().getValue().retryCount > 0) {
                        pending = true;
                        break;
                    }
                }
                // Stop retrying once every registration succeeded or ran out of retries
                if (!pending) {
                    return;
                }
            }
        }
        // Reached when the server is missing or a registration still has retries; the next pass
        // replaces any queued one and runs 1000 ms later.
        SpHandler spHandler = spManager.handler;
        if (spHandler != null) {
            spHandler.removeMessages(2);
            spManager.handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * Registers through the shared SpServiceManager proxy and returns false when no proxy is
     * available or the call throws. A null list throws NullPointerException at list.toString()
     * inside the try, so it also yields false.
     */
    private static boolean doRegisterSceneEventObserver(String key, ISceneEventObserver observer, List<SpSystemStateManager.SystemStateRecord> list) {
        ISpServer serverProxy = SpServiceManager.getInstance().getServerProxy();
        if (serverProxy == null) {
            Log.e("SuperProcessSdk", "Cannot not get Super Process Service");
            return false;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("doRegisterSceneEventObserver:");
            sb.append(key);
            sb.append(", observer");
            sb.append(observer != null ? observer.toString() : null);
            sb.append(list.toString());
            Log.i("SuperProcessSdk", sb.toString());
            return serverProxy.registerSceneEventObserver(key, observer, list);
        } catch (Exception e) {
            Log.e("SuperProcessSdk", "registerProcessObserver failed!", e);
            return false;
        }
    }

    /**
     * The record list stays locked for the whole pass. Expired records are dropped, and the rest
     * are updated in place before the whole list is sent as persistent with this process's uid,
     * pid and caller package. An empty list is logged and nothing is sent.
     */
    private static void doReAddProtect(SpManager spManager) {
        Log.i("SuperProcessSdk", "doReAddProtect");
        synchronized (spManager.protectRecords) {
            if (spManager.protectRecords.size() <= 0) {
                Log.e("SuperProcessSdk", "protect list is null");
                return;
            }
            Iterator<SpProtectRecord> it = spManager.protectRecords.iterator();
            while (it.hasNext()) {
                SpProtectRecord next = it.next();
                int remainingTimeout = next.getRemainingTimeout();
                if (remainingTimeout > 0) {
                    // For example, a record with 3000 remaining is resent with timeout 3000
                    // instead of its original value, counted from now.
                    next.timeout = remainingTimeout;
                    next.createTime = android.os.SystemClock.uptimeMillis();
                } else {
                    it.remove();
                    Log.e("SuperProcessSdk", "protect Record is timeout");
                }
            }
            // The live list itself is passed while its lock is held, and the boolean result is not
            // checked.
            SpRuntimeHolder.instance.getProtectController().addProtectRecords(true, android.os.Process.myUid(), android.os.Process.myPid(), SpRuntimeHolder.instance.getCallerPackage(), spManager.protectRecords);
        }
    }

    /**
     * Routes an observer to the call for its type, tested in the order ActivityObserver,
     * IProcessObserver, IMiscObserver, ISceneEventObserver, so an object implementing several goes
     * to the first match. For the two typed cases extra is cast to List or ArrayList, so an extra
     * of the wrong type throws ClassCastException. An unmatched observer is logged and reported as
     * success, which sets its retries to 0.
     */
    private boolean doRegisterObserver(String key, IInterface observer, Object extra) {
        boolean result = true;
        if (observer instanceof ActivityObserver) {
            return SuperProcessManager.getInstance().registerPersistentActivityObserver(key, (ActivityObserver) observer);
        }
        if (observer instanceof IProcessObserver) {
            return ProcessObserverManager.getInstance().registerProcessObserver(key, (IProcessObserver) observer, (List) extra);
        }
        if (observer instanceof IMiscObserver) {
            return SuperProcessManager.getInstance().registerPersistentMiscObserver(key, (IMiscObserver) observer);
        }
        if (observer instanceof ISceneEventObserver) {
            return doRegisterSceneEventObserver(key, (ISceneEventObserver) observer, (ArrayList) extra);
        }
        Log.e("SuperProcessSdk", "Can not match Observer!");
        return result;
    }

    /**
     * Called from SpDeathRecipient.binderDied. Replaces any queued replay with one due in 1000 ms,
     * then queues a fresh death link so the next server instance is watched too.
     */
    static void onServerDied(SpManager spManager) {
        Objects.requireNonNull(spManager);
        Log.i("SuperProcessSdk", "server died");
        synchronized (spManager.registrations) {
            for (Map.Entry<IInterface, SpRegistration> entry : spManager.registrations.entrySet()) {
                SpRegistration value = entry.getValue();
                // Entries that had already succeeded (count 0) are reset as well, so every
                // observer is registered again with the new server.
                value.retryCount = 10;
            }
        }
        SpHandler spHandler = spManager.handler;
        if (spHandler != null) {
            spHandler.removeMessages(2);
            spManager.handler.sendEmptyMessageDelayed(2, 1000);
        }
        spManager.scheduleReconnect();
    }
}
