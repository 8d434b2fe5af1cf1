/*
 * Holds nullable day, month and overall counts; Java-serializable as a whole.
 */
package com.obbelor.driver.bean

import java.io.Serializable

data class StaticBean(
    var dayCount: Int?,
    var allCount: Int?,
    var monthCount: Int?,
) : Serializable
