/*
 * Sends the add-card request on the IO dispatcher by building the Apis service with
 * RetrofitManager and awaiting the insertMyBankCard call. The response is returned untyped, and
 * AddCardViewModel ignores it.
 */
package com.lormetra.xdoctor.ui.activity.mine.bankCard.addCard

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddCardRepository : BaseRepository() {
    suspend fun addCard(param: MutableMap<String?, String?>): Any? {
        return withContext(Dispatchers.IO) {
            val call =
                RetrofitManager.create(Apis::class.java)
                    .insertMyBankCard(param)
            await(call)
        }
    }
}
