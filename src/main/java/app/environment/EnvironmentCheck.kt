/*
 * Tells whether the given environment is exactly ENV.DEV.
 */
package app.environment

/**
 * Проверка является ли окружение [ENV.DEV]
 *
 * @param environment
 */
fun isDevEnvironment(environment: ENV): Boolean {
    return environment == ENV.DEV
}
