package app.locale

/** A language the UI is shown in, with its ISO 639 code. */
enum class LocaleInfo(val code: String) {
    RU("ru"),
    EN("en"),
}
