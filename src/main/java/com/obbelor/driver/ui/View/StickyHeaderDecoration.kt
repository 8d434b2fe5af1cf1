/*
 * An item decoration that leaves headerHeight of space above the first row of each group and draws
 * group headers over the list. Grouping comes only from comparing HeaderProvider.getHeaderText
 * between neighbouring adapter positions. The header view is never added to the RecyclerView; it
 * is measured, laid out and drawn by hand onto the canvas. The Builder is the only way to
 * construct one, and headerHeight stays 0 unless it is set there.
 */
package com.obbelor.driver.ui.View

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.data.decoration.HeaderProvider

/**
 * Group headers over a RecyclerView: a header above the first row of each group (rows with the
 * same header text), and the current group's header held at the top while its rows scroll under.
 */
class StickyHeaderDecoration private constructor(private val provider: HeaderProvider, private val headerHeight: Int) :
    RecyclerView.ItemDecoration() {

    class Builder private constructor(private val provider: HeaderProvider) {
        private var headerHeight = 0

        fun setHeaderHeight(height: Int): Builder {
            headerHeight = height
            return this
        }

        fun build() = StickyHeaderDecoration(provider, headerHeight)

        companion object {
            fun create(provider: HeaderProvider) = Builder(provider)
        }
    }

    /**
     * Equal texts, including two nulls, keep rows in one group; position 0 always starts a group.
     */
    private fun isGroupStart(position: Int) =
        position == 0 || provider.getHeaderText(position) != provider.getHeaderText(position - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A row with no adapter position, such as one being removed, gets no offset.
        if (position != RecyclerView.NO_POSITION && isGroupStart(position)) {
            outRect.top = headerHeight
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var previousText: String? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val text = provider.getHeaderText(position)
            // The first visible row draws its group's header (held at the top); later rows only
            // where a new group starts.
            if (i > 0 && text == previousText) continue
            previousText = text
            val header = provider.getHeaderView(position) ?: continue
            // A header sits in the gap above its row. The top is clamped at 0, so the first
            // visible group's header stays pinned once its row scrolls under the top edge.
            var top = maxOf(0, child.top - headerHeight)
            val next = if (i + 1 < parent.childCount) parent.getChildAt(i + 1) else null
            val nextPosition = next?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
            // Only the pinned header can be pushed. With headerHeight 40 and the next group's row
            // at top 100, the next header is drawn at 60, so this one's top is capped at 20 and
            // its bottom meets 60.
            if (i == 0 && nextPosition != RecyclerView.NO_POSITION && provider.getHeaderText(nextPosition) != text) {
                // The next group's header pushes this one up.
                top = minOf(top, next!!.top - 2 * headerHeight)
            }
            drawHeader(c, parent, header, top)
        }
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, header: View, top: Int) {
        // The header is measured and laid out on every draw because it has no parent to lay it
        // out; its width is the list's width inside the padding.
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY))
        header.layout(0, 0, width, headerHeight)
        // save and restore confine the translation to this one header.
        c.save()
        c.translate(parent.paddingLeft.toFloat(), top.toFloat())
        header.draw(c)
        c.restore()
    }
}
