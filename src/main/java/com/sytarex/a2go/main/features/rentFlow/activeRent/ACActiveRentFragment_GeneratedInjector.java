/*
 * Declares the one method a component calls to inject ACActiveRentFragment's members.
 */
package com.sytarex.a2go.main.features.rentFlow.activeRent;

public interface ACActiveRentFragment_GeneratedInjector {
    void injectACActiveRentFragment(ACActiveRentFragment aCActiveRentFragment);
}
