// Stand-in for the app's server: the host behind RetrofitUtil's base URL (form posts to /app and
// /tool, named by mod and cmd), CheckVersionUtil's update check, QiniuUtil's image upload and the
// image_host the pictures are loaded from (the uploaded ones and the seed's, in img/). It listens
// on 127.0.0.1 only and keeps its data in memory, seeded from seed.json. Its HTTP/1.1 front is a
// plain socket loop, because the JDK's HttpServer refuses the raw {"type":"android"}
// query that CheckVersionUtil's URL carries.
package com.ixnotix.bbb.stub.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLConnection
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * Serves each connection on its own daemon thread: serve parses the request line, headers and
 * body, then hands them to handle. handle is synchronized, so the in-memory maps change for one
 * request at a time. It sends multipart bodies to upload and /app and /tool forms to call and
 * dispatch, and it serves known file keys on GET. dispatch picks a branch by "mod/cmd" and throws
 * Fail for rejected input, which call turns into the statuscode reply. Users, posts and comments
 * draw ids from the one nextId counter, and every timestamp comes from now(), which adds later to
 * the clock.
 */
class StubServer(val port: Int) {
    /**
     * Used for both the real-name and the VIP check of a User; the auth commands set isCA to 2 and
     * keep the image URLs joined by commas.
     */
    class Auth(var isCA: Int = 0, var type: String = "", var descr: String = "", var realname: String = "", var images: String = "")
    class Label(var id: Long = 0, var name: String = "", var num: Int = 0)
    class Build(var id: Long = 0, var name: String = "")
    class Tab(var cn: String = "", var en: String = "")
    /**
     * Only read from the seed; the message commands filter these by userid and type.
     */
    class Message(var messageid: Long = 0, var userid: Long = 0, var type: String = "system", var msg: String = "", var targetid: Long = 0, var date: Long = 0)
    /**
     * follows holds the ids this user follows, and fans are found by scanning every user. history
     * lists post ids newest first, and a detail view moves an id to the front rather than adding
     * it twice. Each login replaces token.
     */
    class User(var userid: Long = 0, var phone: String = "", var username: String = "", var type: String = "person", var imageurl: String = "",
               var descr: String = "", var province: Int = 0, var city: Int = 0, var area: Int = 0, var build: Long? = null, var contact: Int? = null,
               var achievement: String = "", var business: String = "", var level: Int = 0, var state: Int = 0, var token: String? = null,
               var realname: Auth = Auth(), var uservip: Auth = Auth(), var labels: MutableList<Label> = mutableListOf(),
               var follows: MutableSet<Long> = mutableSetOf(), var history: MutableList<Long> = mutableListOf())
    /** A news item, question or answer (kind "new", "question", "answer"); ids are unique across kinds. */
    class Post(var id: Long = 0, var kind: String = "new", var userid: Long = 0, var questionid: Long = 0, var title: String = "",
               var content: String = "", var imageurl: String? = null, var listcontent: String = "", var listimageurl: String? = null,
               var subtype: String = "", var date: Long = 0, var level: Int = 1, var state: Int = 0, var hits: Int = 0,
               var likes: MutableSet<Long> = mutableSetOf(), var collects: MutableSet<Long> = mutableSetOf(), var reports: MutableList<String> = mutableListOf())
    /**
     * replyuid is 0 for a top-level comment; commentJson then reports type "1", and "2" for a
     * reply.
     */
    class Comment(var id: Long = 0, var postid: Long = 0, var userid: Long = 0, var replyuid: Long = 0, var comment: String = "", var date: Long = 0,
                  var state: Int = 0, var likes: MutableSet<Long> = mutableSetOf(), var reports: MutableList<String> = mutableListOf())
    /**
     * Gson fills this by field name from seed.json. checkUpdate returns update as this same
     * object, so setUpdate's changes show in later replies.
     */
    class Seed(var update: JsonObject = JsonObject(), var tabs: List<Tab> = listOf(), var builds: List<Build> = listOf(), var users: List<User> = listOf(),
               var posts: List<Post> = listOf(), var comments: List<Comment> = listOf(), var messages: List<Message> = listOf())

    /**
     * code becomes the reply's statuscode inside a normal HTTP 200 body, because call catches this
     * before handle sees it.
     */
    private class Fail(val code: Int, msg: String) : Exception(msg)

