/*
 * Declares the one method a component calls to inject ACKeylessSelectLocationActivity's members.
 */
package com.sytarex.a2go.main.features.keyless.select;

public interface ACKeylessSelectLocationActivity_GeneratedInjector {
    void injectACKeylessSelectLocationActivity(ACKeylessSelectLocationActivity aCKeylessSelectLocationActivity);
}
