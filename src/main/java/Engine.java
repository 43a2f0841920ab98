import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

/**
 * What runs the objects: the root and its state, lists and banks, building and releasing,
 * the data readers and the drawing into a graphics target. Every member takes the object it
 * works on last.
 */
public class Engine
{
    static final int SCREEN_WIDTH = 240;
    static final int SCREEN_HEIGHT = 320;

    // The graphics target that start keeps painting the root into, and the start shows.
    static GameObject screen;

    // ---- ints ----

    public static void setInt(int index, int value, GameObject o)
    {
        Kernel.ints(o)[index] = value;
    }

    public static void setField(int index, int value, GameObject o)
    {
        setInt(index, value, o);
    }

    public static int countOf(int index, GameObject o)
    {
        return Kernel.getInt(index, o);
    }

    /**
     * Attribute 2 of a graphics target is its vertical translation and attribute 1 its horizontal
     * one (see Kernel.translateX).
     */
    public static short translateY(GameObject g)
    {
        return Kernel.clipValue(2, g);
    }

    public static boolean matches(short type, short other)
    {
        return type == other;
    }

    // ---- text ----

    public static ByteString text(String value)
    {
        // ISO-8859-1 gives one byte per char, and a char above 255 becomes '?'. The copy appends
        // the terminating 0, so "12" becomes {49, 50, 0}.
        ByteString text = new ByteString();
        byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
        text.bytes = Arrays.copyOf(bytes, bytes.length + 1);
        return text;
    }

    public static ByteString concat(byte[] first, ByteString second)
    {
        // Only the bytes before each terminator are joined: {97, 0, 122} and {98, 99, 0} give {97,
        // 98, 99, 0}.
        int firstLength = Kernel.textLength(first);
        int secondLength = Kernel.textLength(second.bytes);
        ByteString joined = new ByteString();
        joined.bytes = Arrays.copyOf(first, firstLength + secondLength + 1);
        System.arraycopy(second.bytes, 0, joined.bytes, firstLength, secondLength);
        // copyOf may have carried a byte of first past its terminator into this place, so the end
        // is written explicitly.
        joined.bytes[firstLength + secondLength] = 0;
        return joined;
    }

    // ---- root, state and globals ----

    // The root is a container the size of the screen; slot 8 holds the world, 9 the effects,
    // 10 a short table whose entries start at their own index, and 11 the screens entered.
    // Only the type-28 start, which holds the state, becomes the running root.
    public static void initRoot(GameObject root)
    {
        // Any other type gets the same layout but leaves the running root, and with it the world
        // and effects used elsewhere, unchanged.
        if (root.type == 28)
        {
            Kernel.setRoot(root);
        }
        Kernel.setupWidget(root);
        // The box fills the screen; attribute 0 set makes the root clip its children, as
        // readWidget reads it.
        setBounds((short) 0, (short) 0, (short) SCREEN_WIDTH, (short) SCREEN_HEIGHT, root);
        Kernel.setAttribute(0, (short) 1, root);
        root.slots[8] = new GameObject(109);
        root.slots[9] = new GameObject(109);
        // Entry i holds i, so table[5] is 5.
        short[] table = new short[26];
        for (short index = 0; index < table.length; index++)
        {
            table[index] = index;
        }
        root.slots[10] = table;
        root.slots[11] = new GameObject(109);
        // The globals are made once and outlive later roots, so registered objects and the clock
        // carry over.
        if (Kernel.globals == null)
        {
            Kernel.globals = new GameObject(185);
        }
    }

    // Gives the state the parts that the objects read from it.
    public static void bind(GameObject state)
    {
        state.slots[0] = new GameObject(149);
        state.slots[1] = new GameObject(186);
        // Expects the running root to be set. The state shares the root's world, so both see the
        // same list.
        state.slots[8] = Kernel.root().slots[8];
        state.slots[9] = new GameObject(39);
        // The slot-9 object starts enabled (flags 1).
        Kernel.setEnabled(true, (GameObject) state.slots[9]);
        GameObject holder = new GameObject(39);
        holder.slots[1] = new GameObject(42);
        state.slots[15] = holder;
        state.slots[16] = new GameObject(186);
        state.slots[18] = new GameObject(25);
        state.slots[22] = new GameObject(138);
    }

