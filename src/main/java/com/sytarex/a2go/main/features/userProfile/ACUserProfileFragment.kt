/*
 * Shows the signed-in user's profile as a stack of cards, each an ACUserInfoView holding a list of
 * ACGeneralInfoView rows. Two LiveData streams from the view model drive the screen: the user
 * stream rebuilds the personal, ID, driving licence and contract cards, plus the company card in
 * its own container, and the benefit stream rebuilds the insurance card. Each rebuild clears its
 * container first, so repeated emissions replace cards rather than stack them. All view access
 * goes through the binding, which exists only between onCreateView and onDestroyView.
 */
package com.sytarex.a2go.main.features.userProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentUserProfileBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.extensions.getDateString
import com.sytarex.a2go.main.common.extensions.getSupportActionBar
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.data.models.ACBenefitType
import com.sytarex.a2go.main.data.models.ACUser

class ACUserProfileFragment : Fragment() {

  /**
   * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold the view
   * hierarchy while it has no view.
   */
  private var _binding: FragmentUserProfileBinding? = null
  /**
   * The !! throws if this is read outside that window, for example from a callback that fires
   * after the view is destroyed.
   */
  private val binding get() = _binding!!

  /**
   * The view model is scoped to this fragment, so it outlives view recreation and its LiveData can
   * replay the latest user and benefit to the new view.
   */
  private val viewModel: ACUserProfileViewModel by viewModels()


  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {

    // attachToParent is false because the fragment manager adds the returned root to the container
    // itself.
    _binding = FragmentUserProfileBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    getSupportActionBar()?.setTitle(R.string.user_profile_title)

    // Observers are registered here rather than in onCreate because viewLifecycleOwner only exists
    // once a view has been created.
    initData()

    // Keep the content above the navigation bar
    ViewCompat.setOnApplyWindowInsetsListener(binding.container) { view, systemWindowInsets ->
      val insets = systemWindowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
      // Only the bottom padding changes, to the navigation bar height; for example, an inset of 48
      // px gives 48 px of bottom padding.
      view.updatePadding(bottom = insets.bottom)
      // The insets are returned unconsumed, so child views still receive them.
      systemWindowInsets
    }

  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  private fun initData() {
    // Every emission rebuilds all user cards. Tying the observer to the view lifecycle removes it
    // when the view is destroyed, before the binding is nulled.
    viewModel.user.observe(viewLifecycleOwner) { user ->
      populateViews(user)
    }

    // Insurance has its own container, so benefit updates and user updates rebuild independently
    // of each other.
    viewModel.benefitType.observe(viewLifecycleOwner) { benefitType ->
      updateInsurance(benefitType)
    }
  }

  private fun populateViews(user: ACUser) {
      // Each populate call appends a card. Without this clear, a second emission would show
      // duplicate cards.
      if (binding.containerInfoViews.childCount > 0) binding.containerInfoViews.removeAllViews()

      // The call order fixes the on-screen order of cards in containerInfoViews: personal, ID,
      // licence, then contract.
      populateUserBasicInformation(user)
      populateUserId(user)
      populateUserDrivingLicense(user)
      populateUserContract(user)
      populateCompany(user)

  }

  private fun populateCompany(user: ACUser) {
      // The company container is cleared even when the user has no company, so a previously shown
      // company card disappears.
      if (binding.containerBusinessViews.childCount > 0) binding.containerBusinessViews.removeAllViews()

      // This null check is what the !! in populateCompanyBasicInformation relies on.
      user.company?.let { _ ->
        populateCompanyBasicInformation(user)
      }
  }

  private fun populateCompanyBasicInformation(user: ACUser) {

    // This assumes a non-null company. Calling the method from anywhere other than populateCompany
    // with a null company throws.
    val companyViews = user.company!!.let { company ->

      arrayListOf(
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_business_name)
          content = company.name
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_business_address)
          content = "${company.address?.address}, ${company.address?.city}, ${company.address?.country}"
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_business_tax_number)
          content = company.taxNumber
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_discount_business)
          content = "${company.discount?.business} %"
          // A null discount falls back to 0.0, so the row is hidden unless the discount is
          // positive. For example, 15.0 shows "15.0 %" and 0.0 hides the row.
          visibility = if ((company.discount?.business ?: 0.0) > 0.0) View.VISIBLE else View.GONE
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_discount_personal)
          content = "${company.discount?.personal} %"
          // This uses the same rule as the business discount row: null, zero or negative hides it.
          visibility = if ((company.discount?.personal ?: 0.0) > 0.0) View.VISIBLE else View.GONE
        }
      )
    }

    // The company card wraps the five rows built above, including any hidden discount rows.
    binding.containerBusinessViews.addView(ACUserInfoView(requireContext()).apply {
      title = getString(R.string.user_profile_company_information)
      backgroundIconColorInt = ContextCompat.getColor(context, R.color.avant_teal)
      iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_company)
      listOfInfoViews = companyViews
    })
  }

  private fun populateUserId(user: ACUser) {
      // Without an ID number the whole ID card is skipped, even if a validity date exists.
      user.idCard?.number ?: return

      val views = arrayListOf(
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_id_number)
          content = user.idCard?.number
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_valid_until)
          content = user.idCard?.validUntil?.getDateString()
          // The alert shows only when isExpired is exactly true. A null ID card or null flag
          // counts as not expired.
          showAlert = user.idCard?.isExpired == true
        }
      )

      binding.containerInfoViews.addView(ACUserInfoView(requireContext()).apply {
        title = getString(R.string.user_profile_contract_number)
        backgroundIconColorInt = ContextCompat.getColor(context, R.color.yellow)
        iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_card)
        listOfInfoViews = views
      })
  }

  private fun populateUserDrivingLicense(user: ACUser) {
      // Unlike the ID card, this card is always added. A null drivingLicense leaves all three rows
      // with null content.
      val views = arrayListOf(
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_license_number)
          content = user.drivingLicense?.number
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_country)
          content = user.drivingLicense?.getCountryName()
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_valid_until)
          content = user.drivingLicense?.validUntil?.getDateString()
          // As with the ID card, only an explicit expired flag raises the alert.
          showAlert = user.drivingLicense?.isExpired == true
        }
      )

      binding.containerInfoViews.addView(ACUserInfoView(requireContext()).apply {
        title = getString(R.string.user_profile_driving_license)
        backgroundIconColorInt = ContextCompat.getColor(context, R.color.avant_green)
        iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_driving_license)
        listOfInfoViews = views
      })
  }

  private fun populateUserContract(user: ACUser) {
      val views = arrayListOf(
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_contract_number)
          content = user.contract?.number
          // A missing contract, or a missing number, flags this row. A null contract therefore
          // flags both rows.
          showAlert = user.contract?.number == null
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_date_signed)
          content = user.contract?.dateSigned?.getDateString()
          showAlert = user.contract?.dateSigned == null
        }
      )

      binding.containerInfoViews.addView(ACUserInfoView(requireContext()).apply {
        title = getString(R.string.user_profile_contract)
        backgroundIconColorInt = ContextCompat.getColor(context, R.color.orange)
        iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_contract)
        listOfInfoViews = views
      })
  }

  private fun populateUserBasicInformation(user: ACUser) {
      // Any user for whom isMale() is false gets the female icon.
      val uiGender = ContextCompat.getDrawable(requireContext(),
        if (user.isMale()) R.drawable.ic_male else R.drawable.ic_female)
      binding.genderImageView.setImageDrawable(uiGender)

      binding.userNameTextView.text = user.fullName
      binding.userEmailView.text = user.email ?: ""
      // The country code and subscriber number are passed as the two arguments of the
      // general_two_words format string.
      binding.userPhoneView.text = getString(R.string.general_two_words, user.mobile?.countryCode, user.mobile?.subscriberNumber)
      binding.userAddressView.text = "${user.address?.address ?: ""}, ${user.address?.city}, ${user.address?.country}"

      val views = arrayListOf(
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_tax_number)
          content = user.taxNumber
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_member_from)
          // With no creation date, content is never assigned and the row keeps whatever the view
          // starts with.
          user.created?.let {
            // The parts are joined with dots and no padding. For example, day 5, month 3 and year
            // 2020 give "5.3.2020".
            content = "${it.dayOfMonth}.${it.monthOfYear}.${it.year}"
          }
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_discount_personal)
          content = "${user.discount.round()} %"
          // Visibility tests the unrounded discount, while the text shows the rounded value.
          visibility = if (user.discount > 0.0) View.VISIBLE else View.GONE
        }
      )

      binding.containerInfoViews.addView(ACUserInfoView(requireContext()).apply {
        title = getString(R.string.user_profile_personal_information)
        backgroundIconColorInt = ContextCompat.getColor(context, R.color.avant_dark_blue)
        iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_profile)
        listOfInfoViews = views
      })
  }

  private fun updateInsurance(benefit: ACBenefitType) {
      // Cleared for the same reason as the user containers: each benefit emission appends a new
      // card.
      if (binding.containerInsuranceViews.childCount > 0) binding.containerInsuranceViews.removeAllViews()

      // Only the first benefit entry is shown. getOrNull returns null for an empty list, leaving
      // the value row's content null.
      val insuranceValue = benefit.benefit.getOrNull(index = 0)

      val views = arrayListOf(
        ACGeneralInfoView(requireContext()).apply {
          // Content is assigned before title because the title formats the current content into
          // the wallet_voucher_value string. Swapping these two lines would format the previous
          // content.
          content = insuranceValue?.payload?.value?.let { ACPriceFormatter().getSimplePriceText(it) }
          title = getString(R.string.wallet_voucher_value, content)
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_valid_from)
          // validFrom and validTill are read without null checks, unlike the user fields above.
          content = benefit.validFrom.getDateString()
        },
        ACGeneralInfoView(requireContext()).apply {
          title = getString(R.string.user_profile_valid_until)
          content = benefit.validTill.getDateString()
        }
      )

      binding.containerInsuranceViews.addView(ACUserInfoView(requireContext()).apply {
        title = getString(R.string.user_profile_insurance)
        backgroundIconColorInt = ContextCompat.getColor(context, R.color.avant_light_blue)
        iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_insurance)
        listOfInfoViews = views
      })
  }

}
