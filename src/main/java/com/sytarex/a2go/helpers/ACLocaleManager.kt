package com.sytarex.a2go.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import androidx.preference.PreferenceManager
import java.util.Locale

object ACLocaleManager {

    private const val LANGUAGE_KEY = "language_key"
    private const val LANGUAGE_ENGLISH_TEXT = "English"
    private const val LANGUAGE_SLOVENIAN_TEXT = "Slovenski"
    private const val LANGUAGE_CROATIAN_TEXT = "Hrvatski"

    const val LANGUAGE_ENGLISH = "en"
    const val LANGUAGE_CROATIAN = "hr"
    const val LANGUAGE_SLOVENIAN = "sl"

    /**
     * returns current language (set by user), defaults to system default language, if that is not
     * previously set by user
     */
    fun getCurrentLanguage(context: Context): String {
        val defaultLanguage = getCurrentLocale(context.resources).language
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The default is non-null, so a missing key yields the system language. Only
        // persistLanguage writes this key.
        return preferences.getString(LANGUAGE_KEY, defaultLanguage)!!
    }

    /**
     * returns resources with locale set to language set by user, defaults to system language
     */
    fun applyCurrentLocale(context: Context): Context {
        return updateResources(context, getCurrentLanguage(context))
    }

    /**
     * Persists a new language and returns a context with its locale applied.
     * @param languageCode the name of the locale example hr, en etc.
     */
    fun setNewLocale(context: Context, languageCode: String): Context {
        persistLanguage(context, languageCode)
        return updateResources(context, languageCode)
    }

    fun getCurrentLocale(resources: Resources): Locale {
        // From API 24 the first locale of the configured list is used; older versions read the
        // single deprecated locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.getLocales().get(0)
        } else {
            resources.configuration.locale
        }
    }

    fun getLanguageText(countryCode: String): String {
        // Any code other than "sl" or "hr", including unsupported ones, is labelled English.
        return when (countryCode) {
            LANGUAGE_SLOVENIAN -> {
                LANGUAGE_SLOVENIAN_TEXT
            }
            LANGUAGE_CROATIAN -> {
                LANGUAGE_CROATIAN_TEXT
            }
            else -> {
                LANGUAGE_ENGLISH_TEXT
            }
        }
    }

    /**
     * commit() writes synchronously, so the new language is stored before this returns and before
     * the caller continues with the new context.
     */
    @SuppressLint("ApplySharedPref")
    private fun persistLanguage(context: Context, language: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().putString(LANGUAGE_KEY, language).commit()
    }

    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // This changes the default locale for the whole process, affecting formatting everywhere,
        // not just the returned context.
        Locale.setDefault(locale)
        val resources = context.getResources()
        // The configuration is copied, so the passed context's resources are left unchanged. Only
        // the returned context uses the new locale.
        val configuration = Configuration(resources.getConfiguration())
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }
}
