/*
 * Function1 callback that receives a Location for the background location worker and logs it. When
 * the location is non-null, it passes it with the worker's context to a LocationProcessor,
 * together with a follow-up callback bound to the same worker.
 */
package alvirix.weather.forecast.storm.radar.location;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import alvirix.module.common.utils.DebugLog;
import alvirix.weather.forecast.storm.radar.service.LocationProcessor;

import android.location.Location;

public final class BgLocationCallback implements Function1 {
    public final BgLocationWorker worker;

    public BgLocationCallback(BgLocationWorker worker) {
        this.worker = worker;
    }

    @Override
    public final Object invoke(Object p1) {
        Location location = (Location) p1;
        DebugLog.logValue("BgLocationWorker doWork 3 " + location);

        // A null location is only logged: no processing starts, and Unit is still returned.
        if (location != null) {
            DebugLog.logValue("BackgroundLocationWork Current Location = [lat : " + location.getLatitude() + ", lng : " + location.getLongitude() + "]");

            new LocationProcessor(worker.context, location, new BgLocationWorker$doWork$2$1$1(worker));
        }
        return Unit.INSTANCE;
    }
}
