/**
 * A widget kept in a screen's element tables (slots 40 to 42). It is a GameObject, so the tree
 * attaches and detaches it like any other.
 */
public class Element extends GameObject
{
    /**
     * The kind goes to GameObject unchanged; Element adds no state of its own.
     */
    public Element(int kind)
    {
        super(kind);
    }
}
