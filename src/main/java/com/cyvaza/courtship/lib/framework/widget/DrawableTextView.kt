/*
 * A text view whose compound drawables get a fixed size from XML. The constructor reads up to four
 * drawables, plus a width and a height, from the DrawableTextView styleable, gives each drawable
 * the same bounds and installs them. setDrawable later swaps the image on the sides that already
 * have one and keeps those bounds.
 */
package com.cyvaza.courtship.lib.framework.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.cyvaza.courtship.R

import syvelio.mage.utils.DisplayUtils

import kotlin.jvm.JvmOverloads

// 绘制在文字四周的图片，可以设置宽高
class DrawableTextView : AppCompatTextView {

   @JvmOverloads constructor(context:Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0)
            : super(context,attrs,defStyleAttr){

       val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
       // indexCount counts only attributes actually set in XML, and getIndex maps each one to its
       // styleable id, so the when sees just those.
       var count = typedArray.indexCount

       for (i in 0 until count){
           var attr = typedArray.getIndex(i)

           when(attr){

               R.styleable.DrawableTextView_drawableRight -> {
                   drawableRight = typedArray.getDrawable(attr)
               }

               R.styleable.DrawableTextView_drawableLeft -> {
                   drawableLeft = typedArray.getDrawable(attr)
               }
               R.styleable.DrawableTextView_drawableTop -> {
                   drawableTop = typedArray.getDrawable(attr)
               }
               R.styleable.DrawableTextView_drawableBottom -> {
                   drawableBottom = typedArray.getDrawable(attr)
               }
               R.styleable.DrawableTextView_drawableWidth -> {

                   // A missing width or height stays 0, which leaves the drawables with empty
                   // bounds.
                   drawableWidth = typedArray.getDimensionPixelSize(attr,0)
               }
               R.styleable.DrawableTextView_drawableHeight -> {
                   drawableHeight = typedArray.getDimensionPixelSize(attr,0)
               }
           }
       }

       // 先找到宽高属性,然后再设置图片

       typedArray.recycle()

       // The bounds span drawableWidth by drawableHeight, shifted down by 1dp. For example, 40 by
       // 40 px with 1dp = 3 px gives (0, 3, 40, 43). setCompoundDrawables draws with these bounds
       // as given, unlike the intrinsic-bounds variant.
       drawableLeft?.setBounds(0, DisplayUtils.dp2px(context,1f),drawableWidth, drawableHeight+DisplayUtils.dp2px(context,1f))
       drawableRight?.setBounds(0,DisplayUtils.dp2px(context,1f),drawableWidth, drawableHeight+DisplayUtils.dp2px(context,1f))
       drawableTop?.setBounds(0,DisplayUtils.dp2px(context,1f),drawableWidth, drawableHeight+DisplayUtils.dp2px(context,1f))
       drawableBottom?.setBounds(0,DisplayUtils.dp2px(context,1f),drawableWidth, drawableHeight+DisplayUtils.dp2px(context,1f))

       // 调用原生api
       setCompoundDrawables(drawableLeft,drawableTop, drawableRight, drawableBottom)
    }

    /**
     * Only sides that already hold a drawable are replaced, each with a new drawable from res and
     * the constructor's bounds. Sides that were null stay empty.
     */
    fun setDrawable(res:Int){
        drawableLeft?.let {
            drawableLeft = ContextCompat.getDrawable(context, res)
            drawableLeft!!.setBounds(0, DisplayUtils.dp2px(context, 1f), drawableWidth, drawableHeight + DisplayUtils.dp2px(context, 1f))
        }
         drawableRight?.let {

             drawableRight = ContextCompat.getDrawable(context,res)
             drawableRight!!.setBounds(0,DisplayUtils.dp2px(context,1f),drawableWidth, drawableHeight+DisplayUtils.dp2px(context,1f))
         }
         drawableTop?.let {

             drawableTop = ContextCompat.getDrawable(context,res)
             drawableTop!!.setBounds(0,DisplayUtils.dp2px(context,1f),drawableWidth, drawableHeight+DisplayUtils.dp2px(context,1f))
         }
         drawableBottom?.let {

             drawableBottom = ContextCompat.getDrawable(context,res)
             drawableBottom!!.setBounds(0,DisplayUtils.dp2px(context,1f),drawableWidth, drawableHeight+DisplayUtils.dp2px(context,1f))
         }
        // Re-applies all four sides so the view shows the replaced drawables.
        setCompoundDrawables(drawableLeft,drawableTop, drawableRight, drawableBottom)
    }


    /**
     * These initializers run after the super call but before the constructor body, so they do not
     * reset the values the constructor assigns.
     */
    private var drawableRight: Drawable? = null
    private var drawableLeft: Drawable? = null
    private var drawableTop: Drawable? = null
    private var drawableBottom: Drawable? = null
    private var drawableWidth = 0
    private var drawableHeight = 0
}
