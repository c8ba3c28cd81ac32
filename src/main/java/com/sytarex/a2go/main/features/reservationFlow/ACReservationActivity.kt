/*
 * Hosts the reservation flow by reading the reservation from its launch intent and showing the car
 * list for it as the first screen. Later screens arrive through setFragment and replace each other
 * in one container. They get back stack entries only when asked. The toolbar home button pops that
 * stack first, then falls back to default handling. The base context is wrapped with the current
 * locale and ViewPump.
 */
package com.sytarex.a2go.main.features.reservationFlow

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityReservationBinding
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.reservationFlow.carList.ACCarListFragment
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.Serializable

class ACReservationActivity : AppCompatActivity() {

  companion object {

    private const val EXTRA_RESERVATION = "extra_reservation"

    fun getIntent(context: Context, reservation: ACReservation): Intent {
        val intent = Intent(context, ACReservationActivity::class.java)
        // The cast selects the Serializable putExtra overload, and the lazy reservation reads the
        // value back under the same key.
        intent.putExtra(EXTRA_RESERVATION, reservation as Serializable)
        return intent
    }
  }

  private lateinit var binding: ActivityReservationBinding

  private val reservation by lazy {
    // Throws if the activity was started without extras, so launch it through getIntent.
    intent.extras!!.get(EXTRA_RESERVATION) as ACReservation
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityReservationBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // On recreation the fragment manager restores the shown fragment, and replacing it again would
    // discard that restored state.
    if (savedInstanceState == null) {
      setInitialFragment()
    }
  }

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ACLocaleManager.applyCurrentLocale(this)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        // With an empty back stack the event goes to the default handler, and its result is
        // returned.
        if (supportFragmentManager.backStackEntryCount > 0) {
          supportFragmentManager.popBackStackImmediate()
          return true
        }
      }
    }
    return super.onOptionsItemSelected(item)
  }

  private fun setInitialFragment() {
    supportFragmentManager.beginTransaction()
      .setCustomAnimations(
        R.anim.no_animation, R.anim.no_animation,
        R.anim.enter_from_left, R.anim.exit_to_right
      )
      .replace(R.id.reservationFrameLayout, ACCarListFragment.getInstance(reservation), "ACCarListFragment")
      .commitAllowingStateLoss()
  }

  fun setFragment(fragment: Fragment, addToBackStack: Boolean) {
    val fragmentManager = supportFragmentManager
    val fragmentTransaction = fragmentManager.beginTransaction()

    if (addToBackStack) {
      fragmentTransaction.addToBackStack(null)
    }

    fragmentTransaction.setCustomAnimations(
      R.anim.enter_from_right, R.anim.exit_to_left,
      R.anim.enter_from_left, R.anim.exit_to_right
    )
      .replace(R.id.reservationFrameLayout, fragment, fragment::class.java.simpleName)
      .commitAllowingStateLoss()
  }
}
