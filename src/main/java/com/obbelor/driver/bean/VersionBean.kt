/*
 * Carries nullable fields: three Boolean flags, updContent, updUrl, a Float fileSize and
 * versionName.
 */
package com.obbelor.driver.bean

import java.io.Serializable

data class VersionBean(
    var update: Boolean?,
    var isUsed: Boolean?,
    var isReview: Boolean?,
    var updContent: String?,
    var updUrl: String?,
    var fileSize: Float?,
    var versionName: String?
): Serializable
