/*
 * Checks that GameObject constructors, chosen by argument count and a trailing kind number, fill
 * the slots, int fields and registrations the tests expect. Before each test a fresh kind 28 start
 * object is built, and its slot 12 is kept as the shared state that other kinds point at. Further
 * tests cover kinds that share a layout and report another type, kinds that take over or leave
 * global places, and one kind whose array depends on its first argument.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BuildTest
{
    GameObject root;
    GameObject state;

    /**
     * Runs before every test, so every constructor is called after a start object exists.
     */
    @BeforeEach
    void start()
    {
        root = new GameObject(28);
        state = (GameObject) root.slots[12];
    }

    @Test
    void everyConstructorFormBuildsItsObjectAfterTheStart()
    {
        // Arguments 3 and 7 land in int fields 0 and 2, and kind 43 marks the object as owned.
        GameObject item = new GameObject(3, 7, 43);
        assertEquals(3, Kernel.getInt(0, item));
        assertEquals(7, Kernel.getInt(2, item));
        assertTrue(Kernel.isOwned(item));

        // A kind 7 object takes state slot 0 into its slot 4 and joins the entries of root slot
        // 11.
        GameObject screen = new GameObject(7);
        assertEquals(1343529, Kernel.getInt(17, screen));
        assertSame(state.slots[0], screen.slots[4]);
        assertEquals(149, ((GameObject) screen.slots[5]).type);
        assertTrue(Engine.entries((GameObject) root.slots[11]).contains(screen));

        GameObject table = new GameObject(3, 52);
        assertEquals(50, ((GameObject[]) table.slots[1]).length);
        assertEquals(33, ((GameObject[]) table.slots[1])[49].type);
        assertEquals(3, ((GameObject[]) table.slots[4]).length);
        assertEquals(5, ((Vector) new GameObject(5, 112).slots[1]).size());

        // The third number becomes int field 4, and the object joins the entries of root slot 9.
        GameObject effect = new GameObject(4, 5, 6, 114);
        assertEquals(6, Kernel.getInt(4, effect));
        assertTrue(Engine.entries((GameObject) root.slots[9]).contains(effect));

        int[] pixels = new int[4];
        // The pixel array is kept by identity, not copied.
        assertSame(pixels, new GameObject(pixels, 15).slots[2]);

        GameObject path = new GameObject(1, 2, 3, 4, 5, 165);
        // The path array holds a 0 after the first argument: 1,2,3,4,5 become 1,0,2,3,4,5. Only
        // six entries are compared because the array may be longer.
        assertArrayEquals(new int[] { 1, 0, 2, 3, 4, 5 }, java.util.Arrays.copyOf((int[]) path.slots[0], 6));
        assertTrue(Kernel.isOwned(path));

        // The start leaves state slot 9 with flags 1. Building kind 116 clears them to 0 and keeps
        // that same object in slot 1.
        GameObject disabler = new GameObject(116, (byte) 3);
        assertEquals(0, ((GameObject) state.slots[9]).flags);
        assertSame(state.slots[9], disabler.slots[1]);

        GameObject named = new GameObject(Engine.text("n"), (byte) 2, 9);
        assertEquals(Engine.text("n"), named.slots[1]);
        assertArrayEquals(new int[] { 2, 9, 1, 0 }, (int[]) named.slots[0]);

        // The seven ints are spread out: 1 and 2 go to indexes 0 and 2, 6 and 7 to indexes 4 and
        // 5, and 3, 4 and 5 to indexes 6 to 8.
        GameObject panel = new GameObject(1, 2, 3, 4, 5, 6, 7);
        assertArrayEquals(new int[] { 1, 0, 2, 0, 6, 7, 3, 4, 5 }, (int[]) panel.slots[0]);

        GameObject game = new GameObject(item, null, null, 151);
        assertTrue(Engine.isRegistered(game));
        assertSame(item, game.slots[1]);
        assertEquals(6000, Kernel.getInt(4, game));

        // The frame's int slot 2 starts with the count given to PaintTest.frames, here 8. Kind 101
        // starts at 10 instead.
        GameObject frame = new GameObject(PaintTest.container(0, 0, 4, 4), PaintTest.frames(8));
        assertEquals(8, ((int[]) frame.slots[2])[0]);
        assertEquals(10, ((int[]) new GameObject(item, item, 101).slots[2])[0]);

        GameObject rows = new GameObject(item, 134);
        assertEquals(40, ((GameObject[]) rows.slots[6]).length);
        assertEquals(131, ((GameObject[]) rows.slots[6])[39].type);

        // Text kinds keep the passed array itself. A name with no stream leaves slot 2 of kind 32
        // null.
        GameObject[] entries = new GameObject[2];
        assertSame(entries, new GameObject(Engine.text("x"), entries, 2, 46).slots[1]);
        assertEquals(Engine.text("y"), new GameObject(Engine.text("x"), Engine.text("y"), 159).slots[1]);
        assertEquals(Engine.text("c"), new GameObject(Engine.text("a"), Engine.text("b"), Engine.text("c"), Engine.text("d"), Engine.text("e"), null, 183).slots[3]);
        assertNull(new GameObject(Engine.text("absent"), 32).slots[2]);
    }

    @Test
    void theSetupMembersSetWhatTheirKindsRead()
    {
        // Kind 132 also sets int field 0 of state slot 1 to -1, not just its own slots.
        GameObject effect = new GameObject(1, 2, 132);
        assertArrayEquals(new short[] { 0, 5 }, (short[]) effect.slots[10]);
        assertSame(state.slots[0], effect.slots[11]);
        assertEquals(-1, Kernel.getInt(0, (GameObject) state.slots[1]));

        // Kind 76 reads entry 0 of the current kind 66 object's slot 1, so a kind 66 must be built
        // first.
        GameObject current = new GameObject(66);
        GameObject follower = new GameObject(76);
        assertSame(((GameObject[]) current.slots[1])[0], follower.slots[0]);
        assertTrue(Engine.isRegistered(follower));
        assertSame(state.slots[0], new GameObject(77).slots[1]);

        assertEquals(-1, ((int[]) new GameObject(26).slots[9])[16]);
        assertEquals(3, Kernel.getInt(0, new GameObject(62)));
        assertArrayEquals(new int[] { 0, 0, -1, 0, -1, -1, -1, -1, -1 }, (int[]) new GameObject(123).slots[1]);
        GameObject list = new GameObject(180);
        assertEquals(-1, Kernel.getInt(2, list));
        assertEquals(-1, Kernel.getInt(3, list));
    }

    @Test
    void kindsThatShareALayoutBuildAsTheirType()
    {
        // With two ints, kinds 6, 12 and 97 all build as type 75, and an unlisted kind builds as
        // 167. With one argument, an unlisted kind builds as 191.
        assertEquals(75, new GameObject(0, 0, 6).type);
        assertEquals(75, new GameObject(0, 0, 12).type);
        assertEquals(75, new GameObject(0, 0, 97).type);
        assertEquals(167, new GameObject(0, 0, 999).type);
        assertEquals(156, new GameObject(1).type);
        assertEquals(144, new GameObject(4).type);
        assertEquals(148, new GameObject(121).type);
        assertEquals(191, new GameObject(999).type);
    }

    @Test
    void aNewType66TakesTheGlobalsPlaceOfTheOldOne()
    {
        // Each new kind 66 replaces the earlier one as Engine.current.
        GameObject first = new GameObject(66);
        GameObject second = new GameObject(66);
        assertSame(second, Engine.current());
        assertFalse(first == Engine.current());
    }

    @Test
    void aType0ObjectLeavesTheStartTheRunningRoot()
    {
        // Unlike kind 28, kind 0 gets the 240 by 320 bounds but does not replace the root or the
        // state that later objects use.
        GameObject other = new GameObject(0);
        assertSame(root, Kernel.root());
        assertArrayEquals(new short[] { 0, 0, 240, 320 }, Engine.bounds(other));
        assertEquals(109, ((GameObject) other.slots[11]).type);
        assertSame(state.slots[0], new GameObject(7).slots[4]);
    }

    @Test
    void type181WithAFirstArgumentOf0HasNoArray()
    {
        assertNull(new GameObject(0, 4, 181).slots[1]);
        assertEquals(3, ((int[]) new GameObject(3, 4, 181).slots[1]).length);
    }
}
