import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes data streams in the layout that the README describes, into the tests' data folder.
 */
class DataWriter
{
    static final int RED = 0xffff0000;
    static final int GREEN = 0xff00ff00;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    DataWriter write(int... values) throws IOException
    {
        for (int value : values)
        {
            out.writeByte(value);
        }
        return this;
    }

    DataWriter shorts(int... values) throws IOException
    {
        for (int value : values)
        {
            out.writeShort(value);
        }
        return this;
    }

    DataWriter ints(int... values) throws IOException
    {
        for (int value : values)
        {
            out.writeInt(value);
        }
        return this;
    }

    DataWriter text(String value) throws IOException
    {
        // The length goes first as a 4-byte int. writeBytes keeps only the low byte of each char.
        ints(value.length());
        out.writeBytes(value);
        return this;
    }

    // Code 6: a count, then the shorts.
    DataWriter shortArray(int... values) throws IOException
    {
        ints(values.length);
        return shorts(values);
    }

    // Code -19: width, height, then the pixels.
    DataWriter picture(int width, int height, int... pixels) throws IOException
    {
        shorts(width, height);
        return ints(pixels);
    }

    // A widget's base: its box, then its children (written by the caller).
    DataWriter base(int left, int top, int width, int height, int children) throws IOException
    {
        return shorts(left, top, width, height, children);
    }

    // A type-130 font whose glyphs are ' ' (2 wide, clear), 'A' (4 wide, red) and 'B' (4 wide,
    // green), all 4 high, cut from one 10 by 4 picture.
    DataWriter font() throws IOException
    {
        // Eight shorts per glyph: x, y, width, height, three zeros, then the code. For example,
        // 'A' sits at x 2 and is 4 wide.
        int[] records = { 0, 0, 2, 4, 0, 0, 0, ' ', 2, 0, 4, 4, 0, 0, 0, 'A', 6, 0, 4, 4, 0, 0, 0, 'B' };
        int[] pixels = new int[40];
        for (int index = 0; index < 40; index++)
        {
            int column = index % 10;
            // Columns 0 and 1 are clear, 2 to 5 red and 6 to 9 green, matching the glyph records.
            pixels[index] = column < 2 ? 0 : column < 6 ? RED : GREEN;
        }
        shorts(130).write(1).shorts(146);
        write(2, 1, 6).shortArray(records);
        // 2 + 'B' - ' ' + 1 = 37 shorts: two leading shorts, then one per code from ' ' to 'B',
        // written as zeros.
        write(2, 6).shortArray(new int[2 + 'B' - ' ' + 1]);
        write(1).shortArray(records);
        return picture(10, 4, pixels);
    }

    // The stream file: chunk size, the total size with this 8-byte header, then the data.
    void save(String name, int chunkSize) throws IOException
    {
        Path path = Path.of("target/test-data/" + name + ".dat");
        Files.createDirectories(path.getParent());
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(file);
        header.writeInt(chunkSize);
        // The total counts the header itself, so two ints give 8 + 8 = 16.
        header.writeInt(bytes.size() + 8);
        bytes.writeTo(file);
        Files.write(path, file.toByteArray());
    }

    // Opens the stream by name as the program does, and reads the one object it holds.
    static GameObject load(String name)
    {
        // Passes the same byte 24 and two false flags that Main uses.
        return (GameObject) Engine.readObject((byte) 24, false, false, new GameObject(Engine.text(name), 121));
    }
}
