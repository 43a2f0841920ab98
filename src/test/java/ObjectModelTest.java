/*
 * Checks what the kind 28 start sets up: the root, its state object, the globals, registration and
 * painting into the shared screen. Other tests check where some types keep their short and int
 * fields, that ByteString compares by content, and that parent links move, clear and stay
 * consistent while another thread changes them.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class ObjectModelTest
{
    @Test
    void theStartSetsTheRootItsStateAndTheGlobalsGoing() throws Exception
    {
        // The globals' int field 0 must not be earlier than this time. Subtracting after the int
        // cast still works if the truncated clock wraps.
        long before = System.currentTimeMillis();
        GameObject root = new GameObject(28);
        assertSame(root, Kernel.root());
        assertArrayEquals(new short[] { 0, 0, 240, 320 }, Engine.bounds(root));
        assertEquals(185, Kernel.globals.type);
        assertTrue(Kernel.getInt(0, Kernel.globals) - (int) before >= 0);

        GameObject state = (GameObject) root.slots[12];
        assertEquals(13, state.type);
        assertEquals(149, ((GameObject) state.slots[0]).type);
        assertSame(root.slots[8], state.slots[8]);
        assertEquals(1, ((GameObject) state.slots[9]).flags);
        assertEquals(42, ((GameObject) ((GameObject) state.slots[15]).slots[1]).type);
        assertEquals(25, ((GameObject) state.slots[18]).type);
        assertEquals(138, ((GameObject) state.slots[22]).type);

        GameObject registered = new GameObject(94);
        assertTrue(Engine.isRegistered(registered));
        assertTrue(((Vector) Kernel.globals.slots[4]).contains(registered));

        // Painting happens on another thread, so the test polls for up to 100 times 20 ms. Pixel
        // (3,4) sits at index 4*240+3 because the screen is 240 wide.
        PaintTest.rectangle(root, 3, 4, 5, 5);
        int[] screen = (int[]) Engine.screen.slots[2];
        for (int tries = 0; tries < 100 && screen[4 * 240 + 3] != PaintTest.BLUE; tries++)
        {
            Thread.sleep(20);
        }
        assertEquals(PaintTest.BLUE, screen[4 * 240 + 3]);
        assertEquals(0xff000000, screen[0]);
    }

    @Test
    void eachTypeKeepsItsShortsAndIntsWhereItsLayoutSays()
    {
        // For kind 160, setText stores the length in int slot 3 and setAttribute writes into short
        // slot 2.
        GameObject label = new GameObject(160);
        Kernel.setText(Engine.text("abc"), label);
        assertEquals(3, ((int[]) label.slots[3])[0]);
        Kernel.setAttribute(5, (short) 9, label);
        assertEquals(9, ((short[]) label.slots[2])[5]);

        // Kind 101 keeps int field 0 in slot 2. Writing it with setField leaves attribute 0
        // unchanged.
        GameObject pair = new GameObject(label, label, 101);
        assertEquals(10, Kernel.getInt(0, pair));
        Engine.setField(0, 11, pair);
        assertEquals(11, ((int[]) pair.slots[2])[0]);
        assertEquals(0, Kernel.getAttribute(0, pair));
    }

    @Test
    void equalTextsAreEqualObjects()
    {
        // Equality and hashCode follow the bytes, so Vector.contains finds an equal copy but not a
        // shorter prefix.
        ByteString joined = Engine.concat(new ByteString(12).bytes, Engine.text("a"));
        ByteString copy = new ByteString(Engine.text("12a"));
        assertEquals(copy, joined);
        assertEquals(copy.hashCode(), joined.hashCode());
        Vector names = new Vector();
        names.addElement(joined);
        assertTrue(names.contains(copy));
        assertFalse(names.contains(Engine.text("12")));
        assertEquals(new ByteString(), Engine.text(""));
    }

    @Test
    void attachingMovesAChildAndDetachingLetsItGo()
    {
        GameObject first = new GameObject(10);
        GameObject second = new GameObject(10);
        GameObject child = new GameObject(27);
        // Attaching to a second parent removes the child from the first, and a null parent
        // detaches it.
        Engine.setParent(first, child);
        Engine.setParent(second, child);
        assertSame(second, Kernel.parentOf(child));
        assertEquals(0, Kernel.children(first).length);
        assertArrayEquals(new GameObject[] { child }, Kernel.children(second));
        Engine.setParent(null, child);
        assertNull(Kernel.parentOf(child));
        assertEquals(0, Kernel.children(second).length);

        Engine.setParent(second, child);
        // Releasing a widget detaches its children.
        Engine.releaseWidget(second);
        assertNull(Kernel.parentOf(child));

        // The start's loop reads the children while another thread attaches and detaches them.
        Thread mover = new Thread(() ->
        {
            // The reader loop checks that every children array it gets holds only the child, even
            // while it is attached and detached 100000 times.
            for (int index = 0; index < 100000; index++)
            {
                Engine.setParent(first, child);
                Engine.setParent(null, child);
            }
        });
        mover.start();
        while (mover.isAlive())
        {
            for (GameObject held : Kernel.children(first))
            {
                assertSame(child, held);
            }
        }
    }
}
