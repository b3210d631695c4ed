/*
 * Keeps the app's single login session in memory and mirrors it into the default shared
 * preferences through PreferencesUtil. initData reads the saved login flag and token and, only
 * when logged in, rebuilds the User from the per-field keys that save wrote. saveLogin and logout
 * flip the flag and token and persist both, while updateUser replaces the cached user and rewrites
 * every field key. needLogin lets callers gate an action by opening LoginActivity when nobody is
 * logged in.
 */
package com.ixnotix.bbb.common

import android.content.Context
import android.content.Intent

import com.ixnotix.bbb.BDDApplication
import com.ixnotix.bbb.me.account.bean.User
import com.ixnotix.bbb.me.account.ui.LoginActivity
import com.ixnotix.bbb.me.center.bean.UserAuthInfo
import com.ixnotix.bbb.me.center.bean.UserInfo
import com.telradex.baselib.BaseApplication
import com.telradex.baselib.util.PreferencesUtil

/**
 * The private constructor leaves the companion's instance as the only way to get a UserUtil, so
 * all callers share one session.
 */
class UserUtil private constructor() {
    lateinit var token: String
        private set
    /**
     * fans and hitsnum are plain in-memory fields: save never writes them and initData never reads
     * them, so they start at 0 in every new process.
     */
    var fans: Int = 0
    /**
     * uservip and realname are set only by updateAuth and are not persisted; logout leaves them as
     * they are.
     */
    var uservip: UserAuthInfo? = null
    var realname: UserAuthInfo? = null
    var hitsnum: Int = 0
    /**
     * Only initData, saveLogin and logout change this flag, and each of them also sets token.
     */
    var isLogin: Boolean = false
        private set
    private var userCurrent: User? = null

    val user: User?
        get() = userCurrent

    /**
     * Returns 0 when no user is logged in.
     */
    val userId: Long
        get() = if (userCurrent == null) {
            0
        } else (userCurrent as User).userid

    /**
     * userCurrent is null whenever isLogin is false, so this is null when logged out.
     */
    val idIfLogin: Long?
        get() = userCurrent?.userid


    /**
     * Must run before token is read, or the lateinit property throws. Afterwards userCurrent is
     * the stored user when logged in, and null otherwise.
     */
    fun initData() {
        token = PreferencesUtil.get<String>(PreferencesUtil.defaultPrefs(BDDApplication.application), "loginToken") ?: ""
        isLogin = PreferencesUtil.get<Boolean>(PreferencesUtil.defaultPrefs(BDDApplication.application), "isLogin") ?: false
        // The stored field keys are read back only when the flag says logged in, so fields left
        // behind after logout are ignored.
        userCurrent = if (isLogin) get() else null
    }

    /**
     * Returns true when the caller should stop because login is needed. For example, needLogin()
     * while logged out opens the login screen from the latest activity and returns true; while
     * logged in it returns false and opens nothing.
     */
    fun needLogin(context: Context? = null): Boolean {
        if (isLogin) {
            return false
        }
        if (context != null) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            return true
        }

