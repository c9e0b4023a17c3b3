/*
 * The sign-in screen's events: opened for a signed-in user, shown to sign in, signed in, and
 * finished without signing in.
 */
package authmetrica

import analytics.event.EventBase

object ScreenEvents {
    object Opened : EventBase("auth_screen_opened", emptyMap(), "Открыт экран входа для вошедшего пользователя")

    object Shown : EventBase("auth_screen_shown", emptyMap(), "Показан экран входа")

    object LoggedIn : EventBase("auth_logged_in", emptyMap(), "Пользователь вошел")

    object Finished : EventBase("auth_finished", emptyMap(), "Вход завершен без входа")
}
