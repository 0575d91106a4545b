/*
 * Extends BaseFragment by building the subclass's view model through reflection from its declared
 * type arguments, and by binding the inflated layout with DataBinding.
 */
package com.lormetra.xdoctor.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.BaseRepository
import java.lang.reflect.ParameterizedType

abstract class BaseViewModelFragment<VDB : ViewDataBinding, BVM : BaseViewModel, out BR : BaseRepository> : BaseFragment() {

    protected lateinit var viewModel: BVM

    protected lateinit var binding: VDB

    override fun onCreate(savedInstanceState: Bundle?) {
        //获取传入的泛型参数的实际类型
        val type = javaClass.genericSuperclass
        //获取使用类中定义的泛型类型，即获取types数组中的第BVM项和BR项
        val (_, bvm, br) = (type as ParameterizedType).actualTypeArguments
        val bvmClass = bvm as Class<BVM>
        val brClass = br as Class<BR>
        viewModel = ViewModelProviders.of(this,
                object : ViewModelProvider.NewInstanceFactory() {
                    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                        // modelClass is ignored; BVM is built through its public one-argument
                        // constructor, with a fresh BR from BR's no-arg constructor.
                        return bvmClass.getConstructor(brClass).newInstance(brClass.newInstance()) as VM
                    }
                }
        ).get(bvmClass)
        // The view model is set before super.onCreate, so anything run from there can already use
        // it.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getContentLayout(), container, false)
        //初始化DataBinding
        binding = DataBindingUtil.bind(view) ?: throw NullPointerException()

        return view
    }
}
