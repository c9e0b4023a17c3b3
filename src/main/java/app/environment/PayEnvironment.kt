/*
 * The backend environment the SDK works against.
 */
package app.environment

enum class PayEnvironment {
    DEV,
    SANDBOX,
    PROD,
}
