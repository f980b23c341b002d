package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import database.DatabaseConfiguration;
import database.DatabaseFactory;
import database.DatabaseOpenHelper;
import storage.DatabaseCallbackConfig;

public final class ContextAxisFormatter implements IAxisValueFormatter, DatabaseFactory {
    public final Context context;

    public ContextAxisFormatter(Context context) {
        this.context = context;
    }

    @Override
    public DatabaseOpenHelper create(DatabaseConfiguration databaseConfiguration) {
        String str = databaseConfiguration.name;
        DatabaseCallbackConfig databaseCallbackConfig = databaseConfiguration.callback;
        if (str != null) {
            if (str.length() != 0) {
                return new androidx.sqlite.db.framework.f_2(this.context, str, databaseCallbackConfig, true, true);
            }
        }
        throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Context context = (Context) this.context;
        int i = (int) value;
        if (i == 2) {
            return context.getString(2131886408);
        }
        if (i == 5) {
            return context.getString(2131886511);
        }
        if (i == 7) {
            return context.getString(2131886338);
        }
        if (i == 10) {
            return context.getString(2131887095);
        }
        if (i != 11) {
            return "";
        }
        return context.getString(2131886314);
    }
}
