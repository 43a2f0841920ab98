import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The core of the object model: the per-type layout of an object's short and int arrays and
 * their accessors, the widget tree, the world of placed items, the stream readers and the text
 * helpers. Every member takes the object it works on last.
 */
public class Kernel
{
    // The type-185 globals: the clock in int 0, the current type-66 object in slot 2, the
    // registered objects in slot 4.
    public static GameObject globals;
    // Parallel vectors: the name of each data stream opened so far and its chunk table.
    public static Vector loadedNames = new Vector();
    public static Vector loadedChunks = new Vector();

    private static GameObject root;
    // Where each type keeps its shorts and ints: {short slot, int slot}, -1 for none.
    private static int[][] layouts = new int[256][];
    // The tree lives here, not in the slots, since some widgets have only two slots.
    private static Hashtable parents = new Hashtable();
    private static Hashtable childLists = new Hashtable();
    private static Properties constants;

    /**
     * The layout is kept per type, not per object, so the last init of a type decides where every
     * object of that type keeps its shorts and ints. The type must lie from 0 to 255 to index
     * layouts.
     */
    public static void init(short type, int slotCount, int shortCount, int shortSlot, int intCount, int intSlot, int objectCount, int objectSlot, GameObject o)
    {
        o.type = type;
        o.slots = new Object[slotCount];
        if (shortSlot != -1)
        {
            o.slots[shortSlot] = new short[shortCount];
        }
        if (intSlot != -1)
        {
            o.slots[intSlot] = new int[intCount];
        }
        if (objectSlot != -1)
        {
            o.slots[objectSlot] = new Object[objectCount];
        }
        layouts[type] = new int[] { shortSlot, intSlot };
    }

    static void setRoot(GameObject o)
    {
        root = o;
    }

    public static GameObject root()
    {
        return root;
    }

    // ---- shorts and ints ----

    static short[] shorts(GameObject o)
    {
        int[] layout = layouts[o.type];
        // null where the type was never initialised or keeps no shorts.
        return layout == null || layout[0] == -1 ? null : (short[]) o.slots[layout[0]];
    }

    static int[] ints(GameObject o)
    {
        int[] layout = layouts[o.type];
        return layout == null || layout[1] == -1 ? null : (int[]) o.slots[layout[1]];
    }

    // A type without shorts reads as all zero.
    public static short getAttribute(int index, GameObject o)
    {
        short[] values = shorts(o);
        return values == null ? 0 : values[index];
    }

    public static void setAttribute(int index, short value, GameObject o)
    {
        // Unlike getAttribute, this needs a type that has shorts.
        shorts(o)[index] = value;
    }

    /**
     * On a graphics target, attribute 0 is the clip width, and 1 and 2 are the translation.
     */
    public static short clipValue(int index, GameObject g)
    {
        return getAttribute(index, g);
    }

    public static short translateX(GameObject g)
    {
        return clipValue(1, g);
    }

    // A type without ints reads as all zero.
    public static int getInt(int index, GameObject o)
    {
        int[] values = ints(o);
        return values == null ? 0 : values[index];
    }

    // ---- items, panels and effects ----

    // An item is placed at int 0 and int 2 (int 1 is its state) and enters the world.
    public static void setLocation(int first, int second, GameObject item)
    {
        // Each call adds the item to the world again, so placing it twice lists it twice; the root
        // must be set.
        Engine.setInt(0, first, item);
        Engine.setInt(2, second, item);
        Engine.add((GameObject) root.slots[8], item);
    }

    // An effect is placed like an item, but joins the root's effects instead of the world.
    public static void setOrigin(int first, int second, GameObject effect)
    {
        Engine.setInt(0, first, effect);
        Engine.setInt(2, second, effect);
        Engine.add((GameObject) root.slots[9], effect);
    }

    public static int stateOf(GameObject item)
    {
        return getInt(1, item);
    }

    public static void releaseItem(GameObject item)
    {
        // Out of the tree first, then out of the world; removeFrom drops one occurrence.
        Engine.setParent(null, item);
        removeFrom(item, (GameObject) root.slots[8]);
    }

