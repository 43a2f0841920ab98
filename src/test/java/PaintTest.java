/*
 * Builds containers, colour rectangles, frames cut from a picture, labels and images in code,
 * paints them into targets made by Engine.target, and checks single pixels of the target's int
 * array. The start method makes a GameObject from 28 once, then saves and loads the font once; the
 * label helpers and the first test share that font. Child bounds count from the parent, so a
 * rectangle at (20, 20) inside a container at (10, 10) lands at (30, 30) in the target. Every
 * result is read through pixel, and PropertyTest reuses these helpers.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PaintTest
{
    /**
     * The colour that the rectangle helper's triple {0, 0, 255} paints as.
     */
    static final int BLUE = 0xff0000ff;
    /**
     * Loaded once before all tests and shared by label and the first test.
     */
    static GameObject font;

    @BeforeAll
    static void start() throws Exception
    {
        // The object is not kept, so only its construction matters; it happens before the font is
        // written and read back.
        new GameObject(28);
        new DataWriter().font().save("font", 0);
        font = DataWriter.load("font");
    }

    /**
     * Rows are Kernel.getInt(0, g) ints wide, so in a 120-wide target the pixel (10, 10) sits at
     * index 10 * 120 + 10 = 1210.
     */
    static int pixel(GameObject g, int x, int y)
    {
        return ((int[]) g.slots[2])[y * Kernel.getInt(0, g) + x];
    }

    static int piece(int index)
    {
        // The products (index + 1) * 20 run from 20 to 180, so they stay below 256 and only the
        // low byte changes: index 8 gives 0xff0000b4.
        return 0xff000000 | (index + 1) * 20;
    }

    // Nine 2 by 2 pieces of a 6 by 6 picture, each of its own colour; the first count records.
    static FrameTable frames(int count)
    {
        FrameTable frames = new FrameTable();
        frames.picture = new Picture();
        frames.picture.width = 6;
        frames.picture.height = 6;
        frames.picture.pixels = new int[36];
        // Each record takes 8 shorts, and only count records are made.
        frames.entries = new short[count * 8];
        for (int index = 0; index < 9; index++)
        {
            // The nine pieces form a 3 by 3 grid: index 4 gives left 2 and top 2, and index 8
            // gives left 4 and top 4.
            int left = index % 3 * 2;
            int top = index / 3 * 2;
            for (int cell = 0; cell < 4; cell++)
            {
                // cell / 2 picks the row within the piece and cell % 2 picks the column, which
                // fills all four of its pixels.
                frames.picture.pixels[(top + cell / 2) * 6 + left + cell % 2] = piece(index);
            }
            // The picture always holds all nine pieces, but only the first count pieces get
            // records.
            if (index < count)
            {
                // Each record is left, top, width 2, height 2 and then four zeros.
                short[] record = { (short) left, (short) top, 2, 2, 0, 0, 0, 0 };
                System.arraycopy(record, 0, frames.entries, index * 8, 8);
            }
        }
        return frames;
    }

    static GameObject container(int left, int top, int width, int height)
    {
        GameObject container = new GameObject(10);
        Engine.setBounds((short) left, (short) top, (short) width, (short) height, container);
        // The first test sets the same attribute to 1 on a label before relayout, and the image
        // test does so before its scaled paint.
        Kernel.setAttribute(0, (short) 1, container);
        return container;
    }

    static GameObject rectangle(GameObject parent, int left, int top, int width, int height)
    {
        GameObject rectangle = new GameObject(parent, 152);
        Engine.setBounds((short) left, (short) top, (short) width, (short) height, rectangle);
        // Each rectangle gets the triple {0, 0, 255}, which the tests read back as BLUE.
        Engine.setColor(new short[] { 0, 0, 255 }, rectangle);
        return rectangle;
    }

    static GameObject label(GameObject parent, String text, int width, int align)
    {
        // The box is 8 high at (0, 0), and its width and alignment byte come from the caller.
        return new GameObject(parent, font, Engine.text(text), (short) 0, (short) 0, (short) width, (short) 8, (byte) align);
    }

    @Test
    void paintsAContainerWithAColourRectangleAFrameAndATwoLineLabel()
    {
        GameObject container = container(10, 10, 80, 60);
        // With all nine records, the assertions expect piece 0 at the container's first pixel (10,
        // 10), piece 1 on its top edge, piece 7 at its last pixel (89, 69), and piece 8 inside it.
        new GameObject(container, frames(9));
        rectangle(container, 20, 20, 10, 10);
        GameObject label = new GameObject(container, font, Engine.text("AB\nBA"), (short) 5, (short) 40, (short) 40, (short) 20, (byte) 0);
        Kernel.setAttribute(0, (short) 1, label);
        Kernel.relayout(label);
        GameObject g = Engine.target(120, 100);
        container.paint(g);

        assertEquals(piece(0), pixel(g, 10, 10));
        assertEquals(piece(1), pixel(g, 50, 10));
        assertEquals(piece(7), pixel(g, 89, 69));
        assertEquals(piece(8), pixel(g, 60, 30));
        assertEquals(BLUE, pixel(g, 30, 30));
        // The pixel (40, 40) lies just past the rectangle's 30 to 39 span, so piece 8 shows there
        // again.
        assertEquals(piece(8), pixel(g, 40, 40));
        // The label starts at (5, 40) + (10, 10) = (15, 50). A's first pixel reads RED and B's
        // reads GREEN, 4 pixels on for the second character and 4 down for the second line "BA".
        assertEquals(DataWriter.RED, pixel(g, 15, 50));
        assertEquals(DataWriter.GREEN, pixel(g, 19, 50));
        assertEquals(DataWriter.GREEN, pixel(g, 15, 54));
        assertEquals(DataWriter.RED, pixel(g, 19, 54));
        // The pixels just outside the 80 by 60 box stay 0.
        assertEquals(0, pixel(g, 9, 9));
        assertEquals(0, pixel(g, 90, 70));

        // A line ends before the space that passes the box width, not at the space before it.
        GameObject wrapped = label(null, "AB AB AB", 18, 0);
        Kernel.setAttribute(0, (short) 1, wrapped);
        Kernel.relayout(wrapped);
        // The expected ints hold 4 and 7 in their high 16 bits and 0 and 6 in their low 16 bits.
        // This matches lines over characters 0 to 4 ("AB AB") and 6 to 7 ("AB"), with the space at
        // index 5 between them.
        assertArrayEquals(new int[] { 4 << 16, 7 << 16 | 6 }, (int[]) wrapped.slots[6]);
    }

    @Test
    void aContainerClipsItsChildrenAndRestoresTheClip()
    {
        GameObject container = container(0, 0, 20, 20);
        // This rectangle lies wholly outside the 20 by 20 box, so (35, 35) stays 0.
        rectangle(container, 30, 30, 10, 10);
        // This rectangle spans 10 to 29, but the clip stops it at 19.
        rectangle(container, 10, 10, 20, 20);
        GameObject g = Engine.target(50, 50);
        container.paint(g);
        assertEquals(BLUE, pixel(g, 19, 19));
        assertEquals(0, pixel(g, 20, 20));
        assertEquals(0, pixel(g, 35, 35));
        // After painting, g.x and g.width must read 0, and the clip value and g.height must read
        // 50.
        assertArrayEquals(new short[] { 0, 0, 50, 50 }, new short[] { g.x, g.width, Kernel.clipValue(0, g), g.height });
        assertEquals(0, Kernel.translateX(g));
        assertEquals(0, Engine.translateY(g));
    }

    @Test
    void aLabelScrolledPastAllItsLinesDrawsNothing()
    {
        GameObject label = label(null, "A\nB", 20, 0);
        Kernel.setAttribute(0, (short) 1, label);
        Kernel.relayout(label);
        // Going by the test name, the value 2 scrolls the label past both of its lines.
        Kernel.setAttribute(3, (short) 2, label);
        GameObject g = Engine.target(30, 30);
        label.paint(g);
        assertEquals(0, Arrays.stream((int[]) g.slots[2]).max().getAsInt());
    }

    @Test
    void labelsAlignInTheirBox()
    {
        GameObject g = Engine.target(30, 30);
        // Centred in 20 pixels, a 4-pixel character starts at (20 - 4) / 2 = 8.
        label(null, "A", 20, 1).paint(g);
        assertEquals(0, pixel(g, 7, 0));
        assertEquals(DataWriter.RED, pixel(g, 8, 0));
        g = Engine.target(30, 30);
        // Right-aligned, it starts at 20 - 4 = 16, and x = 20 is past the box.
        label(null, "A", 20, 2).paint(g);
        assertEquals(0, pixel(g, 15, 0));
        assertEquals(DataWriter.RED, pixel(g, 16, 0));
        assertEquals(0, pixel(g, 20, 0));
    }

    @Test
    void aFrameDrawsItsCentreOrFillOnlyWhereItHasThem()
    {
        GameObject parent = container(0, 0, 10, 10);
        // Eight records leave the ninth piece, the centre, without one, so (5, 5) stays 0.
        GameObject frame = new GameObject(parent, frames(8));
        GameObject g = Engine.target(10, 10);
        frame.paint(g);
        assertEquals(piece(3), pixel(g, 0, 5));
        assertEquals(piece(6), pixel(g, 5, 9));
        assertEquals(0, pixel(g, 5, 5));

        // The centre fills only once this slot holds a colour, and it is painted again over the
        // same target.
        frame.slots[4] = new short[] { 0, 0, 255 };
        frame.paint(g);
        assertEquals(BLUE, pixel(g, 5, 5));

        g = Engine.target(10, 10);
        // Three records cover only the top row, so the top-right piece 2 is drawn and the left
        // edge stays empty.
        new GameObject(parent, frames(3)).paint(g);
        assertEquals(piece(2), pixel(g, 9, 0));
        assertEquals(0, pixel(g, 0, 5));
    }

    @Test
    void anImageDrawsPlainOrScaledIntoItsBox()
    {
        GameObject image = new GameObject(64);
        Engine.setBounds((short) 5, (short) 5, (short) 4, (short) 2, image);
        Picture picture = new Picture();
        picture.width = 2;
        picture.height = 1;
        picture.pixels = new int[] { DataWriter.RED, DataWriter.GREEN };
        image.slots[3] = picture;
        GameObject g = Engine.target(10, 10);
        image.paint(g);
        // The plain draw puts the 2 by 1 picture at the box corner once, leaving column 7 and row
        // 6 at 0.
        assertArrayEquals(new int[] { DataWriter.RED, DataWriter.GREEN, 0 }, new int[] { pixel(g, 5, 5), pixel(g, 6, 5), pixel(g, 7, 5) });
        assertEquals(0, pixel(g, 5, 6));

        Kernel.setAttribute(0, (short) 1, image);
        image.paint(g);
        // Indices 65 to 68 are columns 5 to 8 of row 6 in the 10-wide target. With the attribute
        // set, each source pixel is stretched to 2 by 2 across the 4 by 2 box.
        assertArrayEquals(new int[] { DataWriter.RED, DataWriter.RED, DataWriter.GREEN, DataWriter.GREEN }, Arrays.copyOfRange((int[]) g.slots[2], 65, 69));
        assertEquals(DataWriter.GREEN, pixel(g, 8, 6));
    }
}
