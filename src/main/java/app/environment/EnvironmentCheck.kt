/*
 * Tells whether the given environment is exactly PayEnvironment.DEV.
 */
package app.environment

/**
 * Проверка является ли окружение [PayEnvironment.DEV]
 *
 * @param environment
 */
fun isDevEnvironment(environment: PayEnvironment): Boolean {
    return environment == PayEnvironment.DEV
}
