package alvirix.weather.forecast.storm.radar.shared.models

/** A well-known city offered by the place search. */
class FamousCity {
    /**
     * All fields are nullable, so a search city may come without a point; test latitude and
     * longitude before use.
     */
    var address_name: String? = null
    var search_name: String? = null
    var city_name: String? = null
    var country_name: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
}

/** A city of the user's country offered by the place search. */
class LocalCity {
    var address_name: String? = null
    var search_name: String? = null
    var city_name: String? = null
    var country_name: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
}

/** A language offered on the change-language screen. */
class LanguageData(var languageName: String, var languageCode: String)

/** The place found for this device's network address. */
class LocationNetwork {
    var city: String? = null
    var country: String? = null
    var country_code: String? = null
    /**
     * Non-null with 0.0 as the default, so an unset point reads as 0.0, 0.0 rather than null.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
