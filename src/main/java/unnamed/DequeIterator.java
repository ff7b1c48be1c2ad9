/*
 * Forward iterator over a LinkedBlockingDeque that gives AbstractDequeIterator its start, the
 * deque's first node, and its step, each node's next link.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;

public class DequeIterator extends AbstractDequeIterator
{
    
    public final LinkedBlockingDeque deque;
    
    public DequeIterator(LinkedBlockingDeque deque)
    {
        super(deque);
        this.deque = deque;
    }

    /**
     * The tag is ignored, so this overload behaves the same as the one-argument constructor.
     */
    public DequeIterator(LinkedBlockingDeque deque, IteratorAccessTag tag)
    {
        this(deque);
    }
    
    @Override
    public DequeNode getFirstNode()
    {
        return deque.first;
    }
    
    @Override
    public DequeNode getNextNode(DequeNode node)
    {
        return node.next;
    }
    
}
