/*
 * Fixed-capacity stack of reusable instances. acquire pops the most recently released item, or
 * returns null when the pool is empty. release pushes an item after an identity scan for
 * duplicates and reports false once capacity is reached.
 */
package util2;

public class ObjectPool<T> {
    private int size;
    private final Object[] items;

    /**
     * A maxPoolSize of zero or less throws IllegalArgumentException.
     */
    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize > 0) {
            this.items = new Object[maxPoolSize];
            return;
        }
        throw new IllegalArgumentException("The max pool size must be > 0");
    }

    public T acquire() {
        int count = this.size;
        if (count <= 0) {
            return null;
        }
        int last = count - 1;
        Object[] pool = this.items;
        T item = (T) pool[last];
        // Clears the slot so the pool no longer holds a reference to the item it hands out.
        pool[last] = null;
        int newSize = this.size - 1;
        this.size = newSize;
        return item;
    }

    public boolean release(T item) {
        boolean inPool = false;
        // Compares by identity against every stored item, so releasing the same instance twice
        // throws IllegalStateException, while a distinct but equal object is accepted.
        for (int i = 0; i < this.size; i++) {
            if (this.items[i] == item) {
                inPool = true;
            }
        }
        if (inPool) {
            throw new IllegalStateException("Already in the pool!");
        }
        Object[] pool = this.items;
        int count = this.size;
        // A full pool returns false and does not store the item.
        if (count >= pool.length) {
            return false;
        }
        pool[count] = item;
        this.size = count + 1;
        return true;
    }
}
