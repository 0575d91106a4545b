/*
 * Fetches the bank card list for a given user id through the Apis service, running the request on
 * the IO dispatcher while the caller suspends until the bean arrives.
 */
package com.lormetra.xdoctor.ui.activity.mine.bankCard.bankList

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.BankCardListBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BankCardRepository : BaseRepository() {

    suspend fun loadCardList(userId: String): BankCardListBean {
        return withContext(Dispatchers.IO) {
            RetrofitManager.create(Apis::class.java).selMyBankCard(userId).await()
        }
    }

}
