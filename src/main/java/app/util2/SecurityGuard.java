/*
 * Watches the running process for debugging and instrumentation and kills it on detection.
 * startGuard starts two single-thread schedulers that poll every 500 ms after a 1 ms delay. One
 * checks for a connected Java debugger or a non-zero TracerPid and is skipped entirely when
 * DebugConfig.DEBUG is set; the other scans the process memory map for named libraries regardless
 * of DEBUG. Any hit ends in killApp.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.config.DebugConfig;

public abstract class SecurityGuard {

    public static void startGuard(Context context) {
        startDebugWatch(context);
        Executors.newSingleThreadScheduledExecutor()
                .scheduleWithFixedDelay(SecurityGuard::scanMaps, 1L, 500L, TimeUnit.MILLISECONDS);
    }


    public static void startDebugWatch(Context context){
        if (DebugConfig.DEBUG) {
            return; // 调试模式，直接跳过
        }
        // Runs once at startup; the debuggable manifest flag is checked only here, not in the
        // repeating task.
        if( isDebuggable(context) || Debug.isDebuggerConnected() || isTracerAttached() ) {
            killApp();
        }

        Executors
                .newSingleThreadScheduledExecutor()
                .scheduleWithFixedDelay(() -> {
                    if(Debug.isDebuggerConnected() || isTracerAttached()){
                        killApp();
                    }
                }, 1, 500, TimeUnit.MILLISECONDS);

    }


    /**
     * Any exception while reading the flags counts as not debuggable.
     */
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * A status line like "TracerPid:\t1234" splits on ":" into two tokens, and the trimmed "1234"
     * is non-zero, so the process is being traced. Lines not splitting into exactly two tokens are
     * skipped, and read or parse errors return false.
     */
    public static boolean isTracerAttached() {
        String path = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File statusFile = new File(path);

        try (BufferedReader reader = new BufferedReader(new FileReader(statusFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] tokens = line.split(":");
                    if (tokens.length == 2) {
                        int tracerPid = Integer.parseInt(tokens[1].trim());
                        return tracerPid != 0;
                    }
                }
            }
        } catch (Exception e) {
            // 当前环境抓不到，不影响主流程
        }
        return false;
    }


    /**
     * Checks every line of the current memory map; a read failure is ignored and the next
     * scheduled run tries again.
     */
    public static void scanMaps() {
        String path = String.format(Locale.US, "/proc/%d/maps", android.os.Process.myPid());
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("frida-agent")
                        || line.contains("libfrida")
                        || line.contains("gadget")) {
                    killApp();
                }
            }
        } catch (Exception ignored) {
        }
    }


    public static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // System.exit runs only if the process is still alive after killProcess.
        System.exit(1);
    }


}
