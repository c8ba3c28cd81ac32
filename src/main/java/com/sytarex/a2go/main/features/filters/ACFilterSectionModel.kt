/*
 * Pairs a section label with untyped items; car-model sections keep only ACCarModel entries.
 */
package com.sytarex.a2go.main.features.filters

class ACFilterSectionModel(val sectionLabel: String, var itemArrayList: List<Any>)
