/*
 * Models many kinds of game object in one class, told apart by a numeric type code. Each
 * constructor turns its kind argument into a type code, calls Kernel.init with that code and
 * per-kind sizes, and then fills the generic slots array, the five short fields and int fields
 * written through Engine.setInt. The instance methods release, paint, load and accessProperty each
 * switch on type to tear down, draw, deserialize, or get and set that kind's data. Slot positions
 * therefore mean different things per kind, and they must agree between a kind's constructor and
 * these methods. Several kinds share state through Kernel.root().slots[12], whose slot 0 is read
 * as the player, and through Kernel.globals.
 */
import java.io.InputStream;
import java.util.Vector;

public class GameObject
{
    /**
     * Per-kind short. Some constructors seed it (0, 1, 5 or -1), paint sets it on the drawing
     * target to mark a fully visible text draw, and release for type 97 copies y into the flags of
     * the object in slot 16.
     */
    public short flags;
    public short x;
    public short width;
    public short y;
    public short type;
    /**
     * Per-kind storage at fixed positions. Entries may hold child objects, arrays, strings,
     * streams or vectors, so each read casts to whatever the matching constructor stored there. A
     * mismatch shows up as a ClassCastException at the read.
     */
    public Object[] slots;
    /**
     * paint and accessProperty id 13 use height, x, width and y as the left, top, width and height
     * of the object's box, so height serves as a horizontal coordinate.
     */
    public short height;

