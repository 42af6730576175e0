/*
 * Checks under Robolectric that SpmReporter turns gyroscope readings received between two click
 * reports into an angle in the later report. A shadow gyroscope is registered, one click is
 * reported before the readings, two readings half a second apart are sent, and a second click is
 * reported. The last service intent started is then taken, the query of its report URL is decoded
 * with ByteCodec, and deviceinfo.gyro is read as JSON.
 */
package app.live.util2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.security.cipher.ByteCodec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "SPM report": each report carries the angles the gyroscope has turned through since the first report.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmReporterTest {

    @Test
    public void reportsTheAngleThePhoneTurnedThrough() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        SpmReporter.reportClick(app, "1", "open");

        // the phone turns about its x axis at 1 rad/s for half a second
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{1, 0, 0})
                .setTimestamp(1_000_000_000L).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{1, 0, 0})
                .setTimestamp(1_500_000_000L).build());
        SpmReporter.reportClick(app, "1", "close");

        Intent sent;
        Intent last = null;
        // Started services are drained so that only the last one, holding the report made after
        // the turn, is kept.
        while ((sent = shadowOf(app).getNextStartedService()) != null) {
            last = sent;
        }
        String url = last.getStringArrayExtra("report")[0];
        JSONObject report = new JSONObject(new String(ByteCodec.decode(url.substring(url.indexOf('?') + 1))));
        // At 1 rad/s for 0.5 s (timestamps are in nanoseconds) the phone turns 0.5 rad, about
        // 28.65 degrees, on x. The y and z angles stay 0, so the expected text is that float
        // followed by "0.0" twice.
        assertEquals((float) Math.toDegrees(0.5) + "0.00.0", report.getJSONObject("deviceinfo").getString("gyro"));
    }
}
