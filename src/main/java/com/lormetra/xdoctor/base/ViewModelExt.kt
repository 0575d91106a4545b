/*
 * Helpers that fetch a BaseViewModel from an owner's ViewModelStore, building it by reflection
 * with a fresh repository on first request; all three overloads delegate to provideViewModel.
 */
package com.lormetra.xdoctor.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lormetra.xdoctor.base.net.BaseRepository
import kotlin.reflect.KClass

/**
 * 创建（或取回）owner的ViewModel，以repo的新实例作为ViewModel的构造参数
 */
fun <BVM : BaseViewModel, BR : BaseRepository> initViewModel(owner: ViewModelStoreOwner, vm: KClass<BVM>, repo: KClass<BR>): BVM =
    provideViewModel(owner, vm, repo)

/**
 * 只给出ViewModel类型参数的写法
 */
@JvmName("initViewModelOf")
fun <BVM : BaseViewModel> initViewModel(owner: ViewModelStoreOwner, vm: KClass<BVM>, repo: KClass<*>): BVM =
    provideViewModel(owner, vm, repo)

/**
 * 扩展函数写法：owner.initViewModel(VM::class, Repo::class)
 */
@JvmName("initOwnerViewModel")
fun <BVM : BaseViewModel, BR : BaseRepository> ViewModelStoreOwner.initViewModel(vm: KClass<BVM>, repo: KClass<BR>): BVM =
    provideViewModel(this, vm, repo)

/**
 * get(vm.java) returns the stored instance if one exists, so the factory runs only once per
 * ViewModel class per owner and a later repo argument is ignored.
 */
private fun <BVM : BaseViewModel> provideViewModel(owner: ViewModelStoreOwner, vm: KClass<BVM>, repo: KClass<*>): BVM =
    ViewModelProvider(owner, object : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Needs a public constructor on vm whose single parameter is exactly repo's class, and
            // a public no-argument constructor on repo; otherwise the reflective calls throw.
            @Suppress("UNCHECKED_CAST")
            return vm.java.getConstructor(repo.java).newInstance(repo.java.newInstance()) as T
        }
    }).get(vm.java)
