/*
 * Adds pixel spacing around RecyclerView items. getItemOffsets checks the layout manager and
 * orientation, then passes the item's adapter position and the item count to one of four helpers.
 * The helpers give edge items the outer margins and split or place the gaps between neighbours.
 * Grids with one span reuse the linear helpers, and any other manager keeps the zero offsets from
 * the default implementation.
 */
package com.cyvaza.courtship.lib.framework.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import kotlin.jvm.JvmOverloads

class CommonItemDecoration @JvmOverloads constructor(
        private val horizontalSpace: Int, // 横向间隔
        private val verticalSpace: Int, // 纵向间隔
        private val leftMargin: Int = 0, // 左边距
         private val topMargin: Int = 0, // 上边距
         private val rightMargin: Int = 0, // 右边距
         private val bottomMargin: Int = 0 // 下边距
) : RecyclerView.ItemDecoration() {

    /**
     * The adapter must be set, or the !! on the item count throws. GridLayoutManager is tested
     * before LinearLayoutManager because it is a subclass and would otherwise take the linear
     * branch.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // 当前显示子view的位置
        val pos = parent.getChildAdapterPosition(view)

        // item总个数
        val count = parent.adapter!!.itemCount

        //判断是不是网格布局管理器
        if (parent.layoutManager is GridLayoutManager) {
            val gridLayoutManager = parent.layoutManager as GridLayoutManager

            // 判断是否需要设置margin
            val spanCount = gridLayoutManager.spanCount
            if (RecyclerView.HORIZONTAL == gridLayoutManager.orientation) {
                if (spanCount == 1) {
                    setHorizontalLinearOffsets(outRect, pos, count)
                } else {
                    setHorizontalGridOffsets(outRect, pos, count, spanCount)
                }
            } else if (RecyclerView.VERTICAL == gridLayoutManager.orientation) //纵向GridLayoutMaanger
            {
                if (spanCount == 1) {
                    setVerticalLinearOffsets(outRect, pos, count)
                } else {
                    setVerticalGridOffsets(outRect, pos, count, spanCount)
                }
            }
        } else if (parent.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = parent.layoutManager as LinearLayoutManager

            // 判断是否横向布局
            if (RecyclerView.HORIZONTAL == linearLayoutManager.orientation) {
                setHorizontalLinearOffsets(outRect, pos, count)
            } else if (RecyclerView.VERTICAL == linearLayoutManager.orientation) { // 纵向LinearLayoutManager
                setVerticalLinearOffsets(outRect, pos, count)
            }
        } else if (parent.layoutManager is StaggeredGridLayoutManager) {
            // 瀑布流管理器 目前暂不使用
        }
    }

    // 设置垂直方向Linear布局RecyclerView子项的偏移
    private fun setVerticalLinearOffsets(outRect: Rect, pos: Int, count: Int) {
        // The whole vertical gap sits on the top of every item after the first, so neighbours end
        // up verticalSpace apart. A one-item list takes the first branch, so that item gets no
        // bottom margin.
        if (0 == pos) // 第一个item
        {

            // 设置View的上左右的偏移
            outRect.set(leftMargin, topMargin, rightMargin, 0)
        } else if (pos == count - 1) // 最后一个item
        {
            outRect.set(leftMargin, verticalSpace, rightMargin, bottomMargin)
        } else { // 其余item
            outRect.set(leftMargin, verticalSpace, rightMargin, 0)
        }
    }

    // 水平Linear布局View的偏移
    private fun setHorizontalLinearOffsets(outRect: Rect, pos: Int, count: Int) {
        // Each inner edge gets half the gap, so two neighbours sum to horizontalSpace when it is
        // even; with 9 the halves are 4 and 4, giving 8.
        if (0 == pos) //第一个item
        {
            outRect.set(leftMargin, topMargin, horizontalSpace / 2, bottomMargin)
        } else if (pos == count - 1) //最后一个item
        {
            outRect.set(horizontalSpace / 2, topMargin, rightMargin, bottomMargin)
        } else {
            outRect.set(horizontalSpace / 2, topMargin, horizontalSpace / 2, bottomMargin)
        }
    }

    // 垂直Gridmanager布局View的的偏移
    private fun setVerticalGridOffsets(outRect: Rect, pos: Int, count: Int, spanCount: Int) {

        // 总行数
        val rows: Int = count / spanCount + if (count % spanCount == 0) 0 else 1

        // 第几行
        val rowIndex = pos / spanCount

        // 第几列
        val colIndex: Int = (pos + 1) % spanCount

        // rows is count divided by spanCount, rounded up, so 7 items in 3 spans give 3 rows.
        // colIndex is (pos + 1) % spanCount, so with 3 spans positions 0, 1, 2 give 1, 2, 0: 1 is
        // the first column, 0 the last, anything else a middle one. This matches the layout only
        // when every item takes one span.
        if (1 == colIndex) //第一列
        {
            // Items in the first and last row get the outer margins at top and bottom, and half
            // the vertical gap elsewhere. With spanCount 2, no item reaches the middle branch.
            outRect.set(leftMargin, if (0 == rowIndex) topMargin else verticalSpace / 2, horizontalSpace / 2, if (rows - 1 == rowIndex) bottomMargin else verticalSpace / 2)
        } else if (0 == colIndex) // 最后一列
        {
            outRect.set(horizontalSpace / 2, if (0 == rowIndex) topMargin else verticalSpace / 2, rightMargin, if (rows - 1 == rowIndex) bottomMargin else verticalSpace / 2)
        } else // 中间的列
        {
            outRect.set(horizontalSpace / 2, if (0 == rowIndex) topMargin else verticalSpace / 2, horizontalSpace / 2, if (rows - 1 == rowIndex) bottomMargin else verticalSpace / 2)
        }
    }

    // 水平GridManager布局的偏移
    private fun setHorizontalGridOffsets(outRect: Rect, pos: Int, count: Int, spanCount: Int) {

        // 总共行数
        val rows: Int = count / spanCount + if (count % spanCount == 0) 0 else 1

        // 第几行的index 从0开始
        val rowIndex = pos / spanCount

        // 第几列
        val colIndex: Int = (pos + 1) % spanCount
        // A horizontal grid fills each group of spanCount items top to bottom before moving right.
        // So rowIndex here counts groups along the scroll axis and picks leftMargin for the first
        // group and rightMargin for the last. colIndex picks the item's place within its group.
        if (1 == colIndex) // 第一列
        {
            // The first item of a group carries topMargin and no bottom offset; later items carry
            // verticalSpace above, and the last one also gets bottomMargin.
            outRect.set(if (rowIndex == 0) leftMargin else horizontalSpace / 2, topMargin, if (rows - 1 == rowIndex) rightMargin else horizontalSpace / 2, 0)
        } else if (0 == colIndex) // 最后一列
        {
            outRect.set(if (rowIndex == 0) leftMargin else horizontalSpace / 2, verticalSpace, if (rows - 1 == rowIndex) rightMargin else horizontalSpace / 2, bottomMargin)
        } else // 中间列
        {
            outRect.set(if (rowIndex == 0) leftMargin else horizontalSpace / 2, verticalSpace, if (rows - 1 == rowIndex) rightMargin else horizontalSpace / 2, 0)
        }
    }
}
