package syvelio.framework.glide;

/**
 * Glide transformation that rounds an image's corners (all or some, CornerType), with a margin:
 * glide-transformations' RoundedCornersTransformation under the name the app uses.
 */
public class RoundedCornersTransformation extends jp.wasabeef.glide.transformations.RoundedCornersTransformation
{
    public RoundedCornersTransformation(int radius, int margin)
    {
        super(radius, margin);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType)
    {
        super(radius, margin, cornerType);
    }
}
