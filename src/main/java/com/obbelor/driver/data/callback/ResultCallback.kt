/*
 * Receives the outcome of one server request, filled by ResponseSubscriber either from the
 * envelope or from the transport error.
 */
package com.obbelor.driver.data.callback

/**
 * The result of one request: onSuccess with the envelope's data (may be null), or onFailure with the
 * error code as text (as ApiErrorHandler compares it) and the message.
 * Declared `in T` so a callback for X? is accepted where one for X is asked.
 */
interface ResultCallback<in T> {
    fun onSuccess(data: T?)
    fun onFailure(code: String?, msg: String?)
}
