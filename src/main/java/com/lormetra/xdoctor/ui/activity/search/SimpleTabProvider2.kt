package com.lormetra.xdoctor.ui.activity.search

typealias SimpleTabProvider2 = com.lormetra.xdoctor.ui.fragment.home.SimpleTabProvider
