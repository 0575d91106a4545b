package com.lormetra.xdoctor.ui.activity.info

typealias TabProvider = com.lormetra.xdoctor.ui.fragment.topic.SimpleTabProvider3
