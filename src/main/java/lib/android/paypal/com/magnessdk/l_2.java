/*
 * Records readings from one Android motion sensor as JSON. The constructor looks up the default
 * sensor for the given type, and b creates empty buffers before calling the inherited a. run
 * registers this listener on the handler and copies sensor metadata into i along with a type tag.
 * onSensorChanged appends throttled readings, and c unregisters the listener and returns the
 * metadata with the readings attached.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class l_2
extends a20.e_2
implements SensorEventListener {
    private Handler k;
    private Sensor g;
    /**
     * Time in milliseconds of the last stored reading; starting at 0 lets the first event through.
     */
    private long n = 0;
    private SensorManager h;
    private JSONObject i;
    private JSONArray l_3;
    private JSONArray j;
    private int m;

    public JSONObject c() {
        // If the device has no sensor of this type, an empty object is returned and nothing is
        // unregistered.
        if (this.g == null) {
            return new JSONObject();
        }
        // Unregistering stops further events, so l_3 no longer grows after c; c also needs b to
        // have run first, or i is null.
        this.h.unregisterListener((SensorEventListener)this);
        try {
            this.i.put(c$a.SENSOR_PAYLOAD.toString(), (Object)this.l_3);
            this.j.put((Object)this.i);
            return this.i;
        }
        catch (JSONException jsonException) {
            y10.a_2.b(l_2.class, 3, (Exception)jsonException);
        }
        return this.i;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        long now = System.currentTimeMillis();
        // Keep at most one reading per 25 ms and no more than 150 readings.
        if (now - this.n > 25 && this.l_3.length() < 150) {
            JSONArray reading = new JSONArray();
            // Each reading is [x, y, z as strings, timestamp in ms].
            reading.put((Object)String.valueOf((double)sensorEvent.values[0]));
            reading.put((Object)String.valueOf((double)sensorEvent.values[1]));
            reading.put((Object)String.valueOf((double)sensorEvent.values[2]));
            reading.put(now);
            this.l_3.put((Object)reading);
            this.n = now;
        }
    }

    @Override
    public void run() {
        JSONObject target;
        // Without a handler, nothing is registered and i keeps no metadata.
        if (this.k == null) {
            return;
        }
        SensorManager manager = this.h;
        try {
            if (this.g != null) {
                // Sampling period in microseconds.
                manager.registerListener((SensorEventListener)this, this.g, 50000, this.k);
                JSONObject sensorInfo = e_2.g(this.g);
                target = this.i;
                Iterator iterator = sensorInfo.keys();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    // Keys already in i are kept, and sensor info only fills the missing ones.
                    if (target.has((String)key)) continue;
                    try {
                        target.put((String)key, sensorInfo.opt((String)key));
                    }
                    catch (JSONException jsonException) {
                        y10.a_2.b(e_2.class, 3, (Exception)jsonException);
                    }
                }
                this.i = target;
                // The tag follows the Android type constant: 1 gives AC, 4 gives GY and 2 gives
                // MG.
                if (this.m == 1) {
                    this.i.put(c$a.SENSOR_TYPE.toString(), c$l.AC.toString());
                }
                if (this.m == 4) {
                    this.i.put(c$a.SENSOR_TYPE.toString(), c$l.GY.toString());
                }
                if (this.m == 2) {
                    this.i.put(c$a.SENSOR_TYPE.toString(), c$l.MG.toString());
                }
            }
            return;
        }
        catch (JSONException jsonException) {
            y10.a_2.b(l_2.class, 3, (Exception)jsonException);
            return;
        }
    }

    l_2(Context context, Handler handler, int type) {
        this.k = handler;
        this.h = (SensorManager)context.getSystemService("sensor");
        this.m = type;
        // This is null when the device lacks the sensor, and run and c then skip their work.
        this.g = this.h.getDefaultSensor(type);
    }

    /**
     * Must precede run and c, since it creates the buffers they write to.
     */
    public void b() {
        this.i = new JSONObject();
        this.l_3 = new JSONArray();
        this.j = new JSONArray();
        this.a();
    }
}
