package app.sequence;

import app.dispatch.Container;
import app.dispatch.ScrollPane;
import app.event.Commands;
import app.game.GameMain;
import app.math.Node2;
import app.math.Placement;
import app.scene.Widget;

import java.util.NoSuchElementException;

/**
 * List utility that holds GUI widgets in a contiguous array and provides
 * simple routing/selection helpers used by the scene/dispatcher system.
 *
 * Thread-safety: the class is not fully thread-safe, but several small
 * synchronized blocks protect internal mutations (capacity growth, add,
 * insert, remove and cursor registry operations). Readers that rely on a
 * cursor/index should be aware that concurrent mutations may invalidate the
 * observed state; prefer small synchronized regions when iterating.
 */
public class ItemList {

   /**
    * Null until the first ensureCapacity, and set back to null by clear. Slots from size onward
    * are null.
    */
   private Widget[] items;
   /**
    * Registered cursors fill [0, cursorCount). Entries whose index is -1 are dropped by
    * pruneCursors.
    */
   private ListCursor[] cursors;
   /**
    * When true, both probes accept every widget, so any item can become current.
    */
   private boolean frozen = false;

   // maximum capacity of list, set -1 to indicate unlimited (default)
   private int capacity = -1;
   // number of elements of list. It can be less than items.length
   private int size = 0;
   // position of the current selectable element, -1 if there is none
   private int current = -1;
   private int cursorCount = 0;
   // lines shown by the last paint, see markVisible
   private int visibleTop = Integer.MIN_VALUE, visibleBottom = Integer.MAX_VALUE;
    // eventos usados para testar se o item aceita a seleção.
    // Reutiliza instâncias para evitar alocação.
    private final Node2 trueEvent = new Node2(Commands.ALL_ITEMS_CMD,
        Commands.MOUSE_MOVING_CMD, Commands.FLAG_TRUE_C);
    /**
     * Probe events are reused across calls. Their value field is the only answer a widget gives.
     */
    private final Node2 falseEvent = new Node2(Commands.ALL_ITEMS_CMD, Commands.MOUSE_MOVING_CMD, Commands.FLAG_FALSE);

    // lock used to make the small critical sections thread-safe (not a
    // full replacement for external synchronization, but reduces obvious races)
    private final Object lock = new Object();

    /**
     * Return true if the widget answers the selection probe event.
     * If the list is frozen, everything matches.
     */
    private boolean matchesFirst(Widget w) {
        if (frozen) return true;
        // Reset before dispatch so a value left by an earlier probe is not read as this widget's
        // answer.
        falseEvent.value = null;
        w.accept(falseEvent);
        return falseEvent.value != null;
    }

    /**
     * Return true if the widget answers the movement probe event.
     * If the list is frozen, everything matches.
     */
    private boolean matchesSecond(Widget w) {
        if (frozen) return true;
        trueEvent.value = null;
        w.accept(trueEvent);
        return trueEvent.value != null;
    }

    /**
     * Return a "thickness" value used when computing distances for movement.
     * If the widget is a Container, return its offset; otherwise 0.
     */
    private static int thicknessOf(Widget w) {
        if (w instanceof Container) {
            return ((Container) w).getOffset();
        }
        return 0;
    }

   /**
    * Guarantees capacity to track cursors registered in this list.
    * 
    * @param capacity the required capacity
    */
    private void ensureCursorCapacity(int capacity) {

      // Grows to exactly the requested length, so each new cursor past the array length copies the
      // registry.
      if (capacity < 0)
         throw new IllegalArgumentException();
      if (capacity == 0)
         return;

      ListCursor[] ret = null;
        // increase capacity of this list that keeps track of the cursors, if necessary
        synchronized (lock) {
            if (this.cursors == null) {
                ret = new ListCursor[capacity];
            } else if (this.cursors.length < capacity) {
                ret = new ListCursor[capacity];
                // Only the cursorCount live entries are copied; the rest of the new array stays
                // null.
                System.arraycopy(this.cursors, 0, ret, 0, this.cursorCount);
            } else {
                return;
            }
            this.cursors = ret;
        }
    }

   /**
    * Removes disconnected cursors from the registry of this list.
    */
    private void pruneCursors() {
        // Fills each hole with the last registered cursor, so the registry does not keep its
        // order.
        for (int pos = 0; pos < this.cursorCount; ++pos) {
         if (this.cursors[pos].index != -1)
            continue;

         --this.cursorCount;
         this.cursors[pos] = this.cursors[this.cursorCount];
         this.cursors[this.cursorCount] = null;
        }
    }

