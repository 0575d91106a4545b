/*
 * Loads the current account's profile and pushes profile and avatar edits through the repository,
 * publishing each result on LiveData. Every operation runs inside BaseViewModel.launch with a
 * success block and an error block; the error block puts the ApiException into dataFail. Update
 * methods also set updateData to false on error, so observers read updateData together with
 * dataFail. Each request is keyed by the user id held in UserInfoManager and tagged with a doctor
 * or user type, which picks updateDoctor or updateUser.
 */
package com.lormetra.xdoctor.ui.activity.mine.userInfo

import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.UploadFileBean
import com.lormetra.xdoctor.bean.response.UserInfoBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType
import com.lormetra.xdoctor.utils.BitmapUtil
import java.io.File

class UserInfoViewModel(private val repository: UserInfoRepository) : BaseViewModel() {
    var userData: MutableLiveData<UserInfoBean> = MutableLiveData()
    /**
     * Filled only by updateImage, which uploads a file without changing any profile record.
     */
    var fileData: MutableLiveData<UploadFileBean> = MutableLiveData()
    var dataFail = MutableLiveData<ApiException>()
    /**
     * True once the repository update call returns; false if any step in the block fails,
     * including compression or upload.
     */
    var updateData: MutableLiveData<Boolean> = MutableLiveData()

    fun getUserInfo() {
        launch({
            userData.value = repository.getUserInfo(UserInfoManager.getInstance().getUser_id())
        }, {
            dataFail.value = it
        })
    }
    /**
     * The steps run in order because "head" needs the server path from the upload result; if
     * compression or upload fails, updateDoctor is never called.
     */
    fun updateDoctorAvatar(path:String) {
        launch({
            val compressImage = BitmapUtil.compressImage(path)
            val uploadFileBean = repository.updateFile(File(compressImage))
            val params = ArrayMap<String, Any?>()
            params["head"] = uploadFileBean.uploadFilePath
            params["id"]  =  UserInfoManager.getInstance().getUser_id()
            params["userType"] =UserType.DOCTOR.typeStr
            repository.updateDoctor(params)
            updateData.value = true
        }, {
            dataFail.value = it
            updateData.value = false
        })
    }

    /**
     * Same sequence as updateDoctorAvatar, but tagged with the user type and sent through
     * updateUser.
     */
    fun updateUserAvatar(path:String) {
        launch({
            val compressImage = BitmapUtil.compressImage(path)
            val uploadFileBean = repository.updateFile(File(compressImage))
            val params = ArrayMap<String, Any?>()
            params["head"] = uploadFileBean.uploadFilePath
            params["id"]  =  UserInfoManager.getInstance().getUser_id()
            params["userType"] =UserType.USER.typeStr
            repository.updateUser(params)
            updateData.value = true
        }, {
            dataFail.value = it
            updateData.value = false
        })
    }


    fun updateDoctorInfo(nickName:String,
                         introduce:String,
                         speciality:String,
                         businessName:String,
                         businessAddress:String) {
        // Only non-empty fields are added, so blank inputs leave those fields out of the request.
        // For example, a nickName of "A" with every other field empty sends only id, userType and
        // nickName.
        launch({
            val params = ArrayMap<String, Any?>()
            params["id"]  =  UserInfoManager.getInstance().getUser_id()
            params["userType"] =UserType.DOCTOR.typeStr
            if(nickName.isNotEmpty()){
                params["nickName"] = nickName
            }
            if(introduce.isNotEmpty()){
                params["introduce"] = introduce
            }
            if(speciality.isNotEmpty()){
                params["speciality"] = speciality
            }
            if(businessName.isNotEmpty()){
                params["businessName"] = businessName
            }
            if(businessAddress.isNotEmpty()){
                params["businessAddress"] = businessAddress
            }
            repository.updateDoctor(params)
            updateData.value = true
        }, {
            dataFail.value = it
            updateData.value = false
        })
    }

    fun updateUserInfo(nickName:String,
                       introduce:String
                         ) {
        launch({
            val params = ArrayMap<String, Any?>()
            params["id"]  =  UserInfoManager.getInstance().getUser_id()
            params["userType"] =UserType.USER.typeStr
            // TextUtils.isEmpty also treats null as empty, but these parameters are non-null, so
            // this matches the isNotEmpty checks in updateDoctorInfo.
            if(!TextUtils.isEmpty(nickName)){
                params["nickName"] = nickName
            }
            if(!TextUtils.isEmpty(introduce)){
                params["introduce"] = introduce
            }
            repository.updateUser(params)
            updateData.value = true
        }, {
            dataFail.value = it
            updateData.value = false
        })
    }

    /**
     * The caller gets the uploaded path from fileData and must send it in a later update itself.
     */
    fun updateImage(path:String){
        launch({
            val compressImage = BitmapUtil.compressImage(path)
            fileData.value = repository.updateFile(File(compressImage))
        }, {
            dataFail.value = it
        })
    }

}
