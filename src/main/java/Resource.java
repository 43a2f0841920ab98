import java.io.InputStream;

/**
 * An opened data resource: the stream of an archive, kept until it is closed.
 */
public class Resource
{
    /**
     * Stays open while the resource is held, so reads can go on across calls.
     */
    public InputStream stream;
}
