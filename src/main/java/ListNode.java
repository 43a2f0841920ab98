/**
 * One node of a NodeList: the object it holds and the node after it.
 */
public class ListNode
{
    /**
     * Follow next from NodeList.head to walk the nodes in order.
     */
    public ListNode next;
    public GameObject value;
}