    /**
     * Searches a widget in the given direction and makes it the current one.
     * Flags: 1 left, 2 right, 4 up, 8 down, 0x10 step to the adjacent item upwards or downwards.
     *
     * @param flags direction flags
     * @param firstLine linha inicial válida (já com scroll)
     * @param lastLine linha final válida (já com scroll)
     * @return the index found, or -1
     */
    public int searchByFlags(byte flags, int firstLine, int lastLine) {
        // Without a current item there is no source rectangle, so nothing is searched and current
        // stays -1.
        if (current == -1) return -1;

        boolean left = ((flags & 1) > 0);
        boolean right = ((flags & 2) > 0);
        boolean up = ((flags & 4) > 0);
        boolean down = ((flags & 8) > 0);
        // For example, flags 0x14 step to the previous selectable item, and 0x08 alone searches
        // the nearest item below.
        boolean offsetDist = ((flags & 0x10) > 0);

        int nearestWidget;

        // Breaking out of this labelled block skips the reset to -1, which keeps the index found.
        search:
        {
            if (offsetDist) {
                if (up) {
                    // percorre do current-1 até o início
                    for (nearestWidget = current - 1; nearestWidget >= 0; --nearestWidget) {
                        Widget e = this.items[nearestWidget];
                        // The walk stops at the first item outside the visible lines instead of
                        // skipping past it.
                        if (e.getBottom() < firstLine) break;
                        if (matchesFirst(e)) break search;
                    }
                } else if (down) {
                    // percorre current+1 até o fim
                    for (nearestWidget = current + 1; nearestWidget < this.size; ++nearestWidget) {
                        Widget e = this.items[nearestWidget];
                        if (e.top2 > lastLine) break;
                        if (matchesFirst(e)) break search;
                    }
                }
                // Reached when no step found an item, including when neither up nor down is set.
                nearestWidget = -1;
            } else {
                // busca o item mais próximo na direção indicada
                Widget f = this.items[this.current];
                int source_left = f.left;
                int source_right = f.getRight();
                int source_top = f.top2;
                int source_bottom = f.getBottom();
                nearestWidget = -1;
                // Starting bound: an item at distance 1000000 or more is never chosen.
                int nearest = 1000000;

                for (int i = 0; i < this.size; ++i) {
                    Widget e = this.items[i];
                    if (!matchesFirst(e)) continue;
                    // Only items overlapping the lines [firstLine, lastLine] are candidates.
                    if (e.top2 > lastLine || firstLine > e.getBottom()) continue;

                    // Direction flags combine: a candidate must lie wholly on every requested
                    // side. With no direction flag, the current item itself can win at distance 0.
                    if (left && source_left < e.getRight()) continue;
                    if (right && e.left < source_right) continue;
                    if (up && source_top < e.getBottom()) continue;
                    if (down && e.top2 < source_bottom) continue;

                    int dist = e.distanceToRect(source_left, source_top, source_right, source_bottom);
                    // A strict comparison, so on equal distances the lowest index is kept.
                    if (dist < nearest) {
                        nearest = dist;
                        nearestWidget = i;
                    }
                }
            }
        }

        // When nothing is found, current is left unchanged.
        if (nearestWidget != -1) this.current = nearestWidget;
        return nearestWidget;
    }

    /**
     * Searches the selectable item nearest to the given rectangle among the visible lines
     * and makes it the current one.
     * 
     * @param r the reference rectangle
     * @return the nearest index, or -1 in case of failure
     */
    public int searchByRect(Placement r, int firstLine, int lastLine) {
        // A current item is required even though the rectangle, not the current item, is the
        // reference.
        if (current == -1) return -1;
        int source_left = 0, source_right = 0, source_top = 0, source_bottom = 0;
        int nearest = 1000000, nearestWidget = -1;

        source_left = r.posX;
        source_right = r.getRight();
        source_top = r.posY;
        source_bottom = r.getBottom();

        for (int pos = 0; pos < this.size; pos++) {
            Widget e = this.items[pos];
            if (!this.matchesFirst(e)) {
                continue;
            }

            if (e.top2 > lastLine || firstLine > e.getBottom()) {
                continue;
            }

            int dist = e.distanceToRect(source_left, source_top, source_right, source_bottom);
            if (dist < nearest) {
                nearest = dist;
                nearestWidget = pos;
            } 
        }

        if (nearestWidget != -1) this.current = nearestWidget;
        return nearestWidget;
    }

   /**
    * Iterate over each of the items of this List, dispatching the given Event
    * 
    * @param n the Event to be dispatched
    */
   public void applyToAll(Node2 n) {
      // Size is read once, so items that a handler appends during the loop are not visited.
      int sz = this.size;

      for (int pos = 0; pos < sz; ++pos)
         items[pos].accept(n);
   }

