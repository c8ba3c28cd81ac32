/*
 * Keeps the favourite places list under one storage key. loadFavouriteAddressList exposes it as a
 * Flow. updateFavouriteAddress checks the stored list, edits a copy of the list the caller passes
 * in, and saves that copy in place of the stored one.
 */
package com.sytarex.a2go.main.features.addressPicker.cache

import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.ACLocalStorage.Key
import com.sytarex.a2go.main.features.addressPicker.ACPlace
import kotlinx.coroutines.flow.Flow

class ACFavoritePlacesManager(private val storage: ACLocalStorage = ACLocalStorage()) {
    fun loadFavouriteAddressList(): Flow<List<ACFavoritePlace>?> {
        return storage.getFlow(Key.DELIVERY_FAVOURITE_ADDRESSES)
    }

    /**
     * Returns the first stored entry whose address equals the given string, or null when nothing
     * matches or nothing is stored.
     */
    private fun loadFavouriteAddress(address: String?): ACFavoritePlace? {
        val list: List<ACFavoritePlace> = storage.read<List<ACFavoritePlace>>(
            Key.DELIVERY_FAVOURITE_ADDRESSES
        ).blockingGet() ?: emptyList()

        list.forEach {
            if (it.address == address) {
                return it
            }
        }
        return null
    }

    /**
     * @param place - this place will be updated
     * @param addToFavourite - true if we add to favourite, false if we remove from favourite
     */
    fun updateFavouriteAddress(
        favouriteAddressList: List<ACFavoritePlace>,
        place: ACPlace,
        addToFavourite: Boolean
    ) {
        val sameFavouriteAddress = loadFavouriteAddress(place.address)
        // Adding an address that is already stored returns early without saving.
        if (sameFavouriteAddress != null && addToFavourite) return
        val newFavouriteAddresses = favouriteAddressList.toMutableList()
        if (addToFavourite) newFavouriteAddresses.add(ACFavoritePlace.create(place))
        else sameFavouriteAddress?.let {
            // Removal uses data-class equality, so it removes only an element equal to the stored
            // entry in all four fields.
            newFavouriteAddresses.remove(it)
        }
        // The save still runs even if nothing was removed.
        storage.save(Key.DELIVERY_FAVOURITE_ADDRESSES, newFavouriteAddresses)
    }
}
