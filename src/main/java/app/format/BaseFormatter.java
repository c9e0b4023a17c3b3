package app.format;

/** The common base of the formatters in this package. */
abstract class BaseFormatter {
}
