/**
 * A singly linked list of objects; Engine.first gives its first node.
 */
public class NodeList
{
    /**
     * The start of the chain of ListNode.next links.
     */
    public ListNode head;
}
