package app.settings

/** The app's language choice; SYSTEM follows the device. */
enum class Language {
    SYSTEM,
    RU,
    EN,
}