    /**
     * Parameter readers: o gives the raw value or null; s needs a non-blank value; ol gives null
     * when the key is absent but fails when the value is not a number. So "id=" gives 400 invalid,
     * not missing. l needs a number; oi narrows ol's Long with toInt.
     */
    private class P(val m: Map<String, String>) {
        fun o(k: String) = m[k]
        fun s(k: String) = m[k]?.takeIf { it.isNotBlank() } ?: throw Fail(400, "缺少参数 $k")
        fun ol(k: String) = m[k]?.let { it.toLongOrNull() ?: throw Fail(400, "参数 $k 无效") }
        fun l(k: String) = ol(k) ?: throw Fail(400, "缺少参数 $k")
        fun oi(k: String) = ol(k)?.toInt()
    }

    private val gson = Gson()
    /**
     * The classpath copy is tried first, then the path relative to the working directory.
     */
    private val seedText = (javaClass.getResourceAsStream("/seed.json") ?: File("stubs/server/seed.json").inputStream())
            .reader(Charsets.UTF_8).use { it.readText() }
    private val seed = gson.fromJson(seedText, Seed::class.java)
    private val users = seed.users.associateBy { it.userid }.toMutableMap()
    private val posts = seed.posts.associateBy { it.id }.toMutableMap()
    private val comments = seed.comments.associateBy { it.id }.toMutableMap()
    /**
     * Ids are unique across users, posts, comments and messages, counting up from the highest
     * seeded one; maxOf needs the seed to hold at least one id.
     */
    private var nextId = (users.keys + posts.keys + comments.keys + seed.messages.map { it.messageid }).maxOf { it } + 1
    /**
     * Maps a phone to its 4-digit code. sendSms overwrites it, and only a successful loginUser
     * removes it; registerUser checks it but leaves it in place.
     */
    private val codes = HashMap<String, String>()
    /** Tokens are signed with the account's secret, as the upload service does, so any instance checks them. */
    private fun sign(policy: String) = MessageDigest.getInstance("SHA-1").digest("stub-secret:$policy".toByteArray()).joinToString("") { "%02x".format(it) }
    /** Uploaded pictures by key, first the seed's: the image files beside seed.json. */
    private val files = Regex("img/[^\",]+").findAll(seedText).map { it.value }.distinct().associateWith { key ->
        (javaClass.getResourceAsStream("/$key") ?: File("stubs/server/$key").inputStream()).use { it.readBytes() }
    }.toMutableMap()
    private var socket: ServerSocket? = null