   /**
    * Dispatch an event to the current element of this list.
    * Pointer events are only dispatched if they hit the current element.
    * 
    * @param e the event to dispatch.
    */
    public void applyTo(Node2 e) {

        if (this.current < 0) return;
        Widget f = this.items[this.current];
        // Pointer hits are tested with the y coordinate shifted by the container's offset.
        int offt = thicknessOf(f);

        // Only press, release and clicks that carry data are hit-tested. Every other kind always
        // reaches the current item.
        if (e.kind == Commands.MOUSE_DOWN_CMD || e.kind == Commands.MOUSE_UP_CMD || (e.kind == Commands.MOUSE_CLICK_CMD && e.data != null)) {
            if (!f.containsPoint(e.getRemainingWidth(), e.getRemainingHeight() + offt)) return;
        }

        f.accept(e);
    }

/**
 * Makes the first selectable item the current one, or -1 if there is none.
 */
public void selectFirst() {
    // Reset first, so current stays -1 when no item accepts the probe.
    this.current = -1;
    for (int pos = 0; pos < this.size; pos++) {
        Widget f = this.items[pos];
        if (matchesFirst(f)) { this.current = pos; break; }
    }
}


/**
 * Makes the last selectable item the current one, or -1 if there is none.
 */
public void selectLast() {
    this.current = -1;
    for (int pos = this.size - 1; pos >= 0; --pos) {
        Widget f = this.items[pos];
        if (matchesFirst(f)) { this.current = pos; break; }
    }
}

/**
 * Sets a limit of items, imitating a FIFO buffer: when the limit is reached, adding
 * an item removes the first one. The default value -1 (as any value not above zero) means unlimited.
 * 
 * @param limit the maximum number of items.
 */
public void setCapacity(int limit) {
    // Existing items are not trimmed; the limit takes effect on the next add or addTracked.
    this.capacity = limit;
}

    /**
     * When invoked this method guarantees the capacity to store in this list has amount elements or more.
     * 
     * @param capacity the required capacity
     */
    public void ensureCapacity(int capacity) {
        // Results are discarded; only Accumulator's value changes here.
        Accumulator.getInstance().decay(-56668.0f);
        Labels.computeDelta();
        Labels.limit();

        if (capacity < 0) throw new IllegalArgumentException();
        if (capacity == 0) return;

        Widget[] ret = null;
        // increase capacity of this List, if necessary
        synchronized (lock) {
            if (this.items == null) {
                ret = new Widget[capacity];
            } else if (this.items.length < capacity) {
                ret = new Widget[capacity];
                // Only the first size entries are copied; the remaining slots are null.
                System.arraycopy(this.items, 0, ret, 0, this.size);
            } else {
                return;
            }
            this.items = ret;
        }
    }

/**
 * Move para o `Widget` mais próximo do ponto fornecido, entre as linhas visíveis.
 *
 * @param x left
 * @param y top
 * @param firstLine linha inicial válida
 * @param lastLine linha final válida
 */
    public void adjustPosition(int x, int y, int firstLine, int lastLine) {

        if (this.current == -1) return;

        int nearest = 1000000;
        int nearestWidget = -1;

        // tenta localizar o Widget que está mais perto do ponto
        for (int pos = 0; pos < this.size; pos++) {
            Widget f = this.items[pos];
            if (!this.matchesSecond(f)) continue;

            int ofst = thicknessOf(f);

            // The visible window is widened by the container offset, and the movement probe
            // decides eligibility.
            if (f.top2 > lastLine + ofst || firstLine + ofst > f.getBottom()) continue;

            int dist = f.distanceTo(x, ofst + y);
            if (dist < nearest) {
                nearest = dist;
                nearestWidget = pos;
            } 
        }

        if (nearestWidget != -1) this.current = nearestWidget;
    }


/**
 * Sem operação (no-op).
 *
 * @param x ignorado
 * @param y ignorado
 */
public void noopAdjust(int x, int y) {}

    /**
     * Remembers the lines [top, bottom] shown by the last paint: only the items crossing them
     * get the events of {@link #applyToVisible(Node2)}.
     */
    public void markVisible(int top, int bottom) {
        // Until the first call, the bounds are the extreme ints, so every item counts as visible.
        visibleTop = top;
        visibleBottom = bottom;
    }

