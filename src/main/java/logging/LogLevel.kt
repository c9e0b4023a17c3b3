package logging

enum class LogLevel {
    ERROR,
    WARNING,
    INFO,
    DEBUG,
    VERBOSE;

    fun isAtLeast(minLevel: LogLevel): Boolean {
        return this.ordinal <= minLevel.ordinal
    }
}