    /**
     * Binds to loopback only, with a backlog of 50. The accept loop ends when stop closes the
     * socket, since accept then throws IOException. An IOException on one connection is dropped
     * along with that connection.
     */
    fun start() {
        val ss = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
        socket = ss
        thread(isDaemon = true, name = "stub-server") {
            while (!ss.isClosed) {
                val s = try { ss.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { try { s.use { serve(it) } } catch (e: IOException) { } }
            }
        }
    }

    /**
     * Threads already serving a request run to their end; only new connections are refused.
     */
    fun stop() {
        socket?.close()
        socket = null
    }

    /** The last SMS code sent to this phone and not yet used by a login. */
    @Synchronized fun lastCode(phone: String) = codes[phone]

    /** Seconds added to the server's clock, as if that much time had passed. */
    @Volatile var later = 0L

    /** Changes what checkUpdate answers. */
    @Synchronized fun setUpdate(build: Int, isupdate: Boolean) {
        // addProperty replaces a member that is already there, so the same checkUpdate object
        // carries the new values.
        seed.update.addProperty("build", build)
        seed.update.addProperty("isupdate", isupdate)
    }

    /**
     * Handles one request per connection: the reply says Connection: close, and use closes the
     * socket after it.
     */
    private fun serve(s: Socket) {
        val input = s.getInputStream().buffered()
        // readLine turns each byte into the char with the same code. Encoding back as ISO-8859-1
        // recovers the raw bytes, so a UTF-8 path decodes correctly.
        val line = String(readLine(input).toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8).split(" ")
        // Headers end at the first empty line or at end of stream. Names are lowercased and split
        // at the first colon; a repeated name keeps its last value.
        val headers = generateSequence { readLine(input).ifEmpty { null } }.associate { it.substringBefore(":").trim().lowercase() to it.substringAfter(":").trim() }
        // Sends the interim response before reading the body, so clients that wait for it go on to
        // send the body.
        if (headers["expect"] == "100-continue") s.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".toByteArray())
        // A missing Content-Length means no body. readFully blocks until that many bytes arrive; a
        // short stream throws EOFException, which ends the connection without a reply.
        val body = ByteArray(headers["content-length"]?.toInt() ?: 0).also { DataInputStream(input).readFully(it) }
        // A request line with no target is treated as "/".
        val (code, type, bytes) = handle(line[0], line.getOrElse(1) { "/" }, headers["content-type"].orEmpty(), body)
        s.getOutputStream().apply {
            // The status text is "OK" only for 200. Every response carries a fresh random X-Reqid.
            write(("HTTP/1.1 $code ${if (code == 200) "OK" else "Error"}\r\nContent-Type: $type\r\nContent-Length: ${bytes.size}\r\n" +
                    "X-Reqid: ${UUID.randomUUID()}\r\nConnection: close\r\n\r\n").toByteArray())
            write(bytes)
            flush()
        }
    }

    /**
     * Reads one byte at a time up to LF or end of stream and drops the trailing CR, so "Host:
     * x\r\n" gives "Host: x". At end of stream it gives "", which also ends the header sequence.
     */
    private fun readLine(input: InputStream) = generateSequence { input.read().takeIf { it >= 0 && it != '\n'.code } }
            .joinToString("") { it.toChar().toString() }.trimEnd('\r')

    /**
     * Takes the same lock as lastCode and setUpdate. A multipart content type is checked first, on
     * any path. Exceptions other than Fail become HTTP 500 carrying the exception text.
     */
    @Synchronized private fun handle(method: String, target: String, type: String, body: ByteArray): Triple<Int, String, ByteArray> = try {
        val path = target.substringBefore("?")
        when {
            // The boundary is everything after "boundary=", with surrounding quotes removed.
            type.startsWith("multipart/form-data") -> upload(multipart(body, type.substringAfter("boundary=").trim('"')))
            // Query pairs come first and body pairs second, and Map plus keeps the right side. So
            // with ?cmd=a and a body of cmd=b, cmd is b.
            path == "/app" || path == "/tool" -> json(200, call(P(form(target.substringAfter("?", "")) + form(String(body, Charsets.UTF_8)))))
            // drop(1) removes the leading slash, so "/img/x.png" looks up the key "img/x.png". The
            // content type is guessed from the extension.
            method == "GET" && files.containsKey(path.drop(1)) ->
                Triple(200, URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream", files.getValue(path.drop(1)))
            else -> json(404, mapOf("error" to "not found"))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        json(500, mapOf("error" to e.toString()))
    }

    private fun json(code: Int, body: Any?) = Triple(code, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    /**
     * Pairs without "=" are dropped. Each pair splits at its first "=", so a value may contain
     * "=". Both sides are URL-decoded, so "+" becomes a space; null or empty input gives an empty
     * map.
     */
    private fun form(s: String?) = s.orEmpty().split("&").filter { "=" in it }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /**
     * ISO-8859-1 maps every byte to one char, so file bytes come back unchanged after the split.
     * The preamble and the closing "--" have no header block and no name, so they are dropped. The
     * "[; ]" before name keeps filename="..." from matching.
     */
    private fun multipart(body: ByteArray, boundary: String) = String(body, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
        val name = Regex("[; ]name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n", ""))?.groupValues?.get(1)
        // The part's content starts after its first blank line and loses the CRLF that comes
        // before the next boundary.
        name?.let { it to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1) }
    }.toMap()

    /**
     * Checks run in this order: token shape and signature, then deadline, then file. The token
     * must be three parts split by ":", with the middle one equal to sign(third); the first part
     * is not checked.
     */
    private fun upload(parts: Map<String, ByteArray>): Triple<Int, String, ByteArray> {
        val data = parts["file"]
        val token = parts["token"]?.let { String(it, Charsets.UTF_8) }?.split(":")
        if (token?.size != 3 || token[1] != sign(token[2])) return json(401, mapOf("error" to "bad token"))
        // The third token part is base64url JSON. Its deadline is in seconds and is compared with
        // now(), so raising later by more than 3600 expires tokens from getQiniuToken.
        val policy = gson.fromJson(String(Base64.getUrlDecoder().decode(token[2])), JsonObject::class.java)
        if (policy["deadline"].asLong < now()) return json(401, mapOf("error" to "expired token"))
        if (data == null) return json(400, mapOf("error" to "file not specified"))
        val hash = MessageDigest.getInstance("SHA-1").digest(data).joinToString("") { "%02x".format(it) }
        // With no key, or an empty one, the key is the hex SHA-1 of the data. A key that is
        // already stored is overwritten, and a GET of it serves the new bytes.
        val key = parts["key"]?.let { String(it, Charsets.UTF_8) }?.takeIf { it.isNotEmpty() } ?: hash
        files[key] = data
        return json(200, mapOf("hash" to hash, "key" to key))
    }

    /** BaseResult / BaseResultList reply: statuscode 200 with data, or the failure's statuscode and msg. */
    private fun call(p: P): Map<String, Any?> = try {
        // A msg inside the data map is copied to the top level as well, so it appears in both
        // places.
        val data = dispatch(p)
        mapOf("statuscode" to 200, "msg" to ((data as? Map<*, *>)?.get("msg") ?: ""), "tm" to now(), "data" to data)
    } catch (e: Fail) {
        // A failure reply has no data member.
        mapOf("statuscode" to e.code, "msg" to e.message, "tm" to now())
    }

    private fun dispatch(p: P): Any? {
        val cmd = p.s("cmd")
        // The first of New, Question or Answer in cmd, lowercased: "commentAnswer" gives "answer",
        // "likeCommentNew" gives "new", and "getUserQAList" gives "". Branches build parameter
        // names such as "answerid" from it.
        val kind = Regex("New|Question|Answer").find(cmd)?.value?.lowercase() ?: ""
        // The optional viewer that reading commands use. Commands that change data read userid
        // again with l, so for them it is required.
        val viewer = p.ol("userid")
        return when (p.s("mod") + "/" + cmd) {
            "common/checkUpdate" -> seed.update
            "common/getBuildType" -> seed.builds
            "common/getQiniuToken" -> {
                // The policy expires one hour after now(). The "stub:sig:policy" form is the
                // three-part shape that upload checks.
                val policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"bbb\",\"deadline\":${now() + 3600}}".toByteArray())
                mapOf("token" to "stub:${sign(policy)}:$policy")
            }
            "common/sendSms" -> {
                val phone = p.s("phone")
                // Only exactly 11 ASCII-or-other digits pass; anything else is 400.
                if (phone.length != 11 || phone.any { !it.isDigit() }) throw Fail(400, "手机号格式错误")
                // A zero-padded random code from 0000 to 9999: 7 gives "0007". The reply also
                // returns it.
                codes[phone] = "%04d".format(Random.nextInt(10000))
                mapOf("msg" to "验证码已发送", "code" to codes[phone])
            }
            "user/loginUser" -> {
                val phone = checkCode(p)
                val u = users.values.find { it.phone == phone } ?: throw Fail(1001, "该手机号未注册")
                // The code is used up only after the phone is found, so an unregistered phone
                // keeps its code.
                codes.remove(phone)
                u.token = UUID.randomUUID().toString()
                userJson(u)
            }
            "user/registerUser" -> {
                val phone = checkCode(p)
                if (users.values.any { it.phone == phone }) throw Fail(409, "该手机号已注册")
                // The new user takes the next shared id and, like every new user, follows no one.
                val id = nextId++
                users[id] = User(id, phone, "用户" + phone.takeLast(4))
                mapOf("msg" to "注册成功")
            }
            "user/getUserInfo" -> {
                val u = user(viewer)
                // selfuid is the one looking, while viewer is the profile shown. isliked is 1 when
                // selfuid liked any post of that user.
                val self = p.ol("selfuid")
                mapOf("realname" to u.realname, "uservip" to u.uservip, "isfollowed" to follows(self, u.userid),
                        "isliked" to flag(posts.values.any { it.userid == u.userid && self in it.likes }), "userinfo" to userJson(u))
            }
            "user/changeUserInfo" -> {
                val u = user(p.l("userid"))
                // The build is checked before any field changes. A bad number in a later field,
                // such as province, still fails after the earlier fields were set.
                p.ol("build")?.let { b -> if (seed.builds.none { it.id == b }) throw Fail(400, "专业不存在"); u.build = b }
                p.o("imageurl")?.let { u.imageurl = it }
                p.o("username")?.let { u.username = it }
                p.o("descr")?.let { u.descr = it }
                p.oi("province")?.let { u.province = it }
                p.oi("city")?.let { u.city = it }
                p.oi("area")?.let { u.area = it }
                p.oi("contact")?.let { u.contact = it }
                p.o("achievement")?.let { u.achievement = it }
                p.o("business")?.let { u.business = it }
                userJson(u)
            }
            "user/authIdentityUser", "user/authVipUser" -> {
                val u = user(p.l("userid"))
                val auth = if (cmd == "authVipUser") u.uservip else u.realname
                // imageurl1 is required and imageurl2 optional. With both, images is "a,b".
                val images = listOfNotNull(p.s("imageurl1"), p.o("imageurl2")).joinToString(",")
                // Only the VIP check takes a type, and it must be person or company.
                if (cmd == "authVipUser") auth.type = p.s("type").takeIf { it == "person" || it == "company" } ?: throw Fail(400, "认证类型无效")
                auth.images = images
                // 2 marks a check as submitted; nothing here moves it on.
                auth.isCA = 2
                mapOf("msg" to "已提交，等待审核")
            }
            "user/getUserLabelList" -> user(viewer).labels.page(p)
            "user/followUser", "user/unFollowUser" -> {
                val u = user(p.l("userid"))
                val f = user(p.l("followuid"))
                if (u == f) throw Fail(400, "不能关注自己")
                // follows is a set, so following twice or unfollowing someone not followed changes
                // nothing.
                if (cmd == "followUser") u.follows += f.userid else u.follows -= f.userid
                mapOf("msg" to if (cmd == "followUser") "关注成功" else "已取消关注")
            }
            "user/getUserFollowList" -> {
                val u = user(p.l("userid"))
                val list = when (p.s("type")) {
                    "follow" -> u.follows.mapNotNull { users[it] }
                    "fans" -> fans(u)
                    else -> throw Fail(400, "参数 type 无效")
                }
                // Pages first, then builds cards; isfollow in each card is from selfuid's side.
                list.page(p).map { card(it, p.ol("selfuid")) }
            }
            "user/getUserCardList" -> {
                val type = p.o("type").orEmpty()
                // 1000 means no filter, for city and for build alike. A city value matches either
                // a user's city or their province.
                val city = p.ol("city") ?: 1000
                val build = p.ol("build") ?: 1000
                users.values.filter { (type.isEmpty() || it.type == type) && (city == 1000L || city == it.city.toLong() || city == it.province.toLong()) &&
                        (build == 1000L || build == it.build) }.page(p).map { card(it, null) }
            }
            "user/getUserPeopleList" -> user(viewer).let { u -> people(u).page(p).map { card(it, u.userid) } }
            "user/getUserMessageCount" -> mapOf("messagesystemnum" to seed.messages.count { it.userid == user(viewer).userid && it.type == "system" })
            "user/getUserMessageList" -> {
                // Unlike most reading commands, this one needs a userid and answers 401 without
                // one.
                val uid = viewer ?: throw Fail(401, "请先登录")
                seed.messages.filter { it.userid == uid && it.type == p.s("type") }.sortedByDescending { it.date }.page(p)
            }
            "user/reportComment", "user/reportObject" -> {
                // objectid may be a post of any kind. Each report is stored as "uid:msg".
                val reports = if (cmd == "reportComment") comment(p.l("commentid")).reports
                else posts[p.l("objectid")]?.reports ?: throw Fail(404, "内容不存在或已删除")
                reports += "${user(viewer).userid}:${p.s("msg")}"
                mapOf("msg" to "举报成功")
            }
            "user/getUserNewList", "user/getUserQAList", "user/getUserAllList", "user/getUserCollectList", "user/getUserLikeList", "user/getUserHistoryList" -> {
                val u = user(viewer)
                val uid = u.userid
                // History keeps its newest-first order and skips posts deleted since. The other
                // lists are sorted newest first, and the last branch serves getUserLikeList.
                val list = if (cmd == "getUserHistoryList") u.history.mapNotNull { posts[it] } else newest(posts.values.filter {
                    when (cmd) {
                        "getUserNewList" -> it.userid == uid && it.kind == "new"
                        "getUserQAList" -> it.userid == uid && it.kind != "new"
                        "getUserAllList" -> it.userid == uid
                        "getUserCollectList" -> uid in it.collects
                        else -> uid in it.likes
                    }
                })
                list.page(p).map { info(it, uid) }
            }
            "user/getUserCommentList" -> {
                val uid = user(viewer).userid
                // Sorted by date descending, with the higher id first when dates are equal. Each
                // entry carries the comment's post and the comment itself.
                comments.values.filter { it.userid == uid }.sortedWith(compareBy({ -it.date }, { -it.id })).page(p).map { info(posts.getValue(it.postid), uid, it) }
            }
            "new/getTabInfo" -> seed.tabs
            "new/getTopType" -> seed.tabs.filter { it.en !in listOf("follow", "recommend", "qa") }
            "new/getTopList" -> {
                val type = p.s("type")
                // Without a known viewer, follows is empty, so the "follow" feed is empty.
                val follows = users[viewer]?.follows.orEmpty()
                // Any type other than the three feeds is matched against the post's subtype.
                newest(posts.values.filter {
                    when (type) {
                        "recommend" -> true
                        "follow" -> it.userid in follows
                        "qa" -> it.kind != "new"
                        else -> it.subtype == type
                    }
                }).page(p).map { info(it, viewer) }
            }
            "new/getNewInfo", "qa/getQuestionInfo", "qa/getAnswerInfo" -> {
                // find also checks kind, so a question's id sent to getNewInfo gives 404.
                val post = find(p.l(kind + "id"), kind)
                // Every detail view counts a hit, and that includes the author's own.
                post.hits++
                users[viewer]?.history?.apply { remove(post.id); add(0, post.id) }
                val u = user(post.userid)
                mapOf("uservip" to u.uservip, "username" to userItem(u), kind + "info" to postJson(post), "isfollowed" to follows(viewer, u.userid),
                        "isliked" to flag(viewer in post.likes), "iscollected" to flag(viewer in post.collects))
            }
            "qa/getAnswerList" -> {
                val q = find(p.l("questionid"), "question")
                // "hot" sorts by likes with a stable sort, so answers with equal likes stay newest
                // first.
                val list = newest(posts.values.filter { it.kind == "answer" && it.questionid == q.id })
                (if (p.o("type") == "hot") list.sortedByDescending { it.likes.size } else list).page(p).map { info(it, null) }
            }
            "new/publishNew", "qa/publishQuestion", "qa/publishAnswer" -> {
                val u = user(p.l("userid"))
                val q = if (kind == "answer") find(p.l("questionid"), "question") else null
                // listcontent is optional for questions and required for news and answers.
                val list = if (kind == "question") p.o("listcontent") else p.s("listcontent")
                // Without content, the list text is used. Without listcontent, content is used,
                // which can leave both empty for a question.
                val content = p.o("content") ?: list.orEmpty()
                // An answer without a title takes its question's title, and without a subtype it
                // takes the question's subtype.
                val id = nextId++
                posts[id] = Post(id, kind, u.userid, q?.id ?: 0, if (q == null) p.s("title") else p.o("title") ?: q.title, content, p.o("imageurl"),
                        list ?: content, p.o("listimageurl"), p.o("subtype") ?: q?.subtype ?: "", now())
                mapOf("msg" to "发布成功")
            }
            "new/deleteNew", "qa/deleteQuestion", "qa/deleteAnswer" -> {
                // Deleting a question also deletes its answers and the comments on all of them.
                remove(find(p.l(kind + "id"), kind))
                mapOf("msg" to "删除成功")
            }
            "new/likeNew", "new/unLikeNew", "new/collectNew", "new/unCollectNew", "qa/likeAnswer", "qa/unLikeAnswer", "qa/collectAnswer", "qa/unCollectAnswer" -> {
                val uid = user(p.l("userid")).userid
                val post = find(p.l(kind + "id"), kind)
                // "ollect" matches both collectNew and unCollectNew, whatever the case of the C.
                val set = if ("ollect" in cmd) post.collects else post.likes
                // The sets make repeated likes or collects idempotent.
                if (cmd.startsWith("un")) set -= uid else set += uid
                mapOf("msg" to "操作成功")
            }
            "new/commentNew", "qa/commentAnswer" -> {
                val uid = user(p.l("userid")).userid
                val post = find(p.l(kind + "id"), kind)
                // A replyuid must name a known user or the command fails with 404. Without one,
                // the comment is top-level (0).
                val reply = p.ol("replyuid")?.let { user(it).userid } ?: 0
                val id = nextId++
                comments[id] = Comment(id, post.id, uid, reply, p.s("comment"), now())
                mapOf("msg" to "评论成功")
            }
            "new/getNewCommentList", "qa/getAnswerCommentList" -> {
                val post = find(p.l(kind + "id"), kind)
                // Sorted by date descending, with the higher id first when dates are equal.
                // isliked is reported from viewer's side.
                comments.values.filter { it.postid == post.id }.sortedWith(compareBy({ -it.date }, { -it.id })).page(p).map { commentJson(it, viewer) }
            }
            "new/deleteCommentNew", "qa/deleteCommentAnswer" -> {
                comments.remove(comment(p.l("commentid")).id)
                mapOf("msg" to "删除成功")
            }
            "new/likeCommentNew", "new/unLikeCommentNew", "qa/likeCommentAnswer", "qa/unLikeCommentAnswer" -> {
                val uid = user(p.l("userid")).userid
                val c = comment(p.l("commentid"))
                if (cmd.startsWith("un")) c.likes -= uid else c.likes += uid
                mapOf("msg" to "操作成功")
            }
            else -> throw Fail(404, "未知接口 ${p.o("mod")}/$cmd")
        }
    }

    /**
     * Leaves the code in place; only loginUser removes it.
     */
    private fun checkCode(p: P): String {
        val phone = p.s("phone")
        if (codes[phone] == null || codes[phone] != p.s("code")) throw Fail(401, "验证码错误")
        return phone
    }

    /**
     * Removes answers first (recursively), then the post, then every comment on it.
     */
    private fun remove(post: Post) {
        posts.values.filter { it.kind == "answer" && it.questionid == post.id }.forEach { remove(it) }
        posts.remove(post.id)
        comments.values.removeAll { it.postid == post.id }
    }

    /**
     * Unix seconds shifted by later.
     */
    private fun now() = System.currentTimeMillis() / 1000 + later
    private fun flag(b: Boolean) = if (b) 1 else 0
    private fun user(id: Long?) = users[id] ?: throw Fail(404, "用户不存在")
    private fun comment(id: Long) = comments[id] ?: throw Fail(404, "评论不存在")
    private fun find(id: Long, kind: String) = posts[id]?.takeIf { it.kind == kind } ?: throw Fail(404, "内容不存在或已删除")
    private fun newest(list: Collection<Post>) = list.sortedWith(compareBy({ -it.date }, { -it.id }))
    /**
     * page counts from 0 and size defaults to 10: page=2 with size=5 gives items 10 to 14, and a
     * page past the end gives an empty list.
     */
    private fun <T> List<T>.page(p: P): List<T> = (p.oi("size") ?: 10).let { size -> drop((p.oi("page") ?: 0) * size).take(size) }
    private fun fans(u: User) = users.values.filter { u.userid in it.follows }
    /**
     * Mutual follows: users who follow u and whom u follows.
     */
    private fun people(u: User) = fans(u).filter { it.userid in u.follows }
    /**
     * 1 when a follows b. A null or unknown a gives 0.
     */
    private fun follows(a: Long?, b: Long?) = flag(users[a]?.follows?.contains(b) == true)

    private fun userItem(u: User) = mapOf("imageurl" to u.imageurl, "username" to u.username, "type" to u.type, "fannum" to fans(u).size,
            "build" to u.build, "userid" to u.userid)

    /**
     * The counts are worked out on each call by scanning posts and users. buildname is null when
     * no build is set.
     */
    private fun userJson(u: User): Map<String, Any?> {
        val own = posts.values.filter { it.userid == u.userid }
        return mapOf("userid" to u.userid, "level" to u.level, "state" to u.state, "username" to u.username, "token" to u.token,
                "imageurl" to u.imageurl, "descr" to u.descr, "phone" to u.phone, "province" to u.province, "city" to u.city, "area" to u.area,
                "publishnum" to own.size, "follownum" to u.follows.size, "fannum" to fans(u).size, "likenum" to own.sumOf { it.likes.size },
                "hitsnum" to own.sumOf { it.hits }, "build" to u.build, "buildname" to seed.builds.find { it.id == u.build }?.name,
                "contact" to u.contact, "achievement" to u.achievement, "business" to u.business, "peoplenum" to people(u).size, "type" to u.type)
    }

    /**
     * isfollow is the viewer following u, and isfollowed is u following the viewer.
     */
    private fun card(u: User, viewer: Long?) = mapOf("isfollow" to follows(viewer, u.userid), "isfollowed" to follows(u.userid, viewer),
            "userfans" to userItem(u), "uservip" to u.uservip)

    /** NewsItem and the detail beans (NewsDetail, QuestionDetail, AnswerDetail) read their fields from this one map. */
    private fun postJson(p: Post): Map<String, Any?> {
        // An answer carries both its question id and its own id; other kinds carry a single id
        // named after the kind, such as "newid".
        val ids = if (p.kind == "answer") mapOf("questionid" to p.questionid, "answerid" to p.id) else mapOf(p.kind + "id" to p.id)
        // An empty title falls back to the parent question's title, which is the case for answers
        // saved without their own.
        return ids + mapOf("userid" to p.userid, "title" to p.title.ifEmpty { posts[p.questionid]?.title.orEmpty() }, "content" to p.content,
                "imageurl" to p.imageurl, "listcontent" to p.listcontent, "listimageurl" to p.listimageurl, "subtype" to p.subtype, "date" to p.date,
                "commentnum" to comments.values.count { it.postid == p.id }, "answernum" to posts.values.count { it.questionid == p.id },
                "likenum" to p.likes.size, "collectnum" to p.collects.size, "hitsnum" to p.hits, "state" to p.state, "level" to p.level)
    }

    /** NewsItemInfo: the post under newlist, questionlist or answerlist, with the comment for a comment list. */
    private fun info(p: Post, viewer: Long?, c: Comment? = null): Map<String, Any?> {
        val u = user(p.userid)
        // The post goes under a key built from its kind, such as "answerlist". comment is null
        // outside comment lists.
        return mapOf("username" to userItem(u), "uservip" to u.uservip, p.kind + "list" to postJson(p), "comment" to c?.let { commentJson(it, viewer) })
    }

    /** CommentInfo: a comment on a news item goes under commentnew, one on an answer under commentanswer. */
    private fun commentJson(c: Comment, viewer: Long?): Map<String, Any?> {
        val u = user(c.userid)
        val body = mapOf("userid" to c.userid, "commentid" to c.id, "replyuid" to c.replyuid, "comment" to c.comment, "date" to c.date,
                "reportnum" to c.reports.size, "likenum" to c.likes.size, "state" to c.state)
        // The body goes under commentanswer when the comment's post is an answer, otherwise under
        // commentnew.
        return mapOf("uservip" to u.uservip, "username" to userItem(u), "replyusername" to users[c.replyuid]?.let { userItem(it) },
                (if (posts[c.postid]?.kind == "answer") "commentanswer" else "commentnew") to body, "isliked" to flag(viewer in c.likes),
                "type" to if (c.replyuid == 0L) "1" else "2")
    }

    companion object {
        /** Manual runs: StubServer [port], default 18080. */
        @JvmStatic
        fun main(args: Array<String>) {
            // The port comes from the first argument when given; a non-numeric argument throws.
            StubServer(args.firstOrNull()?.toInt() ?: 18080).start()
            println("stand-in server on http://127.0.0.1:${args.firstOrNull() ?: 18080}/")
            // Every server thread is a daemon, so this join on the current thread keeps the JVM
            // running.
            Thread.currentThread().join()
        }
    }
}
