/*
 * Gives Gson the AddressEntity type, used by loadSavedAddress for reading JSON.
 */
package alvirix.weather.forecast.storm.radar.utils

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import com.google.gson.reflect.TypeToken

class AddressEntityTypeToken: TypeToken<AddressEntity>(){
}
