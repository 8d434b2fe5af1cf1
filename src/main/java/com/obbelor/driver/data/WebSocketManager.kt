/*
 * One shared instance owns at most one socket: init opens it, reconnect and stop close it, and
 * dropSocket forgets it on the main thread once the server closes it or it fails. sendHeartbeat
 * writes to whichever socket is current. Messages are parsed on OkHttp's thread, and only the
 * event post moves to the main thread.
 */
package com.obbelor.driver.data

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.obbelor.driver.bean.Constant
import com.obbelor.driver.bean.MsgBaseBean
import com.obbelor.driver.data.callback.RetrofitClient
import com.obbelor.driver.ui.server.LongRunningService
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.LogUtil
import com.gxtc.commlibrary.utils.SpUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The push channel: a WebSocket to ws://<host[:port] of the API's base URL>/ws?token=<stored token>.
 * Each text message is a MsgBaseBean; it is parsed, filled by parseData and posted on the event
 * bus from the main thread. LongRunningService keeps the heartbeat going while the socket is up.
 */
class WebSocketManager {

    companion object {
        @JvmStatic
        val instance: WebSocketManager by lazy { WebSocketManager() }

        const val HEARTBEAT = "heartbeat"
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var webSocket: WebSocket? = null
    private var appContext: Context? = null

    fun init(context: Context) {
        // An open socket makes init a no-op even with a new token; reconnect clears the field
        // first.
        if (webSocket != null) {
            return
        }
        val base = RetrofitClient.getRetrofit().baseUrl()
        // HttpUrl.port() always gives a port, the scheme's default when none is written, so the
        // URL names one explicitly, such as 443 for an https base.
        val url = Constant.WS + base.host() + ":" + base.port() + "/ws?token=" + SpUtil.getToken(context)
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onMessage(socket: WebSocket, text: String) {
                val bean = JSON.parseObject(text, MsgBaseBean::class.java)
                bean.parseData()
                mainHandler.post { EventBusUtil.post(bean) }
            }

            override fun onClosed(socket: WebSocket, code: Int, reason: String) {
                // Nothing reconnects here; a later init or reconnect opens the next socket.
                dropSocket(socket)
            }

            override fun onFailure(socket: WebSocket, t: Throwable, response: Response?) {
                LogUtil.d("WebSocketManager", "push socket failed: $t")
                dropSocket(socket)
            }
        })
        appContext = context.applicationContext
        context.startService(Intent(context, LongRunningService::class.java))
    }

    /** Closes the current socket, if any, and opens a new one with the token stored now. */
    fun reconnect(context: Context) {
        // 1000 is the WebSocket normal-closure code.
        webSocket?.close(1000, null)
        webSocket = null
        init(context)
    }

    /** Closes the socket and ends the heartbeat service. */
    fun stop() {
        webSocket?.close(1000, null)
        webSocket = null
        appContext?.stopService(Intent(appContext, LongRunningService::class.java))
    }

    fun sendHeartbeat() {
        webSocket?.send(HEARTBEAT)
    }

    private fun dropSocket(socket: WebSocket) {
        mainHandler.post {
            // A socket replaced by reconnect may still report its close; the identity check keeps
            // it from clearing the newer one.
            if (webSocket === socket) {
                webSocket = null
            }
        }
    }
}