    // A panel also lets go of the children it holds in the tree.
    public static void releasePanel(GameObject panel)
    {
        // children returns a copy, so detaching inside the loop does not disturb it.
        GameObject[] held = children(panel);
        for (int index = 0; index < held.length; index++)
        {
            Engine.setParent(null, held[index]);
        }
        releaseItem(panel);
    }

    public static void removeFrom(GameObject o, GameObject list)
    {
        Engine.entries(list).removeElement(o);
    }

    // Owned: held by the world.
    public static boolean isOwned(GameObject o)
    {
        // Uses the running root's world; an object that is only among the effects counts as not
        // owned.
        return Engine.entries((GameObject) root.slots[8]).contains(o);
    }

    // Ints 5 and 7 hold the timers, -1 when none runs.
    public static void stopTimers(GameObject item)
    {
        Engine.setInt(5, -1, item);
        Engine.setInt(7, -1, item);
    }

    // Int 4 holds the time left before the game ends by itself.
    public static void cancel(GameObject game)
    {
        Engine.setInt(4, 0, game);
    }

    public static void clearState(GameObject o)
    {
        // The arrays are zeroed in place, so anyone holding them sees the change; flags are not
        // touched.
        short[] values = shorts(o);
        for (int index = 0; values != null && index < values.length; index++)
        {
            values[index] = 0;
        }
        int[] numbers = ints(o);
        for (int index = 0; numbers != null && index < numbers.length; index++)
        {
            numbers[index] = 0;
        }
    }

    public static void reset(GameObject o)
    {
        // Clears all flag bits at once.
        o.flags = 0;
    }

    // Counts the updates of the progress in its int 1; int 0 keeps its bits.
    public static void update(GameObject progress)
    {
        Engine.setInt(1, getInt(1, progress) + 1, progress);
    }

    public static void signal(byte code, GameObject target)
    {
        // The code is sign-extended, so byte -1 stores -1, not 255.
        Engine.setInt(0, code, target);
    }

    public static void setEnabled(boolean enabled, GameObject target)
    {
        // Replaces the whole flags value, so any other bits are lost.
        target.flags = (short) (enabled ? 1 : 0);
    }

    public static boolean isAlive(GameObject o)
    {
        // Engine.dispose nulls the slots, which is what makes an object read as gone.
        return o.slots != null;
    }

    /**
     * globals must exist, as initRoot makes them; an object can be added more than once.
     */
    public static void register(GameObject o)
    {
        ((Vector) globals.slots[4]).addElement(o);
    }

    // Finds the object kept under the key in a table of parallel object and key arrays.
    public static Object lookup(int key, GameObject table)
    {
        // Slot 2 holds the keys and slot 1 the objects at the same index. The first match wins,
        // and no match gives null.
        int[] keys = (int[]) table.slots[2];
        for (int index = 0; index < keys.length; index++)
        {
            if (keys[index] == key)
            {
                return ((GameObject[]) table.slots[1])[index];
            }
        }
        return null;
    }

    /**
     * -1 marks the entry as empty, as prepare fills it.
     */
    public static void resetEntry(int index, GameObject o)
    {
        ((int[]) o.slots[1])[index] = -1;
    }

    public static void configure(ByteString name, byte mode, int value, boolean enabled, GameObject o)
    {
        // The bytes are cloned, so later changes to the caller's array do not reach the object.
        o.slots[1] = new ByteString(name);
        Engine.setInt(0, mode, o);
        Engine.setInt(1, value, o);
        // enabled is stored as 1 or 0.
        Engine.setInt(2, enabled ? 1 : 0, o);
    }

    // ---- screens and banks ----

    // A screen plays its sounds through the state's player and has an image bank of its own.
    public static void setupScreen(GameObject screen)
    {
        // The sound bank is shared with the root's slot-12 object, not copied; each screen gets a
        // fresh image bank.
        screen.slots[4] = ((GameObject) root.slots[12]).slots[0];
        screen.slots[5] = new GameObject(149);
        Engine.add((GameObject) root.slots[11], screen);
    }

    public static void leaveScreen(GameObject screen)
    {
        removeFrom(screen, (GameObject) root.slots[11]);
    }

