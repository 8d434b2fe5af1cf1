/*
 * Builds styled text for TextViews from plain strings and character offsets. Each method wraps the
 * text in a SpannableString and sets ForegroundColorSpan and/or RelativeSizeSpan over a computed
 * range. It then assigns the result to the view. Offsets come from the caller or from fixed
 * positions, so every range must fall inside the text or setSpan throws. The text and index
 * arguments must be non-null, while a null TextView only skips the assignment.
 */
package com.obbelor.driver.util2

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView

object SpanTextHelper {
    /**
     * Colours from startIndex to the end of text in a fixed colour; for "Total 45" with startIndex
     * 6, only "45" is coloured.
     */
    fun highlightFromIndex(tv: TextView?, text: String?, startIndex: Int?) {
        val spannable = SpannableString(text)
        // 设置颜色为蓝色
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#4D72E9")),
            startIndex!!,
            text!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tv?.text = spannable
    }

    /**
     * Same range as highlightFromIndex, but color can be any string Color.parseColor accepts, such
     * as "#RRGGBB".
     */
    fun highlightFromIndexWithColor(tv: TextView?, text: String?, startIndex: Int?, color: String?) {
        val spannable = SpannableString(text)
        // 设置颜色
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),
            startIndex!!,
            text!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tv?.text = spannable
    }

    /**
     * Colours characters from start up to, but not including, end.
     */
    fun highlightRange(tv: TextView?, text: String?, start: Int?, end: Int?, color: String?) {
        val spannable = SpannableString(text)
        // 设置颜色
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),
            start!!,
            end!!,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tv?.text = spannable
    }

    /**
     * 大小
     */
    fun highlightLargeRange(tv: TextView?, text: String?, start: Int?, end: Int?, color: String?) {
        // The same range gets both the colour and 1.5× size; start 2 and end 5 style characters 2,
        // 3 and 4.
        val spannable = SpannableString(text)
        // 设置颜色
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),
            start!!,
            end!!,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // 设置文字大小（比较大，例如1.5倍）
        spannable.setSpan(RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv?.text = spannable
    }

    fun appendSmallGrayUnit(tv: TextView?, text: String?, unit: String) {
        val smallGrayUnit = SpannableString(text + unit)
        // The text keeps its own look; only the appended unit is half size and grey. For text "12"
        // and unit "km", offsets 2..4 are styled.
        smallGrayUnit.setSpan(RelativeSizeSpan(0.5f), text!!.length, smallGrayUnit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        smallGrayUnit.setSpan(
            ForegroundColorSpan(Color.parseColor("#7B7F82")),
            text.length,
            smallGrayUnit.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tv?.text = smallGrayUnit
    }

    /**
     * Colours token.length characters starting at fixed offset 3, so the token must follow exactly
     * three leading characters; "abc9.5x" with token "9.5" colours offsets 3..6.
     */
    fun highlightPrefix(tv: TextView?, text: String?, token: String?) {
        val spannable = SpannableString(text)
        // 设置颜色为橙红色
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFE7045")),
            3,
            token!!.length + 3,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tv?.text = spannable
    }

    fun highlightTwoRanges(tv: TextView?, text: String?, price1: String?, price2: String?, priceIndex: Int?) {
        val spannable = SpannableString(text)

        // 设置第一个数字的橙红色
        val startIndex = 3 + 3
        // The first price is assumed to begin at offset 6; price1 "12" covers offsets 6..8.
        val endIndex = startIndex + price1!!.length
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFE7045")),
            startIndex,
            endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // 设置第二个数字的橙红色
        val start2 = priceIndex!! + price1.length + 3
        // The second range starts at priceIndex + price1.length + 3; priceIndex 10, price1 "12"
        // and price2 "30" give offsets 15..17.
        val end2 = start2 + price2!!.length
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFE7045")),
            start2,
            end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tv?.text = spannable
    }

    /**
     * 后面小字
     */
    fun setSmallYuanUnit(tv: TextView?, amountText: String?) {
        val spannable = SpannableString("${amountText}元") // 加上“元”
        // Only the appended unit character is halved; for amount "88" just offset 2 shrinks.
        spannable.setSpan(
            RelativeSizeSpan(0.5f),
            amountText!!.length,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv?.text = spannable
    }

    /**
     * 拼接：后面小字
     */
    fun setLargeSuffixText(tv: TextView?, suffix: String?) {
        val spannable = SpannableString(suffix + "后") // 加上“后”
        // Here the caller's text is enlarged 1.5× and the appended character keeps normal size,
        // the reverse of setSmallYuanUnit.
        spannable.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            suffix!!.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ) // “后”前面的文字放大
        tv?.text = spannable
    }
}
