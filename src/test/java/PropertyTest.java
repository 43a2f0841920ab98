/*
 * Writes and reads values through GameObject.accessProperty, passing true to write and false to
 * read, with a value object whose slot 2 int array carries the numbers both ways. Id 13 moves a
 * container's box, id 8 sets a rectangle's colour, and id 5 leaves everything unchanged. Some
 * tests paint afterwards, using PaintTest's helpers, to show the change takes effect.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PropertyTest
{
    @BeforeAll
    static void start()
    {
        // Made once before all tests and not kept.
        new GameObject(28);
    }

    static GameObject value(int... ints)
    {
        GameObject value = new GameObject(142);
        // More ints than the array holds would make System.arraycopy throw, and value() with no
        // ints leaves the array as constructed.
        System.arraycopy(ints, 0, (int[]) value.slots[2], 0, ints.length);
        return value;
    }

    @Test
    void movingAContainerByItsBoxMovesItsChildrenWithIt()
    {
        GameObject container = PaintTest.container(10, 10, 40, 40);
        PaintTest.rectangle(container, 12, 12, 5, 5);
        PaintTest.rectangle(container, 20, 20, 5, 5);
        // This moves the box from (10, 10) to (25, 30) and keeps its size 40 by 40.
        container.accessProperty(13, true, value(25, 30, 40, 40));
        GameObject read = value();
        container.accessProperty(13, false, read);
        assertArrayEquals(new int[] { 25, 30, 40, 40 }, java.util.Arrays.copyOf((int[]) read.slots[2], 4));

        GameObject g = Engine.target(80, 80);
        container.paint(g);
        // The children keep their offsets from the new origin, and the old spot (22, 22) stays
        // empty.
        assertEquals(PaintTest.BLUE, PaintTest.pixel(g, 25 + 12, 30 + 12));
        assertEquals(PaintTest.BLUE, PaintTest.pixel(g, 25 + 20, 30 + 20));
        assertEquals(0, PaintTest.pixel(g, 10 + 12, 10 + 12));
    }

    @Test
    void aColourIsWrittenWithOrWithoutOffsetsAndReadBack()
    {
        GameObject rectangle = PaintTest.rectangle(null, 0, 0, 2, 2);
        GameObject value = value(200, 10, 20, 0, 100, 1, 2);
        rectangle.accessProperty(8, true, value);
        assertArrayEquals(new short[] { 200, 10, 20 }, (short[]) rectangle.slots[2]);
        value.flags = 1;
        rectangle.accessProperty(8, true, value);
        // With flags 1, ints 4 to 6 are added to ints 0 to 2: 10 + 1 = 11, 20 + 2 = 22, and 200 +
        // 100 = 300, which wraps to 300 - 256 = 44.
        assertArrayEquals(new short[] { 44, 11, 22 }, (short[]) rectangle.slots[2]);

        GameObject read = value(7, 7, 7, 7, 0, 0, 0);
        rectangle.accessProperty(8, false, read);
        // A read fills only ints 4 to 6 and leaves the four leading 7s.
        assertArrayEquals(new int[] { 7, 7, 7, 7, 44, 11, 22 }, java.util.Arrays.copyOf((int[]) read.slots[2], 7));

        GameObject g = Engine.target(2, 2);
        rectangle.paint(g);
        // 0x2c, 0x0b and 0x16 are 44, 11 and 22 behind an opaque alpha.
        assertEquals(0xff2c0b16, PaintTest.pixel(g, 1, 1));
    }

    @Test
    void anIdThatNoCaseTakesChangesNothing()
    {
        GameObject rectangle = PaintTest.rectangle(null, 1, 2, 3, 4);
        rectangle.accessProperty(5, true, value(9, 9, 9, 9, 9, 9, 9));
        rectangle.accessProperty(5, false, value());
        assertArrayEquals(new short[] { 1, 2, 3, 4 }, Engine.bounds(rectangle));
        assertArrayEquals(new short[] { 0, 0, 255 }, (short[]) rectangle.slots[2]);
        GameObject read = value();
        rectangle.accessProperty(13, false, read);
        assertArrayEquals(new int[] { 1, 2, 3, 4 }, java.util.Arrays.copyOf((int[]) read.slots[2], 4));
    }
}
