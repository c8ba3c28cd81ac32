/*
 * Shows a loading state, then, once the PackageFlow held in packageFlow has packages or an error,
 * builds a wrap-around pager of package cards and fades it in. updatePackagesUi reads packages and
 * packageError from the flow, and a buy tap comes back through onPackageSelected to
 * packageFlow.packageSelected. updatePackagesUi runs when the enter transition ends, or at once if
 * there is none, and builds the pager only once. packageFlow has to be assigned before these hooks
 * run; while it is null, every flow call here is skipped.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentPackageSelectBinding
import com.sytarex.a2go.main.common.ACUtility
import com.sytarex.a2go.main.common.Delay
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.main.data.models.ACPackage

/**
 * Description:
 *
 * In this fragment, the user can choose a package which we offer.
 */
class ACPackageSelectFragment : Fragment(), ACPackagesPagerAdapter.PackageSelectedListener {
    private var _binding: FragmentPackageSelectBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView clears _binding.
     */
    private val binding get() = _binding!!
    var packageFlow: PackageFlow? = null
    private var indicator: ACInfiniteViewPagerIndicator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPackageSelectBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The indicator is released only when the fragment itself is destroyed, not when its view
        // is.
        indicator?.cleanup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // A nextAnim of 0 means there is no transition resource, so the packages are shown right
        // away.
        if (nextAnim == 0) {
            updatePackagesUi()
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
        val anim = AnimationUtils.loadAnimation(activity, nextAnim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            // Showing the pager waits until the transition has finished and then a further 50 ms.
            override fun onAnimationEnd(animation: Animation?) {
                val handler = Handler()
                val runnable = Runnable {
                    updatePackagesUi()
                }
                handler.postDelayed(runnable, 50L)
                Delay(handler, runnable)
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        return anim
    }

    private fun initViewPager(packages: List<ACPackage>) {
        // Sorts a copy, so the flow's list keeps its order; ACPackage has to be Comparable.
        val sorted = packages.toMutableList().apply { sort() }
        val adapter = ACPackagesPagerAdapter(sorted, this)

        // The pager starts near the middle of its virtual pages, on a multiple of the package
        // count, so it opens on the first sorted package with room to swipe both ways. Example:
        // count 1000 and 3 packages gives 500, then 500 - 500 % 3 = 498, and 498 % 3 = 0.
        val centerPosition = adapter.count / 2
        val centerPositionAdjusted = centerPosition - (centerPosition % packages.size)
        // Stays hidden until the delayed fade-in below.
        binding.viewPager.alpha = 0f
        binding.viewPager.adapter = adapter
        binding.viewPager.setCurrentItem(centerPositionAdjusted, false)
        binding.viewPager.pageMargin = ACUtility.dpToPx(requireContext(), 16)
        // Keeps four pages on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 4
        binding.viewPager.setPageTransformer(true, ACPackagePageTransformer())

        indicator = ACInfiniteViewPagerIndicator(binding.pagesContainer, binding.viewPager, R.drawable.indicator_main).also {
            // The indicator counts the real packages, not the adapter's virtual pages.
            it.pageCount = packages.size
        }

        // fade in the pager and the page indicator after a short delay
        val handler = Handler()
        val runnable = Runnable {
            // The runnable can fire after the view is gone; in that case it does nothing.
            val currentBinding = _binding ?: return@Runnable
            currentBinding.viewPager.animate()?.alpha(1f)?.setDuration(500)?.start()
            currentBinding.pagesContainer.animate()?.alpha(1f)?.setDuration(500)?.start()
            indicator?.show()
        }
        handler.postDelayed(runnable, 200L)
        Delay(handler, runnable)
    }

    override fun onPackageSelected(packageData: ACPackage) {
        packageFlow?.packageSelected(packageData)
    }

    private fun initUi() {
        // error view and loading
        binding.errorView.showLoadingState()
        binding.errorView.setOnRetry {
            // Retrying asks the flow to load the packages again.
            packageFlow?.loadPackages()
        }
        binding.errorView.progressBar.indeterminateDrawable.setColorFilterWithCompatibility(ContextCompat.getColor(requireContext(), R.color.avant_green), PorterDuff.Mode.SRC_IN)
        binding.errorView.errorImage.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white), PorterDuff.Mode.SRC_IN)
        binding.errorView.refreshTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.errorView.errorMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        binding.previousFragmentButton.setOnClickListener {
            // Steps the pager by one page; the modulo mapping in the adapter keeps the sequence
            // wrapping.
            binding.viewPager.currentItem = binding.viewPager.currentItem - 1
        }
        binding.nextFragmentButton.setOnClickListener {
            binding.viewPager.currentItem = binding.viewPager.currentItem + 1
        }
    }

    fun updatePackagesUi() {
        // Returns early when the fragment is not attached, because binding and getString need a
        // live fragment.
        if (!isAdded) return

        // Once an adapter is set, later calls do nothing, so a second trigger does not rebuild the
        // pager.
        if (binding.viewPager.adapter != null) return

        val error = packageFlow?.packageError
        val packages = packageFlow?.packages
        // An error wins over packages; when both are null the loading state simply stays.
        when {
            error != null -> {
                binding.errorView.showError(error)
            }
            packages != null -> {
                if (packages.isEmpty()) {
                    // An empty but loaded list shows the empty state and never builds the pager,
                    // which also keeps the modulo in the adapter off zero.
                    binding.errorView.showError(R.drawable.ic_empty_state, getString(R.string.packages_select_empty))
                } else {
                    binding.errorView.hideWithFadeOut()
                    initViewPager(packages)
                }
            }
        }
    }
}