    // Paints the root's tree into the screen target until another root takes its place. Each
    // picture is painted aside and then copied, so that the screen never shows half of one.
    public static void start(GameObject root)
    {
        // root.width holds the width and root.y the height, as setBounds stores them.
        GameObject work = target(root.width, root.y);
        screen = target(root.width, root.y);
        Thread loop = new Thread(() ->
        {
            // The loop ends by itself once setRoot installs another root; an interrupt also ends
            // it.
            while (Kernel.root() == root)
            {
                int[] pixels = (int[]) work.slots[2];
                // Clearing to opaque black each time matters because blit skips clear pixels and
                // would let the last picture show through.
                Arrays.fill(pixels, 0xff000000);
                root.paint(work);
                System.arraycopy(pixels, 0, screen.slots[2], 0, pixels.length);
                try
                {
                    // About 25 pictures a second.
                    Thread.sleep(40);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        });
        // A daemon thread does not keep the program alive after the other threads end.
        loop.setDaemon(true);
        loop.start();
    }

    // A graphics target over a new pixel buffer, its clip the whole buffer.
    static GameObject target(int width, int height)
    {
        GameObject g = new GameObject(new int[width * height], 3);
        // Ints 0 and 1 are the buffer's width (also the row stride) and height; clip never lets a
        // write pass them.
        setInt(0, width, g);
        setInt(1, height, g);
        Kernel.setClip((short) 0, (short) 0, (short) width, (short) height, g);
        return g;
    }

    public static void setData(int[] pixels, GameObject g)
    {
        g.slots[2] = pixels;
    }

    public static GameObject current()
    {
        return (GameObject) Kernel.globals.slots[2];
    }

    public static boolean isRegistered(GameObject o)
    {
        return ((Vector) Kernel.globals.slots[4]).contains(o);
    }

    /**
     * Removes only the first occurrence, so an object registered twice stays registered once.
     */
    static void unregister(GameObject o)
    {
        ((Vector) Kernel.globals.slots[4]).removeElement(o);
    }

    // The root's int 0 keeps the time of the last save of its state.
    public static void saveState(GameObject root)
    {
        // The cast keeps the low 32 bits of the milliseconds, so the stored time wraps and can be
        // negative.
        setInt(0, (int) System.currentTimeMillis(), root);
    }

    // The HUD shows how many objects the world holds.
    public static void refreshHud(GameObject hud)
    {
        setInt(0, entries((GameObject) Kernel.root().slots[8]).size(), hud);
    }

    public static void setVisible(boolean visible, GameObject o)
    {
        Kernel.setEnabled(visible, o);
    }

    // ---- lists ----

    public static void initList(GameObject list)
    {
        list.slots[1] = new Vector();
    }

    public static void initBuffer(GameObject buffer)
    {
        buffer.slots[1] = new Vector();
    }

    // A type-137 list keeps its entries in its type-109 list; 109 keeps them in slot 0, the
    // lists of types 33 and 163 in slot 1.
    static Vector entries(GameObject list)
    {
        if (matches(list.type, (short) 137))
        {
            return entries((GameObject) list.slots[0]);
        }
        int slot = matches(list.type, (short) 109) ? 0 : 1;
        // The list's vector is made on first use, so this never returns null.
        if (list.slots[slot] == null)
        {
            list.slots[slot] = new Vector();
        }
        return (Vector) list.slots[slot];
    }

    public static void add(GameObject list, GameObject entry)
    {
        entries(list).addElement(entry);
    }

    public static GameObject entryAt(int index, GameObject list)
    {
        return (GameObject) entries(list).elementAt(index);
    }

    public static void clearList(GameObject list)
    {
        entries(list).removeAllElements();
    }

    public static ListNode first(NodeList nodes)
    {
        return nodes.head;
    }

    // Takes out of the world every object placed under the id (its int 2).
    public static void removeById(int id, GameObject world)
    {
        Vector placed = entries(world);
        // Walking from the end keeps the indices of unvisited entries steady while entries are
        // removed.
        for (int index = placed.size() - 1; index >= 0; index--)
        {
            if (Kernel.getInt(2, (GameObject) placed.elementAt(index)) == id)
            {
                placed.removeElementAt(index);
            }
        }
    }

    // Puts the object back into the world.
    public static void activate(GameObject o)
    {
        // The check keeps an object already in the world from being added a second time.
        if (!Kernel.isOwned(o))
        {
            add((GameObject) Kernel.root().slots[8], o);
        }
    }

    // ---- building ----

    public static void select(int index, GameObject o)
    {
        setInt(0, index, o);
    }

    // The tables in slots 9 and 10 start with no entries (-1).
    public static void prepare(GameObject o)
    {
        // Slots 9 and 10 must already hold int arrays. Afterwards every entry reads -1, the value
        // resetEntry also writes.
        Arrays.fill((int[]) o.slots[9], -1);
        Arrays.fill((int[]) o.slots[10], -1);
    }

    // A game keeps its three parts in slots 1 to 3 (its ints are in slot 0) and runs while
    // registered.
    public static void initGame(GameObject first, GameObject second, GameObject third, GameObject game)
    {
        game.slots[1] = first;
        game.slots[2] = second;
        game.slots[3] = third;
        // The parts are set before registering, and releaseGame unregisters before clearing them,
        // so neither step leaves a registered game with its parts unset.
        Kernel.register(game);
    }

    public static void releaseGame(GameObject game)
    {
        unregister(game);
        game.slots[1] = null;
        game.slots[2] = null;
        game.slots[3] = null;
    }

    public static void stopTask(GameObject task)
    {
        unregister(task);
    }

    // A path starts at its first two values, like an item; the other three go to ints 3 to 5.
    public static void initPath(int first, int second, int third, int fourth, int fifth, GameObject path)
    {
        // setLocation also adds the path to the world, so the root must be set.
        Kernel.setLocation(first, second, path);
        setInt(3, third, path);
        setInt(4, fourth, path);
        setInt(5, fifth, path);
    }

    // ---- releasing ----

    public static void setParent(GameObject parent, GameObject child)
    {
        Kernel.link(parent, child);
    }

    // Takes the widget out of the tree, with its children.
    public static void releaseWidget(GameObject widget)
    {
        // Its direct children lose their parent but keep their own children, and the widget loses
        // its child list.
        Kernel.unlink(widget);
    }

    public static void dispose(GameObject o)
    {
        releaseWidget(o);
        // With no slots left, Kernel.isAlive reports the object as gone.
        o.slots = null;
    }

    public static void releaseEffect(GameObject effect)
    {
        Kernel.removeFrom(effect, (GameObject) Kernel.root().slots[9]);
    }

    // Ends every other effect; the effect itself leaves with releaseEffect.
    public static void clearEffects(GameObject effect)
    {
        // The effect stays, along with any further entries of the same reference; all others leave
        // the root's effects.
        entries((GameObject) Kernel.root().slots[9]).removeIf(other -> other != effect);
    }

    /**
     * Ids index the bank's array directly, so as bytes they must lie from 0 to 127.
     */
    public static void releaseImage(byte id, GameObject bank)
    {
        ((GameObject[]) bank.slots[0])[id] = null;
    }

    public static void stopSound(byte id, GameObject bank)
    {
        if (Kernel.hasSound(id, bank))
        {
            // Clears only the playing bit; a queued bit stays set.
            Kernel.entry(id, bank).flags &= ~1;
        }
    }

    // A bank frees a sound's entry as it frees an image's.
    public static void freeSound(byte id, GameObject bank)
    {
        releaseImage(id, bank);
    }

    public static void unloadSound(byte id, GameObject bank)
    {
        // Stopping comes first, while the bank still holds the entry; after freeSound, hasSound
        // finds nothing.
        stopSound(id, bank);
        freeSound(id, bank);
    }

    // The queued music (sound 20) plays again.
    public static void resumeMusic(GameObject screen)
    {
        // Assigning 1 sets the playing bit and clears the queued bit and any others. The bank in
        // slot 4 must hold entry 20.
        Kernel.entry((byte) 20, (GameObject) screen.slots[4]).flags = 1;
    }

    public static void releaseScreen(GameObject screen)
    {
        // The screen leaves the root's list of screens entered before its sound bank and image
        // bank are dropped.
        Kernel.leaveScreen(screen);
        screen.slots[4] = null;
        screen.slots[5] = null;
    }

    public static void leaveOverlay(GameObject screen)
    {
        Kernel.leaveScreen(screen);
        setVisible(false, (GameObject) ((GameObject) Kernel.root().slots[12]).slots[18]);
    }

    public static void releaseMenu(GameObject screen)
    {
        // A null parent only detaches the menu from the tree; its own children stay with it.
        setParent(null, (GameObject) screen.slots[40]);
        screen.slots[40] = null;
    }

    public static void closeResource(Resource resource, GameObject screen)
    {
        // A missing resource is allowed, and slot 12 is cleared in that case too.
        if (resource != null)
        {
            try
            {
                resource.stream.close();
            }
            catch (IOException e)
            {
                // Rethrown unchecked; slot 12 then keeps the resource.
                throw new UncheckedIOException(e);
            }
        }
        screen.slots[12] = null;
    }

    // ---- data ----

    public static int readInt(GameObject reader)
    {
        // Big-endian: Java evaluates the left read first, so it becomes the high half. Shorts
        // 0x0001 and 0x0002 give 65538, and the masks keep a negative short from filling the high
        // bits.
        return (Kernel.readShort(reader) & 0xffff) << 16 | Kernel.readShort(reader) & 0xffff;
    }

    public static boolean readBoolean(GameObject reader)
    {
        // Any nonzero byte reads as true.
        return Kernel.readByte(reader) != 0;
    }

    // Reads chunk n from the stream into the table shared by the stream's name, once.
    public static void readChunk(int n, GameObject reader)
    {
        byte[][] table = Kernel.chunks(reader);
        // A chunk already read is kept, so each chunk is read from the file at most once per name.
        if (table[n] != null)
        {
            return;
        }
        int size = Kernel.getInt(3, reader);
        // The last chunk holds only what remains. With int 1 at 10000 and a size of 4096, chunk 2
        // has min(4096, 10000 - 8192) = 1808 bytes.
        byte[] chunk = new byte[Math.min(size, Kernel.getInt(1, reader) - n * size)];
        FileInputStream stream = (FileInputStream) reader.slots[3];
        try
        {
            // The long cast keeps n * size from overflowing an int for offsets of 2^31 bytes and
            // more.
            stream.getChannel().position((long) n * size);
            // readFully fails with an EOFException rather than leave the chunk partly filled, and
            // the table entry then stays empty.
            new DataInputStream(stream).readFully(chunk);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        table[n] = chunk;
    }

    // An optional value is preceded by a boolean that says whether it is there.
    public static Object readObject(byte code, boolean optional, boolean unused, GameObject reader)
    {
        if (optional && !readBoolean(reader))
        {
            return null;
        }
        switch (code)
        {
        case 12:
            {
                // A text is an int count and that many bytes. A 0 among them ends the text early
                // for everything that stops at the terminator.
                byte[] bytes = Kernel.readBytes(readInt(reader), reader);
                ByteString text = new ByteString();
                text.bytes = Arrays.copyOf(bytes, bytes.length + 1);
                return text;
            }
        case 6:
            return Kernel.readShorts(readInt(reader), reader);
        case -19:
            {
                // A picture is its width and height as shorts, then width * height int pixels, row
                // by row.
                Picture picture = new Picture();
                picture.width = Kernel.readShort(reader);
                picture.height = Kernel.readShort(reader);
                picture.pixels = new int[picture.width * picture.height];
                for (int index = 0; index < picture.pixels.length; index++)
                {
                    picture.pixels[index] = readInt(reader);
                }
                return picture;
            }
        case 18:
            {
                FrameTable frames = new FrameTable();
                // The records come before the picture in the data.
                frames.entries = (short[]) readObject((byte) 6, false, false, reader);
                frames.picture = (Picture) readObject((byte) -19, false, false, reader);
                return frames;
            }
        case 24:
        case -88:
        case -56:
            {
                // The type comes first, as a short; load reads the rest for that type.
                GameObject o = new GameObject(Kernel.readShort(reader));
                o.load(reader);
                return o;
            }
        default:
            throw new IllegalArgumentException("no value has the code " + code);
        }
    }

    // The box, then the children.
    public static void readBase(GameObject reader, GameObject widget)
    {
        // Java evaluates the arguments left to right, so the four shorts are read as left, top,
        // width, height.
        setBounds(Kernel.readShort(reader), Kernel.readShort(reader), Kernel.readShort(reader), Kernel.readShort(reader), widget);
        // A zero or negative count reads no children.
        short count = Kernel.readShort(reader);
        for (int index = 0; index < count; index++)
        {
            // Children are hung under the widget in the order read, so later ones paint over
            // earlier ones.
            setParent(widget, (GameObject) readObject((byte) 24, false, false, reader));
        }
    }

    // A container's base, then whether it clips its children to its box.
    public static void readWidget(GameObject reader, GameObject widget)
    {
        readBase(reader, widget);
        Kernel.setAttribute(0, (short) (readBoolean(reader) ? 1 : 0), widget);
    }

    // The selection is int 2; where asked, the one before it is kept in int 3.
    public static void setIndex(int index, boolean keepPrevious, GameObject widget)
    {
        // The old selection is saved before int 2 is overwritten; in the other order int 3 would
        // get the new one.
        if (keepPrevious)
        {
            setInt(3, Kernel.getInt(2, widget), widget);
        }
        setInt(2, index, widget);
    }

    // ---- boxes and properties ----

    public static void setBounds(short left, short top, short width, short height, GameObject o)
    {
        // The left edge goes to height, the top to x, the width to width and the height to y.
        // bounds, translate, imageX and imageY read them back the same way.
        o.height = left;
        o.x = top;
        o.width = width;
        o.y = height;
    }

    public static short[] bounds(GameObject o)
    {
        // In setBounds' argument order, so the result can be passed straight back.
        return new short[] { o.height, o.x, o.width, o.y };
    }

    public static void writeRect(short left, short top, short width, short height, GameObject value)
    {
        // value's slot 2 must be an int array of at least four entries; readRect reads it back.
        int[] rect = (int[]) value.slots[2];
        rect[0] = left;
        rect[1] = top;
        rect[2] = width;
        rect[3] = height;
    }

    // The box (13) is the one id that every widget has; other ids are left alone.
    public static void defaultProperty(int id, boolean write, GameObject value, GameObject o)
    {
        if (id != 13)
        {
            return;
        }
        // Writing copies value's rectangle into the box; reading writes the box into value.
        if (write)
        {
            short[] rect = Kernel.readRect(value);
            setBounds(rect[0], rect[1], rect[2], rect[3], o);
            return;
        }
        writeRect(o.height, o.x, o.width, o.y, value);
    }

    public static void setColor(short[] rgb, GameObject o)
    {
        // o's slot 2 must be a short array of at least three entries; arraycopy throws
        // ArrayStoreException on any other array type.
        System.arraycopy(rgb, 0, o.slots[2], 0, 3);
    }

    // ---- text layout ----

    public static void assignFont(GameObject font, GameObject label)
    {
        label.slots[4] = font;
    }

    // The glyph record of a byte through the font source's code map, -1 where there is none.
    static int glyph(byte code, GameObject font)
    {
        short[] map = (short[]) ((GameObject) font.slots[1]).slots[2];
        // Map 0 is the first code, map 1 how many codes follow, and map 2 + i the record of code
        // first + i; with first at 32, byte 65 reads map[35]. The mask makes bytes 128 to 255
        // count as such, not as negatives.
        int index = (code & 0xff) - map[0];
        return index < 0 || index >= map[1] ? -1 : map[2 + index];
    }

    static int measure(byte[] text, int from, int to, GameObject font)
    {
        int width = 0;
        // A null font measures as 0, and bytes without a glyph add nothing.
        for (int index = from; font != null && index < to; index++)
        {
            int record = glyph(text[index], font);
            width += record < 0 ? 0 : Kernel.frameWidth(record, (FrameTable) font.slots[0]);
        }
        return width;
    }

    // Splits the text into lines at line feeds and, where attribute 0 is set, after the last
    // space that keeps a line inside the box width. Fills slot 6 with (last << 16) | first per
    // line, slot 7 with the line widths and attribute 4 with the line count.
    public static void layoutText(GameObject label)
    {
        byte[] text = ((ByteString) label.slots[5]).bytes;
        // The length is int 0, as setText stores it, not the array length.
        int length = Kernel.getInt(0, label);
        GameObject font = (GameObject) label.slots[4];
        boolean wrap = Kernel.getAttribute(0, label) != 0;
        // Each index ends at most one line, so length + 1 entries always suffice.
        int[] ranges = new int[length + 1];
        short[] widths = new short[length + 1];
        int lines = 0;
        int start = 0;
        int space = -1;
        // Index length itself ends the last line, so an empty text still gives one line, whose
        // last index is one below its first.
        for (int index = 0; index <= length; index++)
        {
            boolean end = index == length || text[index] == '\n';
            // A space past the box width does not cut the line itself: the words before it fit.
            if (!end && wrap && index > start && text[index] != ' ' && measure(text, start, index + 1, font) > label.width)
            {
                // A space at the very start of the line does not count, so a cut never makes an
                // empty line. Without a space, the word is cut before the byte that overflowed.
                int cut = space > start ? space : index;
                ranges[lines] = (cut - 1) << 16 | start;
                widths[lines++] = (short) measure(text, start, cut, font);
                // The space at the cut belongs to neither line.
                start = space > start ? space + 1 : index;
                space = -1;
            }
            if (end)
            {
                ranges[lines] = (index - 1) << 16 | start;
                widths[lines++] = (short) measure(text, start, index, font);
                start = index + 1;
                space = -1;
            }
            else if (text[index] == ' ')
            {
                space = index;
            }
        }
        // Trimmed to the lines found, so the lengths of slots 6 and 7 equal attribute 4.
        label.slots[6] = Arrays.copyOf(ranges, lines);
        label.slots[7] = Arrays.copyOf(widths, lines);
        Kernel.setAttribute(4, (short) lines, label);
    }

    // 1 centres the line in the box, 2 puts it at the right; anything else at the left.
    public static int alignOffset(byte align, short boxWidth, short lineWidth)
    {
        if (align == 1)
        {
            return (boxWidth - lineWidth) / 2;
        }
        return align == 2 ? boxWidth - lineWidth : 0;
    }

    // The first byte of the font source's slot 0 is the gap between lines.
    public static int lineGap(GameObject font)
    {
        // A signed byte, so the gap can be negative and pull lines together.
        return ((byte[]) ((GameObject) font.slots[1]).slots[0])[0];
    }

    public static short frameHeight(int index, FrameTable frames)
    {
        return frames.entries[index * 8 + 3];
    }

    // ---- drawing ----

    // The part of a box (in the target's own coordinates) that lies inside both the clip and the
    // buffer, as {left, top, right, bottom}.
    static int[] clip(int x, int y, int width, int height, GameObject g)
    {
        // The clip's left is g.x, its top g.width, its width attribute 0 and its height g.height
        // (see Kernel.setClip); ints 0 and 1 bound the buffer. Right and bottom are exclusive, and
        // where they do not exceed left and top nothing is drawn.
        int left = Math.max(x, Math.max(g.x, 0));
        int top = Math.max(y, Math.max(g.width, 0));
        // A box at x -10, 30 wide, against a clip starting at 0 gives columns 0 to 19.
        int right = Math.min(x + width, Math.min(g.x + Kernel.clipValue(0, g), Kernel.getInt(0, g)));
        int bottom = Math.min(y + height, Math.min(g.width + g.height, Kernel.getInt(1, g)));
        return new int[] { left, top, right, bottom };
    }

    // Copies a region of the picture scaled into a box, skipping clear pixels; mode 1 mirrors it
    // left to right.
    static void blit(Picture picture, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int x, int y, int width, int height, int mode, GameObject g)
    {
        // The translation is added before clipping, so the clip stays fixed in the buffer.
        int left = x + Kernel.translateX(g);
        int top = y + translateY(g);
        int[] box = clip(left, top, width, height, g);
        int[] pixels = (int[]) g.slots[2];
        int stride = Kernel.getInt(0, g);
        // A zero width or height gives an empty box, so the divisions below never see a zero.
        for (int row = box[1]; row < box[3]; row++)
        {
            // Nearest-neighbour scaling measured from the unclipped origin, so a clipped part
            // keeps its place in the scale. 10 source columns drawn 20 wide repeat each column
            // twice.
            int v = (row - top) * sourceHeight / height;
            for (int column = box[0]; column < box[2]; column++)
            {
                int u = (column - left) * sourceWidth / width;
                if (mode == 1)
                {
                    // Column 0 then reads source column sourceWidth - 1.
                    u = sourceWidth - 1 - u;
                }
                int color = picture.pixels[(sourceY + v) * picture.width + sourceX + u];
                // Only an alpha of 0 is skipped; any other alpha overwrites the pixel without
                // blending.
                if (color >>> 24 != 0)
                {
                    pixels[row * stride + column] = color;
                }
            }
        }
    }

    // Anchor bit 0 centres the picture across its position, bit 1 down.
    static int anchored(int position, int size, int anchor, int bit)
    {
        // Position 100 and size 31 give 85, as 31 / 2 is 15.
        return (anchor & bit) != 0 ? position - size / 2 : position;
    }

    public static void drawImage(Picture picture, short x, short y, short sourceX, short sourceY, short anchor, short mode, GameObject g)
    {
        // Draws from the source corner to the picture's far corner at its own size, unscaled.
        int width = picture.width - sourceX;
        int height = picture.height - sourceY;
        blit(picture, sourceX, sourceY, width, height, anchored(x, width, anchor, 1), anchored(y, height, anchor, 2), width, height, mode, g);
    }

    // The source region, inside the picture's given size, scaled into the destination box.
    public static void drawRegion(Picture picture, short imageWidth, short imageHeight, short mode, short anchor, short sourceX, short sourceY, short sourceWidth, short sourceHeight, short x,
            short y, short width, short height, GameObject g)
    {
        // The region is first cut to the given picture size; an empty region or box draws nothing.
        int regionWidth = Math.min(sourceWidth, imageWidth - sourceX);
        int regionHeight = Math.min(sourceHeight, imageHeight - sourceY);
        if (regionWidth <= 0 || regionHeight <= 0 || width <= 0 || height <= 0)
        {
            return;
        }
        // Anchoring uses the destination size, not the region's.
        blit(picture, sourceX, sourceY, regionWidth, regionHeight, anchored(x, width, anchor, 1), anchored(y, height, anchor, 2), width, height, mode, g);
    }

    // Draws frame record i at (x, y), repeated across the width and/or down the height where the
    // flags say; otherwise at its own size.
    public static void drawFrame(int index, GameObject g, short x, short y, short width, short height, boolean across, boolean down, FrameTable frames)
    {
        short[] record = Arrays.copyOfRange(frames.entries, index * 8, index * 8 + 8);
        int totalWidth = across ? width : record[2];
        int totalHeight = down ? height : record[3];
        // A zero-sized record would never advance the loops below, so it returns first. With
        // across set, a width of 0 draws nothing.
        if (record[2] <= 0 || record[3] <= 0)
        {
            return;
        }
        for (int top = 0; top < totalHeight; top += record[3])
        {
            for (int left = 0; left < totalWidth; left += record[2])
            {
                // Edge pieces are cropped, not scaled: source and destination get the same size.
                int pieceWidth = Math.min(record[2], totalWidth - left);
                int pieceHeight = Math.min(record[3], totalHeight - top);
                blit(frames.picture, record[0], record[1], pieceWidth, pieceHeight, x + left, y + top, pieceWidth, pieceHeight, 0, g);
            }
        }
    }

    // Draws count bytes of the text from start, each by its glyph, advancing by glyph width.
    public static void drawText(GameObject g, ByteString text, short x, short y, int start, int count, GameObject font)
    {
        FrameTable frames = (FrameTable) font.slots[0];
        // start + count must stay within the bytes. A byte without a glyph is skipped and does not
        // advance x.
        for (int index = start; index < start + count; index++)
        {
            int record = glyph(text.bytes[index], font);
            if (record >= 0)
            {
                drawFrame(record, g, x, y, (short) 0, (short) 0, false, false, frames);
                // x is a short, so positions past 32767 wrap.
                x += Kernel.frameWidth(record, frames);
            }
        }
    }

    public static short imageX(GameObject image)
    {
        // height holds the left edge, as setBounds stores it.
        return image.height;
    }

    // The high byte of an image widget's flags is its drawing mode.
    public static short imageMode(GameObject image)
    {
        return (short) (image.flags >> 8 & 0xff);
    }
}
