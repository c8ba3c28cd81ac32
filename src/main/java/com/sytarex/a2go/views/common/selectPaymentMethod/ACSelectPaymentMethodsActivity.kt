/*
 * Shows a full-screen list of active payment methods and returns the picked one to the calling
 * activity under EXTRA_METHOD. Loading starts in onResume and the subscription is disposed in
 * onPause. The list therefore reloads each time the screen comes back, for example after the user
 * adds a method with the floating button. Each load shows the loading state, then an empty-state
 * message, the list, or an error with retry.
 */
package com.sytarex.a2go.views.common.selectPaymentMethod

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACPaymentMethodRepository
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.views.activities.ACAddPaymentMethodActivity
import com.sytarex.a2go.views.activities.ACBaseActivity
import com.sytarex.a2go.views.common.wallet.paymentMethods.ACPaymentMethodsRecyclerAdapter
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.activity_select_payment_methods.*

class ACSelectPaymentMethodsActivity : ACBaseActivity(), ACPaymentMethodsRecyclerAdapter.PaymentMethodListener {

    companion object {
        const val EXTRA_METHOD = "extraPaymentMethod"
        private const val ARG_BRAINTREE = "Braintree"
        private const val ARG_SERVICE_TYPE = "ServiceType"
        /**
         * type defaults to CarSharing. The braintree value is read back by braintreeOnly and used
         * as the first repository argument.
         */
        fun createIntent(context: Context, braintree: Boolean, type: ACServiceType = ACServiceType.CarSharing): Intent {
            val intent = Intent(context, ACSelectPaymentMethodsActivity::class.java)
            intent.putExtra(ARG_BRAINTREE, braintree)
            intent.putExtra(ARG_SERVICE_TYPE, type)
            return intent
        }
    }

    private var disposable: Disposable? = null
    private val paymentMethodRepository = ACPaymentMethodRepository()
    // Lazy, so the intent is read on first use inside a lifecycle method rather than during field
    // initialisation, when intent is not yet set.
    private val braintreeOnly by lazy { intent.getBooleanExtra(ARG_BRAINTREE, false) }
    // The non-null cast throws if the extra is absent, so the activity must be started with
    // createIntent.
    private val serviceType by lazy { intent.getSerializableExtra(ARG_SERVICE_TYPE) as ACServiceType }

    override fun onCreate(savedInstanceState: Bundle?) {

        // setTheme must run before super.onCreate and setContentView for the rent theme to apply
        // to the inflated layout.
        if (serviceType == ACServiceType.CarRental) {
            setTheme(R.style.TransparentAppThemeRent)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_payment_methods)

        initUi()
    }

    override fun onResume() {
        super.onResume()

        loadPaymentMethods()
    }

    override fun onPause() {
        super.onPause()

        // Disposing stops results from touching the views while the screen is not in the
        // foreground. onResume starts a fresh load.
        disposable?.dispose()
    }

    override fun paymentMethodSelected(paymentMethod: ACPaymentMethod) {
        // The caller gets RESULT_OK with the method. Leaving any other way, such as pressing back,
        // sets no result here.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_METHOD, paymentMethod))
        finish()
    }

    private fun initUi() {

        supportActionBar?.setTitle(R.string.select_payment_method_title)
        errorView.setOnRetry {
            // Retry reruns the whole load, including the loading state.
            loadPaymentMethods()
        }
        addPaymentFab.setOnClickListener { addNewPaymentMethod() }
    }

    private fun addNewPaymentMethod() {
        val intent = Intent(applicationContext, ACAddPaymentMethodActivity::class.java)
        startActivity(intent)
    }

    private fun loadPaymentMethods() {
        errorView.showLoadingState()
        disposable = paymentMethodRepository.activePaymentMethods(braintreeOnly, true)
                .subscribe { result ->
                    when {
                        result.data != null -> {
                            // An empty list shows the empty-state image and message instead of
                            // rows, and leaves the recycler's visibility unchanged.
                            if (result.data!!.isEmpty()) {
                                errorView?.showError(R.drawable.ic_empty_state, getString(R.string.select_payment_method_error_no_payment_methods))
                            } else {
                                // A new adapter is built on every successful load, so rows reflect
                                // the latest result after returning from adding a method.
                                initRecyclerView(result.data!!)
                                errorView?.hide()
                            }
                        }
                        result.error != null -> {
                            errorView?.showError(result.error)
                            // Hides the list, so rows from an earlier load are not shown behind
                            // the error.
                            recyclerView?.visibility = View.GONE
                        }
                    }
                }
    }

    private fun initRecyclerView(paymentMethodArrayList: List<ACPaymentMethod>) {
        val adapter = ACPaymentMethodsRecyclerAdapter(paymentMethodArrayList, this@ACSelectPaymentMethodsActivity)
        recyclerView?.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView?.adapter = adapter
        // Restores visibility in case an earlier error hid the list.
        recyclerView?.visibility = View.VISIBLE
    }
}
