package com.minonia.android.util;

/**
 * A Linked list built around {@link Node2} elements which
 * are dynamically inserted.
 */
public class RevocableList<T> {

	/**
	 * Head of the list.
	 */
    private Node2 head;
	
    /**
     * Add a new element to the list
     * @return the list node used as handle, or null if the value is already in the list
     */
    public Node2 add(T value) {
    	// Duplicates are detected by reference identity (==), not equals(), so two equal but
    	// distinct objects can both be added.
    	Node2 n = head;
    	while (n != null) {
    		if (!n.removed) {
    			if (n.value == value) {
    				return null;
    			}
    		}
    		
    		n = n.next;
    	}
    	
    	// New nodes are prepended, so the handle returned is always the new head and iteration
    	// order is newest first.
    	head = new Node2(head, value);
    	return head;
    }

    /**
     * Returns the newest node not marked removed, or null when the list is empty.
     */
    public Node2 first() {
        Node2 n = head;
        while (n != null) {
            if (!n.removed) {
                return n;
            }

            n = n.next;
        }

        return null;
    }
    
    /**
     * Remove the entry holding the provided value.
     */
    public boolean remove(T value) {
    	// Only the first matching node is unlinked; the loop stops after it.
    	boolean removed = false;
    	Node2 n = head;
    	Node2 prev = null;
    	
    	while (n != null) {
    		if (!n.removed) {
    			if (n.value == value) {
                	// The node is flagged before unlinking so a caller still holding it through
                	// nextActive() sees it as removed, while its own next pointer stays intact for
                	// that walk.
                	n.removed = true;
                    if (prev != null) {
                        prev.next = n.next;
                    } else {
                        head = n.next;
                    }
                	removed = true;
                	break;
                }
    		}

    		prev = n;
    		n = n.next;
    	}
    	
    	return removed;
    }
    
    public class Node2 {
    	
    	private T value;
    	
    	private Node2 next;
    	
    	private boolean removed;
    	
    	/**
    	 * Value is taken as Object and cast unchecked to T.
    	 */
    	Node2(Node2 next, Object value) {
    		this.next = next;
    		this.value = (T)value;
    		this.removed = false;
    	}
    	
    	/**
    	 * Returns the next node that has not been removed, or null if there is none.
    	 */
    	public Node2 nextActive() {
    		Node2 n = this;
            // Starts from this node's successor, so the current node itself is never returned.
            while (null != (n = n.next)) {
                if (!n.removed) {
                    return n;
                }
			}
            return null;
    	}

        public T getValue() {
            return value;
        }

    }



}
