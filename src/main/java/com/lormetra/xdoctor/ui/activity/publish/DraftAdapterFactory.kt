/*
 * Supplies a new DraftAdapter on every call, as a no-argument function.
 */
package com.lormetra.xdoctor.ui.activity.publish

import com.lormetra.xdoctor.ui.adapter.DraftAdapter

object DraftAdapterFactory : () -> DraftAdapter{
    override fun invoke(): DraftAdapter = DraftAdapter()
}
