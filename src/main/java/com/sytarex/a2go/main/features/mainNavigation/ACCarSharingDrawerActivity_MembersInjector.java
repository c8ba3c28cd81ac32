/*
 * Fills the two repository fields of ACCarSharingDrawerActivity after the activity already exists,
 * because the Android system constructs activities itself rather than through an injectable
 * constructor. injectMembers pulls one value from each stored provider and writes it through the
 * public static setters. Other code can also call those setters to assign one field alone.
 */
package com.sytarex.a2go.main.features.mainNavigation;

import com.sytarex.a2go.main.data.repositories.ACActiveReservationRepository;
import com.sytarex.a2go.main.data.repositories.locations.ACKeylessRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ACCarSharingDrawerActivity_MembersInjector implements MembersInjector<ACCarSharingDrawerActivity> {
  private final Provider<ACKeylessRepository> keylessRepositoryProvider;

  private final Provider<ACActiveReservationRepository> activeReservationRepositoryProvider;

  public ACCarSharingDrawerActivity_MembersInjector(
      Provider<ACKeylessRepository> keylessRepositoryProvider,
      Provider<ACActiveReservationRepository> activeReservationRepositoryProvider) {
    this.keylessRepositoryProvider = keylessRepositoryProvider;
    this.activeReservationRepositoryProvider = activeReservationRepositoryProvider;
  }

  public static MembersInjector<ACCarSharingDrawerActivity> create(
      Provider<ACKeylessRepository> keylessRepositoryProvider,
      Provider<ACActiveReservationRepository> activeReservationRepositoryProvider) {
    return new ACCarSharingDrawerActivity_MembersInjector(keylessRepositoryProvider, activeReservationRepositoryProvider);
  }

  @Override
  public void injectMembers(ACCarSharingDrawerActivity instance) {
    // The keyless repository is set first, then the active reservation repository. Each provider
    // is queried once per injectMembers call.
    injectKeylessRepository(instance, keylessRepositoryProvider.get());
    injectActiveReservationRepository(instance, activeReservationRepositoryProvider.get());
  }

  public static void injectKeylessRepository(ACCarSharingDrawerActivity instance,
      ACKeylessRepository keylessRepository) {
    // Assigns the field directly, so the activity's keylessRepository must be accessible from this
    // package-level class. The value is not checked for null.
    instance.keylessRepository = keylessRepository;
  }

  public static void injectActiveReservationRepository(ACCarSharingDrawerActivity instance,
      ACActiveReservationRepository activeReservationRepository) {
    // Same direct assignment for activeReservationRepository, so that field must also be
    // non-private.
    instance.activeReservationRepository = activeReservationRepository;
  }
}
