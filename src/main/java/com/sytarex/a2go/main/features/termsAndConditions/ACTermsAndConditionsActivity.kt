/*
 * Lists terms and conditions documents and opens the chosen one in the web view screen. onCreate
 * shows a loading state, then subscribes to the view model's termsList and error LiveData. A list
 * hides the error view and installs a new recycler adapter, while an error is shown in that same
 * error view. The view's retry asks the view model to load again. The activity is its own click
 * listener and is passed to each adapter it builds.
 */
package com.sytarex.a2go.main.features.termsAndConditions

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityTermsAndConditionsBinding
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACTermsAndConditions
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.ACWebViewActivity

class ACTermsAndConditionsActivity : ACBaseActivity(), OnTermsClickListener {
    private lateinit var binding: ActivityTermsAndConditionsBinding
    private val viewModel: ACTermsAndConditionsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsAndConditionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUi()
        initData()
    }

    override fun onTermsClick(termsAndConditions: ACTermsAndConditions?) {
        // A null item opens nothing.
        if (termsAndConditions == null) return
        openWebActivity(termsAndConditions)
    }

    private fun initUi() {
        binding.errorView.showLoadingState()

        supportActionBar?.title = getString(R.string.terms_and_conditions_title)

        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)

        // Retry only requests a new load; the result comes back through the observers registered
        // in initData.
        binding.errorView.setOnRetry {
            viewModel.loadTermsAndConditions()
        }
    }

    private fun initData() {
        viewModel
            .termsList
            .observe(this) { showTerms(it) }

        viewModel
            .error
            .observe(this) { showError(it) }
    }

    private fun showTerms(termsList: List<ACTermsAndConditions>) {
        binding.errorView.hide()
        binding.recyclerView.visibility = View.VISIBLE
        // Each emitted list gets a fresh adapter rather than an update to the existing one.
        val adapter = ACTermsAndConditionsRecyclerAdapter(termsList, this)
        binding.recyclerView.adapter = adapter
    }

    private fun showError(error: ACError) {
        binding.errorView.showError(error)
    }


    private fun openWebActivity(terms: ACTermsAndConditions) {
        startActivity(
            ACWebViewActivity.createIntent(
                this,
                terms.title,
                terms.url
            )
        )
    }

}
