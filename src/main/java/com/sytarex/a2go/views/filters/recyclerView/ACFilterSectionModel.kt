package com.sytarex.a2go.views.filters.recyclerView

/**
 * One section of the filter list: a label and its rows.
 */
class ACFilterSectionModel(
    private val sectionLabel: String,
    // this can be a car model or a filter option
    var itemArrayList: List<Any>
    ){
    /**
     * Car model sections keep only the ACCarModel items from the list.
     */
    fun getSectionLabel():String = sectionLabel
}
