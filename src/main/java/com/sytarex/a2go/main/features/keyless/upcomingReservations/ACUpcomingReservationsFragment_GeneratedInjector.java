/*
 * Declares the one method a component calls to inject ACUpcomingReservationsFragment's members.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations;

public interface ACUpcomingReservationsFragment_GeneratedInjector {
    void injectACUpcomingReservationsFragment(ACUpcomingReservationsFragment aCUpcomingReservationsFragment);
}
