package unnamed;

import java.util.NoSuchElementException;

/**
 * A queue of ints backed by a growable ring buffer.
 */
public final class IntQueue {
    private static final int DEFAULT_CAPACITY = 16;
    private int[] elements = new int[DEFAULT_CAPACITY];
    private int mask = elements.length - 1;
    private int head;
    private int tail;
    private int count;

    /**
     * Creates a new int queue.
     */
    public IntQueue() {
        head = 0;
        tail = -1;
        count = 0;
    }

    private void grow() {
        int[] old = elements;
        int oldSize = old.length;
        int newSize = oldSize << 1;
        if (newSize < 0) {
            throw new IllegalStateException();
        }
        int[] copy = new int[newSize];
        int delta = oldSize - head;
        System.arraycopy(old, head, copy, 0, delta);
        System.arraycopy(elements, 0, copy, delta, head);
        head = 0;
        tail = count - 1;
        elements = copy;
        mask = elements.length - 1;
    }

    /**
     * Appends the specified element to the end of this queue.
     *
     * @param i the element to add
     */
    public void addLast(int i) {
        if (count == elements.length) {
            grow();
        }
        tail = (tail + 1) & mask;
        elements[tail] = i;
        count++;
    }

    /**
     * Retrieves and removes the head of this queue.
     *
     * @return the head of this queue
     * @throws NoSuchElementException if this queue is empty
     */
    public int removeFirst() {
        if (count == 0) {
            throw new NoSuchElementException();
        }
        int x = elements[head];
        head = (head + 1) & mask;
        count--;
        return x;
    }

    public void clear() {
        head = 0;
        tail = -1;
        count = 0;
    }

    public int size() {
        return count;
    }

    public int capacity() {
        return elements.length;
    }

    public boolean isEmpty() {
        return count == 0;
    }
}
