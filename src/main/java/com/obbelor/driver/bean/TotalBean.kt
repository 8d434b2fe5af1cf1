/*
 * Pairs rewardTotal and recommendPassengerCount as non-null Doubles; not Serializable.
 */
package com.obbelor.driver.bean

data class TotalBean(
    var rewardTotal: Double,
    var recommendPassengerCount: Double,
)
