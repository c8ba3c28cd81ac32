/*
 * Base activity that localizes and ViewPump-wraps its context, sets up the support toolbar and
 * builds the options menu with its help, search and navigate items. onCreateOptionsMenu inflates
 * the menu resource held in menuId, then applies the help and search flags and wires the search
 * view. The flag setters reapply visibility on the stored menu and do nothing until that menu
 * exists. Each search text change after the first is pushed to searchPublishSubject for subclasses
 * to observe. When staging is enabled in ACAppPreferences, a floating indicator view is inflated
 * on resume and removed from the window manager on pause.
 */
package com.sytarex.a2go.main.features

import android.animation.LayoutTransition
import android.app.SearchManager
import android.content.Context
import android.content.res.Configuration
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.common.extensions.doOnGlobalLayout
import com.sytarex.a2go.main.common.views.ACFloatPanelTextView
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTracking
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.subjects.PublishSubject

open class ACBaseActivity : AppCompatActivity() {

    /**
     * Resolved on first access, which in this class happens in initToolbar; the !! throws if the
     * layout has no view with the toolbar id.
     */
    val toolbar: Toolbar by lazy { findViewById<Toolbar>(com.sytarex.a2go.R.id.toolbar)!! }

    /**
     * Floating staging indicator; it is non-null only between the layout callback in
     * drawStagingIndicatorIfNecessary and the next onPause.
     */
    private var stagingFloatView: View? = null

    /**
     * The setter reapplies the help item's visibility at once; before the menu exists this does
     * nothing, and onCreateOptionsMenu applies the stored value later.
     */
    var showToolbarHelpButton = true
        set(value) {
            field = value
            showOrHideHelp()
        }

    /**
     * Like the help flag, but setting it to false also collapses an open search view.
     */
    var showToolbarSearchButton = false
        set(value) {
            field = value
            showOrHideSearch()
        }

    /**
     * Set by showNavigationMenuItem and invoked when the navigate item is tapped.
     */
    private var onNavigationClick: (() -> Unit)? = null

    /**
     * Receives every query text change except the first one after initSearchToolbar installs its
     * listener.
     */
    var searchPublishSubject: PublishSubject<String> = PublishSubject.create()

    var onSearchOpened :(() -> Unit)? = null

    /**
     * Menu resource inflated by onCreateOptionsMenu; showNavigationMenuItem and showHelpMenuItem
     * switch it between the two toolbar menus.
     */
    private var menuId = com.sytarex.a2go.R.menu.toolbar
    private var menu: Menu? = null
    /**
     * Looked up on every access, so it stays null until onCreateOptionsMenu stores the menu.
     */
    private val searchItem: MenuItem?
        get() = menu?.findItem(com.sytarex.a2go.R.id.search)


    override fun attachBaseContext(base: Context) {
        // The base context is first localized by ACLocaleManager and then wrapped by ViewPump, so
        // views inflated by this activity go through ViewPump's inflation.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        ACLocaleManager.applyCurrentLocale(this)
    }

    /**
     * Only this overload runs initToolbar; calling setContentView with a layout id does not set up
     * the toolbar here.
     */
    override fun setContentView(view: View?) {
        super.setContentView(view)

        initToolbar()
    }

    override fun onResume() {
        super.onResume()

        drawStagingIndicatorIfNecessary()
    }

