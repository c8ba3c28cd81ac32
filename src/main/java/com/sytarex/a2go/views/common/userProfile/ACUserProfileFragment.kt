/*
 * Builds a user profile screen from three LiveData streams in its view model: ride statistics, the
 * user, and an insurance benefit. initData starts all three observers once the view exists. Each
 * user emission clears containerInfoViews and refills it with cards, then rebuilds
 * containerBusinessViews. Each benefit emission rebuilds containerInsuranceViews. A card is an
 * ACUserInfoView that holds a list of ACGeneralInfoView rows, and all view lookups go through
 * findViewById on the fragment's current view.
 */
package com.sytarex.a2go.views.common.userProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getDateString
import com.sytarex.a2go.extensions.getSupportActionBar
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACBenefitType
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.views.customViews.ACGeneralInfoView
import com.sytarex.a2go.views.customViews.ACIconTextView
import com.sytarex.a2go.views.customViews.ACUserInfoView

class ACUserProfileFragment: Fragment() {

    /**
     * The viewModels delegate creates the view model lazily on first access, here inside initData,
     * and keeps it in this fragment's ViewModelStore, so it outlives view recreation.
     */
    private val viewModel by viewModels<ACUserProfileViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getSupportActionBar()?.setTitle(R.string.user_profile_title)
        // This must run after the view exists, because every observer callback writes into views
        // found through view?.findViewById.
        initData()
    }

    private fun initData() {
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed and drops
        // the old observer, so a recreated view gets a single fresh observer. Each count is shown
        // as a plain number, for example 3 becomes "3".
        viewModel.getStatistics().observe(viewLifecycleOwner, { statistics ->
            view?.findViewById<TextView>(R.id.carSharingStatistic)!!.text = statistics.carSharingCount.toString()
            view?.findViewById<TextView>(R.id.rentACarStatistic)!!.text = statistics.rentACarCount.toString()
            view?.findViewById<TextView>(R.id.deliveryStatistic)!!.text = statistics.deliveryCount.toString()
        })
        // Every user emission rebuilds the personal cards and the company card together.
        viewModel.getUser().observe(viewLifecycleOwner, { user ->
            populateViews(user)
        })

        // The insurance card is observed on its own, so benefit updates rebuild only
        // containerInsuranceViews and leave the user cards alone.
        viewModel.getBenefitType().observe(viewLifecycleOwner, { benefit ->
            updateInsurance(benefit)
        })
    }

    private fun populateViews(user: ACUser) {
        // The container is cleared before refilling so that a second emission does not stack
        // duplicate cards. The childCount check only skips a removeAllViews call that would do
        // nothing.
        if (view?.findViewById<LinearLayout>(R.id.containerInfoViews)!!.childCount > 0) {
            view?.findViewById<LinearLayout>(R.id.containerInfoViews)!!.removeAllViews()
        }
        // The call order fixes the card order in containerInfoViews: personal information, ID,
        // driving license, then contract. The company card goes to a separate container.
        populateUserBasicInformation(user)
        populateUserId(user)
        populateUserDrivingLicense(user)
        populateUserContract(user)
        populateCompany(user)
    }

    private fun populateCompany(user: ACUser) {
        // The business container is cleared even when the user has no company, so a card left from
        // an earlier emission disappears.
        if (view?.findViewById<LinearLayout>(R.id.containerBusinessViews)!!.childCount > 0) {
            view?.findViewById<LinearLayout>(R.id.containerBusinessViews)!!.removeAllViews()
        }
        if (user.company != null) {
            populateCompanyBasicInformation(user)
        }

    }

    private fun populateCompanyBasicInformation(user: ACUser) {
        // The !! relies on populateCompany, the only caller, having already checked company for
        // null.
        val company = user.company!!
        val container = view?.findViewById<LinearLayout>(R.id.containerBusinessViews)!!
        val infoView = ACUserInfoView(requireContext()).apply {
            setTitle(getString(R.string.user_profile_company_information))
            setBackgroundIconColorInt(ContextCompat.getColor(context, R.color.avant_teal))
            setIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_company))
        }

        val listOfViews = mutableListOf<ACGeneralInfoView>()

        val infoViewName = ACGeneralInfoView(infoView.context).apply {
            title = context.getString(R.string.user_profile_business_name)
            content = company.name
        }
        listOfViews.add(infoViewName)

        val infoAddress = ACGeneralInfoView(infoView.context).apply {
            title = context.getString(R.string.user_profile_business_address)
            // The three address parts are joined with a comma and a space into one line.
            content = "${company.address?.address}, ${company.address?.city}, ${company.address?.country}"
        }
        listOfViews.add(infoAddress)

        val infoViewTaxNumber = ACGeneralInfoView(infoView.context).apply {
            title = context.getString(R.string.user_profile_business_tax_number)
            content = company.taxNumber
        }
        listOfViews.add(infoViewTaxNumber)

        val infoViewBusinessDiscount = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_discount_business)
            content = "${company.discount?.business} %"
            // The elvis operator binds tighter than >, so this reads (business ?: 0.0) > 0.0. A
            // discount of 5.0 shows "5.0 %", while a missing discount or a value of 0.0 hides the
            // row.
            isVisible = company.discount?.business ?: 0.0 > 0.0
        }
        listOfViews.add(infoViewBusinessDiscount)

        val infoViewPersonalDiscount = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_discount_personal)
            content = "${company.discount?.personal} %"
            isVisible = company.discount?.personal ?: 0.0 > 0.0
        }
        listOfViews.add(infoViewPersonalDiscount)

        // The rows are handed to the card before the card is added to the container.
        infoView.setListOfInfoViews(listOfViews)

        container.addView(infoView)
    }

    private fun populateUserId(user: ACUser) {
        val container = view?.findViewById<LinearLayout>(R.id.containerInfoViews)!!
        val infoView = ACUserInfoView(requireContext()).apply {
            setTitle(getString(R.string.user_profile_contract_number))
            setBackgroundIconColorInt(ContextCompat.getColor(context, R.color.yellow))
            setIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card))
        }

        val listOfViews = mutableListOf<ACGeneralInfoView>()

        val infoView1 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_id_number)
            // If idCard is null, both ID rows are built with null content.
            content = user.idCard?.number
        }
        listOfViews.add(infoView1)

        val infoView2 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_valid_until)
            content = user.idCard?.validUntil?.let { getDateString(it) }
            // The alert marks an expired ID card. If there is no ID card, the ?: false fallback
            // shows no alert.
            showAlert = user.idCard?.isExpired() ?: false
        }
        listOfViews.add(infoView2)

        infoView.setListOfInfoViews(listOfViews)

        container.addView(infoView)
    }

    private fun populateUserDrivingLicense(user: ACUser) {
        val container = view?.findViewById<LinearLayout>(R.id.containerInfoViews)!!
        val infoView = ACUserInfoView(requireContext()).apply {
            setTitle(getString(R.string.user_profile_driving_license))
            setBackgroundIconColorInt(ContextCompat.getColor(context, R.color.avant_green))
            setIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_driving_license))
        }

        val listOfViews = mutableListOf<ACGeneralInfoView>()
        val infoView1 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_license_number)
            content = user.drivingLicense?.number
        }
        listOfViews.add(infoView1)
        val infoView2 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_country)
            content = user.drivingLicense?.getCountry(requireContext())
        }
        listOfViews.add(infoView2)
        val infoView3 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_valid_until)
            content = user.drivingLicense?.validUntil?.let { getDateString(it) }
            // As with the ID card, the alert shows only for an expired license, and a missing
            // license shows none.
            showAlert = user.drivingLicense?.isExpired() ?: false
        }
        listOfViews.add(infoView3)

        infoView.setListOfInfoViews(listOfViews)

        container.addView(infoView)
    }

    private fun populateUserContract(user: ACUser) {
        val container = view?.findViewById<LinearLayout>(R.id.containerInfoViews)!!
        val infoView = ACUserInfoView(requireContext()).apply {
            setTitle(getString(R.string.user_profile_contract))
            setBackgroundIconColorInt(ContextCompat.getColor(context, R.color.orange))
            setIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_contract))
        }

        val listOfViews = mutableListOf<ACGeneralInfoView>()

        val infoView1 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_contract_number)
            content = user.contract?.number
            // Contract rows alert when a value is missing, not on expiry. A null contract
            // therefore flags both the number row and the date row.
            showAlert = user.contract?.number == null
        }
        listOfViews.add(infoView1)

        val infoView2 = ACGeneralInfoView(infoView.context).apply {
            title = context.getString(R.string.user_profile_date_signed)
            content = user.contract?.dateSigned?.let {getDateString(it)}
            showAlert = user.contract?.dateSigned == null
        }
        listOfViews.add(infoView2)

        infoView.setListOfInfoViews(listOfViews)

        container.addView(infoView)
    }

    private fun populateUserBasicInformation(user: ACUser) {
        // Any user for whom isMale() returns false gets the female icon.
        val id = if (user.isMale()) R.drawable.ic_male else R.drawable.ic_female
        view?.findViewById<ImageView>(R.id.genderImageView)!!.setImageDrawable(ContextCompat.getDrawable(requireContext(), id))
        view?.findViewById<TextView>(R.id.userNameTextView)!!.text = user.fullName
        // A null email is shown as empty text.
        view?.findViewById<ACIconTextView>(R.id.userEmailView)!!.text = user.email ?: ""
        // The country code and subscriber number are combined through the general_two_words format
        // string.
        view?.findViewById<ACIconTextView>(R.id.userPhoneView)!!.text = getString(R.string.general_two_words, user.mobile?.countryCode, user.mobile?.subscriberNumber)
        // Unlike the other lookups, this one uses ?. instead of !!, so a missing view is skipped
        // rather than throwing. Only the street part has an empty-string fallback.
        view?.findViewById<ACIconTextView>(R.id.userAddressView)?.text = "${user.address?.address ?: ""}, ${user.address?.city}, ${user.address?.country}"

        val container = view?.findViewById<LinearLayout>(R.id.containerInfoViews)!!
        val infoView = ACUserInfoView(requireContext()).apply {
            setTitle(getString(R.string.user_profile_personal_information))
            setBackgroundIconColorInt(ContextCompat.getColor(context, R.color.avant_dark_blue))
            setIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile))
        }

        val listOfViews = mutableListOf<ACGeneralInfoView>()
        val infoView1 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_tax_number)
            content = user.taxNumber
        }
        listOfViews.add(infoView1)

        val infoView2 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_member_from)
            user.created?.let {
                // The date is written as day.month.year with no zero padding, for example day 5,
                // month 3, year 2021 gives "5.3.2021". When created is null, the row's content is
                // never set.
                content = "${it.dayOfMonth}.${it.monthOfYear}.${it.year}"
            }
        }
        listOfViews.add(infoView2)

        val infoView3 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_discount_personal)
            // The value is passed through the round extension, and the row is visible only when
            // the raw discount is above 0.0.
            content = "${user.discount.round()} %"
            isVisible = user.discount > 0.0
        }
        listOfViews.add(infoView3)

        infoView.setListOfInfoViews(listOfViews)
        container.addView(infoView)
    }

    private fun updateInsurance(benefit: ACBenefitType) {
        val container = view?.findViewById<LinearLayout>(R.id.containerInsuranceViews)!!
        if (view?.findViewById<LinearLayout>(R.id.containerInsuranceViews)!!.childCount > 0) {
            view?.findViewById<LinearLayout>(R.id.containerInsuranceViews)!!.removeAllViews()
        }

        // Only the first entry of benefit.benefit feeds the value row. getOrNull returns null for
        // an empty list instead of throwing.
        val benefitInsurance = benefit.benefit.getOrNull(0)

        val infoView = ACUserInfoView(requireContext()).apply {
            setTitle(getString(R.string.user_profile_insurance))
            setBackgroundIconColorInt(ContextCompat.getColor(context, R.color.avant_light_blue))
            setIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_insurance))
        }

        val listOfViews = mutableListOf<ACGeneralInfoView>()

        val infoView1 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.wallet_voucher_value)
            // The currency comes from ACLoginManager, not from the benefit, so it follows the
            // logged-in user's setting.
            content = "${benefitInsurance?.payload?.value} ${ACLoginManager.getUserCurrency()}"
        }
        listOfViews.add(infoView1)

        val infoView2 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_valid_from)
            // The validity dates come from the benefit object itself, not from its first entry, so
            // these rows are filled even when the entry list is empty.
            content = getDateString(benefit.validFrom)
        }
        listOfViews.add(infoView2)

        val infoView3 = ACGeneralInfoView(infoView.context).apply {
            title = getString(R.string.user_profile_valid_until)
            content = getDateString(benefit.validTill)
        }
        listOfViews.add(infoView3)

        infoView.setListOfInfoViews(listOfViews)
        // The insurance card is added on every benefit emission, whatever the benefit contains.
        container.addView(infoView)
    }
}
