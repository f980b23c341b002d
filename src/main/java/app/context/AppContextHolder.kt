package app.context

import app.init.AdsInitializer

/** Which country codes have a city list, read from the files under assets/cities. */
object AppContextHolder {
    @JvmStatic
    val localCityNames: List<String> by lazy {
        // Read once. A missing folder gives an empty list; "us.txt" becomes "us".
        AdsInitializer.getAppContext().assets.list("cities").orEmpty().map { it.removeSuffix(".txt") }
    }
}
