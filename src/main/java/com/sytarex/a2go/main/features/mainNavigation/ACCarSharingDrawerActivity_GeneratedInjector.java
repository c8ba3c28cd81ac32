/*
 * Declares the one method a component calls to inject ACCarSharingDrawerActivity's members.
 */
package com.sytarex.a2go.main.features.mainNavigation;

public interface ACCarSharingDrawerActivity_GeneratedInjector {
    void injectACCarSharingDrawerActivity(ACCarSharingDrawerActivity aCCarSharingDrawerActivity);
}
