package com.lormetra.xdoctor.ui.fragment.mine

import android.net.Uri

// Result of picking a system photo; the result is ignored.
internal object SystemPhotoCallback : Function3<Uri?, Boolean, String, Unit> {

    /**
     * A null uri and a failure are ignored alike.
     */
    override fun invoke(uri: Uri?, success: Boolean, msg: String) {

    }

}
