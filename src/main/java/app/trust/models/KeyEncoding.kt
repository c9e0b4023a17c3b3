/*
 * Which key the card data is encrypted with: the test environment's or production's.
 */
package app.trust.models

enum class KeyEncoding {
    TEST,
    PROD,
}
