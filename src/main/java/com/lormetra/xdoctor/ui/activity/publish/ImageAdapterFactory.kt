/*
 * Supplies a new ImageAdapter on every call, as a no-argument function.
 */
package com.lormetra.xdoctor.ui.activity.publish

import com.lormetra.xdoctor.ui.adapter.image.ImageAdapter

object  ImageAdapterFactory : () -> ImageAdapter{
    override fun invoke(): ImageAdapter  = ImageAdapter()
}
