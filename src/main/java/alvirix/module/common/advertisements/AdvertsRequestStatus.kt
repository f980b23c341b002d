/*
 * Lifecycle states of an advert request, from not requested through response or purchase.
 */
package alvirix.module.common.advertisements

enum class AdvertsRequestStatus {
    NOT_REQUEST,
    REQUESTING,
    RESPONSE_OK,
    RESPONSE_ERROR,
    PURCHASED;
}
