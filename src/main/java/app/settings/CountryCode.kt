/*
 * ISO 3166 codes of the countries whose payment sheets the SDK shows.
 */
package app.settings

enum class CountryCode {
    RU,
    BY,
    KZ,
    AM,
    GE,
    AZ,
    KG,
    UZ,
}
