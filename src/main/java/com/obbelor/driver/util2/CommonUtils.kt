/*
 * Top-level helpers shared across screens. They start activities, show a centred toast, fill a
 * Gson JsonObject and wrap JSON text as an OkHttp body. They also hit-test a touch against an
 * input field and a keyboard view, and suspend a coroutine on an Rx API call. The extension forms
 * and the CommonUtils object hold no state of their own: each forwards straight to the top-level
 * function for the same job, so behaviour changes belong in the top-level bodies.
 */
package com.obbelor.driver.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.obbelor.driver.MyApplication
import com.obbelor.driver.data.callback.ApiResponse
import com.obbelor.driver.data.callback.ResponseSubscriber
import com.obbelor.driver.data.callback.ResultCallback
import com.google.gson.JsonObject
import rx.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The block runs with the Intent as its receiver before startActivity, so extras set inside it
 * reach the target activity.
 */
private inline fun <reified T : Activity> launchActivity(
    context: Context?,
    noinline block: (Intent).() -> Unit
) {
    val targetIntent = Intent(context, T::class.java)
    block(targetIntent)
    context?.startActivity(targetIntent)
}

/**
 * Same as launchActivity, but the target's result comes back to the context's onActivityResult
 * under requestCode.
 */
private inline fun <reified T : Activity> launchActivityForResult(
    context: Context?,
    requestCode: Int,
    noinline block: (Intent).() -> Unit
) {
    val targetIntent = Intent(context, T::class.java)
    block(targetIntent)
    (context as Activity).startActivityForResult(targetIntent, requestCode)
}

/**
 * For targets that need no extras; the Intent is started exactly as built.
 */
private inline fun <reified T : Activity> launchActivityNoExtras(
    context: Context?
) {
    val targetIntent = Intent(context, T::class.java)
    context?.startActivity(targetIntent)
}

fun showToast(msg: String) {
    // Uses the application instance rather than an Activity, so the caller needs no context of its
    // own; the toast is long and centred on screen.
    val toast = Toast.makeText(MyApplication.instance, msg, Toast.LENGTH_LONG)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/**
 * Only null and "" are skipped; a blank value such as " " is still added, and an existing key is
 * overwritten by addProperty.
 */
fun addNonEmptyProperty(jsonObject: JsonObject, key: String?, value: String?) {
    if (!value.isNullOrEmpty()) {
        jsonObject.addProperty(key, value)
    }
}

fun createJsonRequestBody(jsonString: String?): RequestBody {
    // The string is sent as-is with a JSON content type; nothing here checks that it is valid
    // JSON.
    return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString)
}

/**
 * Returns true only when view is an EditText and the touch lies outside both its window rectangle
 * and keyboardView's; any other view, including null, gives false. Edges count as outside because
 * the comparisons are strict: for an EditText spanning x 100..300, a touch at x 100 is outside it.
 */
fun isTouchOutsideViews(view: View?, event: MotionEvent, keyboardView: View): Boolean {
    if (view is EditText) {
        val loc = intArrayOf(0, 0)
        view.getLocationInWindow(loc)
        val left = loc[0]
        val top = loc[1]
        val right = left + view.width
        val bottom = top + view.height
        var isInside = event.x > left && event.x < right &&
                event.y > top && event.y < bottom
        val kl = intArrayOf(0, 0)
        keyboardView.getLocationInWindow(kl)
        val keft = kl[0]
        val ktop = kl[1]
        val kright = keft + keyboardView.width
        val kbottom = ktop + keyboardView.height
        isInside =
            isInside || (event.x > keft && event.x < kright && event.y > ktop && event.y < kbottom)
        return !isInside
    }
    return false
}

/**
 * Suspends until ResponseSubscriber calls back: onSuccess resumes with the result, and onFailure
 * resumes by throwing a RuntimeException built from the error text, with the code dropped.
 */
suspend fun <T> awaitResult(call: Observable<ApiResponse<T>>): T =
    suspendCoroutine { cont ->
        call.subscribe(ResponseSubscriber(object : ResultCallback<T> {
            override fun onSuccess(result: T?) {
                cont.resume(result as T)
            }

            override fun onFailure(code: String?, error: String?) {
                cont.resumeWithException(RuntimeException(error))
            }
        }))
    }

/**
 * Runs block on a fresh JsonObject and returns nothing, so the object is reachable only inside
 * block.
 */
inline fun buildJsonObject(block: JsonObject.() -> Unit) {
    block(JsonObject())
}

/** addNonEmptyProperty on the object itself, as `body.addNonEmptyProperty(key, value)`. */
@JvmName("addNonEmptyPropertyTo")
fun JsonObject.addNonEmptyProperty(key: String?, value: String?) = addNonEmptyProperty(this, key, value)

/**
 * This extension and the top-level createJsonRequestBody both compile to a static method taking
 * one String, so JvmName keeps their JVM signatures apart; the JsonObject extension above has the
 * same reason.
 */
@JvmName("toJsonRequestBody")
fun String.createJsonRequestBody(): RequestBody = createJsonRequestBody(this)

/**
 * Another name for showToast, with identical behaviour.
 */
fun toastMessage(msg: String) = showToast(msg)

/**
 * The functions above under the name CommonUtils, the form most screens call them in.
 */
object CommonUtils {
    // Calls are fully qualified because an unqualified name inside this object would resolve to
    // the object's own member and call itself.
    fun showToast(msg: String) = com.obbelor.driver.util2.showToast(msg)

    fun addNonEmptyProperty(jsonObject: JsonObject, key: String?, value: String?) =
        com.obbelor.driver.util2.addNonEmptyProperty(jsonObject, key, value)

    // The member and this member extension both compile to a method taking JsonObject, String,
    // String, so this one needs its own JVM name.
    @JvmName("addNonEmptyPropertyTo")
    fun JsonObject.addNonEmptyProperty(key: String?, value: String?) =
        com.obbelor.driver.util2.addNonEmptyProperty(this, key, value)

    fun createJsonRequestBody(jsonString: String?): RequestBody =
        com.obbelor.driver.util2.createJsonRequestBody(jsonString)

    inline fun buildJsonObject(block: JsonObject.() -> Unit) = com.obbelor.driver.util2.buildJsonObject(block)
}
