/*
 * While a card is being bound: whether the user may still type (USER_INPUT) or every action waits
 * for the binding (LOCK_USER_ACTIONS).
 */
package app.addcard2

enum class LockMode {
    USER_INPUT,
    LOCK_USER_ACTIONS,
}
