/*
 * Runs the two network calls behind the specialty screen, each inside Dispatchers.IO. One fetches
 * all doctor specialties, and the other sends a doctor update built from a parameter map.
 */
package com.lormetra.xdoctor.ui.activity.login.select

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.SpecialtyBean
import com.lormetra.xdoctor.bean.response.UserBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectRepository : BaseRepository() {

    suspend fun updateDoctor(params: Map<String, String>): UserBean? {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).updateDoctor(params)
            // The value await returns, which may be null, becomes this suspend function's result
            // once the IO block completes.
            await(call)
        }
    }

    suspend fun getDoctorSpecialty(): SpecialtyBean? {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java).selAllDoctorSpecialty()
            await(call)
        }
    }
}
