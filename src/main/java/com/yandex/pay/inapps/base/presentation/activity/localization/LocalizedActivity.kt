/*
 * Gives each activity a base context rebuilt from app settings. attachBaseContext first lets an
 * intent extra overwrite the stored language, because wrapContext reads that setting next. It then
 * maps the language to a locale, sets it as the JVM default and on the configuration, applies the
 * theme's night mode through the delegate, and attaches a configuration context built from those
 * values.
 */
package com.yandex.pay.inapps.base.presentation.activity.localization

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import app.settings.AppSettings
import app.settings.Language
import app.locale.toUiLanguage
import app.locale.NightModeResolver
import app.locale.LocaleInfo

internal open class LocalizedActivity : AppCompatActivity() {

    private fun createLocalizedContext(
        context: Context,
        localeInfo: LocaleInfo?,
        nightMode: Int,
    ): Context {
        val configuration = context.resources.configuration
        if (localeInfo != null) {
            val locale = Locale(localeInfo.code)
            Locale.setDefault(locale)
            configuration.setLocale(locale)
        }

        delegate.setLocalNightMode(nightMode)

        return context.createConfigurationContext(configuration)
    }

    private fun wrapContext(context: Context): Context =
        createLocalizedContext(
            context,
            AppSettings.language.toUiLanguage(),
            NightModeResolver.resolve(AppSettings.theme),
        )

    private fun applyLocaleOverlay() {
        intent
            ?.getStringExtra(LOCALE_OVERLAY)
            ?.let { value -> AppSettings.language = Language.valueOf(value) }
    }

    override fun attachBaseContext(newBase: Context) {
        applyLocaleOverlay()
        super.attachBaseContext(wrapContext(newBase))
    }

    private companion object {
        const val LOCALE_OVERLAY = "locale_overlay"
    }
}
