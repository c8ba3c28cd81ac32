/*
 * Supplies ACPackageView pages to a ViewPager and reports buy button taps through
 * PackageSelectedListener, passing along the package shown on that page.
 */
package com.sytarex.a2go.views.packages

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.sytarex.a2go.models.ACPackage
import kotlinx.android.synthetic.main.item_package.view.*

class ACPackagesPagerAdapter(
    val packages: List<ACPackage>,
    val listener: PackageSelectedListener? = null
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val packageView = ACPackageView(container.context)
        // Positions wrap over the list, so the fixed count of 1000 pages keeps cycling the same
        // packages. For example, with 3 packages, position 4 shows index 1.
        packages.getOrNull(position % packages.size)?.let { packageData ->
            packageView.packageData = packageData
            // The listener is optional, so with no listener a tap does nothing.
            packageView.buyButton.setOnClickListener {
                listener?.onPackageSelected(packageData)
            }
        }

        container.addView(packageView)
        return packageView
    }


    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as ACPackageView)
    }

    override fun getCount(): Int = 1000

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    interface PackageSelectedListener {
        fun onPackageSelected(packageData: ACPackage)
    }
}
