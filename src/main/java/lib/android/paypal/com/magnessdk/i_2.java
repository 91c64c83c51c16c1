/*
 * Collects accelerometer, gyroscope and magnetometer readings for a fixed delay and uploads them
 * as one JSON payload. l stores the handler, sampling config and upload client and creates an
 * empty result array, so it must run before j. j records the pairing id and the enabled-sensor
 * flags and starts one l_2 per sensor type through k. It then schedules a single task that, after
 * e.m() seconds, gathers each enabled collector's result into f and calls q to build and send the
 * payload. m hands out one shared instance.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

final class i_2 extends f_2 {
    private static i_2 l_3;
    private w10.c_2 e;
    private JSONArray f;
    private Handler g;
    private c_2 h_3;
    private l_2 i_3;
    private l_2 j;
    private l_2 k;
    private String c_4 = "";
    private JSONObject d_4;

    static final void q(i_2 collector) {
        try {
            JSONObject payload;
            JSONObject settings = b_2.c().a().g().optJSONObject("s");
            // ramped is true only when the "s" settings object exists and its RAMP_THRESHOLD value
            // is negative; a missing object or key counts as 0, so -1 gives true while 0 or 5 give
            // false.
            boolean ramped = settings != null ? settings.optInt(c$i.RAMP_THRESHOLD.toString(), 0) < 0 : false;
            if (ramped) {
                // When ramped, f_2.h builds the body from the pairing id, the readings array and
                // the key "s"; otherwise a plain object carries pairing_id and s directly.
                payload = f_2.h(collector.c_4, collector.f, "s");
            } else {
                payload = new JSONObject();
                payload.put("pairing_id", collector.c_4);
                payload.put("s", collector.f);
            }
            // The uploader also gets the ramped flag, plus the upload client and handler stored by
            // l.
            new z10.b_2(c$h$permission.contract.PRODUCTION_JSON_URL, payload, ramped, collector.h_3, collector.g).b();
            return;
        }
        catch (Exception exception) {
            y10.a_2.b(i_2.class, 3, exception);
            return;
        }
    }

    static synchronized i_2 m() {
        if (i_2.l_3 == null) {
            i_2.l_3 = new i_2();
        }
        return i_2.l_3;
    }

    final JSONObject j(final c_2 contentUploadClient, String pairingId, final JSONObject enabledSensors) {
        this.c_4 = pairingId;
        this.d_4 = enabledSensors;
        // Feature codes 96, 97 and 102 select the accelerometer, gyroscope and magnetometer
        // branches in k.
        this.k(96, contentUploadClient);
        this.k(97, contentUploadClient);
        this.k(102, contentUploadClient);
        // Each call makes its own single-thread scheduler; shutting it down right after scheduling
        // still lets the already delayed task run, and then lets the thread end.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.schedule(new Runnable(){

            @Override
            public void run() {
                // The flags are checked again because k creates a collector whenever the config
                // allows the feature, even when its flag is off and the collector was never
                // started.
                if (i_3 != null && enabledSensors.optBoolean(c$l.AC.toString(), false)) {
                    f.put(i_3.c());
                }
                if (j != null && enabledSensors.optBoolean(c$l.GY.toString(), false)) {
                    f.put(j.c());
                }
                if (k != null && enabledSensors.optBoolean(c$l.MG.toString(), false)) {
                    f.put(k.c());
                }
                i_2.q(i_2.this);
            }

        }, (long)e.m(), TimeUnit.SECONDS);
        service.shutdown();
        // The result always goes out through q, so the return value is null.
        return null;
    }

    /**
     * Needs l and j to have set e, g and d_4 first, or the resulting exception is only logged; an
     * unknown feature code does nothing, and a collector is created only when e.g allows the
     * feature and started only when its flag is on.
     */
    final void k(int feature, c_2 contentUploadClient) {
        try {
            Context context = contentUploadClient.b();
            switch (feature) {
                case 96: {
                    if (!this.e.g(feature)) break;
                    this.i_3 = new l_2(context, this.g, 1);
                    if (!this.d_4.optBoolean(c$l.AC.toString(), false)) break;
                    this.i_3.b();
                    break;
                }
                case 97: {
                    if (!this.e.g(feature)) break;
                    this.j = new l_2(context, this.g, 4);
                    if (!this.d_4.optBoolean(c$l.GY.toString(), false)) break;
                    this.j.b();
                    break;
                }
                case 102: {
                    if (!this.e.g(feature)) break;
                    this.k = new l_2(context, this.g, 2);
                    if (!this.d_4.optBoolean(c$l.MG.toString(), false)) break;
                    this.k.b();
                    break;
                }
            }
        }
        catch (Exception exception) {
            y10.a_2.b(i_2.class, 3, exception);
        }
    }

    /**
     * Replaces f, so readings from an earlier run are dropped.
     */
    final void l(w10.c_2 samplingConfig, Handler handler, c_2 contentUploadClient) {
        this.g = handler;
        this.e = samplingConfig;
        this.h_3 = contentUploadClient;
        this.f = new JSONArray();
    }

}
