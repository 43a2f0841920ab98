/**
 * Frames cut from one picture. Each frame is a record of 8 shorts: 0 x and 1 y in the picture,
 * 2 width, 3 height, and the low byte of 7 a character code where the frames are glyphs.
 */
public class FrameTable
{
    /**
     * Record i starts at entries[i * 8]; the table holds entries.length / 8 records.
     */
    public short[] entries;
    public Picture picture;
}
