package alvirix.weather.forecast.storm.radar.shared.models.search

/** One cached place search: the query key and its hits. */
class SearchAddress {
    /**
     * The query the hits were found for; null until set.
     */
    var key: String? = null
    var results: ArrayList<SearchAddressEntity>? = null
}

/** One cached search hit. */
class SearchAddressEntity {
    var address_name: String? = null
    var country_name: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
}