    /**
     * Adds the specified item at the end of this list. 
     * 
     * @param e the element to add
     * @throws NullPointerException if element is null
     */
    public void add(Widget e) {
        Labels.scaledOffset(Labels.scale);

        if (e == null)
            throw new NullPointerException();

        // if list capacity is sat page out
        synchronized (lock) {
            // The oldest item is dropped before adding, so size never exceeds a positive capacity.
            // removeAt takes the same lock again, which Java allows.
            if (this.capacity > 0 && this.size >= this.capacity) this.removeAt(0);

            // if this list didn't ever contain a valid current and this item can be one, then it will
            if (this.current == -1 && this.matchesFirst(e)) this.current = this.size;

            // increase capacity of this List, if necessary
            ensureCapacity(this.size + 1);

            // put element into this List
            items[this.size] = e;

            // increase this list size
            ++this.size;
        }

        // Each mutator stores its own value here (13 for add).
        GameMain.repaintFlag = 13;
    }

    /**
     * Adds the item at the end of this list. When the capacity is reached, the first item is
     * removed and the scroll pane is moved by the distance between the first two items.
     */
public void addTracked(Widget e, ScrollPane lastKept) {

    // if the parameter is null, raises a NullPointerException
    if (e == null)
        throw new NullPointerException();

    synchronized (lock) {

        // If the list is filled, removes the first item of the queue.
        if (capacity > 0 && this.size >= capacity) {
            // The scroll step needs a capacity above 2, a current item and a pane. For example,
            // tops 0 and 24 with the first item's bottom at 20 pass 24 to setX.
            if (this.capacity > 2 && this.current != -1 && lastKept != null) {
                Widget e1 = this.items[0];
                Widget e2 = this.items[1];
                // If the first item ends above the second, scroll by the distance between them
                if (e1.getBottom() <= e2.top2) lastKept.setX(e2.top2 - e1.top2);
            }
            // The first item is removed even when the scroll step is skipped.
            removeAt(0);
        }

        // If there is no current item, the added one becomes current if it is selectable.
        if (current == -1 && matchesFirst(e)) current = size;

        // increases this list capacity, if necessary.
        ensureCapacity(size + 1);

        // puts the given element in the last space of this list.
        items[size++] = e;
    }

    GameMain.repaintFlag = 14;
}

    /**
     * Inserts the specified element into this list.
     * 
     * @param e the element to insert
     * @throws NoSuchElementException if pos is not in range 0 - size
     * @throws NullPointerException if element is null
     */
    public void insertAt(Widget e, int pos) {

    if (e == null) throw new NullPointerException();
        // pos == size appends. The range is checked before the lock is taken.
        if (pos < 0 || pos > this.size) throw new NoSuchElementException("index=" + pos);

        synchronized (lock) {
           // adjusts the current position according to the pos parameter
           if (current == -1) { 
               if (matchesFirst(e)) current = pos; 
           }
            else {
               // Shifts current so that it still names the same widget.
               if (this.current >= pos) ++this.current;
           }

           // increase capacity of this List
           ensureCapacity(this.size + 1);

           // move following elements
           System.arraycopy(this.items, pos, this.items, pos + 1, this.size - pos); 

           // put element into this List
           items[pos] = e;

           // increase this list size
           ++this.size;

           // remove disconnected cursors registered to this list
           this.pruneCursors();

           // adjust cursors of this list
           for (int c = 0; c < this.cursorCount; c++) {

               // Cursors at or after pos move up by one, so each one stays on its widget.
               if (this.cursors[c].index >= pos)
                   ++this.cursors[c].index;
           }
        }

        GameMain.repaintFlag = 15;
    }

    /**
     * Remove the element at the specified position.
     * 
     * @param pos the position of the element to remove
     * @throws NoSuchElementException if pos is not in range 0 - size
     */
    public void removeAt(int pos) {

        if (pos < 0 || pos >= this.size)
            throw new NoSuchElementException("index=" + pos);

        synchronized (lock) {
            // The size is reduced first, so the copy length size - pos covers exactly the items
            // after pos.
            --this.size;
            System.arraycopy(this.items, pos + 1, this.items, pos, this.size - pos);
            // removing reference
            items[this.size] = null;

            // Removing the current item selects the first selectable one, not a neighbour. The
            // check runs on the already shifted array.
            if (this.current == pos) selectFirst();
            else if (pos < this.current) --this.current;

            // remove disconnected cursors of this list
            this.pruneCursors();

            // adjust cursors of this list
            for (int c = 0; c < this.cursorCount; c++) {
                if (this.cursors[c].index > pos) {
                    --this.cursors[c].index;
                } else if (this.cursors[c].index == pos) {
                    // A cursor on the removed item is disconnected and is dropped on the next
                    // prune.
                    this.cursors[c].index = -1;
                }
            }
        }

        GameMain.repaintFlag = 16;
    }

