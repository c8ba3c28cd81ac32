/*
 * Callbacks for adding an image and removing one at a list position.
 */
package com.sytarex.a2go.helpers.interfaces

import com.sytarex.a2go.models.ACImage

interface OnImageSelectListener {

    fun onImageAddClicked()

    fun onImageRemove(image: ACImage, position: Int)
}
