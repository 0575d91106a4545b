/*
 * Adds nothing to BaseRepository; WebViewModel holds one.
 */
package com.lormetra.xdoctor.ui.activity.web

import com.lormetra.xdoctor.base.net.BaseRepository

class WebRepository : BaseRepository() {
}
