/*
 * The nav host's store holds no data and sends no side effects: it only installs the graph and
 * binds the sheet's navigator.
 */
package ui.navigation

class NavHostState

sealed interface NavHostEffect