    static GameObject entry(byte id, GameObject bank)
    {
        // Byte ids index the array directly, so they must lie from 0 to 127.
        return ((GameObject[]) bank.slots[0])[id];
    }

    // An object without a bank has no sound.
    public static boolean hasSound(byte id, GameObject bank)
    {
        // Short-circuits, so a null bank is never indexed.
        return bank != null && entry(id, bank) != null;
    }

    // Bit 0 of a sound's flags: playing; bit 1: queued.
    public static boolean isSoundPlaying(byte id, GameObject bank)
    {
        return hasSound(id, bank) && (entry(id, bank).flags & 1) != 0;
    }

    public static boolean isSoundQueued(byte id, GameObject bank)
    {
        return hasSound(id, bank) && (entry(id, bank).flags & 2) != 0;
    }

    public static void applyFlag(byte id, int flag, GameObject bank)
    {
        // ORs the bits in and keeps those already set; a missing bank or entry is ignored.
        if (hasSound(id, bank))
        {
            entry(id, bank).flags |= flag;
        }
    }

    // ---- the tree ----

    // Gives the widget its place in the tree, where it can hold children.
    public static void setupWidget(GameObject widget)
    {
        // Creating the child list is enough; the widget has no parent until link gives it one.
        childList(widget);
    }

    static Vector childList(GameObject o)
    {
        // Made on first use, so a widget that was never set up still gets a list here.
        Vector list = (Vector) childLists.get(o);
        if (list == null)
        {
            list = new Vector();
            childLists.put(o, list);
        }
        return list;
    }

    static void link(GameObject parent, GameObject child)
    {
        // Detaching from the old parent first keeps a child in one list only. Relinking to the
        // same parent moves the child to the end, so it paints last.
        GameObject old = parentOf(child);
        if (old != null)
        {
            childList(old).removeElement(child);
            parents.remove(child);
        }
        // A null parent only detaches.
        if (parent != null)
        {
            childList(parent).addElement(child);
            parents.put(child, parent);
        }
    }

    static void unlink(GameObject o)
    {
        // The children lose their parent but keep their own subtrees. Once the list is removed,
        // children() gives an empty array for this object.
        link(null, o);
        GameObject[] held = children(o);
        for (int index = 0; index < held.length; index++)
        {
            link(null, held[index]);
        }
        childLists.remove(o);
    }

    public static GameObject parentOf(GameObject o)
    {
        return (GameObject) parents.get(o);
    }

    public static GameObject[] children(GameObject o)
    {
        Vector list = (Vector) childLists.get(o);
        GameObject[] held = new GameObject[0];
        if (list != null)
        {
            // One synchronized copy: the start's loop paints while the tree changes.
            held = (GameObject[]) list.toArray(held);
        }
        // Never null: a widget without a list gives an empty array.
        return held;
    }

    public static void paintContent(GameObject g, GameObject widget)
    {
        GameObject[] held = children(widget);
        for (int index = 0; index < held.length; index++)
        {
            // Children paint in list order, later ones over earlier ones.
            held[index].paint(g);
        }
    }

    // On a graphics target: its translation. On a container: where its box begins in its
    // children's coordinates, moving the children along so that they keep their place in the box.
    public static void translate(short dx, short dy, GameObject o)
    {
        // Types 3 and 15 are handled as graphics targets.
        if (Engine.matches(o.type, (short) 3) || Engine.matches(o.type, (short) 15))
        {
            setAttribute(1, (short) (clipValue(1, o) + dx), o);
            setAttribute(2, (short) (clipValue(2, o) + dy), o);
            return;
        }
        // A container keeps its offset in attributes 2 and 3. Its children's left and top are in
        // their height and x fields, as setBounds stores them, so dx 5 moves every child's left
        // edge 5 along.
        setAttribute(2, (short) (getAttribute(2, o) + dx), o);
        setAttribute(3, (short) (getAttribute(3, o) + dy), o);
        GameObject[] held = children(o);
        for (int index = 0; index < held.length; index++)
        {
            held[index].height += dx;
            held[index].x += dy;
        }
    }

    // ---- painting ----

