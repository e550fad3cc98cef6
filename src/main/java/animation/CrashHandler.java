/*
 * Installs a process-wide uncaught-exception handler that counts crashes per day in shared
 * preferences, stops DrawingService when the crash happens in the ":drawing" process, and then
 * passes the exception on. getInstance returns the single instance, and init must run before any
 * crash, because it stores the Context the handler reads and captures the earlier default handler
 * to chain to. Without an earlier handler the process kills itself.
 */
package animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import app.animation.GbaLog;
import app.animation.LightEffectUtils;

import com.vivo.globalanimation.DrawingService;
import com.vivo.globalanimation.GlobalAnimationApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @SuppressLint("StaticFieldLeak")
    private static volatile CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The earlier default is saved before being replaced, so crashes still reach it
        // afterwards.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void uncaughtException(Thread thread, Throwable throwable) {
        GbaLog.error("CrashHandler", "uncaughtException");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(new Date());
        // Dates are compared as yyyy-MM-dd text; the 1970-01-01 default never matches today, so
        // the first recorded crash starts a new count.
        String lastDate = this.context.getSharedPreferences("global_animation", 0).getString("last_crash_time", "1970-01-01");
        int pid = Process.myPid();
        String processName = GlobalAnimationApplication.getProcessName(this.context, pid);
        if (processName.equals("com.vivo.globalanimation:drawing")) {
            this.context.stopService(new Intent(this.context, DrawingService.class));
            GbaLog.error("CrashHandler", " drawing进程 uncaughtException");
        }

        // Count crashes per day; too many on the same day flags the app as crashing too often
        int count;
        // Example: the stored date is today and the stored count 98, so count becomes 99 and is
        // saved; at a stored 99 the count reaches 100, the too-much flag is set and the stored
        // count resets to 0. A different date starts over at 1.
        if (lastDate != null && lastDate.equals(currentDate)) {
            count = this.context.getSharedPreferences("global_animation", 0).getInt("last_crash_count", 0) + 1;
            if (count >= 100) {
                LightEffectUtils.setCrashTooMuch(this.context, true);
                LightEffectUtils.setLastCrashTime(this.context, currentDate);
                LightEffectUtils.setLastCrashCount(this.context, 0);
            } else {
                LightEffectUtils.setLastCrashCount(this.context, count);
            }
        } else {
            count = 1;
            LightEffectUtils.setLastCrashTime(this.context, currentDate);
            LightEffectUtils.setLastCrashCount(this.context, count);
        }

        try {
            // Waits two seconds before handing on; an interrupt is only logged and processing
            // continues.
            Thread.sleep(2000L);
        } catch (InterruptedException interruptedException) {
            StringBuilder message = new StringBuilder();
            message.append("ix : ");
            message.append(interruptedException);
            GbaLog.error("CrashHandler", message.toString());
        }

        StringBuilder summary = new StringBuilder();
        summary.append("currentDate = ");
        summary.append(currentDate);
        summary.append(" , lastDate = ");
        summary.append(lastDate);
        summary.append(" , count = ");
        summary.append(count);
        GbaLog.error("CrashHandler", summary.toString());
        // Chaining keeps the platform's normal crash handling.
        if (this.defaultHandler != null) {
            GbaLog.error("CrashHandler", "Default uncaught exception handler will deal with this !");
            this.defaultHandler.uncaughtException(thread, throwable);
        } else {
            GbaLog.error("CrashHandler", "Uncaught exception and going to kill myself!");
            Process.killProcess(Process.myPid());
            System.exit(1);
        }

    }
}
