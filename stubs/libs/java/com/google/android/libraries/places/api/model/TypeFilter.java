// Stand-in for Google Places SDK (TypeFilter): the served places 6.x no longer has it.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}
