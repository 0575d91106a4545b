package com.lormetra.xdoctor.ui.activity.publish

import com.lormetra.xdoctor.ui.adapter.DraftAdapter

object PublishActivityMAdapterClosure2 : () -> DraftAdapter{
    override fun invoke(): DraftAdapter = DraftAdapter()
}
