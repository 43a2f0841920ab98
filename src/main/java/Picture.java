/**
 * An image: its size and its ARGB pixels, row by row.
 */
public class Picture
{
    public short width;
    public short height;
    /**
     * Pixel (x, y) sits at y * width + x, so a 10 by 4 picture holds 40 ints.
     */
    public int[] pixels;
}
