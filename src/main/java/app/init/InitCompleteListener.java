package app.init;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization complete listener
 */
public final class InitCompleteListener implements OnInitializationCompleteListener {

    /**
     * Nothing is done once the ads SDK has finished initializing
     */
    @Override
    public final void onInitializationComplete(@NonNull InitializationStatus listener) {
    }
}
