package app.text.utils

/** The id of one payment session, shown to the user and sent with reports. */
data class SessionId(val value: String)
