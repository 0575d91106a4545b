/*
 * Wraps six network requests as suspend functions: one loads a proposal's detail by user id and
 * proposal id, and five send a caller-built map for a star rating, a collect, a follow, and
 * cancelling a collect or a follow. Each method switches to Dispatchers.IO, gets an Apis instance
 * from RetrofitManager, builds a call and returns the inherited await result. The methods share no
 * state, so they can be called in any order.
 */
package com.lormetra.xdoctor.ui.activity.mine.advice.info

import android.util.ArrayMap

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.bean.response.AdviceInfoResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdviceInfoRepository : BaseRepository() {

    /**
     * Both ids are passed to selDoctorProposalDetail unchecked and in this order.
     */
    suspend fun loadAdviceInfo(
        userId: String,
        proposalId: String
    ): AdviceInfoResponse {
        // The caller suspends until the block's last expression, the await result, is returned.
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager
                .create(Apis::class.java)
                .selDoctorProposalDetail(userId, proposalId)
            await(call)
        }
    }

    /**
     * The map's entries are sent as given, and the result is typed only as Any.
     */
    suspend fun starRating(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager
                .create(Apis::class.java)
                .insertUserStarRating(map)
            await(call)
        }
    }

    /**
     * collect, cancelCollect, follow and cancelFollow differ from starRating only in which Apis
     * method builds the call.
     */
    suspend fun collect(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager
                .create(Apis::class.java)
                .insertUserColler(map)
            await(call)
        }
    }

    suspend fun cancelCollect(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager
                .create(Apis::class.java)
                .cancelUserCollect(map)
            await(call)
        }
    }

    suspend fun follow(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager
                .create(Apis::class.java)
                .insertUserFollow(map)
            await(call)
        }
    }

    suspend fun cancelFollow(map: ArrayMap<String, String>): Any {
        return withContext(Dispatchers.IO) {
            val call = RetrofitManager
                .create(Apis::class.java)
                .cancelUserFollow(map)
            await(call)
        }
    }
}
