/*
 * Callbacks for an image list: requests to add an image and removals with the item position.
 */
package com.sytarex.a2go.main.common.interfaces

import com.sytarex.a2go.main.data.models.ACImage

interface OnImageSelectListener {
    fun onImageAddClicked()
    fun onImageRemove(image: ACImage, position: Int)
}
