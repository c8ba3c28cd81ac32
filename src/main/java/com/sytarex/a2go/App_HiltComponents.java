/*
 * Builds the app's Dagger component tree: a singleton root and nested subcomponents for
 * activity-retained, activity, view model, fragment, view, view-with-fragment and service scopes.
 * Each builder module names one subcomponent and binds that subcomponent's nested Builder to the
 * matching Hilt builder interface, so a parent can hand out builders for its child. The tree runs
 * SingletonC to ActivityRetainedC to ActivityC to FragmentC to ViewWithFragmentC, with ViewModelC
 * under ActivityRetainedC, ViewC under ActivityC and ServiceC under SingletonC. Activities and
 * fragments are injected through the injector interfaces their component implements, and view
 * models are found through paired key and binds modules.
 */
package com.sytarex.a2go;

import com.sytarex.a2go.logistics.features.locations.details.LogisticsLocationDetailsViewModel_HiltModules;
import com.sytarex.a2go.logistics.features.main.LogisticsActivity_GeneratedInjector;
import com.sytarex.a2go.main.di.AuthenticationModule;
import com.sytarex.a2go.main.di.NetworkModule;
import com.sytarex.a2go.main.di.StorageModule;
import com.sytarex.a2go.main.features.ACSelectParkingLocationActivity_GeneratedInjector;
import com.sytarex.a2go.main.features.addPaymentMethod.ACAddPaymentMethodActivity_GeneratedInjector;
import com.sytarex.a2go.main.features.addPaymentMethod.ACAddPaymentMethodViewModel_HiltModules;
import com.sytarex.a2go.main.features.bottomNavigationView.ACCarSharingBottomNavigationFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.keyless.reservationFlow.ACKeylessReservationActivity_GeneratedInjector;
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.ACKeylessOfferDetailsFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.ACKeylessOfferDetailsViewModel_HiltModules;
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.ACKeylessOffersFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.ACKeylessOffersViewModel_HiltModules;
import com.sytarex.a2go.main.features.keyless.search.ACKeylessSearchFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.keyless.search.ACKeylessSearchViewModel_HiltModules;
import com.sytarex.a2go.main.features.keyless.select.ACKeylessSelectLocationActivity_GeneratedInjector;
import com.sytarex.a2go.main.features.keyless.select.ACKeylessSelectLocationViewModel_HiltModules;
import com.sytarex.a2go.main.features.keyless.upcomingReservations.ACUpcomingReservationsFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.keyless.upcomingReservations.ACUpcomingReservationsViewModel_HiltModules;
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity_GeneratedInjector;
import com.sytarex.a2go.main.features.rentFlow.activeRent.ACActiveRentFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.rentFlow.activeRent.ACActiveRentViewModel_HiltModules;
import com.sytarex.a2go.main.features.rentFlow.endRental.ACEndRentalFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.rentFlow.endRental.ACEndRentalViewModel_HiltModules;
import com.sytarex.a2go.main.features.rentFlow.mainFragment.ACMainReservationFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.rentFlow.mainFragment.ACMainReservationViewModel_HiltModules;
import com.sytarex.a2go.main.features.rentFlow.rentFinished.ACRentFinishedActivity_GeneratedInjector;
import com.sytarex.a2go.main.features.rentFlow.rentFinished.ACRentFinishedViewModel_HiltModules;
import com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity.ACMainStartRentalActivity_GeneratedInjector;
import com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity.ACMainStartRentalViewModel_HiltModules;
import com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage.ACReportDamageFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage.ACReportDamageViewModel_HiltModules;
import com.sytarex.a2go.main.features.rentFlow.startRental.startRentalView.ACStartRentalFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.rentFlow.startRental.startRentalView.ACStartRentalViewModel_HiltModules;
import com.sytarex.a2go.main.features.reservationFlow.ACMainLocationsFragment_GeneratedInjector;
import com.sytarex.a2go.main.features.reservationFlow.ACMainLocationsViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder for the component tree; only its nested types are used, never an instance of it.
 */
public final class App_HiltComponents {
  /**
   * Private so the holder can't be instantiated.
   */
  private App_HiltComponents() {
  }

