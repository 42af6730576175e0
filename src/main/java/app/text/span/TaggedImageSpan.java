package app.text.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

/**
 * ImageSpan that also carries a free string tag. Every constructor passes its arguments straight
 * to ImageSpan and leaves the tag null until setTag is called.
 */
public class TaggedImageSpan extends ImageSpan {
	// 元素标签
	private String tag;
	
	public String getTag() {
		return this.tag;
	}
	
	/**
	 * The tag is only stored here and can be read back with getTag; null is accepted.
	 */
	public void setTag(String paramString) {
		this.tag = paramString;
	}
	
	public TaggedImageSpan(Bitmap paramBitmap) {
		super(paramBitmap);
	}
	
	public TaggedImageSpan(Bitmap paramBitmap, int paramInt) {
		super(paramBitmap, paramInt);
	}
	
	public TaggedImageSpan(Context paramContext, Bitmap paramBitmap) {
		super(paramContext, paramBitmap);
	}
	
	public TaggedImageSpan(Context paramContext, Bitmap paramBitmap,
			int paramInt) {
		super(paramContext, paramBitmap, paramInt);
	}
	
	public TaggedImageSpan(Drawable paramDrawable) {
		super(paramDrawable);
	}
	
	public TaggedImageSpan(Drawable paramDrawable, int paramInt) {
		super(paramDrawable, paramInt);
	}
	
	public TaggedImageSpan(Drawable paramDrawable, String paramString) {
		super(paramDrawable, paramString);
	}
	
	public TaggedImageSpan(Drawable paramDrawable, String paramString,
			int paramInt) {
		super(paramDrawable, paramString, paramInt);
	}
	
	public TaggedImageSpan(Context paramContext, Uri paramUri) {
		super(paramContext, paramUri);
	}
	
	public TaggedImageSpan(Context paramContext, Uri paramUri, int paramInt) {
		super(paramContext, paramUri, paramInt);
	}
	
	public TaggedImageSpan(Context paramContext, int paramInt) {
		super(paramContext, paramInt);
	}
	
	public TaggedImageSpan(Context paramContext, int paramInt1, int paramInt2) {
		super(paramContext, paramInt1, paramInt2);
	}
}
