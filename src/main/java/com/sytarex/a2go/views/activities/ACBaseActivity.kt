/*
 * Base activity that applies the current locale and a view-pump wrapper to its context, and sets
 * up the toolbar as the action bar whenever a layout is set. The options menu is inflated from
 * menuId. Switching between the help and navigate menus clears the toolbar menu and invalidates
 * it. onCreateOptionsMenu then inflates the new menu and reapplies the help and search visibility
 * flags. Text typed in the search view is pushed to searchPublishSubject. Toolbar item clicks go
 * to finish, the support dialog, or two optional callbacks.
 */
package com.sytarex.a2go.views.activities

import android.animation.LayoutTransition
import android.app.SearchManager
import android.content.Context
import android.content.res.Configuration
import android.os.CountDownTimer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTracking
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.subjects.PublishSubject

open class ACBaseActivity : AppCompatActivity() {

    /**
     * The menu resource inflated in onCreateOptionsMenu. Only showNavigationMenuItem and
     * showHelpMenuItem change it.
     */
    private var menuId = R.menu.toolbar
    /**
     * Null until onCreateOptionsMenu runs, so searchItem and the visibility setters do nothing
     * before then.
     */
    private var menu: Menu? = null

    /**
     * Needs the layout to contain a view with id toolbar. Its first access happens in
     * setContentView.
     */
    val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    private var onNavigationClick: (() -> Unit)? = null

    /**
     * Emits each query text change after the first one the current listener sees. There is no
     * debounce or filtering.
     */
    var searchPublishSubject: PublishSubject<String> = PublishSubject.create<String>()

    private val searchItem: MenuItem?
        get() = menu?.findItem(R.id.search)

    /**
     * The setter applies the flag right away if the menu exists. Otherwise onCreateOptionsMenu
     * applies it later.
     */
    var showToolbarHelpButton: Boolean = true
        set(value) {
            field = value
            showOrHideHelp()
        }

    var showToolbarSearchButton: Boolean = false
        set(value) {
            field = value
            showOrHideSearch()
        }

    var onSearchOpened: (() -> Unit)? = null


    /**
     * The locale is applied first and the result is wrapped afterwards, so the view-pump wrapper
     * sits on top of the localized context.
     */
    override fun attachBaseContext(base: Context) {
        val context = ACLocaleManager.applyCurrentLocale(base)
        val wrapped = ViewPumpContextWrapper.wrap(context)
        super.attachBaseContext(wrapped)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sets the current locale again after the system configuration changes.
        ACLocaleManager.applyCurrentLocale(this)
    }

    /**
     * Only layouts set through this overload get the toolbar configured right after they are
     * inflated.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(menuId, menu)

        showOrHideHelp()
        showOrHideSearch()

        initSearchToolbar()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.help -> {
                ACDialogHelper.showSupportDialog(this)
                ACTracking.trackButtonClickEvent(ACTrackedButton.Help)
            }
            R.id.navigate -> {
                onNavigationClick?.invoke()
            }
            R.id.search -> {
                onSearchOpened?.invoke()
            }
        }

        // Home returns early. The other items still reach the superclass handler after running
        // their own action.
        return super.onOptionsItemSelected(item)
    }

    open fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    /**
     * Finishes after 1500 ms. The timer's single tick falls at the end and does nothing.
     */
    protected fun finishWithDelay() {
        object : CountDownTimer(1500, 1500) {
            override fun onFinish() {
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
    }

    private fun initSearchToolbar() {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = (searchItem?.actionView as? SearchView)?.apply {
            // Collapses the search when it loses focus with an empty query
            setOnQueryTextFocusChangeListener { view, queryTextFocused ->
                if (!queryTextFocused) {
                    if (query == null || query.isEmpty()) {
                        searchItem?.collapseActionView()
                        setQuery("", false)
                    }
                }
            }
        }

        val textChangeListener = object : SearchView.OnQueryTextListener {
            // Belongs to one listener instance, so it starts over each time the menu is recreated
            // and a new listener is attached.
            private var searchInitialized = false
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // The first query change is ignored; later ones are published
            override fun onQueryTextChange(query: String): Boolean {
                if (searchInitialized) searchPublishSubject.onNext(query)
                else searchInitialized = true
                return false
            }
        }
        searchView?.setOnQueryTextListener(textChangeListener)

        val llSearch: LinearLayout? = searchView?.findViewById(R.id.search_bar)
        // Animates the search bar's children as they appear and hide.
        llSearch?.layoutTransition = LayoutTransition()
        val viewSearchPlate: View? = searchView?.findViewById(R.id.search_plate)
        // Removes the default background of the query plate.
        viewSearchPlate?.background = null
        // Links the view to the searchable configuration declared for this activity's component.
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
    }

    private fun showOrHideSearch() {
        searchItem?.isVisible = showToolbarSearchButton
        // The item is collapsed as well as hidden, so an expanded search does not stay open once
        // the button is turned off.
        if (!showToolbarSearchButton) searchItem?.collapseActionView()
    }

    private fun showOrHideHelp() {
        menu?.findItem(R.id.help)?.isVisible = showToolbarHelpButton
    }

    fun showNavigationMenuItem(onNavigateSelectedListener: () -> Unit) {
        // If this menu is already shown, nothing is rebuilt and the earlier navigation listener
        // stays in place.
        if (menuId == R.menu.toolbar_navigate) return
        // The menu is rebuilt through onCreateOptionsMenu, which inflates menuId, applies the help
        // and search flags and sets up the search view.
        menuId = R.menu.toolbar_navigate
        // Clearing first stops items of the old menu from remaining next to the newly inflated
        // ones.
        toolbar.menu.clear()
        invalidateOptionsMenu()
        onNavigationClick = onNavigateSelectedListener
    }

    fun showHelpMenuItem() {
        // The navigation callback is kept. It only fires again if the navigate menu comes back.
        if (menuId == R.menu.toolbar) return
        menuId = R.menu.toolbar
        toolbar.menu.clear()
        invalidateOptionsMenu()
    }

    fun closeToolbarSearch() {
        searchItem?.collapseActionView()
    }
}
