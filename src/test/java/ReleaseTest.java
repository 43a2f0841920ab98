/*
 * Checks what GameObject.release does for objects built from different numbers. It frees entries
 * in sound and image banks, detaches objects from parents, containers and root lists, zeroes table
 * entries and flags, and steps counters. Each test gets a new root from 28 and reads the state and
 * player objects behind it, so banks, tables and flags can be set up before release and checked
 * after. Helpers place sound objects straight into a bank's entry array.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReleaseTest
{
    /**
     * These are set fresh for each test: state is the root's slot 12 and player is state's slot 0.
     */
    GameObject root;
    GameObject state;
    GameObject player;

    @BeforeEach
    void start()
    {
        root = new GameObject(28);
        state = (GameObject) root.slots[12];
        player = (GameObject) state.slots[0];
    }

    static GameObject[] entries(GameObject bank)
    {
        // A bank keeps its entries as the GameObject array in slot 0.
        return (GameObject[]) bank.slots[0];
    }

    static GameObject sound(GameObject bank, int id, int flags)
    {
        // The sound made from 22 takes the given flags and overwrites whatever entry held the id.
        GameObject sound = new GameObject(22);
        sound.flags = (short) flags;
        entries(bank)[id] = sound;
        return sound;
    }

    @Test
    void aScreenFreesItsImagesAndSoundsAndLeavesAndAnItemLeavesTheWorld()
    {
        GameObject screen = new GameObject(7);
        GameObject images = (GameObject) screen.slots[5];
        // Only entry 51 is expected to be freed, and entry 50 survives.
        entries(images)[51] = new GameObject(64);
        entries(images)[50] = new GameObject(64);
        // This sound is expected to lose flag bit 1 and its place at 37 in the player's bank.
        GameObject music = sound(player, 37, 1);
        GameObject item = new GameObject(1, 2, 43);
        GameObject child = new GameObject(10);
        // The child is linked both as a parented object and through slot 16, and both links must
        // be gone after release.
        Engine.setParent(item, child);
        item.slots[16] = child;
        assertTrue(Kernel.isOwned(item));

        screen.release();
        item.release();
        assertNull(entries(images)[51]);
        assertNotNull(entries(images)[50]);
        assertNull(entries(player)[37]);
        assertEquals(0, music.flags & 1);
        assertFalse(Engine.entries((GameObject) root.slots[11]).contains(screen));
        assertNull(screen.slots[5]);
        assertFalse(Kernel.isOwned(item));
        assertNull(item.slots[16]);
        assertNull(Kernel.parentOf(child));

        // An object from 41 with no setup still ends up outside root slot 11's list.
        GameObject noElements = new GameObject(41);
        noElements.release();
        assertFalse(Engine.entries((GameObject) root.slots[11]).contains(noElements));
    }

    @Test
    void aLabelAnImageAColourAndAFrameFromDataReleaseAndLeaveTheirContainer() throws Exception
    {
        // The data holds a container from 10 followed by objects from 160, 152, 64 and 58, and
        // loading it must give the container four children.
        new DataWriter().shorts(10).base(0, 0, 100, 60, 4)
                .shorts(160).base(10, 5, 60, 10, 0).text("AB").font().write(0).shorts(0).write(0)
                .shorts(152).base(0, 30, 20, 10, 0).write(10, 20, 30)
                .shorts(64).base(30, 30, 4, 2, 0).write(0, 0)
                .shorts(58).base(0, 0, 100, 60, 0)
                .write(1).save("released", 0);
        GameObject container = DataWriter.load("released");
        assertEquals(4, Kernel.childList(container).size());
        // This loops over an array copy, since each release removes the child from the list that
        // the final check expects to be empty.
        for (Object child : Kernel.childList(container).toArray())
        {
            ((GameObject) child).release();
            assertNull(Kernel.parentOf((GameObject) child));
        }
        assertEquals(0, Kernel.childList(container).size());
    }

    @Test
    void sound7IsStoppedOnlyWhilePlayingButFreedWheneverPresent()
    {
        GameObject panel = new GameObject(1, 2, 3, 12);
        GameObject bank = new GameObject(149);
        panel.slots[10] = bank;
        // Both sounds start with flags 3, and release drops bit 1 from each, leaving 2, and frees
        // both entries.
        GameObject playing = sound(bank, 7, 3);
        GameObject other = sound(bank, 6, 3);
        panel.release();
        assertEquals(2, playing.flags);
        assertEquals(2, other.flags);
        assertNull(entries(bank)[7]);
        assertNull(entries(bank)[6]);

        panel = new GameObject(1, 2, 3, 12);
        panel.slots[10] = bank;
        // With bit 1 already clear, entry 7 is freed anyway and the panel stops being owned.
        sound(bank, 7, 2);
        panel.release();
        assertNull(entries(bank)[7]);
        assertFalse(Kernel.isOwned(panel));
    }

    @Test
    void type132ZeroesOnlyTheTableEntriesThatEqualTheirIndex()
    {
        GameObject effect = new GameObject(1, 2, 132);
        GameObject other = new GameObject(3, 4, 35);
        short[] table = (short[]) root.slots[10];
        // Going by the test name, entries equal to their index are zeroed, so entry 5 keeps 7
        // while entries 1 and 25 must read 0.
        table[5] = 7;
        GameObject held = new GameObject(10);
        ((GameObject) ((GameObject) state.slots[15]).slots[1]).slots[0] = held;
        ((GameObject) state.slots[15]).flags = 3;
        // This player sound starts with flags 0 and must end with 12.
        sound(player, 6, 0);
        effect.release();
        assertEquals(7, table[5]);
        assertEquals(0, table[25]);
        assertEquals(0, table[1]);
        assertFalse(Kernel.isAlive(held));
        assertEquals(0, ((GameObject) state.slots[15]).flags);
        assertEquals(12, entries(player)[6].flags);
        // Root slot 9's list is emptied, so the object from 35 is no longer in it.
        assertEquals(0, Engine.entries((GameObject) root.slots[9]).size());
        assertFalse(Engine.entries((GameObject) root.slots[9]).contains(other));
        assertEquals(0, Kernel.getAttribute(1, effect));
        assertEquals(0, ((GameObject) state.slots[18]).flags);
    }

    @Test
    void type153CleansUpOnceEachTimeTheProgressBitIsSet()
    {
        GameObject progress = (GameObject) state.slots[22];
        // The value 5 is binary 101, and the release clears bit 0 to leave 4 and counts 1 in int
        // 1.
        Engine.setInt(0, 5, progress);
        // Only the object with this second argument is released by the 153 release, and the one
        // with 1 stays owned.
        GameObject gone = new GameObject(0, 3309669, 167);
        GameObject kept = new GameObject(0, 1, 167);
        new GameObject(1, 2, 153).release();
        assertEquals(4, Kernel.getInt(0, progress));
        assertEquals(1, Kernel.getInt(1, progress));
        assertFalse(Kernel.isOwned(gone));
        assertTrue(Kernel.isOwned(kept));
        assertEquals(1, ((GameObject) state.slots[18]).flags);

        GameObject again = new GameObject(0, 3309669, 167);
        // With bit 0 now clear, a new object with the same arguments stays owned, but int 1 still
        // rises to 2.
        new GameObject(1, 2, 153).release();
        assertTrue(Kernel.isOwned(again));
        assertEquals(2, Kernel.getInt(1, progress));
    }

    @Test
    void type50ReleasesTwice()
    {
        GameObject item = new GameObject(1, 2, 50);
        GameObject[] held = { new GameObject(10), new GameObject(10), new GameObject(10) };
        item.slots[16] = held;
        // With int 5 at 2 beforehand, the first release nulls the first two of the three held
        // entries and leaves int 5 at 0. The second release ends ownership.
        Engine.setInt(5, 2, item);
        item.release();
        assertNull(held[0]);
        assertNull(held[1]);
        assertNotNull(held[2]);
        assertEquals(0, Kernel.getInt(5, item));
        item.release();
        assertFalse(Kernel.isOwned(item));
    }

    @Test
    void type23LeavesTheGlobalsWhenRegisteredAndClearsItsSlotWhenNot()
    {
        GameObject registered = new GameObject(23);
        GameObject plain = new GameObject(23);
        registered.slots[4] = plain;
        plain.slots[4] = registered;
        // Only one object of the pair is registered; each points at the other through slot 4.
        Kernel.register(registered);
        registered.release();
        plain.release();
        assertFalse(Engine.isRegistered(registered));
        // The registered one leaves the registry and keeps its slot 4, while the plain one has its
        // slot 4 cleared.
        assertSame(plain, registered.slots[4]);
        assertNull(plain.slots[4]);
    }

    @Test
    void types173And188DetachOnlyWithALivingChildAndDisposeItEitherWay()
    {
        GameObject parent = new GameObject(10);
        GameObject living = new GameObject(173);
        GameObject dead = new GameObject(173);
        living.slots[1] = new GameObject(10);
        dead.slots[1] = new GameObject(10);
        // The dead holder's child is disposed first, so only the living holder detaches from the
        // parent, yet the living holder's child is disposed too.
        Engine.dispose((GameObject) dead.slots[1]);
        Engine.setParent(parent, living);
        Engine.setParent(parent, dead);
        GameObject child = (GameObject) living.slots[1];
        living.release();
        dead.release();
        assertNull(Kernel.parentOf(living));
        assertSame(parent, Kernel.parentOf(dead));
        assertFalse(Kernel.isAlive(child));

        GameObject holder = new GameObject(188);
        GameObject owned = new GameObject(0, 0, 167);
        holder.slots[3] = owned;
        holder.slots[4] = parent;
        holder.slots[1] = new GameObject(10);
        Engine.setParent(parent, holder);
        // Release detaches the holder, ends ownership of the object in slot 3, and nulls slot 1.
        holder.release();
        assertNull(Kernel.parentOf(holder));
        assertFalse(Kernel.isOwned(owned));
        assertNull(holder.slots[1]);
    }
}
