package requests

/** The page that the requests of a home page answer to. */
class PendingRequest(@JvmField val owner: Any)
