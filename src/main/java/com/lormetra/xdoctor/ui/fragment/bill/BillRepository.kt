/*
 * Fetches one page of bills from either the doctor or the patient endpoint on Dispatchers.IO. Both
 * methods return the same paged type, so BillViewModel can assign either result to one LiveData.
 * The parameter map is sent unchanged.
 */
package com.lormetra.xdoctor.ui.fragment.bill

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.BillItem
import com.lormetra.xdoctor.bean.response.BillItemBean
import com.lormetra.xdoctor.bean.response.BillPageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BillRepository : BaseRepository() {

    suspend fun loadDoctorBill(param: Map<String, String>): BillPageResponse<List<BillItemBean<BillItem>>> =
        withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selDoctorBill(param))
        }

    suspend fun loadPatientBill(param: Map<String, String>): BillPageResponse<List<BillItemBean<BillItem>>> =
        withContext(Dispatchers.IO) {
            await(RetrofitManager.create(Apis::class.java).selPatientBill(param))
        }
}
