/*
 * The splash screen's state: it shows the same thing for the whole load.
 */
package app.splash

class SplashState
