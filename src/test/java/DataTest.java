/*
 * Writes small data streams with DataWriter into target/test-data and reads them back through kind
 * 121 readers and Engine.readObject. The tests check the widget tree built from a stream, how a
 * stream's bytes are split into chunks, what a missing stream leaves behind, and how sounds keep
 * their bytes and mime type. One start object is built once for the whole class, before any stream
 * is read.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataTest
{
    @BeforeAll
    static void start()
    {
        new GameObject(28);
    }

    @Test
    void loadsAContainerWithALabelAColourAnImageAndAFrame() throws Exception
    {
        // A kind 10 container with four children: a kind 160 label with text and font, a kind 152
        // widget with three bytes, a kind 64 image with a 2 by 1 picture, and a kind 58 frame.
        new DataWriter().shorts(10).base(0, 0, 100, 60, 4)
                .shorts(160).base(10, 5, 60, 10, 0).text("AB A").font().write(2).shorts(7).write(0)
                .shorts(152).base(0, 30, 20, 10, 0).write(10, 20, 30)
                .shorts(64).base(30, 30, 4, 2, 0).write(1).picture(2, 1, DataWriter.RED, DataWriter.GREEN).write(2)
                .shorts(58).base(0, 0, 100, 60, 0)
                .write(1).save("scene", 64);
        GameObject container = DataWriter.load("scene");
        assertEquals(10, container.type);
        assertArrayEquals(new short[] { 0, 0, 100, 60 }, Engine.bounds(container));
        assertEquals(1, Kernel.getAttribute(0, container));
        GameObject[] children = Kernel.children(container);
        assertEquals(4, children.length);

        GameObject label = children[0];
        assertEquals("AB A", new String(((ByteString) label.slots[5]).bytes, 0, 4));
        // Int field 0 holds the text length, 4 for "AB A".
        assertEquals(4, Kernel.getInt(0, label));
        assertEquals(2, Kernel.getAttribute(2, label));
        assertArrayEquals(new int[] { 3 << 16 }, (int[]) label.slots[6]);
        // The width is the sum of the glyph widths from the font: 4 for A, 4 for B, 2 for the
        // space and 4 for A, making 14.
        assertArrayEquals(new short[] { 14 }, (short[]) label.slots[7]);
        // The character map is written as zeros but is read back filled from the font records.
        // Entry 0 is 32, and entry 2+c-32 is the glyph index of character c: space gives 0, A
        // gives 1, B gives 2, and '!' at entry 3 is -1.
        short[] map = (short[]) ((GameObject) ((GameObject) label.slots[4]).slots[1]).slots[2];
        assertEquals(32, map[0]);
        assertEquals(35, map[1]);
        assertEquals(0, map[2]);
        assertEquals(-1, map[3]);
        assertEquals(1, map[2 + 'A' - 32]);
        assertEquals(2, map[2 + 'B' - 32]);

        assertArrayEquals(new short[] { 10, 20, 30 }, (short[]) children[1].slots[2]);
        assertArrayEquals(new short[] { 0, 30, 20, 10 }, Engine.bounds(children[1]));
        Picture picture = (Picture) children[2].slots[3];
        assertEquals(2, picture.width);
        assertArrayEquals(new int[] { DataWriter.RED, DataWriter.GREEN }, picture.pixels);
        assertEquals(0, Kernel.getAttribute(0, children[2]));
        assertEquals(1, Kernel.getAttribute(1, children[2]));
        // A kind 58 widget is read back as type 74 and keeps its box.
        assertEquals(74, children[3].type);
        assertArrayEquals(new short[] { 0, 0, 100, 60 }, Engine.bounds(children[3]));
    }

    @Test
    void aChunkSizeOfZeroOrPastTheStreamReadsItAsOneChunk() throws Exception
    {
        // A chunk size of 0 or of 1000 gives the same result. The total is 16: the 8-byte header
        // plus the two 4-byte ints.
        new DataWriter().ints(1, 2).save("zero", 0);
        new DataWriter().ints(1, 2).save("large", 1000);
        for (String name : new String[] { "zero", "large" })
        {
            GameObject reader = new GameObject(Engine.text(name), 121);
            assertEquals(16, Kernel.getInt(1, reader));
            assertEquals(16, Kernel.getInt(3, reader));
            assertEquals(2, Kernel.chunks(reader).length);
            assertEquals(1, Engine.readInt(reader));
            assertEquals(2, Engine.readInt(reader));
        }
    }

    @Test
    void readsCrossChunkEndsAndReopeningANameReusesItsChunks() throws Exception
    {
        // The file is 8 header bytes plus 10 data bytes, 18 in all, so chunks of 5 give 4 entries.
        // The first int, at offsets 8 to 11, spans the first two chunks.
        new DataWriter().ints(0x01020304, 0x05060708).shorts(0x090a).save("chunks", 5);
        GameObject first = new GameObject(Engine.text("chunks"), 121);
        assertEquals(4, Kernel.chunks(first).length);
        assertEquals(0x01020304, Engine.readInt(first));
        assertEquals(0x05060708, Engine.readInt(first));
        assertEquals(0x090a, Kernel.readShort(first));
        // Opening the same name again adds no new name and shares the same chunk array. A new
        // reader still starts at the first int.
        int names = Kernel.loadedNames.size();

        GameObject again = new GameObject(Engine.text("chunks"), 121);
        assertEquals(names, Kernel.loadedNames.size());
        assertSame(Kernel.chunks(first), Kernel.chunks(again));
        assertEquals(0x01020304, Engine.readInt(again));
    }

    @Test
    void aMissingStreamKeepsItsPathAndNoChunkState()
    {
        // A missing stream keeps its full file path in slot 2, leaves int field 1 at 0, and is not
        // added to loadedNames.
        GameObject reader = new GameObject(Engine.text("missing"), 121);
        assertNull(reader.slots[3]);
        assertEquals(new ByteString(Engine.text("target/test-data/missing.dat")), reader.slots[2]);
        assertEquals(0, Kernel.getInt(1, reader));
        assertEquals(-1, Kernel.loadedNames.indexOf(reader.slots[2]));
    }

    @Test
    void aSoundKeepsTheMimeTypeOfItsCodeAndItsBytes() throws Exception
    {
        // A kind 22 sound is a code int, a length int, then the bytes. Code 1 gives "audio/midi";
        // codes 2 and 99 give "Undefined".
        new DataWriter().shorts(22).ints(1, 3).write(7, 8, 9).save("midi", 0);
        new DataWriter().shorts(22).ints(2, 0).save("two", 0);
        new DataWriter().shorts(22).ints(99, 0).save("unknown", 0);
        GameObject sound = (GameObject) DataWriter.load("midi").slots[0];
        assertEquals(83, sound.type);
        assertEquals("audio/midi", sound.slots[1]);
        assertArrayEquals(new byte[] { 7, 8, 9 }, (byte[]) sound.slots[0]);
        assertEquals("Undefined", ((GameObject) DataWriter.load("two").slots[0]).slots[1]);
        assertEquals("Undefined", ((GameObject) DataWriter.load("unknown").slots[0]).slots[1]);
    }
}