    // Builds an object of the given type code placed at two coordinates.
    public GameObject(int first, int second, int kind)
    {
        // Each branch hands Kernel.init a type code that can differ from kind: kinds 6, 12, 75 and
        // 97 all pass 75, and unknown kinds pass 167.
        switch (kind)
        {
        case 4:
            Kernel.init((short) 4, 18, 0, -1, 4, 0, 0, -1, this);
            // Most kinds here are placed with Kernel.setLocation(first, second). Kinds 35, 114 and
            // 132 use Kernel.setOrigin instead, and kinds 8 and 181 keep the two values as int
            // fields.
            Kernel.setLocation(first, second, this);
            return;
        case 6:
        case 12:
        case 75:
        case 97:
            Kernel.init((short) 75, 16, 0, -1, 4, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            return;
        case 8:
            Kernel.init((short) 8, 3, 0, -1, 3, 0, 0, -1, this);
            // Kind 8 writes 401 to int field 1, then stores first in int field 0 and second in int
            // field 2.
            Engine.setInt(1, 401, this);
            Engine.setInt(0, first, this);
            Engine.setInt(2, second, this);
            return;
        case 20:
            Kernel.init((short) 20, 21, 0, -1, 4, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            return;
        case 35:
        case 114:
            Kernel.init((short) 35, 10, 0, -1, 4, 0, 0, -1, this);
            Kernel.setOrigin(first, second, this);
            return;
        case 43:
            Kernel.init((short) 43, 24, 0, -1, 6, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            // Kind 43 gets five int tables: slots 20 and 23 hold 17 entries, slots 21 and 22 hold
            // 40, and slot 19 holds 32.
            slots[23] = new int[17];
            slots[20] = new int[17];
            slots[22] = new int[40];
            slots[21] = new int[40];
            slots[19] = new int[32];
            return;
        case 50:
            Kernel.init((short) 50, 17, 0, -1, 6, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            // Slot 16 starts null. Release for type 50 clears its entries up to int field 5 only
            // when the slot is non-null, and then resets that field to 0.
            slots[16] = null;
            return;
        case 55:
            Kernel.init((short) 55, 19, 0, -1, 5, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            return;
        case 73:
            Kernel.init((short) 73, 15, 0, -1, 4, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            return;
        case 85:
            Kernel.init((short) 85, 20, 0, -1, 6, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            slots[19] = null;
            // Int field 5 starts at -1, and slot 19 is replaced by an eight-entry ByteString
            // array. Release for type 85 drops that array after releasing slots 16 and 17.
            Engine.setInt(5, -1, this);
            slots[19] = new ByteString[8];
            return;
        case 110:
            Kernel.init((short) 110, 16, 0, -1, 5, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            // Int field 4 starts at -1. Release for types 110 and 133 refreshes the object in slot
            // 16 of the shared state before calling Kernel.releaseItem.
            Engine.setInt(4, -1, this);
            return;
        case 132:
            {
                Kernel.init((short) 132, 33, 2, 10, 4, 0, 0, -1, this);
                Kernel.setOrigin(first, second, this);
                // Kind 132 reads the player from slot 0 of the shared state object at
                // Kernel.root().slots[12] and keeps it in slot 11. Release for type 132 later
                // passes slot 11 to Kernel.applyFlag if it is still set.
                GameObject player = (GameObject) ((GameObject) Kernel.root().slots[12]).slots[0];
                slots[11] = player;
                Kernel.setAttribute(1, (short) 5, this);
                // width is zeroed between the two attribute writes, y is set to 1 and int field 3
                // to 8. These writes come after setOrigin, so their values win over anything it
                // wrote to the same fields.
                width = 0;
                Kernel.setAttribute(0, (short) 0, this);
                y = 1;
                Engine.setInt(3, 8, this);
                ((GameObject) ((GameObject) Kernel.root().slots[12]).slots[15]).flags = 0;
                // Just before this, the flags of the shared state's slot 15 object are reset to 0.
                // The signal then goes with -1 to its slot 1 object, reached by the same
                // Kernel.root().slots[12] lookup as the player.
                Kernel.signal((byte) -1, (GameObject) ((GameObject) Kernel.root().slots[12]).slots[1]);
                return;
            }
        case 133:
            Kernel.init((short) 133, 16, 0, -1, 5, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            return;
        case 145:
            Kernel.init((short) 145, 25, 0, -1, 8, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            Engine.setInt(5, -1, this);
            Engine.setInt(7, -1, this);
            return;
        case 153:
            Kernel.init((short) 153, 19, 0, -1, 5, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            return;
        case 181:
            Kernel.init((short) 181, 2, 0, -1, 2, 0, 0, -1, this);
            slots[1] = null;
            Engine.setInt(0, second, this);
            // Kind 181 uses first as an array length. A value of 0 leaves slot 1 null, and any
            // other value allocates that many ints (a negative one throws
            // NegativeArraySizeException). second goes to int field 0. The one-argument
            // constructor builds the same type with field 0 at 32 and no array.
            if (first != 0)
            {
                slots[1] = new int[first];
            }
            return;
        default:
            // Unknown kinds become type 167, placed like the others. Release for type 167 only
            // calls Kernel.releaseItem.
            Kernel.init((short) 167, 16, 0, -1, 5, 0, 0, -1, this);
            Kernel.setLocation(first, second, this);
            return;
        }
    }

    // Builds an object of the given type code with its default contents.
    public GameObject(int kind)
    {
        // Kinds map many-to-one here. Kinds 1, 5, 30, 68, 113, 147, 151, 156 and 174 become a bare
        // type 156. Kinds 4, 6, 12, 20 and the other coordinate-placed kinds become a bare type
        // 144 with no further setup. Unknown kinds become type 191.
        switch (kind)
        {
        case 0:
            Kernel.init((short) 0, 12, 8, 2, 2, 5, 0, -1, this);
            // Kinds 0 and 28 both run Engine.initRoot after Kernel.init. Kind 28 then seeds a time
            // value, creates the shared state and starts.
            Engine.initRoot(this);
            return;
        case 1:
        case 5:
        case 30:
        case 68:
        case 113:
        case 147:
        case 151:
        case 156:
        case 174:
            Kernel.init((short) 156, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 2:
            {
                Kernel.init((short) 2, 3, 0, -1, 0, -1, 0, -1, this);
                slots[1] = null;
                slots[2] = null;
                // The archive name is built by Engine.concat from the bytes of the text "gamelib"
                // and an empty ByteString. It goes to the ByteString constructor with kind 32,
                // which copies it into its own slot 1 and calls Kernel.openArchive.
                ByteString empty = new ByteString();
                GameObject archive = new GameObject(Engine.concat(Engine.text("gamelib").bytes, empty), 32);
                slots[0] = archive;
                // Slots 1 and 2 are parallel tables of 106 entries, one of objects and one of
                // ints, sharing index positions 0 to 105.
                slots[1] = new GameObject[106];
                slots[2] = new int[106];
                return;
            }
        case 4:
        case 6:
        case 12:
        case 20:
        case 35:
        case 43:
        case 50:
        case 55:
        case 73:
        case 75:
        case 85:
        case 110:
        case 114:
        case 115:
        case 132:
        case 133:
        case 144:
        case 145:
        case 153:
        case 165:
        case 167:
            Kernel.init((short) 144, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 7:
            // Screen kinds call Kernel.setupScreen right after Kernel.init. All of them except 179
            // then set field 17 to a per-screen constant and field 22 to 2, or to 1 for kinds 7
            // and 190, and several other fields start at -1.
            Kernel.init((short) 7, 41, 7, 0, 36, 1, 0, -1, this);
            Kernel.setupScreen(this);
            Engine.setField(32, -1, this);
            Engine.setField(30, -1, this);
            Engine.setField(35, -1, this);
            Engine.setField(33, -1, this);
            Engine.setField(34, -1, this);
            Engine.setField(29, -1, this);
            Engine.setField(31, -1, this);
            Engine.setField(17, 1343529, this);
            Engine.setField(22, 1, this);
            return;
        case 10:
            // Widget kinds call Kernel.setupWidget after Kernel.init and before any attribute is
            // set. Kind 10 then sets attribute 1 to -1 and attribute 4 to 1.
            Kernel.init((short) 10, 10, 6, 2, 2, 5, 0, -1, this);
            Kernel.setupWidget(this);
            Kernel.setAttribute(1, (short) -1, this);
            Kernel.setAttribute(4, (short) 1, this);
            return;
        case 11:
            Kernel.init((short) 11, 53, 9, 0, 34, 1, 0, -1, this);
            Kernel.setupScreen(this);
            slots[41] = null;
            slots[40] = null;
            slots[42] = null;
            Engine.setField(29, -1, this);
            Engine.setField(32, -1, this);
            Engine.setField(33, -1, this);
            Engine.setField(17, 1146915, this);
            Engine.setField(22, 2, this);
            return;
        case 13:
            Kernel.init((short) 13, 24, 0, -1, 0, -1, 0, -1, this);
            return;
        case 17:
            {
                Kernel.init((short) 17, 5, 0, -1, 6, 0, 0, -1, this);
                slots[3] = null;
                slots[4] = null;
                Engine.setInt(4, 0, this);
                // Kind 17 clears slots 3 and 4, zeroes int field 4 and starts slot 2 as a new
                // empty ByteString.
                slots[2] = new ByteString();
                return;
            }
        case 21:
            Kernel.init((short) 21, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 22:
            {
                Kernel.init((short) 22, 1, 0, -1, 0, -1, 0, -1, this);
                slots[0] = new GameObject(83);
                return;
            }
        case 23:
            Kernel.init((short) 23, 6, 0, -1, 6, 0, 0, -1, this);
            flags = 0;
            return;
        case 24:
            {
                Kernel.init((short) 24, 4, 0, -1, 3, 0, 0, -1, this);
                slots[3] = null;
                slots[2] = null;
                Engine.setInt(1, -1, this);
                // Kind 24 gets a 1 by 128 int table in slot 3 and a six-entry table in slot 2,
                // filled below with 1 through 6 in order.
                slots[3] = new int[1][128];
                slots[2] = new int[6];
                ((int[]) slots[2])[0] = 1;
                ((int[]) slots[2])[1] = 2;
                ((int[]) slots[2])[2] = 3;
                ((int[]) slots[2])[3] = 4;
                ((int[]) slots[2])[4] = 5;
                ((int[]) slots[2])[5] = 6;
                // Slot 1 gets a kind-107 widget whose slot 5 points back to this object, so the
                // child can reach its owner. Kinds 56 and 142 set up the same back link.
                slots[1] = new GameObject(107);
                ((GameObject) slots[1]).slots[5] = this;
                return;
            }
        case 25:
            Kernel.init((short) 25, 6, 0, -1, 0, -1, 0, -1, this);
            slots[1] = null;
            slots[2] = null;
            slots[5] = null;
            slots[4] = null;
            slots[3] = null;
            return;
        case 26:
            // Kind 26 clears slots 2 to 11, sets attributes 3, 4 and 5 and fields 1 and 4. It then
            // allocates six arrays in slots 2, 3, 5, 9, 10 and 11 before calling Engine.prepare,
            // so that call sees the arrays already in place.
            Kernel.init((short) 26, 12, 8, 0, 7, 1, 0, -1, this);
            slots[10] = null;
            slots[7] = null;
            slots[8] = null;
            slots[6] = null;
            slots[11] = null;
            slots[3] = null;
            slots[4] = null;
            slots[5] = null;
            slots[2] = null;
            slots[9] = null;
            Kernel.setAttribute(3, (short) -1, this);
            Kernel.setAttribute(5, (short) 8, this);
            Kernel.setAttribute(4, (short) 4, this);
            Engine.setField(1, -1, this);
            Engine.setField(4, -1, this);
            slots[2] = new boolean[32];
            slots[9] = new int[17];
            slots[5] = new byte[32];
            slots[10] = new int[8];
            slots[3] = new boolean[17];
            slots[11] = new short[32];
            Engine.prepare(this);
            return;
        case 27:
            Kernel.init((short) 27, 5, 4, 2, 0, -1, 0, -1, this);
            Kernel.setupWidget(this);
            Kernel.setAttribute(1, (short) -1, this);
            return;
        case 28:
            {
                Kernel.init((short) 28, 13, 8, 2, 2, 5, 0, -1, this);
                Engine.initRoot(this);
                // The cast keeps only the low 32 bits of System.currentTimeMillis(). The value
                // stored in int field 0 of Kernel.globals can therefore be negative, and it wraps
                // over time.
                Engine.setInt(0, (int) System.currentTimeMillis(), Kernel.globals);
                // A kind-13 object goes into slot 12, the slot position other code reads through
                // Kernel.root().slots[12] for the player and shared state. It is passed to
                // Engine.bind before Engine.start runs on this object.
                GameObject state = new GameObject(13);
                slots[12] = state;
                Engine.bind((GameObject) slots[12]);
                Engine.start(this);
                return;
            }
        case 29:
            Kernel.init((short) 29, 6, 0, -1, 0, -1, 0, -1, this);
            slots[5] = null;
            slots[4] = null;
            slots[1] = null;
            return;
        case 33:
            Kernel.init((short) 33, 4, 0, -1, 1, 0, 0, -1, this);
            // Kinds 33 and 163 both finish with Engine.initList. Load for type 33 also reads an
            // object into slot 3, and the count-based constructor for kind 52 builds a table of
            // kind-33 lists.
            Engine.initList(this);
            return;
        case 34:
            Kernel.init((short) 34, 2, 0, -1, 1, 0, 0, -1, this);
            return;
        case 37:
            Kernel.init((short) 37, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 38:
            Kernel.init((short) 38, 3, 0, -1, 0, -1, 0, -1, this);
            // Kind 38 starts with flags, y and height at -1. Release for type 38 detaches slot 0
            // and removes slot 2 from the root's slot 8 when those slots are set.
            flags = -1;
            y = -1;
            height = -1;
            return;
        case 39:
            Kernel.init((short) 39, 3, 0, -1, 0, -1, 0, -1, this);
            return;
        case 40:
            Kernel.init((short) 40, 3, 0, -1, 1, 0, 0, -1, this);
            // Kind 40 holds two parallel four-entry tables, objects in slot 1 and ints in slot 2.
            slots[1] = new GameObject[4];
            slots[2] = new int[4];
            return;
        case 41:
            Kernel.init((short) 41, 45, 8, 0, 32, 1, 0, -1, this);
            Kernel.setupScreen(this);
            slots[40] = null;
            Engine.setField(31, -1, this);
            Engine.setField(30, -1, this);
            Engine.setField(17, 1081377, this);
            Engine.setField(22, 2, this);
            return;
        case 42:
            Kernel.init((short) 42, 1, 0, -1, 0, -1, 0, -1, this);
            return;
        case 47:
            Kernel.init((short) 47, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 51:
            Kernel.init((short) 51, 3, 0, -1, 0, -1, 0, -1, this);
            slots[2] = null;
            return;
        case 53:
            Kernel.init((short) 53, 48, 10, 0, 36, 1, 0, -1, this);
            Kernel.setupScreen(this);
            // Kind 53 gets a five-int table in slot 43 and attribute 9 at -1. Release for type 53
            // sets attribute 9 back to -1 and drops slots 44, 46 and 47, plus slot 45 when slot 40
            // is set.
            slots[43] = new int[5];
            slots[40] = null;
            Engine.setField(32, -1, this);
            Engine.setField(30, -1, this);
            Engine.setField(31, -1, this);
            Engine.setField(29, -1, this);
            Engine.setField(34, -1, this);
            Kernel.setAttribute(9, (short) -1, this);
            Engine.setField(17, 1277991, this);
            Engine.setField(22, 2, this);
            return;
        case 56:
            {
                Kernel.init((short) 56, 5, 0, -1, 0, -1, 0, -1, this);
                slots[4] = new GameObject(107);
                ((GameObject) slots[4]).slots[5] = this;
                return;
            }
        case 57:
            Kernel.init((short) 57, 3, 0, -1, 1, 0, 0, -1, this);
            return;
        case 58:
        case 74:
            // Kinds 58 and 74 both become a type 74 widget here. The frame-drawing type 58 comes
            // from the constructor that takes a parent and a FrameTable.
            Kernel.init((short) 74, 2, 0, -1, 0, -1, 0, -1, this);
            Kernel.setupWidget(this);
            return;
        case 59:
            Kernel.init((short) 59, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 60:
            Kernel.init((short) 60, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 61:
            Kernel.init((short) 61, 4, 0, -1, 1, 0, 0, -1, this);
            slots[3] = null;
            slots[2] = null;
            height = -1;
            flags = -1;
            // Kind 61 starts int field 0, height, flags and y at -1 and leaves slots 2 and 3
            // empty. Screen kinds 106 and 162 each create one of these for their slot 40.
            Engine.setInt(0, -1, this);
            y = -1;
            return;
        case 62:
            {
                Kernel.init((short) 62, 1, 0, -1, 1, 0, 0, -1, this);
                Engine.setInt(0, 0, this);
                // Int field 0 is zeroed before Engine.select(3, this) runs.
                Engine.select(3, this);
                return;
            }
        case 63:
            Kernel.init((short) 63, 2, 0, -1, 3, 0, 0, -1, this);
            slots[1] = null;
            Engine.setInt(1, 18, this);
            return;
        case 64:
            Kernel.init((short) 64, 4, 2, 2, 0, -1, 0, -1, this);
            Kernel.setupWidget(this);
            return;
        case 66:
            {
                Kernel.init((short) 66, 2, 0, -1, 0, -1, 0, -1, this);
                slots[1] = null;
                // height is set to 255 and then copied into x, so both hold 255, the same value
                // kind 88 gives its x.
                height = 255;
                slots[0] = new GameObject(40);
                this.x = height;
                // Storing this object in Kernel.globals slot 2 makes it reachable from shared
                // state. Building a second kind-66 object replaces the earlier one there.
                Kernel.globals.slots[2] = this;
                // The loop runs once and fills a one-entry array with a kind-126 object, which
                // itself holds a kind-88 object in slot 0.
                GameObject[] entries = new GameObject[1];
                for (int index = 0; index < 1; index++)
                {
                    entries[index] = new GameObject(126);
                }
                slots[1] = entries;
                return;
            }
        case 67:
            Kernel.init((short) 67, 3, 0, -1, 0, -1, 0, -1, this);
            return;
        case 69:
            Kernel.init((short) 69, 62, 9, 0, 36, 1, 0, -1, this);
            Kernel.setupScreen(this);
            slots[40] = null;
            slots[44] = null;
            slots[45] = null;
            slots[42] = null;
            slots[43] = null;
            Engine.setField(35, -1, this);
            Engine.setField(29, -1, this);
            Engine.setField(30, -1, this);
            Engine.setField(34, -1, this);
            Engine.setField(32, -1, this);
            Kernel.setAttribute(8, (short) -1, this);
            Engine.setField(31, -1, this);
            Engine.setField(17, 1114146, this);
            Engine.setField(22, 2, this);
            return;
        case 70:
            Kernel.init((short) 70, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 72:
            Kernel.init((short) 72, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 76:
            {
                Kernel.init((short) 76, 2, 0, -1, 0, -1, 0, -1, this);
                slots[1] = new GameObject(67);
                // Kind 76 needs Engine.current() to hold an object array with at least one element
                // in slot 1. That first element goes to slot 0 and a new kind-67 object to slot 1,
                // and Kernel.register is called only after both slots are filled.
                GameObject firstEntry = ((GameObject[]) Engine.current().slots[1])[0];
                slots[0] = firstEntry;
                Kernel.register(this);
                return;
            }
        case 77:
            {
                Kernel.init((short) 77, 6, 0, -1, 2, 0, 0, -1, this);
                slots[5] = null;
                // Kind 77 keeps the player in slot 1. Release for type 77 checks sound 24 on it
                // and unloads sounds 24 and 25 together.
                GameObject player = (GameObject) ((GameObject) Kernel.root().slots[12]).slots[0];
                slots[1] = player;
                return;
            }
        case 78:
            Kernel.init((short) 78, 6, 4, 2, 0, -1, 0, -1, this);
            Kernel.setupWidget(this);
            Kernel.setAttribute(1, (short) -1, this);
            return;
        case 79:
            Kernel.init((short) 79, 6, 9, 2, 0, -1, 0, -1, this);
            Kernel.setupWidget(this);
            Kernel.setAttribute(1, (short) -1, this);
            Kernel.setAttribute(8, (short) -1, this);
            return;
        case 80:
            Kernel.init((short) 80, 40, 7, 0, 29, 1, 0, -1, this);
            Kernel.setupScreen(this);
            Engine.setField(17, 1048608, this);
            Engine.setField(22, 2, this);
            return;
        case 81:
            Kernel.init((short) 81, 2, 0, -1, 3, 0, 0, -1, this);
            slots[1] = null;
            Engine.setInt(1, 18, this);
            return;
        case 82:
            Kernel.init((short) 82, 10, 0, -1, 3, 0, 0, -1, this);
            Engine.setInt(2, 1000, this);
            Engine.setInt(0, 2523213, this);
            return;
        case 83:
            {
                Kernel.init((short) 83, 3, 0, -1, 0, -1, 0, -1, this);
                // Kind 83 starts slot 1 as an empty String and slot 0 as null. Load for type 22
                // replaces slot 1 with a MIME type string, and load for type 83 fills slot 0 with
                // bytes.
                slots[1] = "";
                slots[0] = null;
                return;
            }
        case 86:
            Kernel.init((short) 86, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 87:
            Kernel.init((short) 87, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 88:
            Kernel.init((short) 88, 1, 0, -1, 0, -1, 0, -1, this);
            this.x = 255;
            return;
        case 89:
            Kernel.init((short) 89, 1, 0, -1, 0, -1, 0, -1, this);
            return;
        case 90:
            Kernel.init((short) 90, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 92:
            Kernel.init((short) 92, 6, 4, 2, 0, -1, 0, -1, this);
            Kernel.setupWidget(this);
            Kernel.setAttribute(1, (short) -1, this);
            return;
        case 93:
            Kernel.init((short) 93, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 94:
            Kernel.init((short) 94, 2, 3, 0, 1, 1, 0, -1, this);
            Kernel.register(this);
            return;
        case 95:
            Kernel.init((short) 95, 3, 0, -1, 0, -1, 0, -1, this);
            return;
        case 97:
            Kernel.init((short) 97, 17, 0, -1, 7, 0, 0, -1, this);
            // Kind 97 is placed at fixed values rather than caller coordinates and keeps type 97.
            // Kind 97 passed to the coordinate constructor becomes type 75 instead.
            Kernel.setLocation(22, 3047517, this);
            Engine.setInt(5, 0, this);
            Engine.setInt(4, 6, this);
            Engine.setInt(3, 4, this);
            return;
        case 99:
            Kernel.init((short) 99, 2, 0, -1, 3, 0, 0, -1, this);
            slots[1] = null;
            Engine.setInt(1, 18, this);
            return;
        case 102:
            Kernel.init((short) 102, 40, 9, 0, 33, 1, 0, -1, this);
            Kernel.setupScreen(this);
            Engine.setField(29, -1, this);
            Engine.setField(32, -1, this);
            Engine.setField(31, -1, this);
            Engine.setField(17, 1310760, this);
            Engine.setField(22, 2, this);
            return;
        case 103:
            Kernel.init((short) 103, 2, 0, -1, 3, 0, 0, -1, this);
            slots[1] = null;
            Engine.setInt(1, 18, this);
            return;
        case 104:
        case 121:
        case 148:
            // Kinds 104, 121 and 148 become a bare type 148 here. The ByteString-name constructor
            // builds type 121, and the name, mode and value constructor builds type 104 with real
            // setup.
            Kernel.init((short) 148, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 105:
            Kernel.init((short) 105, 44, 8, 0, 37, 1, 0, -1, this);
            Kernel.setupScreen(this);
            slots[40] = null;
            slots[42] = null;
            slots[43] = null;
            Engine.setField(35, -1, this);
            Engine.setField(29, -1, this);
            Engine.setField(33, -1, this);
            Engine.setField(34, -1, this);
            Engine.setField(17, 1409067, this);
            Engine.setField(22, 2, this);
            return;
        case 106:
            {
                Kernel.init((short) 106, 41, 8, 0, 31, 1, 0, -1, this);
                Kernel.setupScreen(this);
                Engine.setField(17, 1212453, this);
                Engine.setField(22, 2, this);
                // Kinds 106 and 162 each put a fresh kind-61 object in slot 40. Release for these
                // types frees images 42 and 51 and calls Engine.releaseMenu.
                GameObject menu = new GameObject(61);
                slots[40] = menu;
                return;
            }
        case 107:
            Kernel.init((short) 107, 6, 4, 2, 0, -1, 0, -1, this);
            Kernel.setupWidget(this);
            Kernel.setAttribute(1, (short) -1, this);
            return;
        case 108:
            Kernel.init((short) 108, 2, 0, -1, 3, 0, 0, -1, this);
            Engine.initBuffer(this);
            return;
        case 109:
            Kernel.init((short) 109, 1, 0, -1, 0, -1, 0, -1, this);
            return;
        case 112:
            Kernel.init((short) 112, 3, 0, -1, 3, 0, 0, -1, this);
            // Kind 112 calls Engine.initBuffer and then clears slot 2. The count-based constructor
            // builds the same type with shorts in slot 2 and the Vector in slot 1 resized.
            Engine.initBuffer(this);
            slots[2] = null;
            return;
        case 117:
            Kernel.init((short) 117, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 119:
            Kernel.init((short) 119, 42, 13, 0, 30, 1, 0, -1, this);
            Kernel.setupScreen(this);
            Engine.setField(29, -1, this);
            Kernel.setAttribute(10, (short) -1, this);
            Kernel.setAttribute(11, (short) -1, this);
            Kernel.setAttribute(9, (short) 6, this);
            Kernel.setAttribute(12, (short) 6, this);
            Engine.setField(17, 1376298, this);
            Engine.setField(22, 2, this);
            Kernel.setAttribute(8, (short) 1, this);
            Kernel.setAttribute(7, (short) 1, this);
            return;
        case 120:
            Kernel.init((short) 120, 14, 0, -1, 18, 0, 0, -1, this);
            // Kind 120 starts int fields 3, 6, 7, 11 and 12 at -1, field 17 at 0, field 0 at 1 and
            // y at 1. It then fills the three-entry table in slot 11 with -1.
            Engine.setInt(12, -1, this);
            Engine.setInt(7, -1, this);
            Engine.setInt(6, -1, this);
            y = 1;
            Engine.setInt(11, -1, this);
            Engine.setInt(17, 0, this);
            Engine.setInt(0, 1, this);
            Engine.setInt(3, -1, this);
            slots[11] = new int[3];
            for (int index = 0; index < ((int[]) slots[11]).length; index++)
            {
                ((int[]) slots[11])[index] = -1;
            }
            return;
        case 122:
            {
                Kernel.init((short) 122, 2, 0, -1, 0, -1, 0, -1, this);
                // Kind 122 builds two kind-46 lists. Their names are the bytes of ByteString(1)
                // and ByteString(2) joined by Engine.concat onto a base made from the text "a".
                // Each list gets the array returned by Kernel.children(this) and a count of 3.
                ByteString empty = new ByteString();
                ByteString base = new ByteString(Engine.concat(Engine.text("a").bytes, empty));
                GameObject firstList = new GameObject(Engine.concat(new ByteString(1).bytes, base), Kernel.children(this), 3, 46);
                slots[0] = firstList;
                GameObject secondList = new GameObject(Engine.concat(new ByteString(2).bytes, base), Kernel.children(this), 3, 46);
                slots[1] = secondList;
                return;
            }
        case 123:
            Kernel.init((short) 123, 2, 0, -1, 1, 0, 0, -1, this);
            slots[1] = null;
            Engine.setInt(0, -1, this);
            slots[1] = new int[9];
            // Kind 123 gets a nine-int table in slot 1 and calls Kernel.resetEntry for indices 8,
            // 7, 6, 5, 4 and 2. Indices 0, 1 and 3 are not passed to it here.
            Kernel.resetEntry(8, this);
            Kernel.resetEntry(7, this);
            Kernel.resetEntry(6, this);
            Kernel.resetEntry(5, this);
            Kernel.resetEntry(4, this);
            Kernel.resetEntry(2, this);
            return;
        case 125:
            Kernel.init((short) 125, 2, 0, -1, 3, 0, 0, -1, this);
            slots[1] = null;
            Engine.setInt(1, 18, this);
            return;
        case 126:
            {
                Kernel.init((short) 126, 2, 0, -1, 0, -1, 0, -1, this);
                slots[0] = new GameObject(88);
                return;
            }
        case 127:
            Kernel.init((short) 127, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 128:
            Kernel.init((short) 128, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 129:
            Kernel.init((short) 129, 44, 8, 0, 36, 1, 0, -1, this);
            Kernel.setupScreen(this);
            slots[40] = null;
            slots[41] = null;
            Engine.setField(29, -1, this);
            Engine.setField(35, -1, this);
            Engine.setField(33, -1, this);
            Engine.setField(34, -1, this);
            Engine.setField(32, -1, this);
            Engine.setField(17, 1179684, this);
            Engine.setField(22, 2, this);
            return;
        case 130:
            Kernel.init((short) 130, 2, 0, -1, 0, -1, 0, -1, this);
            return;
        case 131:
            Kernel.init((short) 131, 1, 0, -1, 0, -1, 0, -1, this);
            slots[0] = null;
            // Kind 131 holds a ten-entry ListNode array in slot 0. The owner constructor for kind
            // 134 creates forty of these.
            slots[0] = new ListNode[10];
            return;
        case 136:
            Kernel.init((short) 136, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 137:
            {
                Kernel.init((short) 137, 1, 0, -1, 0, -1, 0, -1, this);
                slots[0] = new GameObject(109);
                return;
            }
        case 138:
            Kernel.init((short) 138, 9, 0, -1, 2, 0, 0, -1, this);
            return;
        case 139:
            Kernel.init((short) 139, 5, 0, -1, 0, -1, 0, -1, this);
            return;
        case 140:
            {
                Kernel.init((short) 140, 42, 7, 0, 31, 1, 0, -1, this);
                Kernel.setupScreen(this);
                Engine.setField(29, -1, this);
                Engine.setField(17, 1474605, this);
                Engine.setField(22, 2, this);
                slots[40] = new GameObject(77);
                return;
            }
        case 142:
            {
                Kernel.init((short) 142, 3, 0, -1, 5, 0, 0, -1, this);
                slots[2] = null;
                Engine.setInt(0, 0, this);
                slots[1] = new GameObject(107);
                ((GameObject) slots[1]).slots[5] = this;
                slots[2] = new int[13];
                return;
            }
        case 143:
            Kernel.init((short) 143, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 146:
            Kernel.init((short) 146, 3, 0, -1, 0, -1, 0, -1, this);
            slots[2] = null;
            // Kind 146 starts slot 0 as a two-byte array and clears slot 2.
            slots[0] = new byte[2];
            return;
        case 149:
            Kernel.init((short) 149, 1, 0, -1, 0, -1, 0, -1, this);
            slots[0] = new GameObject[52];
            return;
        case 150:
            Kernel.init((short) 150, 2, 0, -1, 3, 0, 0, -1, this);
            slots[1] = null;
            Engine.setInt(1, 18, this);
            return;
        case 152:
            Kernel.init((short) 152, 3, 0, -1, 0, -1, 0, -1, this);
            Kernel.setupWidget(this);
            // Kind 152 keeps three color components in slot 2. paint fills its box with them, and
            // accessProperty id 8 reads or writes them.
            slots[2] = new short[3];
            return;
        case 154:
            Kernel.init((short) 154, 19, 0, -1, 5, 0, 0, -1, this);
            Kernel.setLocation(12, 3211362, this);
            Engine.setInt(4, -1, this);
            return;
        case 155:
            Kernel.init((short) 155, 43, 7, 0, 33, 1, 0, -1, this);
            Kernel.setupScreen(this);
            slots[41] = null;
            slots[40] = null;
            Engine.setField(31, -1, this);
            Engine.setField(30, -1, this);
            Engine.setField(29, -1, this);
            Engine.setField(32, -1, this);
            Engine.setField(17, 1572912, this);
            Engine.setField(22, 2, this);
            return;
        case 157:
            Kernel.init((short) 157, 42, 8, 0, 29, 1, 0, -1, this);
            Kernel.setupScreen(this);
            Engine.setField(17, 1507374, this);
            Engine.setField(22, 2, this);
            return;
        case 160:
            {
                Kernel.init((short) 160, 8, 6, 2, 1, 3, 0, -1, this);
                Kernel.setupWidget(this);
                Kernel.setAttribute(2, (short) 0, this);
                // Kind 160 starts with attribute 2 at 0, an empty ByteString in slot 5 and
                // attribute 4 at 1. paint reads attribute 4 as the line count and takes the
                // multi-line path only when it exceeds 1.
                slots[5] = new ByteString();
                Kernel.setAttribute(4, (short) 1, this);
                return;
            }
        case 161:
            Kernel.init((short) 161, 14, 0, -1, 2, 0, 0, -1, this);
            Engine.setInt(0, 2555982, this);
            return;
        case 162:
            {
                Kernel.init((short) 162, 41, 8, 0, 31, 1, 0, -1, this);
                Kernel.setupScreen(this);
                Engine.setField(17, 1441836, this);
                Engine.setField(22, 2, this);
                GameObject menu = new GameObject(61);
                slots[40] = menu;
                return;
            }
        case 163:
            Kernel.init((short) 163, 3, 0, -1, 1, 0, 0, -1, this);
            Engine.initList(this);
            return;
        case 166:
            Kernel.init((short) 166, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 168:
            {
                Kernel.init((short) 168, 1, 0, -1, 0, -1, 0, -1, this);
                slots[0] = null;
                flags = 5;
                y = 2;
                slots[0] = new short[] { 4, 5, 6, 8, 10 };
                return;
            }
        case 169:
            Kernel.init((short) 169, 2, 0, -1, 2, 0, 0, -1, this);
            Engine.setInt(0, 106, this);
            return;
        case 171:
            Kernel.init((short) 171, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 173:
            Kernel.init((short) 173, 2, 0, -1, 0, -1, 0, -1, this);
            return;
        case 175:
            Kernel.init((short) 175, 2, 0, -1, 3, 0, 0, -1, this);
            slots[1] = null;
            Engine.setInt(1, 18, this);
            return;
        case 178:
            Kernel.init((short) 178, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 179:
            Kernel.init((short) 179, 40, 7, 0, 29, 1, 0, -1, this);
            Kernel.setupScreen(this);
            return;
        case 180:
            // Attribute 4 is written twice in kind 180: first 1, then 0 after fields 2 and 3 and
            // attribute 7 are set, so it ends at 0.
            Kernel.init((short) 180, 10, 8, 2, 4, 5, 0, -1, this);
            Kernel.setupWidget(this);
            Kernel.setAttribute(1, (short) -1, this);
            Kernel.setAttribute(4, (short) 1, this);
            Engine.setInt(2, -1, this);
            Engine.setInt(3, -1, this);
            Kernel.setAttribute(7, (short) 1, this);
            Kernel.setAttribute(4, (short) 0, this);
            return;
        case 181:
            Kernel.init((short) 181, 2, 0, -1, 2, 0, 0, -1, this);
            slots[1] = null;
            // Kind 181 built here sets int field 0 to 32 and leaves slot 1 null. The coordinate
            // constructor instead takes both values from its arguments.
            Engine.setInt(0, 32, this);
            return;
        case 182:
            Kernel.init((short) 182, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 184:
            Kernel.init((short) 184, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        case 185:
            {
                Kernel.init((short) 185, 6, 0, -1, 1, 0, 0, -1, this);
                // The Vector starts with capacity 0 and grows by 32 elements each time it fills.
                slots[4] = new Vector<>(0, 32);
                return;
            }
        case 186:
            Kernel.init((short) 186, 1, 0, -1, 1, 0, 0, -1, this);
            Engine.setInt(0, 0, this);
            return;
        case 188:
            Kernel.init((short) 188, 5, 0, -1, 1, 0, 0, -1, this);
            // Kind 188 starts with flags at 1. Release for type 188 detaches it when slot 4 is
            // set, and removes slot 3 from the root's slot 8 only when Kernel.isOwned agrees.
            flags = 1;
            return;
        case 189:
            Kernel.init((short) 189, 46, 9, 0, 37, 1, 0, -1, this);
            Kernel.setupScreen(this);
            slots[41] = null;
            slots[42] = null;
            slots[40] = null;
            Engine.setField(29, -1, this);
            Engine.setField(35, -1, this);
            Engine.setField(33, -1, this);
            Engine.setField(34, -1, this);
            Engine.setField(36, -1, this);
            Engine.setField(32, -1, this);
            Engine.setField(17, 1540143, this);
            Engine.setField(22, 2, this);
            return;
        case 190:
            {
                Kernel.init((short) 190, 41, 7, 0, 34, 1, 0, -1, this);
                Kernel.setupScreen(this);
                Engine.setField(33, -1, this);
                Engine.setField(32, -1, this);
                Engine.setField(31, -1, this);
                Engine.setField(29, -1, this);
                Engine.setField(17, 1245222, this);
                Engine.setField(22, 1, this);
                slots[40] = new GameObject(77);
                return;
            }
        default:
            // Unknown kinds become a bare type 191 with no further setup.
            Kernel.init((short) 191, 0, 0, -1, 0, -1, 0, -1, this);
            return;
        }
    }

    // Frees what this object holds, depending on its type.
    public void release()
    {
        // Release branches share a shape. Nested objects in slots are released or disposed and
        // their slots nulled, and attached children are detached with Engine.setParent(null, ...).
        // The type's final step (Kernel.releasePanel, Kernel.releaseItem, Engine.releaseScreen or
        // Engine.releaseGame) comes last. Slots nulled here are skipped by their null tests if
        // release runs again.
        switch (type)
        {
        case 1:
            if (slots[12] != null)
            {
                // Types 1, 30 and 113 share this sequence: detach and clear slot 12, dispose slot
                // 9 without clearing it, then call Engine.releaseGame.
                Engine.setParent(null, (GameObject) slots[12]);
                slots[12] = null;
            }
            if (slots[9] != null)
            {
                Engine.dispose((GameObject) slots[9]);
            }
            Engine.releaseGame(this);
            return;
        case 4:
            // Type 4 releases the objects in slots 16 and 17 recursively and clears slot 15.
            // Kernel.releasePanel comes after these nested releases.
            if (slots[16] != null)
            {
                ((GameObject) slots[16]).release();
                slots[16] = null;
            }
            if (slots[17] != null)
            {
                ((GameObject) slots[17]).release();
                slots[17] = null;
            }
            slots[15] = null;
            Kernel.releasePanel(this);
            return;
        case 5:
            Engine.releaseGame(this);
            return;
        case 6:
            // In state 23, type 6 moves its pieces back before teardown. Slot 17 is detached, and
            // slot 18 is attached under slot 9 and activated. Entry 0 of the slot-0 objects held
            // by slots 7 and 6 is then added to the object found by Kernel.lookup(19) on slot 4.
            // Types 115 and 165 do the same in state 25 with lookup 20.
            if (Kernel.stateOf(this) == 23)
            {
                Engine.setParent(null, (GameObject) slots[17]);
                slots[17] = null;
                Engine.setParent((GameObject) slots[9], (GameObject) slots[18]);
                Engine.activate((GameObject) slots[18]);
                GameObject target = (GameObject) Kernel.lookup(19, (GameObject) slots[4]);
                Engine.add(target, Engine.entryAt(0, (GameObject) ((GameObject) slots[7]).slots[0]));
                Engine.add(target, Engine.entryAt(0, (GameObject) ((GameObject) slots[6]).slots[0]));
            }
            if (slots[16] != null)
            {
                ((GameObject) slots[16]).release();
                slots[16] = null;
            }
            slots[15] = null;
            Kernel.releasePanel(this);
            return;
        case 7:
            if (slots[40] != null)
            {
                Engine.setParent(null, (GameObject) slots[40]);
                slots[40] = null;
            }
            if (slots[5] != null)
            {
                // The image and sound releases are guarded. Image 51 goes only when slot 5 is set,
                // and sound 37 only when Kernel.hasSound reports it on slot 4.
                Engine.releaseImage((byte) 51, (GameObject) slots[5]);
            }
            if (Kernel.hasSound((byte) 37, (GameObject) slots[4]))
            {
                Engine.unloadSound((byte) 37, (GameObject) slots[4]);
            }
            Engine.releaseScreen(this);
            return;
        case 11:
            // Type 11 calls Kernel.leaveScreen first, then walks the element table in slot 42 up
            // to Engine.countOf(33, this). That table must exist and hold at least that many
            // entries whenever the count is above 0. Slot 5 is used here without a null test, so
            // this type expects it to be set.
            Kernel.leaveScreen(this);
            slots[52] = null;
            for (int index = 0; index < Engine.countOf(33, this); index++)
            {
                if (((Element[]) slots[42])[index] != null)
                {
                    Engine.setParent(null, ((Element[]) slots[42])[index]);
                    ((Element[]) slots[42])[index] = null;
                }
            }
            Engine.releaseImage((byte) 19, (GameObject) slots[5]);
            slots[50] = null;
            Engine.releaseImage((byte) 50, (GameObject) slots[5]);
            Engine.releaseImage((byte) 20, (GameObject) slots[5]);
            Engine.releaseImage((byte) 32, (GameObject) slots[5]);
            Engine.unloadSound((byte) 33, (GameObject) slots[4]);
            Engine.unloadSound((byte) 49, (GameObject) slots[4]);
            Engine.releaseScreen(this);
            return;
        case 12:
            {
                if (slots[16] != null)
                {
                    ((GameObject) slots[16]).release();
                    slots[16] = null;
                }
                if (slots[17] != null)
                {
                    ((GameObject) slots[17]).release();
                    slots[17] = null;
                }
                // Sound 7 is stopped only while Kernel.isSoundPlaying reports it, and is then
                // freed. Sound 6 is stopped and freed whenever present, without the playing check.
                GameObject sounds = (GameObject) slots[10];
                if (Kernel.hasSound((byte) 7, sounds))
                {
                    if (Kernel.isSoundPlaying((byte) 7, sounds))
                    {
                        Engine.stopSound((byte) 7, sounds);
                    }
                    Engine.freeSound((byte) 7, sounds);
                }
                if (Kernel.hasSound((byte) 6, sounds))
                {
                    Engine.stopSound((byte) 6, sounds);
                    Engine.freeSound((byte) 6, sounds);
                }
                slots[15] = null;
                Kernel.releasePanel(this);
                return;
            }
        case 20:
            if (slots[18] != null)
            {
                ((GameObject) slots[18]).release();
                slots[18] = null;
            }
            if (slots[19] != null)
            {
                ((GameObject) slots[19]).release();
                slots[19] = null;
            }
            // Type 20 releases slots 18 and 19, clears slots 15, 16, 17 and 20, and then calls
            // Kernel.releasePanel.
            slots[20] = null;
            slots[17] = null;
            slots[16] = null;
            slots[15] = null;
            Kernel.releasePanel(this);
            return;
        case 23:
            // A registered type 23 is removed from the Vector in Kernel.globals slot 4 and returns
            // with its own slot 4 untouched. An unregistered one clears slot 4 instead. flags ends
            // at 0 either way.
            if (Engine.isRegistered(this))
            {
                ((Vector) Kernel.globals.slots[4]).removeElement(this);
                flags = 0;
                return;
            }
            slots[4] = null;
            flags = 0;
            return;
        case 25:
            // Type 25 only calls Engine.setVisible with true.
            Engine.setVisible(true, this);
            return;
        case 29:
            // The task is stopped before the object in slot 2 is disposed.
            Engine.stopTask(this);
            if (slots[2] != null)
            {
                Engine.dispose((GameObject) slots[2]);
                slots[2] = null;
            }
            return;
        case 30:
            if (slots[12] != null)
            {
                Engine.setParent(null, (GameObject) slots[12]);
                slots[12] = null;
            }
            if (slots[9] != null)
            {
                Engine.dispose((GameObject) slots[9]);
            }
            Engine.releaseGame(this);
            return;
        case 35:
            Engine.releaseEffect(this);
            return;
        case 38:
            // Type 38 detaches slot 0 and removes slot 2 from the root's slot 8, but both slots
            // keep their references.
            if (slots[0] != null)
            {
                Engine.setParent(null, (GameObject) slots[0]);
            }
            if (slots[2] != null)
            {
                Kernel.removeFrom((GameObject) slots[2], (GameObject) Kernel.root().slots[8]);
            }
            return;
        case 41:
            // Type 41 closes the Resource in slot 12 first. Each image release around the element
            // loop checks slot 5, and slot 43 is cleared between them.
            Engine.closeResource((Resource) slots[12], this);
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 27, (GameObject) slots[5]);
            }
            // The element table is null until the screen's elements are set.
            for (int index = 0; slots[40] != null && index < 20; index++)
            {
                // Slot 40, when set, must hold at least 20 entries, since the loop bound is fixed
                // at 20.
                if (((Element[]) slots[40])[index] != null)
                {
                    Engine.setParent(null, ((Element[]) slots[40])[index]);
                    ((Element[]) slots[40])[index] = null;
                }
            }
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 19, (GameObject) slots[5]);
            }
            slots[43] = null;
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 26, (GameObject) slots[5]);
            }
            Engine.releaseScreen(this);
            return;
        case 43:
            if (slots[17] != null)
            {
                ((GameObject) slots[17]).release();
                slots[17] = null;
            }
            if (slots[18] != null)
            {
                ((GameObject) slots[18]).release();
                slots[18] = null;
            }
            if (slots[16] != null)
            {
                ((GameObject) slots[16]).release();
                slots[16] = null;
            }
            Kernel.releaseItem(this);
            return;
        case 50:
            if (slots[16] != null)
            {
                // Only the first Kernel.getInt(5, this) entries of slot 16 are cleared. The slot
                // is then dropped and int field 5 set to 0 before Kernel.releaseItem.
                for (int index = 0; index < Kernel.getInt(5, this); index++)
                {
                    ((GameObject[]) slots[16])[index] = null;
                }
            }
            slots[16] = null;
            Engine.setInt(5, 0, this);
            Kernel.releaseItem(this);
            return;
        case 51:
            if (slots[0] != null)
            {
                Engine.dispose((GameObject) slots[0]);
                slots[0] = null;
            }
            return;
        case 53:
            // Type 53 puts attribute 9 back to -1, its construction value, before freeing images.
            // Image 19 and slot 45 are released only inside the slot 40 block, where four element
            // entries are detached.
            Kernel.setAttribute(9, (short) -1, this);
            slots[44] = null;
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 36, (GameObject) slots[5]);
            }
            if (slots[40] != null)
            {
                for (int index = 0; index < 4; index++)
                {
                    if (((Element[]) slots[40])[index] != null)
                    {
                        Engine.setParent(null, ((Element[]) slots[40])[index]);
                        ((Element[]) slots[40])[index] = null;
                    }
                }
                Engine.releaseImage((byte) 19, (GameObject) slots[5]);
                slots[45] = null;
            }
            slots[46] = null;
            slots[47] = null;
            Engine.releaseScreen(this);
            return;
        case 55:
            if (slots[17] != null)
            {
                ((GameObject) slots[17]).release();
                slots[17] = null;
            }
            if (slots[18] != null)
            {
                ((GameObject) slots[18]).release();
                slots[18] = null;
            }
            if (slots[16] != null)
            {
                ((GameObject) slots[16]).release();
                slots[16] = null;
            }
            Kernel.releaseItem(this);
            return;
        case 58:
            // Type 58 detaches itself from its parent and drops slot 4, the short array paint uses
            // to fill the frame centre.
            Engine.setParent(null, this);
            slots[4] = null;
            return;
        case 68:
            if (slots[12] != null)
            {
                Engine.setParent(null, (GameObject) slots[12]);
                slots[12] = null;
            }
            if (slots[9] != null)
            {
                ((GameObject) slots[9]).release();
                slots[9] = null;
            }
            if (slots[10] != null)
            {
                Engine.dispose((GameObject) slots[10]);
            }
            Engine.releaseGame(this);
            return;
        case 69:
            // Type 69 leaves its overlay before clearing slots 40, 58 and 60. The five sounds are
            // unloaded together when sound 31 is present, so sound 31 is the test for the whole
            // group.
            Engine.leaveOverlay(this);
            slots[40] = null;
            slots[58] = null;
            slots[60] = null;
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 48, (GameObject) slots[5]);
                Engine.releaseImage((byte) 50, (GameObject) slots[5]);
                Engine.releaseImage((byte) 20, (GameObject) slots[5]);
                Engine.releaseImage((byte) 28, (GameObject) slots[5]);
            }
            if (Kernel.hasSound((byte) 31, (GameObject) slots[4]))
            {
                Engine.unloadSound((byte) 31, (GameObject) slots[4]);
                Engine.unloadSound((byte) 29, (GameObject) slots[4]);
                Engine.unloadSound((byte) 47, (GameObject) slots[4]);
                Engine.unloadSound((byte) 49, (GameObject) slots[4]);
                Engine.unloadSound((byte) 30, (GameObject) slots[4]);
            }
            Engine.releaseScreen(this);
            return;
        case 73:
            // Types 73 and 75 differ only in that type 75 clears slot 15 before
            // Kernel.releasePanel.
            Kernel.releasePanel(this);
            return;
        case 75:
            slots[15] = null;
            Kernel.releasePanel(this);
            return;
        case 77:
            // Type 77 detaches slot 4 but does not clear it.
            if (slots[4] != null)
            {
                Engine.setParent(null, (GameObject) slots[4]);
            }
            if (Kernel.hasSound((byte) 24, (GameObject) slots[1]))
            {
                Engine.unloadSound((byte) 24, (GameObject) slots[1]);
                Engine.unloadSound((byte) 25, (GameObject) slots[1]);
            }
            return;
        case 80:
        // Types 80, 102 and 179 have no per-type cleanup and only call Engine.releaseScreen.
        case 102:
        case 179:
            Engine.releaseScreen(this);
            return;
        case 85:
            if (slots[16] != null)
            {
                ((GameObject) slots[16]).release();
                slots[16] = null;
            }
            if (slots[17] != null)
            {
                ((GameObject) slots[17]).release();
                slots[17] = null;
            }
            slots[19] = null;
            Kernel.releaseItem(this);
            return;
        case 97:
            // Type 97 copies its y into the flags of the object in slot 16. It then removes slot 8
            // from the root's slot 8 and clears slot 15 before Kernel.releasePanel.
            if (slots[16] != null)
            {
                ((GameObject) slots[16]).flags = y;
            }
            if (slots[8] != null)
            {
                Kernel.removeFrom((GameObject) slots[8], (GameObject) Kernel.root().slots[8]);
            }
            slots[15] = null;
            Kernel.releasePanel(this);
            return;
        case 105:
            // For each of the first ten entries, the element in slot 40 is detached and the rows
            // of slots 42 and 43 are dropped. Those slots must hold short[][] arrays of at least
            // ten rows whenever slot 40 is set.
            if (slots[40] != null)
            {
                for (int index = 0; index < 10; index++)
                {
                    if (((Element[]) slots[40])[index] != null)
                    {
                        Engine.setParent(null, ((Element[]) slots[40])[index]);
                        ((Element[]) slots[40])[index] = null;
                    }
                    ((short[][]) slots[42])[index] = null;
                    ((short[][]) slots[43])[index] = null;
                }
            }
            slots[40] = null;
            slots[42] = null;
            slots[43] = null;
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 22, (GameObject) slots[5]);
            }
            slots[41] = null;
            Engine.releaseScreen(this);
            return;
        case 106:
        case 162:
            // Image 42 is freed before Engine.releaseMenu and image 51 after it, each guarded by
            // slot 5. Slots 36 and 37 are cleared in between.
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 42, (GameObject) slots[5]);
            }
            Engine.releaseMenu(this);
            slots[36] = null;
            slots[37] = null;
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 51, (GameObject) slots[5]);
            }
            Engine.releaseScreen(this);
            return;
        case 110:
        case 133:
            // Types 110 and 133 refresh the object in slot 16 of the shared state before releasing
            // the item, as type 145 also does.
            Engine.refreshHud((GameObject) ((GameObject) Kernel.root().slots[12]).slots[16]);
            Kernel.releaseItem(this);
            return;
        case 113:
            if (slots[12] != null)
            {
                Engine.setParent(null, (GameObject) slots[12]);
                slots[12] = null;
            }
            if (slots[9] != null)
            {
                Engine.dispose((GameObject) slots[9]);
            }
            Engine.releaseGame(this);
            return;
        case 114:
            {
                // The sound to unload follows the state: state 3 gives sound 8, state 4 gives
                // sound 9, and any other state gives -1, which skips the unload. For example,
                // state 4 unloads sound 9 from the player before Engine.releaseEffect.
                GameObject player = (GameObject) ((GameObject) Kernel.root().slots[12]).slots[0];
                int sound = -1;
                if (Kernel.stateOf(this) == 3)
                {
                    sound = 8;
                }
                if (Kernel.stateOf(this) == 4)
                {
                    sound = 9;
                }
                if (sound != -1)
                {
                    Engine.unloadSound((byte) sound, player);
                }
                Engine.releaseEffect(this);
                return;
            }
        case 115:
        case 165:
            // Types 115 and 165 mirror type 6. In state 25 they put slot 18 back under slot 9 and
            // add entry 0 from slots 7 and 6 to the object from Kernel.lookup(20) on slot 4. They
            // then release slot 16 and the item.
            if (Kernel.stateOf(this) == 25)
            {
                Engine.setParent(null, (GameObject) slots[17]);
                slots[17] = null;
                Engine.setParent((GameObject) slots[9], (GameObject) slots[18]);
                Engine.activate((GameObject) slots[18]);
                GameObject target = (GameObject) Kernel.lookup(20, (GameObject) slots[4]);
                Engine.add(target, Engine.entryAt(0, (GameObject) ((GameObject) slots[7]).slots[0]));
                Engine.add(target, Engine.entryAt(0, (GameObject) ((GameObject) slots[6]).slots[0]));
            }
            if (slots[16] != null)
            {
                ((GameObject) slots[16]).release();
                slots[16] = null;
            }
            Kernel.releaseItem(this);
            return;
        case 119:
            // Type 119 detaches slots 40 and 41 and unloads sound 38 if present before
            // Engine.releaseScreen.
            if (slots[40] != null)
            {
                Engine.setParent(null, (GameObject) slots[40]);
                slots[40] = null;
            }
            if (slots[41] != null)
            {
                Engine.setParent(null, (GameObject) slots[41]);
                slots[41] = null;
            }
            if (Kernel.hasSound((byte) 38, (GameObject) slots[4]))
            {
                Engine.unloadSound((byte) 38, (GameObject) slots[4]);
            }
            Engine.releaseScreen(this);
            return;
        case 129:
            // One loop clears two element tables, slots 40 and 41, at the same index up to
            // Engine.countOf(33, this), so both tables must be at least that long. Images 22, 35
            // and 34 are freed only when slot 5 is set.
            for (int index = 0; index < Engine.countOf(33, this); index++)
            {
                if (((Element[]) slots[40])[index] != null)
                {
                    Engine.setParent(null, ((Element[]) slots[40])[index]);
                    ((Element[]) slots[40])[index] = null;
                }
                if (((Element[]) slots[41])[index] != null)
                {
                    Engine.setParent(null, ((Element[]) slots[41])[index]);
                    ((Element[]) slots[41])[index] = null;
                }
            }
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 22, (GameObject) slots[5]);
                Engine.releaseImage((byte) 35, (GameObject) slots[5]);
                Engine.releaseImage((byte) 34, (GameObject) slots[5]);
            }
            slots[42] = null;
            slots[43] = null;
            Engine.releaseScreen(this);
            return;
        case 132:
            {
                // Engine.saveState runs on the root before anything below is torn down.
                GameObject root = Kernel.root();
                Engine.saveState(root);
                // In the first 26 entries of the root's short table in slot 10, an entry equal to
                // its own index is set to 0. Entry 5 holding 5 becomes 0, entry 5 holding 7 stays
                // 7, and entry 0 ends at 0 either way.
                for (short index = 0; index < 26; index++)
                {
                    if (((short[]) root.slots[10])[index] == index)
                    {
                        ((short[]) root.slots[10])[index] = 0;
                    }
                }
                // The shared state's slot 15 object is reset. Then the object held in slot 0 of
                // its slot 1 holder is disposed and cleared.
                Kernel.reset((GameObject) ((GameObject) root.slots[12]).slots[15]);
                GameObject holder = (GameObject) ((GameObject) ((GameObject) root.slots[12]).slots[15]).slots[1];
                if (holder.slots[0] != null)
                {
                    Engine.dispose((GameObject) holder.slots[0]);
                    holder.slots[0] = null;
                }
                // Nested objects are released in the order 24, 20, 21, 22, 23, 19, each slot
                // nulled after its release.
                if (slots[24] != null)
                {
                    ((GameObject) slots[24]).release();
                    slots[24] = null;
                }
                if (slots[20] != null)
                {
                    ((GameObject) slots[20]).release();
                    slots[20] = null;
                }
                if (slots[21] != null)
                {
                    ((GameObject) slots[21]).release();
                    slots[21] = null;
                }
                if (slots[22] != null)
                {
                    ((GameObject) slots[22]).release();
                    slots[22] = null;
                }
                if (slots[23] != null)
                {
                    ((GameObject) slots[23]).release();
                    slots[23] = null;
                }
                if (slots[19] != null)
                {
                    ((GameObject) slots[19]).release();
                    slots[19] = null;
                }
                // Slot 17 is released only while Kernel.isAlive reports it, but the slot is
                // cleared whether or not it was released.
                if (slots[17] != null && Kernel.isAlive((GameObject) slots[17]))
                {
                    ((GameObject) slots[17]).release();
                }
                slots[17] = null;
                // Effects are cleared between the two groups of nested releases, after slot 17 and
                // before slots 29 and 13.
                Engine.clearEffects(this);
                if (slots[29] != null)
                {
                    ((GameObject) slots[29]).release();
                    slots[29] = null;
                }
                if (slots[13] != null)
                {
                    ((GameObject) slots[13]).release();
                    slots[13] = null;
                }
                if (slots[32] != null)
                {
                    Engine.setParent(null, (GameObject) slots[32]);
                    slots[32] = null;
                }
                if (slots[31] != null)
                {
                    Engine.setParent(null, (GameObject) slots[31]);
                    slots[31] = null;
                }
                // Kernel.clearState runs after the detaches. Then Kernel.applyFlag is called with
                // 6 and 12 on the player kept in slot 11 by the constructor, and the shared
                // state's slot 18 is hidden. Engine.releaseEffect comes last.
                Kernel.clearState(this);
                if (slots[11] != null)
                {
                    Kernel.applyFlag((byte) 6, 12, (GameObject) slots[11]);
                }
                Engine.setVisible(false, (GameObject) ((GameObject) root.slots[12]).slots[18]);
                Engine.releaseEffect(this);
                return;
            }
        case 134:
            // Type 134 empties the lists in slots 3 and 4. It then walks the NodeList in slot 1
            // from Engine.first along next links and releases each non-null node value, leaving
            // the nodes themselves in place.
            Engine.clearList((GameObject) slots[3]);
            Engine.clearList((GameObject) slots[4]);
            for (ListNode node = Engine.first((NodeList) slots[1]); node != null; node = node.next)
            {
                if (node.value != null)
                {
                    node.value.release();
                }
            }
            return;
        case 139:
            // Type 139 detaches itself when slot 4 is set, releases slots 1 and 2, and disposes
            // slot 0.
            if (slots[4] != null)
            {
                Engine.setParent(null, this);
            }
            if (slots[1] != null)
            {
                ((GameObject) slots[1]).release();
                slots[1] = null;
            }
            if (slots[2] != null)
            {
                ((GameObject) slots[2]).release();
                slots[2] = null;
            }
            if (slots[0] != null)
            {
                Engine.dispose((GameObject) slots[0]);
                slots[0] = null;
            }
            return;
        case 140:
            // Type 140 releases slot 40 without a null test. Its constructor puts a kind-77 object
            // there, and that object's release unloads sounds 24 and 25.
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 20, (GameObject) slots[5]);
            }
            if (slots[41] != null)
            {
                Engine.setParent(null, (GameObject) slots[41]);
                slots[41] = null;
            }
            if (Kernel.hasSound((byte) 39, (GameObject) slots[4]))
            {
                Engine.unloadSound((byte) 39, (GameObject) slots[4]);
            }
            ((GameObject) slots[40]).release();
            Engine.releaseScreen(this);
            return;
        case 145:
            // Order for type 145: release slot 22, refresh the shared state's slot 16, stop
            // timers, release slot 18, put int field 5 back to -1 as at construction, and then
            // release the item.
            if (slots[22] != null)
            {
                ((GameObject) slots[22]).release();
                slots[22] = null;
            }
            Engine.refreshHud((GameObject) ((GameObject) Kernel.root().slots[12]).slots[16]);
            Kernel.stopTimers(this);
            if (slots[18] != null)
            {
                ((GameObject) slots[18]).release();
                slots[18] = null;
            }
            Engine.setInt(5, -1, this);
            Kernel.releaseItem(this);
            return;
        case 147:
            // Type 147 releases slot 10 as an object and disposes slot 9. Type 151 disposes slot
            // 10 after Kernel.cancel. Both detach slot 12 first.
            if (slots[12] != null)
            {
                Engine.setParent(null, (GameObject) slots[12]);
                slots[12] = null;
            }
            if (slots[10] != null)
            {
                ((GameObject) slots[10]).release();
                slots[10] = null;
            }
            if (slots[9] != null)
            {
                Engine.dispose((GameObject) slots[9]);
            }
            Engine.releaseGame(this);
            return;
        case 151:
            Kernel.cancel(this);
            if (slots[12] != null)
            {
                Engine.setParent(null, (GameObject) slots[12]);
                slots[12] = null;
            }
            if (slots[10] != null)
            {
                Engine.dispose((GameObject) slots[10]);
            }
            Engine.releaseGame(this);
            return;
        case 153:
            {
                // In state 17, slot 18 is detached and slot 16 released, and slots 15 and 17 are
                // attached under slot 9 and activated. Slot 17 is then cleared, while slot 15
                // keeps its reference.
                if (Kernel.stateOf(this) == 17)
                {
                    Engine.setParent(null, (GameObject) slots[18]);
                    slots[18] = null;
                    ((GameObject) slots[16]).release();
                    slots[16] = null;
                    Engine.setParent((GameObject) slots[9], (GameObject) slots[15]);
                    Engine.activate((GameObject) slots[15]);
                    Engine.setParent((GameObject) slots[9], (GameObject) slots[17]);
                    Engine.activate((GameObject) slots[17]);
                    slots[17] = null;
                }
                // The progress object in the shared state's slot 22 is updated first, and only
                // then is its int field 0 tested for bit 0.
                Kernel.update((GameObject) ((GameObject) Kernel.root().slots[12]).slots[22]);
                GameObject progress = (GameObject) ((GameObject) Kernel.root().slots[12]).slots[22];
                // When bit 0 is set, the player gets Kernel.applyFlag(0, 2), the shared state's
                // slot 18 is released, and four ids are removed from the world object in shared
                // state slot 8. Bit 0 is then cleared: a field value of 5 becomes 4, and a value
                // of 4 skips this block.
                if ((Kernel.getInt(0, progress) & 1) != 0)
                {
                    GameObject root = Kernel.root();
                    GameObject world = (GameObject) ((GameObject) root.slots[12]).slots[8];
                    Kernel.applyFlag((byte) 0, 2, (GameObject) ((GameObject) root.slots[12]).slots[0]);
                    ((GameObject) ((GameObject) root.slots[12]).slots[18]).release();
                    Engine.removeById(-2143977370, world);
                    Engine.removeById(3309669, world);
                    Engine.removeById(3145824, world);
                    Engine.removeById(2326599, world);
                    Engine.setInt(0, Kernel.getInt(0, progress) & ~1, progress);
                }
                Kernel.releaseItem(this);
                return;
            }
        case 154:
            if (slots[17] != null)
            {
                ((GameObject) slots[17]).release();
                slots[17] = null;
            }
            if (slots[18] != null)
            {
                ((GameObject) slots[18]).release();
                slots[18] = null;
            }
            if (slots[16] != null)
            {
                ((GameObject) slots[16]).release();
                slots[16] = null;
            }
            Kernel.releaseItem(this);
            return;
        case 155:
            // Music resumes only when sound 20 is both present and queued on slot 4. Images 20, 40
            // and 41 are released under two separate slot 5 tests.
            if (Kernel.hasSound((byte) 20, (GameObject) slots[4]) && Kernel.isSoundQueued((byte) 20, (GameObject) slots[4]))
            {
                Engine.resumeMusic(this);
            }
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 20, (GameObject) slots[5]);
            }
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 40, (GameObject) slots[5]);
                Engine.releaseImage((byte) 41, (GameObject) slots[5]);
            }
            if (slots[41] != null)
            {
                // The slot 41 loop runs to Engine.countOf(32, this), while the slot 40 loop below
                // uses a fixed bound of ten.
                for (int index = 0; index < Engine.countOf(32, this); index++)
                {
                    if (((Element[]) slots[41])[index] != null)
                    {
                        Engine.setParent(null, ((Element[]) slots[41])[index]);
                        ((Element[]) slots[41])[index] = null;
                    }
                }
                slots[41] = null;
            }
            if (slots[40] != null)
            {
                for (int index = 0; index < 10; index++)
                {
                    if (((Element[]) slots[40])[index] != null)
                    {
                        Engine.setParent(null, ((Element[]) slots[40])[index]);
                        ((Element[]) slots[40])[index] = null;
                    }
                }
            }
            slots[40] = null;
            Engine.releaseScreen(this);
            return;
        case 157:
            // Type 157 detaches slots 41 and 40 before Engine.releaseScreen.
            if (slots[41] != null)
            {
                Engine.setParent(null, (GameObject) slots[41]);
                slots[41] = null;
            }
            if (slots[40] != null)
            {
                Engine.setParent(null, (GameObject) slots[40]);
                slots[40] = null;
            }
            Engine.releaseScreen(this);
            return;
        case 167:
            Kernel.releaseItem(this);
            return;
        case 173:
            // Type 173 detaches itself only when Kernel.isAlive reports its slot 1 object, but
            // disposes and clears slot 1 in either case.
            if (slots[1] != null)
            {
                if (Kernel.isAlive((GameObject) slots[1]))
                {
                    Engine.setParent(null, this);
                }
                Engine.dispose((GameObject) slots[1]);
                slots[1] = null;
            }
            return;
        case 174:
            // Type 174 detaches slot 11 rather than slot 12 and disposes slot 9 before
            // Engine.releaseGame.
            if (slots[11] != null)
            {
                Engine.setParent(null, (GameObject) slots[11]);
                slots[11] = null;
            }
            if (slots[9] != null)
            {
                Engine.dispose((GameObject) slots[9]);
            }
            Engine.releaseGame(this);
            return;
        case 188:
            if (slots[4] != null)
            {
                Engine.setParent(null, this);
            }
            // Slot 3 is removed from the root's slot 8 only when it is set and Kernel.isOwned
            // reports it. Slot 1 is disposed and cleared.
            if (slots[3] != null && Kernel.isOwned((GameObject) slots[3]))
            {
                Kernel.removeFrom((GameObject) slots[3], (GameObject) Kernel.root().slots[8]);
            }
            if (slots[1] != null)
            {
                Engine.dispose((GameObject) slots[1]);
                slots[1] = null;
            }
            return;
        case 189:
            // Slot 41 is walked to Engine.countOf(31, this), and slots 40 and 42 share one loop to
            // Engine.countOf(36, this). Each table must be at least as long as its count.
            for (int index = 0; index < Engine.countOf(31, this); index++)
            {
                if (((Element[]) slots[41])[index] != null)
                {
                    Engine.setParent(null, ((Element[]) slots[41])[index]);
                    ((Element[]) slots[41])[index] = null;
                }
            }
            for (int index = 0; index < Engine.countOf(36, this); index++)
            {
                if (((Element[]) slots[40])[index] != null)
                {
                    Engine.setParent(null, ((Element[]) slots[40])[index]);
                    ((Element[]) slots[40])[index] = null;
                }
                if (((Element[]) slots[42])[index] != null)
                {
                    Engine.setParent(null, ((Element[]) slots[42])[index]);
                    ((Element[]) slots[42])[index] = null;
                }
            }
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 21, (GameObject) slots[5]);
                Engine.releaseImage((byte) 22, (GameObject) slots[5]);
            }
            slots[44] = null;
            slots[45] = null;
            if (slots[5] != null)
            {
                Engine.releaseImage((byte) 19, (GameObject) slots[5]);
            }
            slots[43] = null;
            Engine.releaseScreen(this);
            return;
        // Type 190 releases slot 40 with no null test, relying on the kind-77 object its
        // constructor placed there. Music resumes only when slot 5 is set and sound 20 is queued.
        case 190:
            ((GameObject) slots[40]).release();
            if (slots[5] != null)
            {
                if (Kernel.isSoundQueued((byte) 20, (GameObject) slots[4]))
                {
                    Engine.resumeMusic(this);
                }
                Engine.releaseImage((byte) 20, (GameObject) slots[5]);
            }
            Engine.releaseScreen(this);
            return;
        // These widgets hold no container's slots, so they only leave the tree.
        case 27:
        case 64:
        case 74:
        case 152:
        case 160:
            Engine.releaseWidget(this);
            return;
        default:
            // Other types release their widget part first, detach slot 8, clear slot 7, release
            // slots 3 and 4, and dispose slot 1. Slot 8 is detached but keeps its reference.
            Engine.releaseWidget(this);
            if (slots[8] != null)
            {
                Engine.setParent(null, (GameObject) slots[8]);
            }
            slots[7] = null;
            if (slots[3] != null)
            {
                ((GameObject) slots[3]).release();
                slots[3] = null;
            }
            if (slots[4] != null)
            {
                ((GameObject) slots[4]).release();
                slots[4] = null;
            }
            if (slots[1] != null)
            {
                Engine.dispose((GameObject) slots[1]);
                slots[1] = null;
            }
            return;
        }
    }

    /**
     * Kind 124 builds a type 124 byte buffer of count bytes, and kind 52 a type 52 table object
     * keyed by count. Any other kind builds a type 112 buffer sized for count entries.
     */
    public GameObject(int count, int kind)
    {
        if (kind != 124)
        {
            if (kind != 52)
            {
                Kernel.init((short) 112, 3, 0, -1, 3, 0, 0, -1, this);
                Engine.initBuffer(this);
                slots[2] = null;
                // Slot 2 holds two shorts per entry, and the Vector that slot 1 must hold after
                // Engine.initBuffer is resized to count. A count of 5 gives 10 shorts and a Vector
                // of size 5. Load for type 112 keeps the same ratio by sizing the Vector to half
                // the shorts it reads.
                slots[2] = new short[count * 2];
                ((Vector) slots[1]).setSize(count);
                return;
            }
            Kernel.init((short) 52, 9, 0, -1, 5, 0, 0, -1, this);
            slots[6] = null;
            slots[3] = null;
            slots[1] = null;
            slots[7] = null;
            slots[8] = null;
            slots[4] = null;
            slots[5] = null;
            // Kind 52 keeps count in int field 0 and 50 in int field 3, then fills the 52-int
            // table in slot 6 with -1.
            Engine.setInt(0, count, this);
            Engine.setInt(3, 50, this);
            slots[3] = new GameObject[10];
            slots[6] = new int[52];
            for (int index = 0; index < 52; index++)
            {
                ((int[]) slots[6])[index] = -1;
            }
            // Both array sizes are read back through Kernel.getInt from fields 3 and 0 just set.
            // Slot 1 gets one kind-33 list per unit of field 3, slot 4 gets count empty entries,
            // and slot 5 gets four.
            GameObject[] lists = new GameObject[Kernel.getInt(3, this)];
            slots[1] = lists;
            for (int index = 0; index < Kernel.getInt(3, this); index++)
            {
                ((GameObject[]) slots[1])[index] = new GameObject(33);
            }
            GameObject[] entries = new GameObject[Kernel.getInt(0, this)];
            slots[4] = entries;
            slots[5] = new GameObject[4];
            return;
        }
        Kernel.init((short) 124, 2, 0, -1, 2, 0, 0, -1, this);
        slots[1] = null;
        Engine.setInt(0, count, this);
        // A negative count throws NegativeArraySizeException at the byte array allocation. A count
        // of 0 gives an empty buffer with int field 0 at 0.
        slots[1] = new byte[count];
    }

    /**
     * Kind 12 gives type 12, placed with setLocation, with value in int field 4. Any other kind
     * gives type 114, placed with setOrigin, with value in int field 4 and int field 3 at 1.
     */
    public GameObject(int first, int second, int value, int kind)
    {
        if (kind != 12)
        {
            Kernel.init((short) 114, 10, 0, -1, 6, 0, 0, -1, this);
            Kernel.setOrigin(first, second, this);
            Engine.setInt(4, value, this);
            Engine.setInt(3, 1, this);
            return;
        }
        Kernel.init((short) 12, 18, 0, -1, 5, 0, 0, -1, this);
        Kernel.setLocation(first, second, this);
        Engine.setInt(4, value, this);
    }

    /**
     * Kind 15 gives type 15 and any other kind type 3. Both hand the int array to Engine.setData
     * and differ only in the second Kernel.init argument.
     */
    public GameObject(int[] data, int kind)
    {
        if (kind != 15)
        {
            Kernel.init((short) 3, 9, 3, 0, 3, 1, 0, -1, this);
            Engine.setData(data, this);
            return;
        }
        Kernel.init((short) 15, 10, 3, 0, 3, 1, 0, -1, this);
        Engine.setData(data, this);
    }

    /**
     * Kind 115 gives type 115 and any other kind type 165, both set up by Engine.initPath with the
     * five ints. Release handles the two types in one branch.
     */
    public GameObject(int first, int second, int third, int fourth, int fifth, int kind)
    {
        if (kind != 115)
        {
            Kernel.init((short) 165, 19, 0, -1, 8, 0, 0, -1, this);
            Engine.initPath(first, second, third, fourth, fifth, this);
            return;
        }
        Kernel.init((short) 115, 19, 0, -1, 8, 0, 0, -1, this);
        Engine.initPath(first, second, third, fourth, fifth, this);
    }

    // Type 32 wraps an archive name; any other type opens the named data stream and reads its chunk header.
    public GameObject(ByteString name, int kind)
    {
        if (kind != 32)
        {
            // The path in slot 2 is assembled by Engine.concat from the name and two
            // Kernel.constant values, then Kernel.openStream opens it into slot 3. A null stream
            // returns with nothing read.
            Kernel.init((short) 121, 4, 0, -1, 5, 0, 0, -1, this);
            slots[1] = new byte[4];
            ByteString path = new ByteString();
            slots[2] = path;
            ByteString suffix = Kernel.constant((byte) 47);
            ByteString joined = Engine.concat(name.bytes, suffix);
            Kernel.copyText(Engine.concat(Kernel.constant((byte) 46).bytes, joined), path);
            InputStream stream = Kernel.openStream(0, this);
            slots[3] = stream;
            if (slots[3] != null)
            {
                // Int field 1 is set to 4096 and copied into int field 4 before the two header
                // ints are read. Int field 2 is advanced by 8 after them.
                Engine.setInt(1, 4096, this);
                Engine.setInt(4, Kernel.getInt(1, this), this);
                int chunkSize = Engine.readInt(this);
                int total = Engine.readInt(this);
                Engine.setInt(2, Kernel.getInt(2, this) + 8, this);
                // A chunk size of 0, or one larger than the total, is replaced by the total. A
                // header of (0, 300) gives chunk size 300, (4096, 1000) gives 1000, and (4096,
                // 10000) keeps 4096.
                if (chunkSize == 0 || total < chunkSize)
                {
                    chunkSize = total;
                }
                Engine.setInt(4, chunkSize, this);
                // Kernel.loadedNames and Kernel.loadedChunks grow in step, so a path's position in
                // one locates its chunk table in the other. A path already present adds nothing,
                // and Vector.contains compares by equals. The new table has total / chunkSize + 1
                // rows: 10000 / 4096 + 1 gives 3, and 8192 / 4096 + 1 also gives 3.
                if (!Kernel.loadedNames.contains(slots[2]))
                {
                    Kernel.loadedNames.addElement(slots[2]);
                    Kernel.loadedChunks.addElement(new byte[total / chunkSize + 1][]);
                }
                // Int field 1 ends as the total and int field 3 as the chunk size, and the first
                // chunk is read at once.
                Engine.setInt(1, total, this);
                Engine.setInt(3, chunkSize, this);
                Engine.readChunk(0, this);
            }
            return;
        }
        // Type 32 copies the name into slot 1, leaves slot 2 empty and opens the archive
        // immediately.
        Kernel.init((short) 32, 3, 0, -1, 0, -1, 0, -1, this);
        slots[2] = null;
        slots[1] = new ByteString(name);
        Kernel.openArchive(this);
    }

    /**
     * Gives type 116 for any kind. flags is taken from flagValue, slot 1 points at the shared
     * state's slot 9 object, which is disabled, and int fields 0 and 1 are set to 0.
     */
    public GameObject(int kind, byte flagValue)
    {
        Kernel.init((short) 116, 2, 0, -1, 2, 0, 0, -1, this);
        flags = flagValue;
        GameObject target = (GameObject) ((GameObject) Kernel.root().slots[12]).slots[9];
        slots[1] = target;
        Kernel.setEnabled(false, (GameObject) slots[1]);
        Engine.setInt(1, 0, this);
        Engine.setInt(0, 0, this);
    }

    public GameObject(ByteString first, ByteString second, int kind)
    {
        // Type 159 keeps copies of the two names in reverse order: second in slot 1, first in slot
        // 2.
        Kernel.init((short) 159, 3, 0, -1, 1, 0, 0, -1, this);
        slots[2] = new ByteString(first);
        slots[1] = new ByteString(second);
    }

    public GameObject(ByteString name, byte mode, int value)
    {
        // Type 104 is set up entirely by Kernel.configure, which is passed true as its fourth
        // argument.
        Kernel.init((short) 104, 4, 0, -1, 4, 0, 0, -1, this);
        Kernel.configure(name, mode, value, true, this);
    }

    public GameObject(int first, int second, int third, int fourth, int fifth, int sixth, int seventh)
    {
        // Type 6 is placed with setLocation and keeps the rest in int fields: third in 6, fourth
        // in 7, fifth in 8, sixth in 4 and seventh in 5. This is the constructor that gives type
        // 6, the type release handles in its state 23 branch.
        Kernel.init((short) 6, 19, 0, -1, 9, 0, 0, -1, this);
        Kernel.setLocation(first, second, this);
        Engine.setInt(6, third, this);
        Engine.setInt(7, fourth, this);
        Engine.setInt(4, sixth, this);
        Engine.setInt(8, fifth, this);
        Engine.setInt(5, seventh, this);
    }

    public GameObject(ByteString first, ByteString second, ByteString third, ByteString fourth, ByteString fifth, Picture picture, int kind)
    {
        // Type 183 keeps copies of first in slot 1, fifth in slot 2 and third in slot 3, with the
        // picture in slot 0.
        Kernel.init((short) 183, 4, 0, -1, 0, -1, 0, -1, this);
        slots[1] = new ByteString(first);
        new ByteString(second);
        slots[2] = new ByteString(fifth);
        new ByteString(fourth);
        slots[3] = new ByteString(third);
        slots[0] = picture;
    }

    // Draws this object onto the given graphics target.
    public void paint(GameObject g)
    {
        // Type 64 draws a picture, 152 fills its box with a color, 160 draws text and 58 draws a
        // nine-part frame. Other types shift the target by their box offset and paint their
        // content, clipped when attribute 0 is set.
        short kind = this.type;
        if (kind != 64)
        {
            if (kind != 152)
            {
                if (kind != 160)
                {
                    if (kind != 58)
                    {
                        // The shift is the box's left and top (height and x) minus attributes 2
                        // and 3. The opposite translate after painting undoes it, so the target
                        // ends where it started.
                        short offsetX = (short) (this.height - Kernel.getAttribute(2, this));
                        short offsetY = (short) (this.x - Kernel.getAttribute(3, this));
                        Kernel.translate(offsetX, offsetY, g);
                        if (Kernel.getAttribute(0, this) != 0)
                        {
                            // Paint only inside the intersection of the current clip and this object's box.
                            short clipX = (short) (g.x - Kernel.translateX(g));
                            // The clip's left and top come from the target's x and width fields
                            // minus its translation. Its width comes from Kernel.clipValue(0) and
                            // its height from the target's height field.
                            short clipY = (short) (g.width - Engine.translateY(g));
                            short clipWidth = Kernel.clipValue(0, g);
                            short clipHeight = g.height;
                            short left = Kernel.getAttribute(2, this);
                            short newLeft = left;
                            short top = Kernel.getAttribute(3, this);
                            short newTop = top;
                            short boxWidth = this.width;
                            int clipRight = clipX + clipWidth;
                            int right = left + boxWidth;
                            int clipBottom = clipY + clipHeight;
                            int bottom = top + this.y;
                            // The four tests intersect the clip with the box: left and top take
                            // the larger start, and right and bottom the smaller end.
                            if (clipX > left)
                            {
                                newLeft = clipX;
                            }
                            if (clipY > top)
                            {
                                newTop = clipY;
                            }
                            if (clipRight < right)
                            {
                                right = clipRight;
                            }
                            if (clipBottom < bottom)
                            {
                                bottom = clipBottom;
                            }
                            // With a clip from 0 to 100 and a box at left 80 with width 50,
                            // newLeft is 80 and right 100, so 20 columns are painted. A box at -60
                            // with width 50 ends at -10, its width comes out negative, and nothing
                            // is painted.
                            short newWidth = (short) (right - newLeft);
                            short newHeight = (short) (bottom - newTop);
                            if (newWidth > 0 && newHeight > 0)
                            {
                                Kernel.setClip(newLeft, newTop, newWidth, newHeight, g);
                                Kernel.paintContent(g, this);
                                // The caller's clip is restored after painting, so later drawing
                                // on the target is not limited to this box.
                                Kernel.setClip(clipX, clipY, clipWidth, clipHeight, g);
                            }
                        }
                        else
                        {
                            Kernel.paintContent(g, this);
                        }
                        Kernel.translate((short) -offsetX, (short) -offsetY, g);
                        return;
                    }
                    // Nine-part frame around the parent's box.
                    GameObject parent = Kernel.parentOf(this);
                    // The frame surrounds the parent's box. Left and top come from the parent's
                    // attributes 2 and 3, and its size from Engine.bounds entries 2 and 3.
                    short left = Kernel.getAttribute(2, parent);
                    short top = Kernel.getAttribute(3, parent);
                    short boxWidth = Engine.bounds(parent)[2];
                    short boxHeight = Engine.bounds(parent)[3];
                    FrameTable frames = (FrameTable) slots[3];
                    short leftWidth = Kernel.frameWidth(0, frames);
                    short rightWidth = Kernel.frameWidth(2, frames);
                    // Pieces 0 and 2 go at the two top corners with zero size arguments. Piece 1
                    // fills between them, stretched across the width minus both corner widths,
                    // with height frames.entries[11]. For a width of 100 with corners 8 and 10
                    // wide, the middle starts at left + 8 and spans 82, and the right corner
                    // starts at left + 90.
                    Engine.drawFrame(0, g, left, top, (short) 0, (short) 0, false, false, frames);
                    Engine.drawFrame(1, g, (short) (left + leftWidth), top, (short) (boxWidth - leftWidth - rightWidth), frames.entries[11], true, false, frames);
                    Engine.drawFrame(2, g, (short) (left + boxWidth - rightWidth), top, (short) 0, (short) 0, false, false, frames);
                    // The int at slot 2 index 0 decides how much is drawn. Up to 3 draws only the
                    // top row. Above 3 adds side pieces 3 and 4 and bottom pieces 5 to 7. Above 8,
                    // or when slot 4 holds a color, the centre is drawn as well.
                    if (((int[]) slots[2])[0] > 3)
                    {
                        short topLeftHeight = Engine.frameHeight(0, frames);
                        short topRightHeight = Engine.frameHeight(2, frames);
                        short bottomLeftHeight = Engine.frameHeight(5, frames);
                        short bottomLeftWidth = Kernel.frameWidth(5, frames);
                        short bottomRightHeight = Engine.frameHeight(7, frames);
                        short bottomRightWidth = Kernel.frameWidth(7, frames);
                        // The side pieces start below the top corners and span the box height
                        // minus the top and bottom corner heights on their side, with widths
                        // frames.entries[26] and [34]. Their stretch flags are set the other way
                        // from those of the top and bottom middles.
                        Engine.drawFrame(3, g, left, (short) (top + topLeftHeight), frames.entries[26], (short) (boxHeight - topLeftHeight - bottomLeftHeight), false, true, frames);
                        Engine.drawFrame(4, g, (short) (left + boxWidth - Kernel.frameWidth(4, frames)), (short) (top + topRightHeight), frames.entries[34], (short) (boxHeight - topRightHeight - bottomRightHeight),
                                false, true, frames);
                        Engine.drawFrame(5, g, left, (short) (top + boxHeight - bottomLeftHeight), (short) 0, (short) 0, false, false, frames);
                        Engine.drawFrame(6, g, (short) (left + bottomLeftWidth), (short) (top + boxHeight - Engine.frameHeight(6, frames)), (short) (boxWidth - bottomLeftWidth - bottomRightWidth), frames.entries[51],
                                true, false, frames);
                        Engine.drawFrame(7, g, (short) (left + boxWidth - bottomRightWidth), (short) (top + boxHeight - bottomRightHeight), (short) 0, (short) 0, false, false,
                                frames);
                        if (((int[]) slots[2])[0] > 8 || slots[4] != null)
                        {
                            short leftEdge = Kernel.frameWidth(3, frames);
                            short innerX = (short) (left + leftEdge);
                            short topEdge = Engine.frameHeight(1, frames);
                            short innerY = (short) (top + topEdge);
                            short innerWidth = (short) (boxWidth - leftEdge - Kernel.frameWidth(4, frames));
                            short innerHeight = (short) (boxHeight - topEdge - Engine.frameHeight(6, frames));
                            // A color in slot 4 fills the inner rectangle with its three shorts
                            // and returns, taking the place of frame piece 8.
                            if (slots[4] != null)
                            {
                                Kernel.fillRect(innerX, innerY, innerWidth, innerHeight, ((short[]) slots[4])[0], ((short[]) slots[4])[1], ((short[]) slots[4])[2], g);
                                return;
                            }
                            Engine.drawFrame(8, g, innerX, innerY, innerWidth, innerHeight, true, true, frames);
                        }
                    }
                    return;
                }
                // Text label, single or multi-line.
                ByteString text = (ByteString) slots[5];
                GameObject font = (GameObject) slots[4];
                // Nothing is drawn when the first byte of the text is 0 or when no font has been
                // set.
                if (text.bytes[0] != 0)
                {
                    if (font == null)
                    {
                        return;
                    }
                    // The multi-line path runs only when attribute 0 is set and attribute 4, the
                    // line count, is above 1. Otherwise the single-line path uses the length in
                    // slot 3 and the width in slot 7.
                    if (Kernel.getAttribute(0, this) != 0 && Kernel.getAttribute(4, this) > 1)
                    {
                        // Slot 6 packs each line as its end index in the high 16 bits and its
                        // start in the low 16 bits, both inclusive. A line from 12 to 20 is stored
                        // as 20 * 65536 + 12 and draws 9 bytes.
                        int[] lineRanges = (int[]) slots[6];
                        short lineCount = Kernel.getAttribute(4, this);
                        short left = this.height;
                        short top = this.x;
                        short boxWidth = this.width;
                        short boxHeight = this.y;
                        short firstLine = Kernel.getAttribute(3, this);
                        byte align = (byte) Kernel.getAttribute(2, this);
                        short[] lineWidths = (short[]) slots[7];
                        // The box's first line counts as the line height minus the font's gap,
                        // while later lines use the full line height.
                        int lineHeight = Kernel.lineHeight(font);
                        int firstHeight = lineHeight - Engine.lineGap(font);
                        short screenX = (short) (left + Kernel.clipValue(1, g));
                        short originY = Kernel.clipValue(2, g);
                        short screenY = (short) (top + originY);
                        // insideX is true when the whole box width lies within the clip
                        // horizontally, computed in short arithmetic like the other bounds.
                        boolean insideX = screenX >= g.x && (short) (screenX + boxWidth - 1) <= (short) (g.x + Kernel.clipValue(0, g) - 1);
                        short clipTop = g.width;
                        short clipBottom = (short) (g.width + g.height - 1);
                        short boxBottom = (short) (screenY + boxHeight - 1);
                        // The rows of the box hidden above the clip decide the first line to draw.
                        // With lineHeight 12 and gap 2, the first line spans 10 rows. A screenY of
                        // 50 under a clip top of 80 hides 30 rows, so line becomes firstLine + 1 +
                        // 20 / 12 = firstLine + 2, the line covering rows 72 to 83.
                        int hidden = clipTop - screenY;
                        int line = firstLine;
                        int visibleTop = screenY;
                        if (hidden > 0)
                        {
                            visibleTop = screenY + hidden;
                            if (hidden > firstHeight)
                            {
                                line = firstLine + 1 + (hidden - firstHeight) / lineHeight;
                                firstHeight = lineHeight;
                            }
                        }
                        // A starting line past the last line means no text falls in the visible
                        // part of the box, so nothing is drawn.
                        if (line > lineCount - 1)
                        {
                            return;
                        }
                        short visibleBottom = boxBottom;
                        if (boxBottom > clipBottom)
                        {
                            visibleBottom = clipBottom;
                        }
                        // drawY works out to top plus the height of the skipped lines, because
                        // screenY already includes the origin subtracted here. limitTop and
                        // limitBottom are moved into the same local space.
                        int skipped = (line - firstLine) * lineHeight;
                        short drawY = (short) (screenY - Kernel.clipValue(2, g) + skipped);
                        int limitTop = visibleTop - originY;
                        int limitBottom = visibleBottom - originY;
                        int current = line;
                        int lineTop = top + skipped;
                        int lineBottom = lineTop + firstHeight;
                        // The do-while draws at least the starting line. It stops after the last
                        // line, or once a line starts below the visible bottom.
                        do
                        {
                            // The target's flags are set to 1 for a line only when the box fits
                            // horizontally and the line lies wholly inside the vertical limits,
                            // and to 0 otherwise. They are reset to 0 once the loop ends.
                            g.flags = (short) (insideX && lineTop >= limitTop && lineBottom - 1 <= limitBottom ? 1 : 0);
                            int end = lineRanges[current] >> 16;
                            int start = lineRanges[current] & 0xffff;
                            Engine.drawText(g, text, (short) (left + Engine.alignOffset(align, boxWidth, lineWidths[current])), drawY, start, end - start + 1, font);
                            drawY += lineHeight;
                            current++;
                            lineTop = lineBottom;
                            lineBottom += lineHeight;
                        } while (current < lineCount && lineTop <= limitBottom);
                        g.flags = 0;
                        return;
                    }
                    short left = this.height;
                    short top = this.x;
                    short boxWidth = this.width;
                    short boxHeight = this.y;
                    byte align = (byte) Kernel.getAttribute(2, this);
                    int length = ((int[]) slots[3])[0];
                    short lineWidth = ((short[]) slots[7])[0];
                    short screenX = (short) (left + Kernel.clipValue(1, g));
                    short screenY = (short) (top + Kernel.clipValue(2, g));
                    short clipX = g.x;
                    short clipY = g.width;
                    short clipWidth = Kernel.clipValue(0, g);
                    short clipHeight = g.height;
                    // A box wholly inside the clip sets the target's flags to 1, and a box wholly
                    // outside returns without drawing. A partial overlap draws without setting the
                    // flags.
                    if (screenX >= clipX && screenY >= clipY && (short) (screenX + boxWidth - 1) <= (short) (clipX + clipWidth - 1)
                            && (short) (screenY + boxHeight - 1) <= (short) (clipY + clipHeight - 1))
                    {
                        g.flags = 1;
                    }
                    else if (screenX + boxWidth <= clipX || screenY + boxHeight <= clipY || clipX + clipWidth <= screenX || clipY + clipHeight <= screenY)
                    {
                        return;
                    }
                    // The single line is drawn at top rather than screenY, shifted right by
                    // Engine.alignOffset from the alignment, box width and measured line width.
                    // The flags are reset to 0 afterwards.
                    Engine.drawText(g, text, (short) (left + Engine.alignOffset(align, boxWidth, lineWidth)), top, 0, length, font);
                    g.flags = 0;
                }
                return;
            }
            // Type 152 fills its box with the three color shorts in slot 2.
            Kernel.fillRect(this.height, this.x, this.width, this.y, ((short[]) slots[2])[0], ((short[]) slots[2])[1], ((short[]) slots[2])[2], g);
            return;
        }
        // Type 64 draws the picture in slot 3 and draws nothing when that slot is null.
        Picture picture = (Picture) slots[3];
        if (picture == null)
        {
            return;
        }
        // With attributes 0 and 1 both 0, the picture goes through Engine.drawImage at its
        // computed position. Otherwise Engine.drawRegion gets the whole picture as source and this
        // box as destination.
        if (Kernel.getAttribute(0, this) == 0 && Kernel.getAttribute(1, this) == 0)
        {
            Engine.drawImage(picture, Engine.imageX(this), Kernel.imageY(this), (short) 0, (short) 0, Kernel.imageFlags(this), Engine.imageMode(this), g);
            return;
        }
        Engine.drawRegion(picture, picture.width, picture.height, (short) 0, (short) 0, (short) 0, (short) 0, picture.width, picture.height, this.height, this.x, this.width, this.y,
                g);
    }

    // Reads this object's contents from the given reader.
    public void load(GameObject reader)
    {
        // Each branch reads its type's fields from the reader in a fixed sequence. A reordered or
        // skipped read shifts every value read after it.
        switch (type)
        {
        case 10:
            Engine.readWidget(reader, this);
            return;
        case 22:
            {
                String mimeType;
                // The int read picks a MIME type for the sound data. Codes 2, 9, 11 and 12, and
                // any code outside 0 to 12, map to the text "Undefined".
                switch (Engine.readInt(reader))
                {
                case 0:
                    mimeType = "audio/x-wav";
                    break;
                case 1:
                    mimeType = "audio/midi";
                    break;
                case 2:
                    mimeType = "Undefined";
                    break;
                case 3:
                    mimeType = "audio/vnd.qcelp";
                    break;
                case 4:
                    mimeType = "audio/aac";
                    break;
                case 5:
                    mimeType = "audio/x-tone-seq";
                    break;
                case 6:
                    mimeType = "application/x-smaf";
                    break;
                case 7:
                    mimeType = "text/x-imelody";
                    break;
                case 8:
                    mimeType = "audio/mpeg";
                    break;
                case 9:
                    mimeType = "Undefined";
                    break;
                case 10:
                    mimeType = "audio/amr";
                    break;
                case 11:
                    mimeType = "Undefined";
                    break;
                case 12:
                    mimeType = "Undefined";
                    break;
                default:
                    mimeType = "Undefined";
                    break;
                }
                // A new kind-83 holder replaces the one the constructor made. It gets the MIME
                // type in slot 1 and then reads its own bytes from the same reader.
                slots[0] = new GameObject(83);
                ((GameObject) slots[0]).slots[1] = mimeType;
                ((GameObject) slots[0]).load(reader);
                return;
            }
        case 33:
            {
                Kernel.readList(reader, this);
                // Type 33 reads its list first and then an object into slot 3.
                slots[3] = Engine.readObject((byte) 6, false, false, reader);
                return;
            }
        case 58:
        case 74:
            Engine.readBase(reader, this);
            return;
        case 64:
            {
                Engine.readBase(reader, this);
                Picture picture = (Picture) Engine.readObject((byte) -19, true, false, reader);
                slots[3] = picture;
                // Bit 0 of the option byte sets attribute 0 and bit 1 sets attribute 1. A value of
                // 3 sets both, which sends paint to Engine.drawRegion, while 0 keeps
                // Engine.drawImage.
                byte options = Kernel.readByte(reader);
                Kernel.setAttribute(0, (short) ((options & 1) != 0 ? 1 : 0), this);
                Kernel.setAttribute(1, (short) ((options & 2) != 0 ? 1 : 0), this);
                return;
            }
        case 79:
            {
                Kernel.readCommon(reader, this);
                // Type 79 reads the common fields, then an object into slot 5. Three booleans
                // follow for attributes 4, 6 and 5 in that order, then two bytes for attributes 8
                // and 7.
                slots[5] = Engine.readObject((byte) -56, true, false, reader);
                Kernel.setAttribute(4, (short) (Engine.readBoolean(reader) ? 1 : 0), this);
                Kernel.setAttribute(6, (short) (Engine.readBoolean(reader) ? 1 : 0), this);
                Kernel.setAttribute(5, (short) (Engine.readBoolean(reader) ? 1 : 0), this);
                Kernel.setAttribute(8, Kernel.readByte(reader), this);
                Kernel.setAttribute(7, Kernel.readByte(reader), this);
                return;
            }
        case 83:
            {
                // Type 83 reads a length and then that many bytes into slot 0.
                slots[0] = Kernel.readBytes(Engine.readInt(reader), reader);
                return;
            }
        case 108:
            Kernel.readBuffer(reader, this);
            return;
        case 112:
            {
                Kernel.readBuffer(reader, this);
                // The short count comes first, and slot 2 gets that many shorts. The Vector is
                // sized to half, so 10 shorts give 5 entries and an odd count such as 7 gives 3.
                short count = Kernel.readShort(reader);
                slots[2] = Kernel.readShorts(count, reader);
                int size = count / 2;
                ((Vector) slots[1]).setSize(size);
                return;
            }
        case 130:
            {
                // Type 130 reads a source object into slot 1 and a FrameTable into slot 0.
                GameObject source = (GameObject) Engine.readObject((byte) -88, true, false, reader);
                slots[1] = source;
                FrameTable frames = (FrameTable) Engine.readObject((byte) 18, true, false, reader);
                slots[0] = frames;
                // The lookup table is rebuilt only when the font source is of type 146.
                if (source != null && Engine.matches(source.type, (short) 146))
                {
                    // The table's entries become the source's short array, eight shorts per entry
                    // with the code in the low byte of the eighth, so count is the array length
                    // divided by 8.
                    frames.entries = (short[]) source.slots[1];
                    short[] entries = frames.entries;
                    int count = entries.length >> 3;
                    // Build a code-to-entry lookup table on first use.
                    if (((short[]) source.slots[2])[1] == 0)
                    {
                        // The range runs from the first entry's code to the last entry's, so
                        // entries are taken as sorted by code. map[1] holds the range length and
                        // also marks the table as built, so a nonzero value skips this block next
                        // time.
                        int firstCode = entries[7] & 0xff;
                        int lastCode = entries[(count - 1 << 3) + 7] & 0xff;
                        short[] map = (short[]) source.slots[2];
                        for (int code = firstCode; code <= lastCode; code++)
                        {
                            map[2 + code - firstCode] = -1;
                        }
                        for (int index = 0; index < count; index++)
                        {
                            // For codes 65, 66 and 68 in that order, firstCode is 65 and lastCode
                            // 68. map[2] to map[5] become 0, 1, -1 and 2, map[0] is 65 and map[1]
                            // is 4, so a missing code such as 67 reads -1.
                            map[2 + (entries[(index << 3) + 7] & 0xff) - firstCode] = (short) index;
                        }
                        map[0] = (short) firstCode;
                        map[1] = (short) (lastCode - firstCode + 1);
                    }
                }
                return;
            }
        case 152:
            Engine.readBase(reader, this);
            // Type 152 reads the base fields and then its color into the existing three-short
            // array in slot 2.
            Kernel.readColor(reader, (short[]) slots[2]);
            return;
        case 160:
            {
                Engine.readBase(reader, this);
                slots[5] = null;
                // The text length is stored in slot 3 before the font is read. One short is read
                // and not kept, which keeps the reader in step for the boolean that follows.
                // Engine.layoutText runs last, once text, font and alignment are set.
                ByteString text = (ByteString) Engine.readObject((byte) 12, false, false, reader);
                slots[5] = text;
                int length = Kernel.textLength(((ByteString) slots[5]).bytes);
                ((int[]) slots[3])[0] = length;
                GameObject font = (GameObject) Engine.readObject((byte) 24, false, false, reader);
                slots[4] = font;
                Kernel.setAttribute(2, Kernel.readByte(reader), this);
                Kernel.readShort(reader);
                Kernel.setAttribute(0, (short) (Engine.readBoolean(reader) ? 1 : 0), this);
                Engine.layoutText(this);
                return;
            }
        case 163:
            Kernel.readList(reader, this);
            return;
        case 180:
            {
                Engine.readWidget(reader, this);
                // The selection index is read before the two booleans but applied only after them.
                // A negative index skips Engine.setIndex.
                int selection = Engine.readInt(reader);
                Kernel.setAttribute(7, (short) (Engine.readBoolean(reader) ? 1 : 0), this);
                Kernel.setAttribute(6, (short) (Engine.readBoolean(reader) ? 1 : 0), this);
                if (selection >= 0)
                {
                    Engine.setIndex(selection, false, this);
                }
                return;
            }
        default:
            Kernel.readCommon(reader, this);
            return;
        }
    }

    // Writes (write == true) or reads a property of this object from or to the given value holder.
    public void accessProperty(int id, boolean write, GameObject value)
    {
        // Types 0, 10, 27, 28, 78, 79, 92, 107 and 180 handle id 13 themselves and pass other ids
        // to Engine.defaultProperty. Types 58, 64, 74 and 160 pass every id on, type 152 handles
        // id 8, and any type not listed ignores the request.
        switch (type)
        {
        case 0:
        case 10:
        case 27:
        case 28:
        case 78:
        case 79:
        case 92:
        case 107:
        case 180:
            if (write)
            {
                switch (id)
                {
                case 13:
                    {
                        // Setting the bounds moves the box, then Kernel.translate shifts this
                        // object by the change in left and top. Moving from left 10, top 20 to
                        // left 15, top 18 gives a shift of (5, -2).
                        short[] rect = Kernel.readRect(value);
                        short newLeft = rect[0];
                        short newTop = rect[1];
                        short newWidth = rect[2];
                        short newHeight = rect[3];
                        short oldLeft = this.height;
                        short oldTop = this.x;
                        Engine.setBounds(newLeft, newTop, newWidth, newHeight, this);
                        Kernel.translate((short) (newLeft - oldLeft), (short) (newTop - oldTop), this);
                        return;
                    }
                default:
                    break;
                }
            }
            else
            {
                switch (id)
                {
                case 13:
                    // Reading id 13 writes height, x, width and y to the holder as left, top,
                    // width and height.
                    Engine.writeRect(this.height, this.x, width, y, value);
                    return;
                default:
                    break;
                }
            }
            Engine.defaultProperty(id, write, value, this);
            return;
        case 58:
        case 64:
        case 74:
        case 160:
            Engine.defaultProperty(id, write, value, this);
            return;
        case 152:
            switch (id)
            {
            case 8:
                {
                    if (write)
                    {
                        int[] color = (int[]) value.slots[2];
                        short[] rgb = new short[3];
                        // When the low byte of the holder's flags is nonzero, each component is
                        // the sum of entries 0 to 2 and 4 to 6, wrapped to 0..255, so 200 plus 100
                        // gives 44. Otherwise the low byte of entries 0 to 2 is used.
                        if ((byte) value.flags != 0)
                        {
                            rgb[0] = (short) ((byte) (color[0] + color[4]) & 0xff);
                            rgb[1] = (short) ((byte) (color[1] + color[5]) & 0xff);
                            rgb[2] = (short) ((byte) (color[2] + color[6]) & 0xff);
                        }
                        else
                        {
                            rgb[0] = (short) ((byte) color[0] & 0xff);
                            rgb[1] = (short) ((byte) color[1] & 0xff);
                            rgb[2] = (short) ((byte) color[2] & 0xff);
                        }
                        Engine.setColor(rgb, this);
                        return;
                    }
                    // Reading id 8 copies this object's three components into entries 4 to 6 of
                    // the holder's int array, the same entries the write path adds back.
                    short[] rgb = (short[]) slots[2];
                    int[] color = (int[]) value.slots[2];
                    color[4] = rgb[0];
                    color[5] = rgb[1];
                    color[6] = rgb[2];
                    return;
                }
            default:
                Engine.defaultProperty(id, write, value, this);
                return;
            }
        default:
            return;
        }
    }

    /**
     * Each branch hands the three objects to Engine.initGame and differs only in type code and in
     * int fields 5, 4, 0 and 1. Kind 1 sets 1, 0, 0, 1, kind 30 sets 0, 0, 1, 1, and kind 151 sets
     * 0, 6000, 1, 0 and clears slot 9. Kind 5 sets none, and other kinds become type 174 with all
     * four at 0.
     */
    public GameObject(GameObject first, GameObject second, GameObject third, int kind)
    {
        if (kind != 113)
        {
            if (kind != 68)
            {
                if (kind != 30)
                {
                    if (kind != 5)
                    {
                        if (kind != 1)
                        {
                            if (kind != 147)
                            {
                                if (kind != 151)
                                {
                                    Kernel.init((short) 174, 12, 0, -1, 7, 0, 0, -1, this);
                                    Engine.initGame(first, second, third, this);
                                    Engine.setInt(5, 0, this);
                                    Engine.setInt(4, 0, this);
                                    Engine.setInt(0, 0, this);
                                    Engine.setInt(1, 0, this);
                                    return;
                                }
                                Kernel.init((short) 151, 13, 0, -1, 7, 0, 0, -1, this);
                                Engine.initGame(first, second, third, this);
                                slots[9] = null;
                                Engine.setInt(5, 0, this);
                                Engine.setInt(4, 6000, this);
                                Engine.setInt(0, 1, this);
                                Engine.setInt(1, 0, this);
                                return;
                            }
                            Kernel.init((short) 147, 13, 0, -1, 7, 0, 0, -1, this);
                            Engine.initGame(first, second, third, this);
                            Engine.setInt(5, 1, this);
                            Engine.setInt(4, 0, this);
                            Engine.setInt(0, 0, this);
                            Engine.setInt(1, 0, this);
                            return;
                        }
                        Kernel.init((short) 1, 13, 0, -1, 7, 0, 0, -1, this);
                        Engine.initGame(first, second, third, this);
                        Engine.setInt(5, 1, this);
                        Engine.setInt(4, 0, this);
                        Engine.setInt(0, 0, this);
                        Engine.setInt(1, 1, this);
                        return;
                    }
                    Kernel.init((short) 5, 9, 0, -1, 7, 0, 0, -1, this);
                    Engine.initGame(first, second, third, this);
                    return;
                }
                Kernel.init((short) 30, 13, 0, -1, 7, 0, 0, -1, this);
                Engine.initGame(first, second, third, this);
                Engine.setInt(5, 0, this);
                Engine.setInt(4, 0, this);
                Engine.setInt(0, 1, this);
                Engine.setInt(1, 1, this);
                return;
            }
            Kernel.init((short) 68, 13, 0, -1, 7, 0, 0, -1, this);
            Engine.initGame(first, second, third, this);
            Engine.setInt(5, 1, this);
            Engine.setInt(4, 0, this);
            Engine.setInt(0, 0, this);
            Engine.setInt(1, 0, this);
            return;
        }
        Kernel.init((short) 113, 13, 0, -1, 7, 0, 0, -1, this);
        Engine.initGame(first, second, third, this);
        Engine.setInt(5, 0, this);
        Engine.setInt(4, 0, this);
        Engine.setInt(0, 1, this);
        Engine.setInt(1, 0, this);
    }

    /**
     * Type 58 is the frame paint draws around its parent. It is attached to the given parent and
     * handed the FrameTable through Kernel.setFrames. Slot 4 starts null, so the centre is drawn
     * from frame piece 8 unless a color is stored later.
     */
    public GameObject(GameObject parent, FrameTable frames)
    {
        Kernel.init((short) 58, 5, 0, -1, 1, 2, 0, -1, this);
        Kernel.setupWidget(this);
        Engine.setParent(parent, this);
        Kernel.setFrames(frames, this);
        slots[4] = null;
    }

    /**
     * Most kinds store first in slot 0 and second in slot 1 and zero flags. Kind 19 keeps only
     * second, in slot 0, kind 101 also writes 10 into the int array at slot 2, and unknown kinds
     * become type 65.
     */
    public GameObject(GameObject first, GameObject second, int kind)
    {
        switch (kind)
        {
        case 19:
            Kernel.init((short) 19, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = second;
            return;
        case 36:
            Kernel.init((short) 36, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        case 49:
            Kernel.init((short) 49, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        case 54:
            Kernel.init((short) 54, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        case 100:
            Kernel.init((short) 100, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        case 101:
            Kernel.init((short) 101, 3, 0, -1, 1, 2, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            ((int[]) slots[2])[0] = 10;
            return;
        case 111:
            Kernel.init((short) 111, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        case 158:
            Kernel.init((short) 158, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        case 170:
            Kernel.init((short) 170, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        case 177:
            Kernel.init((short) 177, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        case 187:
            Kernel.init((short) 187, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        default:
            Kernel.init((short) 65, 2, 0, -1, 0, -1, 0, -1, this);
            slots[0] = first;
            slots[1] = second;
            flags = 0;
            return;
        }
    }

    /**
     * Kinds 18, 45 and 96 keep the owner in slot 2, and kind 18 adds a seven-byte array in slot 3.
     * Kind 152 and the default type 27 are widgets attached under the owner. Kind 44 keeps it in
     * slot 1 with int field 1 at 300, kind 118 in slot 1 beside a nine-entry array, and kind 134
     * in slot 5.
     */
    public GameObject(GameObject owner, int kind)
    {
        if (kind != 18)
        {
            if (kind != 45)
            {
                if (kind != 96)
                {
                    if (kind != 152)
                    {
                        if (kind != 134)
                        {
                            if (kind != 118)
                            {
                                if (kind != 44)
                                {
                                    Kernel.init((short) 27, 5, 4, 2, 0, -1, 0, -1, this);
                                    Kernel.setupWidget(this);
                                    Kernel.setAttribute(1, (short) -1, this);
                                    Engine.setParent(owner, this);
                                    return;
                                }
                                Kernel.init((short) 44, 2, 0, -1, 3, 0, 0, -1, this);
                                slots[1] = owner;
                                Engine.setInt(1, 300, this);
                                Engine.setInt(0, 0, this);
                                Engine.setInt(2, 0, this);
                                return;
                            }
                            Kernel.init((short) 118, 2, 0, -1, 0, -1, 0, -1, this);
                            slots[0] = null;
                            slots[1] = owner;
                            slots[0] = new GameObject[9];
                            return;
                        }
                        Kernel.init((short) 134, 7, 0, -1, 2, 0, 0, -1, this);
                        slots[2] = null;
                        slots[6] = null;
                        Engine.setInt(1, 40, this);
                        slots[5] = owner;
                        slots[3] = new GameObject(137);
                        slots[4] = new GameObject(137);
                        slots[1] = new NodeList();
                        // Kind 134 gets a 40 by 10 object grid in slot 2 and 40 kind-131 objects
                        // in slot 6, one per row, matching the 40 in int field 1. Its release
                        // walks the NodeList in slot 1 and clears the lists in slots 3 and 4.
                        slots[2] = new GameObject[40][10];
                        slots[6] = new GameObject[40];
                        for (int row = 0; row < 40; row++)
                        {
                            ((GameObject[]) slots[6])[row] = new GameObject(131);
                        }
                        return;
                    }
                    Kernel.init((short) 152, 3, 0, -1, 0, -1, 0, -1, this);
                    Kernel.setupWidget(this);
                    slots[2] = new short[3];
                    Engine.setParent(owner, this);
                    return;
                }
                Kernel.init((short) 96, 3, 0, -1, 2, 0, 0, -1, this);
                slots[1] = null;
                slots[2] = owner;
                return;
            }
            Kernel.init((short) 45, 3, 0, -1, 2, 0, 0, -1, this);
            slots[1] = null;
            slots[2] = owner;
            return;
        }
        Kernel.init((short) 18, 4, 0, -1, 2, 0, 0, -1, this);
        slots[1] = null;
        slots[2] = owner;
        slots[3] = new byte[7];
    }

    /**
     * Type 46 keeps a copy of the name in slot 2 and the count in int field 0. Slot 1 holds the
     * caller's children array itself, not a copy.
     */
    public GameObject(ByteString name, GameObject[] children, int count, int kind)
    {
        Kernel.init((short) 46, 3, 0, -1, 2, 0, 0, -1, this);
        slots[1] = null;
        slots[2] = new ByteString(name);
        Engine.setInt(0, count, this);
        slots[1] = children;
    }

    /**
     * The text label is set up in this order: widget setup, attribute 4 at 1 for a single line,
     * parent, bounds, font and then text.
     */
    public GameObject(GameObject parent, GameObject font, ByteString text, short left, short top, short boxWidth, short boxHeight, byte align)
    {
        Kernel.init((short) 160, 8, 6, 2, 1, 3, 0, -1, this);
        Kernel.setupWidget(this);
        Kernel.setAttribute(4, (short) 1, this);
        Engine.setParent(parent, this);
        Engine.setBounds(left, top, boxWidth, boxHeight, this);
        Engine.assignFont(font, this);
        Kernel.setText(text, this);
        // Kernel.relayout runs only when the requested alignment differs from attribute 2 after
        // the text is set, so an equal value skips it.
        if ((byte) Kernel.getAttribute(2, this) != align)
        {
            Kernel.setAttribute(2, align, this);
            Kernel.relayout(this);
        }
    }
}
