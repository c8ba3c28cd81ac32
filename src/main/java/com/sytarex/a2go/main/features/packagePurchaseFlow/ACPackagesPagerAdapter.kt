/*
 * Backs the package pager with a fixed number of virtual pages and maps each one onto the package
 * list by modulo, so swiping appears endless. Every instantiated page is a new ACPackageView, and
 * its buy button reports that page's package to the listener.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.sytarex.a2go.main.data.models.ACPackage

class ACPackagesPagerAdapter(val packages: List<ACPackage>, val listener: PackageSelectedListener? = null): PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = ACPackageView(container.context)
        // Example: with 3 packages, position 998 gives 998 % 3 = 2, the third package. The list
        // must not be empty, since position % 0 throws.
        val packageData = packages.getOrNull(position % packages.size)
        if (packageData != null) {
            item.apply {
                this.packageData = packageData
                binding.buyButton.setOnClickListener {
                    listener?.onPackageSelected(packageData)
                }
            }
        }
        container.addView(item)
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as ACPackageView)
    }

    override fun getCount(): Int {
        // A fixed count of virtual pages; the real packages repeat across them.
        return 1000
    }

    /**
     * instantiateItem returns the view itself, so matching by identity is enough.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    interface PackageSelectedListener {
        fun onPackageSelected(packageData: ACPackage)
    }
}
