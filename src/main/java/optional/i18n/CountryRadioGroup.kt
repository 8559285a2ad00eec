/*
 * Draws the radio group's dividers itself once a divider drawable is set. setDividerDrawable
 * builds a fill paint and a 1dp thickness; onDraw then raises the checked option above the others
 * and paints a strip above each visible child and one below the last. Strips that touch the
 * checked option are skipped.
 */
package optional.i18n

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RadioGroup

import androidx.core.view.ViewCompat

/** Allows dynamic divider drawing in [RadioGroup]. */
class CountryRadioGroup : RadioGroup {

    /**
     * Stays null until setDividerDrawable runs, so drawVerticalDivider paints nothing before then.
     */
    private var dividerPaint: Paint? = null
    /**
     * Divider thickness in pixels; -1 until setDividerDrawable sets it.
     */
    private var dividerHeight: Int = -1

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    private fun getLastNonGoneChild(): View? {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child != null && child.visibility != View.GONE) {
                return child
            }
        }
        return null
    }

    /**
     * Paints a horizontal strip from top down by dividerHeight, inset on each side by the padding
     * plus dividerPadding.
     */
    private fun drawVerticalDivider(canvas: Canvas?, top: Int) {
        if (dividerPaint != null && canvas != null) {
            val start = paddingLeft + dividerPadding
            val stop = width - paddingRight - dividerPadding
            canvas.drawRect(
                start.toFloat(),
                top.toFloat(),
                stop.toFloat(),
                (top + dividerHeight).toFloat(),
                dividerPaint!!
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (dividerDrawable != null) {
            val count = childCount
            // With nothing checked, findViewById finds no view and indexOfChild gives -1, so only
            // the strip above child 0 (-1 + 1) is skipped.
            val checkedIndex = indexOfChild(findViewById(checkedRadioButtonId))
            for (i in 0 until count) {
                val child = getChildAt(i)
                // raise the checked option above the others
                if (child.id == checkedRadioButtonId) {
                    ViewCompat.setElevation(child, 10f)
                } else {
                    ViewCompat.setElevation(child, 0f)
                }
                // Example: with child 2 checked, the strips above child 2 and above child 3 are
                // both skipped, so no divider borders the checked option.
                if (child.visibility != View.GONE && hasDividerBeforeAndAfterChildAt(i, checkedIndex)) {
                    val params = child.layoutParams as RadioGroup.LayoutParams
                    // The strip ends just above the child's top margin.
                    val top = child.top - params.topMargin
                    this.drawVerticalDivider(canvas, top - dividerHeight)
                }
            }

            // Index count stands for the gap after the last child; it is skipped when the last
            // child is the checked one.
            if (this.hasDividerBeforeAndAfterChildAt(count, checkedIndex)) {
                val bottom: Int
                val lastChild = this.getLastNonGoneChild()
                if (lastChild == null) {
                    // With no visible child, the strip sits just above the bottom padding.
                    bottom = this.height - this.paddingBottom - this.dividerHeight
                } else {
                    val layoutParams = lastChild.layoutParams as RadioGroup.LayoutParams
                    bottom = lastChild.bottom + layoutParams.bottomMargin
                }
                this.drawVerticalDivider(canvas, bottom)
            }
        } else {
            super.onDraw(canvas)
        }
    }

    override fun setDividerDrawable(divider: Drawable?) {
        super.setDividerDrawable(divider)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        // 1dp converted to pixels and truncated, e.g. 2 on a display with density 2.
        dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics).toInt()
        // Only a ColorDrawable's color is used; any other drawable, or null, gives dark gray.
        paint.color = (divider as? ColorDrawable)?.color ?: Color.DKGRAY
        dividerPaint = paint
    }

    private fun hasDividerBeforeAndAfterChildAt(childIndex: Int, checkedIndex: Int): Boolean {
        return childIndex != checkedIndex && childIndex != checkedIndex + 1
    }
}
