/*
 * Configures the search box's text watcher so the search screen reacts to typing. After every
 * change, the clear icon shows only when text is present. Non-empty text also hides the default
 * and result panels, shows the live suggestion list, and asks the activity's view model for a
 * quick article load.
 */
package com.lormetra.xdoctor.ui.activity.search

import android.text.TextUtils
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.utils.dsl.TextWatcherBuilder

internal class SearchWatcher(private val activity: SearchActivity) :
    (TextWatcherBuilder) -> Unit {
    override fun invoke(builder: TextWatcherBuilder) {
        builder.afterTextChanged {
            if (TextUtils.isEmpty(it.toString())) {
                activity.findViewById<ImageView>(R.id.iv_clear).visibility = ImageView.GONE
            } else {
                activity.findViewById<ImageView>(R.id.iv_clear).visibility = ImageView.VISIBLE
            }
            // Empty text leaves the panels as they were.
            if (!TextUtils.isEmpty(it.toString())) {
                activity.findViewById<ConstraintLayout>(R.id.cl_search).visibility = ConstraintLayout.GONE
                activity.findViewById<RecyclerView>(R.id.rv_searching).visibility = RecyclerView.VISIBLE
                activity.findViewById<ConstraintLayout>(R.id.cl_result).visibility = ConstraintLayout.GONE
                activity.mViewModel.loadArticleFast(it.toString())
            }
        }
    }
}
