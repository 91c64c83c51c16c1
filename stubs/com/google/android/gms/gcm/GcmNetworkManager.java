// Stand-in for Google Play services GCM (play-services-gcm), which Maven Central does not serve: runs each scheduled task by starting its service when the task's window opens.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The task's network and charging needs are not waited for: it runs at the start of its window.
 */
public class GcmNetworkManager {

    public static final String EXTRA_TAG = "tag";

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A task whose service and tag are already pending replaces the pending one only when it asks
     * to update the current task; otherwise it is dropped.
     */
    public synchronized void schedule(final Task task) {
        final String key = key(task.tag, task.service);
        Runnable current = pending.get(key);
        if (current != null) {
            if (!task.updateCurrent) {
                return;
            }
            handler.removeCallbacks(current);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    pending.remove(key);
                }
                Intent intent = new Intent(context, task.service).putExtra(EXTRA_TAG, task.tag);
                if (task.extras != null) {
                    intent.putExtras(task.extras);
                }
                context.startService(intent);
            }
        };
        pending.put(key, run);
        handler.postDelayed(run, task.getStartDelaySeconds() * 1000);
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        Runnable current = pending.remove(key(tag, service));
        if (current != null) {
            handler.removeCallbacks(current);
        }
    }

    private static String key(String tag, Class<? extends GcmTaskService> service) {
        return service.getName() + '/' + tag;
    }
}