    // The clip is kept in the target's own coordinates, so it does not move with the translation.
    public static void setClip(short left, short top, short width, short height, GameObject g)
    {
        // The translation is added now, so a later translate leaves the clip where it is; a clip
        // set after translating lies in translated coordinates.
        g.x = (short) (left + translateX(g));
        g.width = (short) (top + Engine.translateY(g));
        setAttribute(0, width, g);
        g.height = height;
    }

    public static void fillRect(short left, short top, short width, short height, short red, short green, short blue, GameObject g)
    {
        // Components keep only their low byte, so 300 acts as 44. The colour is always opaque and
        // overwrites every pixel in the box.
        int color = 0xff000000 | (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
        int x = left + translateX(g);
        int y = top + Engine.translateY(g);
        int[] box = Engine.clip(x, y, width, height, g);
        int[] pixels = (int[]) g.slots[2];
        int stride = getInt(0, g);
        for (int row = box[1]; row < box[3]; row++)
        {
            for (int column = box[0]; column < box[2]; column++)
            {
                pixels[row * stride + column] = color;
            }
        }
    }

    public static short frameWidth(int index, FrameTable frames)
    {
        return frames.entries[index * 8 + 2];
    }

    public static int lineHeight(GameObject font)
    {
        // Frame 0's height stands for every glyph, and the gap can be negative.
        return Engine.frameHeight(0, (FrameTable) font.slots[0]) + Engine.lineGap(font);
    }

    public static short imageY(GameObject image)
    {
        return image.x;
    }

    // The low byte of an image widget's flags anchors the picture at its position.
    public static short imageFlags(GameObject image)
    {
        return (short) (image.flags & 0xff);
    }

    // ---- labels ----

    public static void setFrames(FrameTable frames, GameObject frame)
    {
        // frame's slot 2 must be an int array. entries.length >> 3 counts the records, so 24
        // shorts give 3.
        frame.slots[3] = frames;
        // The number of frame records says how much of the frame can be drawn.
        ((int[]) frame.slots[2])[0] = frames.entries.length >> 3;
    }

    public static void setText(ByteString text, GameObject label)
    {
        // The text is copied, and its length is stored before the layout, which reads int 0.
        label.slots[5] = new ByteString(text);
        Engine.setInt(0, textLength(text.bytes), label);
        relayout(label);
    }

    public static void relayout(GameObject label)
    {
        Engine.layoutText(label);
    }

    // ---- text ----

    public static int textLength(byte[] bytes)
    {
        int length = 0;
        // Stops at the first 0 or at the array's end, so an unterminated array counts whole and an
        // empty one gives 0.
        while (length < bytes.length && bytes[length] != 0)
        {
            length++;
        }
        return length;
    }

    public static void copyText(ByteString from, ByteString to)
    {
        to.bytes = from.bytes.clone();
    }

    // The entries come from constants.properties, so that no path is written in the code.
    public static ByteString constant(byte id)
    {
        // Loaded once and kept for every later call.
        if (constants == null)
        {
            Properties loaded = new Properties();
            try (InputStream in = Kernel.class.getResourceAsStream("/constants.properties"))
            {
                loaded.load(in);
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
            constants = loaded;
        }
        // Keys are the id in decimal, so byte -3 looks up "-3".
        return Engine.text(constants.getProperty(Integer.toString(id)));
    }

    // ---- data ----

    // Opens the file named by the reader's path at the given offset; null where it is missing.
    public static InputStream openStream(int offset, GameObject reader)
    {
        return open((ByteString) reader.slots[2], offset);
    }

    static FileInputStream open(ByteString path, long offset)
    {
        // Decoded as ISO-8859-1, the reverse of Engine.text, so each byte is one char.
        File file = new File(new String(path.bytes, 0, textLength(path.bytes), StandardCharsets.ISO_8859_1));
        // A missing path or a directory gives null, not an exception.
        if (!file.isFile())
        {
            return null;
        }
        try
        {
            FileInputStream stream = new FileInputStream(file);
            stream.getChannel().position(offset);
            return stream;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    // An archive's stream is kept as its resource in slot 2, or null where it is missing.
    public static void openArchive(GameObject archive)
    {
        ByteString name = (ByteString) archive.slots[1];
        // The path is constant 46, then the name, then constant 47, joined at their terminators.
        InputStream stream = open(Engine.concat(constant((byte) 46).bytes, Engine.concat(name.bytes, constant((byte) 47))), 0);
        // Where the file is missing, slot 2 is left as it was.
        if (stream != null)
        {
            Resource resource = new Resource();
            resource.stream = stream;
            archive.slots[2] = resource;
        }
    }

    // Before the header is known (int 3 is 0) bytes come straight from the stream; after it,
    // from the chunk table at the position in int 2, in chunks of the size in int 4.
    public static byte readByte(GameObject reader)
    {
        try
        {
            if (getInt(3, reader) == 0)
            {
                // read() returns -1 at the end of the stream, which casts to the same byte as
                // 0xff.
                return (byte) ((InputStream) reader.slots[3]).read();
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        // Position 5000 with a size of 4096 reads chunk 1 at offset 904.
        int position = getInt(2, reader);
        int size = getInt(4, reader);
        byte[][] table = chunks(reader);
        if (table[position / size] == null)
        {
            Engine.readChunk(position / size, reader);
        }
        // The position moves on before the byte is returned, so every call consumes one byte.
        Engine.setInt(2, position + 1, reader);
        return table[position / size][position % size];
    }

    // The chunk table of the reader's stream, shared by its name.
    static byte[][] chunks(GameObject reader)
    {
        // The stream's name must already be in loadedNames. Names match by text, so equal paths
        // share one table.
        return (byte[][]) loadedChunks.elementAt(loadedNames.indexOf(reader.slots[2]));
    }

    public static short readShort(GameObject reader)
    {
        // Big-endian, left read first: bytes 0x12 and 0x34 give 0x1234. The masks keep a negative
        // first byte from setting the sign bits before the cast.
        return (short) ((readByte(reader) & 0xff) << 8 | readByte(reader) & 0xff);
    }

    public static short[] readShorts(int count, GameObject reader)
    {
        short[] values = new short[count];
        for (int index = 0; index < count; index++)
        {
            values[index] = readShort(reader);
        }
        return values;
    }

    public static byte[] readBytes(int count, GameObject reader)
    {
        byte[] values = new byte[count];
        for (int index = 0; index < count; index++)
        {
            values[index] = readByte(reader);
        }
        return values;
    }

    public static void readColor(GameObject reader, short[] rgb)
    {
        for (int index = 0; index < 3; index++)
        {
            // Masked to 0 to 255 before storing.
            rgb[index] = (short) (readByte(reader) & 0xff);
        }
    }

    // A count, then for each value the slot it goes to, its code and the value.
    public static void readCommon(GameObject reader, GameObject o)
    {
        // The count is a signed byte, so a count of 128 or more reads nothing; slots are signed
        // bytes too.
        int count = readByte(reader);
        for (int index = 0; index < count; index++)
        {
            byte slot = readByte(reader);
            byte code = readByte(reader);
            o.slots[slot] = Engine.readObject(code, false, false, reader);
        }
    }

    // A count, then that many objects; the count stays in int 0.
    public static void readList(GameObject reader, GameObject list)
    {
        short count = readShort(reader);
        for (int index = 0; index < count; index++)
        {
            Engine.add(list, (GameObject) Engine.readObject((byte) 24, false, false, reader));
        }
        // The count is stored after the entries are added. Entries the list already held stay, so
        // int 0 can be below its size.
        Engine.setInt(0, count, list);
    }

    public static void readBuffer(GameObject reader, GameObject buffer)
    {
        // Slot 1 must already hold a Vector, as initBuffer makes it; entries are appended after
        // any already there.
        int count = Engine.readInt(reader);
        for (int index = 0; index < count; index++)
        {
            ((Vector) buffer.slots[1]).addElement(Engine.readObject((byte) 24, false, false, reader));
        }
    }

    // ---- properties ----

    public static short[] readRect(GameObject value)
    {
        int[] rect = (int[]) value.slots[2];
        // Each int keeps only its low 16 bits, so 70000 reads as 4464.
        return new short[] { (short) rect[0], (short) rect[1], (short) rect[2], (short) rect[3] };
    }
}
