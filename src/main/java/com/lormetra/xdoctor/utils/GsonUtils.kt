/*
 * Wraps one shared Gson instance. parseString2List builds the List<clazz> type at runtime through
 * TypeToken.getParameterized, because the erased T cannot name it.
 */
package com.lormetra.xdoctor.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtils {

    private val gson = Gson()

    /**
     * json数组转为List（ArrayList）
     */
    fun <T> parseString2List(json: String, clazz: Class<T>): List<T> =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)

    fun toJson(obj: Any): String = gson.toJson(obj)

    /**
     * json对象转为clazz类型
     */
    fun <T> convertObj(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
