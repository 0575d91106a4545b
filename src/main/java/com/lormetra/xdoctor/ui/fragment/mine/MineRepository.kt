/*
 * Loads the signed-in user's main-page info. The request is built and awaited on the IO
 * dispatcher, and the role string is chosen from UserInfoManager.isDoctor. The result comes from
 * the inherited await.
 */
package com.lormetra.xdoctor.ui.fragment.mine

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.MyInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MineRepository : BaseRepository() {
    suspend fun getUserPage(userId: String): MyInfoBean {
        // The call is built and awaited on IO, so a suspending caller on the main thread is not
        // blocked.
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager.create(Apis::class.java)
                .selMyMainInfo(
                    userId,
                    if (UserInfoManager.isDoctor) {
                        UserType.DOCTOR.getTypeStr()
                    } else {
                        UserType.USER.getTypeStr()
                    }
                )
            await(call)
        }
    }
}