  /**
   * Installing this module in SingletonC makes ActivityRetainedC a child of the root, so it sees
   * every root binding.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets code that asks for the general ActivityRetainedComponentBuilder receive this app's
     * Builder; SingletonC exposes it through the builder entry point it implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each activity component is a child of the retained
   * component and can read its bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Backs ActivityComponentManager's builder entry point, which ActivityRetainedC implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so view model components share the retained scope's bindings,
   * such as the saved-state handle module listed there.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Backs requests for ViewModelComponentBuilder, used when view models are created.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC; view components made from it see activity-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Exposed through ViewComponentManager's builder entry point on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component is a child of its activity's component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Exposed through FragmentComponentManager's builder entry point on ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so these view components can reach fragment bindings as well as
   * activity ones.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Exposed through the view-with-fragment builder entry point on FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed directly in SingletonC, so service components sit under the root and skip the
   * activity levels.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Exposed through ServiceComponentManager's builder entry point on SingletonC.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Root component: it holds the app's authentication, network and storage modules plus the
   * application-context module, and its Singleton scope gives each singleton-scoped binding from
   * them one instance for this component's life. Every subcomponent below reaches these bindings
   * through the parent chain.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          AuthenticationModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          StorageModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Retained across configuration changes of an activity. Each of the fifteen view models listed
   * appears twice: its KeyModule here and its BindsModule in ViewModelC, so a view model added to
   * one list must be added to the other.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LogisticsLocationDetailsViewModel_HiltModules.KeyModule.class,
          ACActiveRentViewModel_HiltModules.KeyModule.class,
          ACAddPaymentMethodViewModel_HiltModules.KeyModule.class,
          ACEndRentalViewModel_HiltModules.KeyModule.class,
          ACKeylessOfferDetailsViewModel_HiltModules.KeyModule.class,
          ACKeylessOffersViewModel_HiltModules.KeyModule.class,
          ACKeylessSearchViewModel_HiltModules.KeyModule.class,
          ACKeylessSelectLocationViewModel_HiltModules.KeyModule.class,
          ACMainLocationsViewModel_HiltModules.KeyModule.class,
          ACMainReservationViewModel_HiltModules.KeyModule.class,
          ACMainStartRentalViewModel_HiltModules.KeyModule.class,
          ACRentFinishedViewModel_HiltModules.KeyModule.class,
          ACReportDamageViewModel_HiltModules.KeyModule.class,
          ACStartRentalViewModel_HiltModules.KeyModule.class,
          ACUpcomingReservationsViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Dagger supplies the implementation; ActivityRetainedCBuilderModule binds it to the Hilt
    // builder type.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One instance per activity. It carries the default view model factory module and implements the
   * injector interfaces of eight activities; an activity whose injector interface isn't listed
   * here gets no inject method on this component.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          HiltWrapper_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements LogisticsActivity_GeneratedInjector,
      ACSelectParkingLocationActivity_GeneratedInjector,
      ACAddPaymentMethodActivity_GeneratedInjector,
      ACKeylessReservationActivity_GeneratedInjector,
      ACKeylessSelectLocationActivity_GeneratedInjector,
      ACCarSharingDrawerActivity_GeneratedInjector,
      ACRentFinishedActivity_GeneratedInjector,
      ACMainStartRentalActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Built per view model; its binds modules map each view model to its provider, which
   * HiltViewModelFactory reads through the factories entry point. The fifteen entries match the
   * KeyModule list in ActivityRetainedC one for one.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LogisticsLocationDetailsViewModel_HiltModules.BindsModule.class,
          ACActiveRentViewModel_HiltModules.BindsModule.class,
          ACAddPaymentMethodViewModel_HiltModules.BindsModule.class,
          ACEndRentalViewModel_HiltModules.BindsModule.class,
          ACKeylessOfferDetailsViewModel_HiltModules.BindsModule.class,
          ACKeylessOffersViewModel_HiltModules.BindsModule.class,
          ACKeylessSearchViewModel_HiltModules.BindsModule.class,
          ACKeylessSelectLocationViewModel_HiltModules.BindsModule.class,
          ACMainLocationsViewModel_HiltModules.BindsModule.class,
          ACMainReservationViewModel_HiltModules.BindsModule.class,
          ACMainStartRentalViewModel_HiltModules.BindsModule.class,
          ACRentFinishedViewModel_HiltModules.BindsModule.class,
          ACReportDamageViewModel_HiltModules.BindsModule.class,
          ACStartRentalViewModel_HiltModules.BindsModule.class,
          ACUpcomingReservationsViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * No modules of its own, so a view component only re-exposes bindings inherited from ActivityC
   * and above.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder by ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One instance per fragment, implementing the injector interfaces of eleven fragments and the
   * fragment entry point for default view model factories.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements ACCarSharingBottomNavigationFragment_GeneratedInjector,
      ACKeylessOfferDetailsFragment_GeneratedInjector,
      ACKeylessOffersFragment_GeneratedInjector,
      ACKeylessSearchFragment_GeneratedInjector,
      ACUpcomingReservationsFragment_GeneratedInjector,
      ACActiveRentFragment_GeneratedInjector,
      ACEndRentalFragment_GeneratedInjector,
      ACMainReservationFragment_GeneratedInjector,
      ACReportDamageFragment_GeneratedInjector,
      ACStartRentalFragment_GeneratedInjector,
      ACMainLocationsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder by FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * No modules of its own; it sees bindings from FragmentC and every component above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound to ViewWithFragmentComponentBuilder by ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * No modules and no injector interfaces, so a service component only re-exposes root bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder by ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
