/*
 * Holds a login reply: a status code, a message and a nested Data payload with the account, ticket
 * cookie settings, follow-up URLs and the usable authentication ways and factors. Both classes
 * replace the data-class equals, hashCode and toString with hand-written versions that all begin
 * the same way. Each packs its arguments into an array, asks PatchProxy.isSupport (passing the
 * class's static changeQuickRedirect), and when that answers true returns the cast result of
 * PatchProxy.accessDispatch instead. Otherwise it compares, hashes or prints every field in
 * declaration order, and the outer methods reach the Data versions through the data field.
 */
package com.meituan.ssologin.entity.response

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.ssologin.entity.AuthFactor

/**
 * Only equals, hashCode and toString are overridden, so copy and the componentN functions are
 * still generated from these three constructor properties.
 */
data class LoginResponse constructor(
        var code: Int,
        var data: Data,
        var msg: String
) {
    companion object {
        /**
         * A single static field on the JVM, shared by every LoginResponse; Data keeps its own
         * separate one.
         */
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }
    /**
     * All properties are var, so an instance used as a map key or set element stops being found if
     * a field changes after insertion.
     */
    data class Data constructor(
            var type: String,
            var authWay: List<String>,//可用的第三方认证方式
            var factorList: List<AuthFactor>,//可用的认证因子列表
            var ssoid: String,//登录成功后返回的ssoid
            var account: String,
            var tgc: String,
            var tgcCookieExpireTime: Int,
            var tgcCookieName: String,
            var loginUrl: String, //登录的url
            var secondLoginUrl: String,
            var switch: Int,
            var message: String,
            var applyUrl: String?,//申请权限的url
            var todoCheckUrl: String?,//待办检查的url
            var mobile : String?,
            var interCode : String?
    ){
        companion object {
            @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
        }

        /**
         * Checks fields one at a time and returns false at the first mismatch; the two lists are
         * compared element by element and in order.
         */
        override fun equals(other: Any?): Boolean {
            // The one-slot array carries the other argument to the PatchProxy calls; the methods
            // without parameters pass an empty array.
            val array = arrayOfNulls<Any>(1)
            array[0] = other
            if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "78869488a266a1b183b027b9abb4bd37", 4611686018427387904L)) {
                val proxy1 = PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "78869488a266a1b183b027b9abb4bd37")
                // The dispatched result is cast to Boolean, so a non-Boolean result throws
                // ClassCastException here.
                return proxy1 as Boolean
            }
            // Same reference short-circuits before any field is read.
            if (this === other) return true
            // Also returns false for null, since null is not a Data.
            if (other !is Data) return false

            if (type != other.type) return false
            if (authWay != other.authWay) return false
            if (factorList != other.factorList) return false
            if (ssoid != other.ssoid) return false
            if (account != other.account) return false
            if (tgc != other.tgc) return false
            if (tgcCookieExpireTime != other.tgcCookieExpireTime) return false
            if (tgcCookieName != other.tgcCookieName) return false
            if (loginUrl != other.loginUrl) return false
            if (secondLoginUrl != other.secondLoginUrl) return false
            if (switch != other.switch) return false
            if (message != other.message) return false
            if (applyUrl != other.applyUrl) return false
            if (todoCheckUrl != other.todoCheckUrl) return false
            if (mobile != other.mobile) return false
            // The nullable String fields compare equal when both are null.
            return interCode == other.interCode
        }

        override fun hashCode(): Int {
            val array = arrayOfNulls<Any>(0)
            if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "7e7b9d2c8b609a69d62ea14861e8780b", 4611686018427387904L)) {
                val proxy = PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "7e7b9d2c8b609a69d62ea14861e8780b")
                return proxy as Int
            }
            // Folds each field into the running value as 31 * result + fieldHash. For example,
            // starting from 2, then fields hashing to 5 and 7: 31*2+5 = 67, then 31*67+7 = 2084.
            // Int overflow wraps silently.
            var result = type?.hashCode() ?: 0
            result = 31 * result + (authWay?.hashCode() ?: 0)
            result = 31 * result + (factorList?.hashCode() ?: 0)
            result = 31 * result + (ssoid?.hashCode() ?: 0)
            result = 31 * result + (account?.hashCode() ?: 0)
            result = 31 * result + (tgc?.hashCode() ?: 0)
            // The Int fields are added as their raw value rather than through hashCode.
            result = 31 * result + tgcCookieExpireTime
            result = 31 * result + (tgcCookieName?.hashCode() ?: 0)
            result = 31 * result + (loginUrl?.hashCode() ?: 0)
            result = 31 * result + (secondLoginUrl?.hashCode() ?: 0)
            result = 31 * result + switch
            result = 31 * result + (message?.hashCode() ?: 0)
            result = 31 * result + (applyUrl?.hashCode() ?: 0)
            result = 31 * result + (todoCheckUrl?.hashCode() ?: 0)
            result = 31 * result + (mobile?.hashCode() ?: 0)
            result = 31 * result + (interCode?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            val array = arrayOfNulls<Any>(0)
            if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "8223749af95189e90648a6f7efe6b936", 4611686018427387904L)) {
                val proxy = PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "8223749af95189e90648a6f7efe6b936")
                return proxy as String
            }
            // Prints every field, including tgc, ssoid, account and mobile, exactly as stored.
            return "Data(type=$type, authWay=$authWay, factorList=$factorList, ssoid=$ssoid, account=$account, tgc=$tgc, tgcCookieExpireTime=$tgcCookieExpireTime, tgcCookieName=$tgcCookieName, loginUrl=$loginUrl, secondLoginUrl=$secondLoginUrl, switch=$switch, message=$message, applyUrl=$applyUrl, todoCheckUrl=$todoCheckUrl, mobile=$mobile, interCode=$interCode)"
        }

        }

    override fun equals(other: Any?): Boolean {
        val array = arrayOfNulls<Any>(1)
        array[0] = other
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "94e5dc03b2edd5cba089360a85ebf21f", 4611686018427387904L)) {
            val proxy = PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "94e5dc03b2edd5cba089360a85ebf21f")
            return proxy as Boolean
        }

        // Same order as Data.equals: identity, then type, then fields.
        if (this === other) return true
        if (other !is LoginResponse) return false

        if (code != other.code) return false
        // Delegates to Data.equals above.
        if (data != other.data) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        val array = arrayOfNulls<Any>(0)
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "2e57369d424667625298949472079764", 4611686018427387904L)) {
            val proxy = PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "2e57369d424667625298949472079764")
            return proxy as Int
        }
        // The Int code seeds the hash directly. For example, code 0, data hash 5 and msg hash 7
        // give 31*5+7 = 162.
        var result = code
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (msg?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val array = arrayOfNulls<Any>(0)
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "d375a5918f0ab344680ec84561c37ff6", 4611686018427387904L)) {
            val proxy = PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "d375a5918f0ab344680ec84561c37ff6")
            return proxy as String
        }
        // Embeds data through Data.toString, so the nested fields appear inside data=Data(...).
        return "LoginResponse(code=$code, data=$data, msg=$msg)"
    }

}
