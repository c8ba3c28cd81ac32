/*
 * Marks a Retrofit interface method whose requests ACBaseInterceptor sends without adding the
 * user's bearer token.
 */
package com.sytarex.a2go.main.network

@Target(AnnotationTarget.FUNCTION)
annotation class ACSkipAuthorization
