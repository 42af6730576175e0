/*
 * An ImageSpan that also carries a free-form string tag, which is null until setTag is called;
 * every constructor passes its arguments unchanged to the matching ImageSpan constructor.
 */
package app.text.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class TaggedImageSpan extends ImageSpan {
	// 元素标签
	private String tag;
	
	public String getTag() {
		return this.tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Without a verticalAlignment argument, ImageSpan uses its default, ALIGN_BOTTOM.
	 */
	public TaggedImageSpan(Bitmap bitmap) {
		super(bitmap);
	}
	
	public TaggedImageSpan(Bitmap bitmap, int verticalAlignment) {
		super(bitmap, verticalAlignment);
	}
	
	public TaggedImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}
	
	public TaggedImageSpan(Context context, Bitmap bitmap,
			int verticalAlignment) {
		super(context, bitmap, verticalAlignment);
	}
	
	public TaggedImageSpan(Drawable drawable) {
		super(drawable);
	}
	
	public TaggedImageSpan(Drawable drawable, int verticalAlignment) {
		super(drawable, verticalAlignment);
	}
	
	/**
	 * ImageSpan keeps the source string and returns it from getSource.
	 */
	public TaggedImageSpan(Drawable drawable, String source) {
		super(drawable, source);
	}
	
	public TaggedImageSpan(Drawable drawable, String source,
			int verticalAlignment) {
		super(drawable, source, verticalAlignment);
	}
	
	/**
	 * The Uri and resource forms load the drawable lazily, when ImageSpan first needs it, using
	 * the given Context.
	 */
	public TaggedImageSpan(Context context, Uri uri) {
		super(context, uri);
	}
	
	public TaggedImageSpan(Context context, Uri uri, int verticalAlignment) {
		super(context, uri, verticalAlignment);
	}
	
	public TaggedImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}
	
	public TaggedImageSpan(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
	}
}