    override fun onPause() {
        super.onPause()

        // The indicator is removed only if it is still attached, but the reference is always
        // cleared so the next onResume can draw a fresh one.
        stagingFloatView?.let {
            if (it.isAttachedToWindow) {
                windowManager.removeView(it)
            }
            stagingFloatView = null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Stored before inflation so the visibility helpers and searchItem can find the items.
        this.menu = menu

        menuInflater.inflate(menuId, menu)
        showOrHideHelp()
        showOrHideSearch()
        initSearchToolbar()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes the activity and consumes the event; the other items run their action
            // and then still pass the item on to super.
            android.R.id.home -> {
                finish()
                return true
            }
            com.sytarex.a2go.R.id.navigate -> {
                onNavigationClick?.invoke()
            }
            com.sytarex.a2go.R.id.help -> {
                ACDialogHelper.showSupportDialog(this)
                ACTracking.trackButtonClickEvent(ACTrackedButton.Help)
            }
            com.sytarex.a2go.R.id.search -> {
                onSearchOpened?.invoke()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Subclass code that touches supportActionBar must run after setContentView, since the action
     * bar exists only once this has run.
     */
    open fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    /**
     * Finishes the activity 1.5 seconds after the call; the tick interval equals the total time,
     * so only onFinish does any work.
     */
    protected fun finishWithDelay() {
        val timer = object: CountDownTimer(1500L, 1500L) {
            override fun onTick(millisUntilFinished: Long) {
                // do nothing here
            }

            override fun onFinish() {
                finish()
            }
        }
        timer.start()
    }

    private fun initSearchToolbar() {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = searchItem?.actionView as? SearchView

        // When the field loses focus with an empty or null query, the search item collapses and
        // the query is reset, so the toolbar returns to its normal items.
        searchView?.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val text = searchView.query
                if (text == null || text.isEmpty()) {
                    searchItem?.collapseActionView()
                    searchView.setQuery("", false)
                }
            }
        }

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // The first text change after setup is only recorded, not published; every later
            // change, including clearing the text, is sent to searchPublishSubject.
            var searchInitialized = false

            override fun onQueryTextChange(query: String): Boolean {
                if (searchInitialized) {
                    searchPublishSubject.onNext(query)
                } else {
                    searchInitialized = true
                }
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        // The layout transition animates child changes in the search bar, and the plate loses its
        // default background.
        val searchBar: LinearLayout? = searchView?.findViewById(androidx.appcompat.R.id.search_bar)
        searchBar?.layoutTransition = LayoutTransition()

        val searchPlate = searchView?.findViewById<View>(androidx.appcompat.R.id.search_plate)
        searchPlate?.background = null

        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
    }

    private fun showOrHideSearch() {
        searchItem?.isVisible = showToolbarSearchButton

        // A hidden search item is also collapsed, so it does not stay expanded while invisible.
        if (!showToolbarSearchButton) {
            searchItem?.collapseActionView()
        }
    }

    private fun showOrHideHelp() {
        val helpItem = menu?.findItem(com.sytarex.a2go.R.id.help)
        helpItem?.isVisible = showToolbarHelpButton
    }

    fun showNavigationMenuItem(onNavigateSelectedListener: () -> Unit) {
        // Does nothing if already showing. The menu is cleared and rebuilt through
        // onCreateOptionsMenu, which inflates menuId, applies the help and search flags and sets up
        // the search view.
        if (menuId == com.sytarex.a2go.R.menu.toolbar_navigate) return

        menuId = com.sytarex.a2go.R.menu.toolbar_navigate
        toolbar.menu.clear()

        invalidateOptionsMenu()

        // If the navigate menu is already showing, the early return above keeps the earlier
        // listener.
        onNavigationClick = onNavigateSelectedListener
    }

    fun showHelpMenuItem() {
        // Switches back to the default menu; onNavigationClick keeps its last value.
        if (menuId == com.sytarex.a2go.R.menu.toolbar) return

        menuId = com.sytarex.a2go.R.menu.toolbar
        toolbar.menu.clear()

        invalidateOptionsMenu()
    }

    fun closeToolbarSearch() {
        searchItem?.collapseActionView()
    }

    private fun drawStagingIndicatorIfNecessary() {
        if (!ACAppPreferences.stagingEnabled) return

        // The field is set only inside the layout callback below, so this check passes until that
        // callback has run.
        if (stagingFloatView != null) return

        val root = findViewById<ViewGroup>(android.R.id.content)
        // Inflation waits for a global layout of the content view, and the indicator is then
        // floated over this activity.
        root?.doOnGlobalLayout {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            stagingFloatView = (inflater.inflate(com.sytarex.a2go.R.layout.view_notification_staging, null) as ACFloatPanelTextView)
                .apply { floatOver(this@ACBaseActivity) }
        }
    }
}
