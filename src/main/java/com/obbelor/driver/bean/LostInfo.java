/*
 * Holds one lost-and-found record and turns its nullable fields into display text. Timestamps are
 * boxed Longs so they can be absent. Each formatting getter replaces a null time with 0L before
 * passing it to TimeUtil, and three of them append the bucket field after a space. The reward
 * amount is read through NullSafeUtil.doubleOrZero, and getGoldStr builds on getGold. isFinish
 * derives a finished/open flag from the status code.
 */
package com.obbelor.driver.bean;

import com.obbelor.driver.util.NullSafeUtil;
import com.obbelor.driver.util2.TimeUtil;

import java.io.Serializable;

/**
 * 失物招领 bean类
 */
public class LostInfo implements Serializable {


    /**
     * Fixed so that serialized instances stay readable across builds as long as the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = -2599858711123748711L;

    private String bucket;
    private String content;
    /**
     * Time fields are boxed so a missing value stays null; only the formatting getters substitute
     * 0L.
     */
    private Long createdOn;
    private Long foundOn;
    /**
     * Stored nullable; read it through getGold, which passes it to NullSafeUtil.doubleOrZero,
     * rather than reading the field.
     */
    private Double gold;
    private int id;
    private Long invalidOn;
    private Long loseOn;
    private String message;
    private String mobile;
    private String name;
    private String pic;
    private String status;
    private String title;
    private String type;
    private String updatedBy;
    private Long updatedOn;
    private Integer userId;

    public String getBucket() {
        return bucket;
    }

    public String getContent() {
        return content;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public String getCreatedOnStr() {
        // Formats with formatDateTime, unlike the found and lost strings, which use
        // formatDateTimeSeconds. Under Java string concatenation, a null bucket appears as the
        // text "null" after the space.
        return TimeUtil.formatDateTime(createdOn == null ? 0L : createdOn) + " " + bucket;
    }

    public Long getFoundOn() {
        return foundOn;
    }

    public String getFoundOnStr() {
        // Same shape as getlostStr: a null foundOn becomes 0L, then the bucket follows a space.
        return TimeUtil.formatDateTimeSeconds(foundOn == null ? 0L : foundOn) + " " + bucket;
    }

    public Double getGold() {
        return NullSafeUtil.doubleOrZero(gold);
    }

    public String getGoldStr() {
        // Rounds half up by adding 0.5 and truncating: 12.5 gives 13 and 12.4 gives 12. A null
        // gold counts as zero, as in getGold().
        return ((int)(getGold()+0.5))+"元";
    }

    public int getId() {
        return id;
    }

    public Long getInvalidOn() {
        return invalidOn;
    }

    public Long getLoseOn() {
        return loseOn;
    }

    public String getLostDateStr() {
        // Date only, without the bucket suffix that getlostStr appends for the same loseOn value.
        return TimeUtil.formatDate(loseOn == null ? 0L : loseOn);
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getStatus() {
        return status;
    }



    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public Long getUpdatedOn() {
        return updatedOn;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * @return 格式化后的丢失时间加归属标识
     */
    public String getlostStr() {
        // Note the lower-case l in the name; getLostDateStr is the date-only form of the same
        // timestamp.
        return TimeUtil.formatDateTimeSeconds(loseOn == null ? 0L : loseOn) + " " + bucket;
    }

    /**
     * @return 是否是结束状态的信息，状态不为 "0" 即为结束状态
     */
    public boolean isFinish() {
        // Uses the constant as the receiver, so a null status makes equals return false. Null
        // therefore counts as finished, as does any code other than "0", such as "1".
        return !("0".equals(status));
    }


    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setFoundOn(Long foundOn) {
        this.foundOn = foundOn;
    }

    public void setGold(Double gold) {
        this.gold = gold;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvalidOn(Long invalidOn) {
        this.invalidOn = invalidOn;
    }

    public void setLoseOn(Long loseOn) {
        this.loseOn = loseOn;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedOn(Long updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field raw, so null times and gold appear as null rather than the
        // substituted values the formatting getters use.
        return "LostInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", bucket='" + bucket + '\'' +
                ", status='" + status + '\'' +
                ", loseOn=" + loseOn +
                ", invalidOn=" + invalidOn +
                ", foundOn=" + foundOn +
                ", pic='" + pic + '\'' +
                ", type='" + type + '\'' +
                ", gold=" + gold +
                ", createdOn=" + createdOn +
                ", updatedOn=" + updatedOn +
                ", updatedBy='" + updatedBy + '\'' +
                ", mobile='" + mobile + '\'' +
                ", message='" + message + '\'' +
                '}';
    }


}
