/*
 * Data-binding mapper for the app module. Its dependency list hands binding requests for layouts
 * owned by other modules and libraries to those modules' own mappers.
 */
package alvirix.weather.forecast.storm.radar;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        SparseIntArray intArray = new SparseIntArray(4);

        // Each of the four layouts gets a distinct key from 1 to 4, in the order listed.
        intArray.put(R.layout.activity_air_air_quality_compare, 1);
        intArray.put(R.layout.activity_air_air_quality_home, 2);
        intArray.put(R.layout.activity_basic_compare, 3);
        intArray.put(R.layout.activity_basic_home, 4);
    }

    @Override
    public final List collectDependencies() {
        // The capacity of 6 matches the six mappers added below, which are returned in this order.
        List result = new ArrayList(6);
        result.add(new alvirix.module.common.DataBinderMapperImpl());
        result.add(new alvirix.module.rate.me.DataBinderMapperImpl());
        result.add(new alvirix.weather.forecast.storm.radar.air.quality.DataBinderMapperImpl());
        result.add(new alvirix.weather.forecast.storm.radar.shared.DataBinderMapperImpl());
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());

        return result;
    }
}