    /**
     * Dispatches the event to the items inside the lines marked visible (see markVisible).
     *
     * @param n the event to dispatch
     */
    public void applyToVisible(Node2 n) {
        int top = visibleTop;
        int bottom = visibleBottom;

        // range of items that intersect the viewport
        int first;
        for (first = 0; first < this.size && this.items[first].getBottom() <= top; first++) {}
        int last;
        // The scan stops at index 0, so with an empty list last is -1 and nothing is dispatched.
        for (last = this.size - 1; last > 0 && this.items[last].top2 >= bottom; last--) {}

        // Every item between first and last is dispatched without checking each one.
        for (; first <= last; first++) {
            this.items[first].accept(n);
        }
    }

    /**
     * Replaces the element at the specified position in this list with the specified one.
     * 
     * @param e the new element
     * @param pos the position of the element to replace
     * @throws NoSuchElementException if pos is not in range 0 - size
     * @throws NullPointerException if element is null
     */
    public void replaceAt(Widget e, int pos) {

    if (e == null) throw new NullPointerException();
        if (pos < 0 || pos >= this.size) throw new NoSuchElementException("index=" + pos);

        synchronized (lock) {
            // Cursors and the current index keep their positions; only the widget at pos changes.
            items[pos] = e;
            if (this.current == -1) {
                if (matchesFirst(e)) this.current = pos;
           } else if (this.current == pos) {
               // if replaced item is the current one and it is no longer valid, reselect
               if (!matchesFirst(e)) selectFirst();
           }
        }

    }

    /**
     * Returns the element at the specified position.
     * 
     * @param i the position of the element to return
     * @return the element at the specified position
     */
    public Widget get(int i) {
        // Indexes from size up to the array length return null rather than throwing.
        return items[i];
    }

    /**
     * Removes all of the elements from this list.
     */
    public void clear() {

        synchronized (lock) {
            current = -1;
            size = 0;
            // The next add allocates a new array of length 1.
            items = null;

            // disconnect cursors of this list
            for (int pos = 0; pos < this.cursorCount; pos++) {
                // Cursors held by callers now report hasCurrent() as false.
                this.cursors[pos].index = -1;
                this.cursors[pos] = null;
            }

            // reset cursor registry
            this.cursorCount = 0;
        }

        GameMain.repaintFlag = 17;
    }

    /**
     * Returns the cursor registered at the specified position, creating it if needed.
     * 
     * @param from the index of the cursor's current element
     * @return a cursor over this list at the specified position
     */
    public ListCursor cursorAt(int from) {

        // protection against concurrency
        synchronized (lock) {

            // remove disconnected cursors of this list
            pruneCursors();

            // search if there is a cursor with the given index
            for (int pos = 0; pos < this.cursorCount; pos++)
                if (this.cursors[pos].index == from)
                    return this.cursors[pos];

            // instantiate a new cursor and put it into this list cursors
            ListCursor ret = new ListCursor(from, this);

            // ensure capacity to store this new cursor
            ensureCursorCapacity(cursorCount + 1);

            // Construction runs before the registry grows, so an index outside [0, count) throws
            // without changing the registry. Callers asking for the same index share one cursor.
            this.cursors[cursorCount] = ret;
            ++this.cursorCount;

            return ret;
        }
    }

    /**
     * Returns true if this list contains no elements.
     * 
     * @return true if this list contains no elements
     */
    public boolean isEmpty() {
        return this.size == 0;
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return the number of elements in this list
     */
    public int count() {
        return this.size;
    }

    /**
     * Returns the position of the current element, or -1 if there is none.
     * 
     * @return position of current element
     */
    public int getCurrentIndex() {
        return current;
    }

    /**
     * Returns the capacity set for this list.
     * 
     * @see #setCapacity(int)
     * @return the value of the list capacity
     */
public int getCapacity() {
    // The result is discarded; only Accumulator's value changes.
    Accumulator.getInstance().decay(1.8040017E09f);
    return this.capacity;
}

public void setFrozen(boolean frozen) {
    this.frozen = frozen;
    // Selectability depends on frozen, so the current item is chosen again. When frozen is true
    // and the list is not empty, that item is index 0.
    this.selectFirst();
}

    /**
     * Returns a String object representing this ItemList.
     * 
     * @return a string representation of this list
     */
    @Override
    public String toString() {
        // Always yields "CLASS{36}", whatever the contents.
        return "CLASS{".concat(Integer.toString(36)).concat("}");
    }
}
