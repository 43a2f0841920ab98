import java.util.Arrays;

/**
 * A zero-terminated byte text. Equal texts are equal objects, so a name can be looked up in a
 * Vector (the shared chunk table of a data stream is found by its name).
 */
public class ByteString
{
    public byte[] bytes;

    // The empty text: a first byte of 0.
    public ByteString()
    {
        bytes = new byte[1];
    }

    public ByteString(ByteString text)
    {
        bytes = text.bytes.clone();
    }

    // The decimal digits of the number.
    public ByteString(int number)
    {
        bytes = Engine.text(Integer.toString(number)).bytes;
    }

    /**
     * Equal up to the first 0 byte, so {97, 98, 0, 120} equals {97, 98, 0}; bytes after the end
     * never count.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof ByteString))
        {
            return false;
        }
        byte[] otherBytes = ((ByteString) other).bytes;
        return Arrays.equals(bytes, 0, Kernel.textLength(bytes), otherBytes, 0, Kernel.textLength(otherBytes));
    }

    /**
     * Hashes only the bytes before the first 0, which keeps it consistent with equals.
     */
    public int hashCode()
    {
        return Arrays.hashCode(Arrays.copyOf(bytes, Kernel.textLength(bytes)));
    }
}
