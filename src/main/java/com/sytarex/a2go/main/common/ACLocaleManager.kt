/*
 * Picks the app language, either the code the user saved or the system locale's language, and
 * returns a Context whose configuration uses that locale. setNewLocale saves the choice before
 * building the Context, so later calls to applyCurrentLocale pick it up again. The caller must use
 * the returned Context, because the one passed in keeps its old configuration.
 */
package com.sytarex.a2go.main.common

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.preference.PreferenceManager
import java.util.Locale

object ACLocaleManager {

    private const val LANGUAGE_KEY = "language_key"

    /**
     * update current app locale
     */
    fun applyCurrentLocale(context: Context): Context {
        val language = getCurrentLanguageAlphaCode(context)
        return updateResources(context, language)
    }

    /**
     * change current app locale
     */
    fun setNewLocale(context: Context, language: ACLanguage): Context {
        persistLanguage(context, language)
        return updateResources(context, language.alphaCode)
    }

    /**
     * get current locale
     */
    fun getCurrentLocale(resources: Resources): Locale {
        // Index 0 is the primary locale in the configuration's locale list.
        return resources.configuration.locales[0]
    }

    /**
     * get app current language alphaCode
     */
    fun getCurrentLanguageAlphaCode(context: Context): String {
        val res = context.resources
        val systemLanguageAlphaCode = getCurrentLocale(res).language
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The default is the system language and is never null, so !! only fails if a null was
        // stored under this key.
        return preferences.getString(LANGUAGE_KEY, systemLanguageAlphaCode)!!
    }

    /**
     * get app current language name
     */
    fun getCurrentLanguage(context: Context): ACLanguage? {
        val alphaCode = getCurrentLanguageAlphaCode(context)
        return ACLanguage.fromAlphaCode(alphaCode)
    }

    /**
     * persist language set by user.
     */
    private fun persistLanguage(context: Context, language: ACLanguage) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // commit writes synchronously, so the choice is saved before updateResources runs.
        preferences.edit().putString(LANGUAGE_KEY, language.alphaCode).commit()
    }

    /**
     * update resource
     */
    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // Changes the default Locale for the whole process, not just the Context that is returned.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // For example, a saved "de" gives Locale("de") in a new Context, and the original Context
        // is left unchanged.
        return context.createConfigurationContext(configuration)
    }

}