        // Without a context the most recent activity is used; if there is none, nothing opens but
        // true is still returned.
        val latestActivity = BaseApplication.context.getLatestActivity()
        latestActivity?.startActivity(Intent(latestActivity, LoginActivity::class.java))
        return true
    }

    fun saveLogin(newUser: User) {
        isLogin = true
        // The !! requires the new user to carry a token and throws otherwise.
        token = newUser.token!!
        PreferencesUtil.set(PreferencesUtil.defaultPrefs(BDDApplication.application), "isLogin", isLogin)
        PreferencesUtil.set(PreferencesUtil.defaultPrefs(BDDApplication.application), "loginToken", token)
        // This also stores the token under the "token" key, separate from the "loginToken" key
        // written just above.
        updateUser(newUser)
    }

    fun logout() {
        isLogin = false
        token = ""
        PreferencesUtil.set(PreferencesUtil.defaultPrefs(BDDApplication.application), "isLogin", isLogin)
        PreferencesUtil.set(PreferencesUtil.defaultPrefs(BDDApplication.application), "loginToken", token)
        // The per-field user keys stay in preferences; because isLogin is saved as false, initData
        // will not rebuild them.
        userCurrent = null
    }

    fun updateUser(newUser: User) {
        userCurrent = newUser
        save(newUser)

    }

    fun updateAuth(userInfo: UserInfo) {
        realname = userInfo.realname
        uservip = userInfo.uservip
    }

    /**
     * Every field goes to its own key, and each key must match the one get() reads, or that field
     * comes back with its default.
     */
    private fun save(newUser: User) {
        val preferences = PreferencesUtil.defaultPrefs(BDDApplication.application)
        PreferencesUtil.set(preferences, "userid", newUser.userid)
        PreferencesUtil.set(preferences, "level", newUser.level)
        PreferencesUtil.set(preferences, "state", newUser.state)
        PreferencesUtil.set(preferences, "username", newUser.username)
        PreferencesUtil.set(preferences, "token", newUser.token)
        PreferencesUtil.set(preferences, "imageurl", newUser.imageurl)
        PreferencesUtil.set(preferences, "descr", newUser.descr)
        PreferencesUtil.set(preferences, "phone", newUser.phone)
        PreferencesUtil.set(preferences, "province", newUser.province)
        PreferencesUtil.set(preferences, "city", newUser.city)
        PreferencesUtil.set(preferences, "area", newUser.area)

        PreferencesUtil.set(preferences, "publishnum", newUser.publishnum)
        PreferencesUtil.set(preferences, "follownum", newUser.follownum)
        PreferencesUtil.set(preferences, "fannum", newUser.fannum)
        PreferencesUtil.set(preferences, "likenum", newUser.likenum)
        PreferencesUtil.set(preferences, "hitsnum", newUser.hitsnum)

        PreferencesUtil.set(preferences, "build", newUser.build)
        PreferencesUtil.set(preferences, "buildname", newUser.buildname)
        PreferencesUtil.set(preferences, "contact", newUser.contact)
        PreferencesUtil.set(preferences, "achievement", newUser.achievement)
        PreferencesUtil.set(preferences, "business", newUser.business)
        PreferencesUtil.set(preferences, "peoplenum", newUser.peoplenum)
        PreferencesUtil.set(preferences, "type", newUser.type)


    }

    // Rebuilds the user stored by save()
    private fun get(): User? {
        val preferences = PreferencesUtil.defaultPrefs(BDDApplication.application)
        // A missing key falls back to a default, so an empty store gives userid 0, counts of 0,
        // and province, city and area of 1.
        val userid = PreferencesUtil.get<Long>(preferences, "userid") ?: 0L
        val level = PreferencesUtil.get<Int>(preferences, "level") ?: 0
        val state = PreferencesUtil.get<Int>(preferences, "state") ?: 0
        val username = PreferencesUtil.get<String>(preferences, "username")
        val savetoken = PreferencesUtil.get<String>(preferences, "token")
        val imageurl = PreferencesUtil.get<String>(preferences, "imageurl")
        val descr = PreferencesUtil.get<String>(preferences, "descr")
        val phone = PreferencesUtil.get<String>(preferences, "phone") ?: ""
        val province = PreferencesUtil.get<Int>(preferences, "province") ?: 1
        val city = PreferencesUtil.get<Int>(preferences, "city") ?: 1
        val area = PreferencesUtil.get<Int>(preferences, "area") ?: 1

        val publishnum = PreferencesUtil.get<Int>(preferences, "publishnum") ?: 0
        val follownum = PreferencesUtil.get<Int>(preferences, "follownum") ?: 0
        val fannum = PreferencesUtil.get<Int>(preferences, "fannum") ?: 0
        val likenum = PreferencesUtil.get<Int>(preferences, "likenum") ?: 0
        val hitsnum = PreferencesUtil.get<Int>(preferences, "hitsnum") ?: 0

        val build = PreferencesUtil.get<Long>(preferences, "build") ?: 0L
        val buildname = PreferencesUtil.get<String>(preferences, "buildname") ?: ""
        val contact = PreferencesUtil.get<Int>(preferences, "contact") ?: 0
        val achievement = PreferencesUtil.get<String>(preferences, "achievement") ?: ""
        val business = PreferencesUtil.get<String>(preferences, "business") ?: ""
        val peoplenum = PreferencesUtil.get<Int>(preferences, "peoplenum") ?: 0
        // username, savetoken, imageurl, descr and type have no fallback, so they stay null when
        // their key is missing.
        val type = PreferencesUtil.get<String>(preferences, "type")

        return User(userid, level, state, username, savetoken, imageurl, descr, phone, province, city, area,
                publishnum, follownum, fannum, likenum, hitsnum, build, buildname, contact,
                achievement, business, peoplenum, type)
    }

    /**
     * Holder's INSTANCE is created the first time Holder is touched, which happens only through
     * the lazy delegate below.
     */
    private object Holder {
        val INSTANCE = UserUtil()
    }

    companion object {
        val instance: UserUtil by lazy { Holder.INSTANCE }
    }
}
