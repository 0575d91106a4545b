/*
 * Creates the view model from the generic type arguments before the parent onCreate runs the setup
 * hooks.
 */
package com.lormetra.xdoctor.base.activity

import android.os.Bundle

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.BaseRepository

import java.lang.reflect.ParameterizedType

/**
 * Activity基类
 */

abstract class BaseViewModelActivity<VDB : ViewDataBinding,
        BVM : BaseViewModel, BR : BaseRepository> : BaseActivity() {

    protected lateinit var binding: VDB
    protected lateinit var viewModel: BVM

    override fun onCreate(savedInstanceState: Bundle?) {

        // The concrete class must extend this one directly with concrete types, or this cast or
        // the index lookups fail; index 1 is the view model and index 2 the repository.
        val type = javaClass.genericSuperclass as ParameterizedType

        val types = type.actualTypeArguments

        val bvmClass = types[1] as Class<BVM>
        val brClass = types[2] as Class<BR>

        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            // Ignores modelClass and calls the view model constructor that takes the repository,
            // which is built with its no-argument constructor.
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                //noinspection unchecked
                return bvmClass.getConstructor(brClass).newInstance(brClass.newInstance()) as T
            }
        }).get(bvmClass)

        // Runs last, so viewModel is ready inside initData and the other hooks.
        super.onCreate(savedInstanceState)
    }
}
