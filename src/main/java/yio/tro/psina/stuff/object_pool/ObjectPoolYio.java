/*
 * Recycles the objects of a list the owner keeps. getFreshObject takes the last free object, or
 * creates one, then resets it and appends it to the external list. removeFromExternalList and the
 * periodic sweep in move() move objects back into the free list. Subclasses supply createObject
 * and can react in onObjectRemoved. The free list never shrinks, so every object lives on once it
 * has been created.
 */
package yio.tro.psina.stuff.object_pool;

import java.util.ArrayList;

/**
 * Fills and empties the owner's own list. Removed objects are kept and handed out again by
 * getFreshObject, after a reset.
 */
public abstract class ObjectPoolYio<T extends ReusableYio> {

    ArrayList<T> externalList;
    ArrayList<T> freeObjects;
    /**
     * The number of move() calls between sweeps; 1 means every call sweeps.
     */
    int removalFrequency;
    int removalCountDown;


    public ObjectPoolYio(ArrayList<T> externalList) {
        this.externalList = externalList;
        freeObjects = new ArrayList<>();
        removalFrequency = 1;
        removalCountDown = removalFrequency;
    }


    public abstract T createObject();


    /**
     * Called for every object the pool takes out of the external list.
     */
    protected void onObjectRemoved(T removedObject) {

    }


    public boolean isReadyToBeRemoved(T item) {
        return item.isReadyToBeRemoved();
    }


    /**
     * The fresh object is reset and appended to the end of the external list.
     */
    public T getFreshObject() {
        T object;
        if (freeObjects.size() > 0) {
            // Taking from the end of the list avoids shifting the ArrayList.
            object = freeObjects.remove(freeObjects.size() - 1);
        } else {
            object = createObject();
        }
        // reset runs on new objects and on reused ones alike, so both start in the same state.
        object.reset();
        externalList.add(object);
        return object;
    }


    public void removeFromExternalList(T object) {
        // An object that is not in the external list is ignored, so removing it twice cannot put
        // it into the free list twice.
        if (!externalList.remove(object)) return;
        freeObjects.add(object);
        onObjectRemoved(object);
    }


    public void clearExternalList() {
        // Backward iteration keeps indices valid while objects leave the list.
        for (int i = externalList.size() - 1; i >= 0; i--) {
            removeFromExternalList(externalList.get(i));
        }
    }


    /**
     * Housekeeping: every removalFrequency calls, objects that are ready to be removed leave the
     * external list.
     */
    public void move() {
        removalCountDown--;
        // Example: with frequency 3, calls 1 and 2 return here, and call 3 sweeps and restarts the
        // countdown.
        if (removalCountDown > 0) return;
        removalCountDown = removalFrequency;

        for (int i = externalList.size() - 1; i >= 0; i--) {
            T object = externalList.get(i);
            if (!isReadyToBeRemoved(object)) continue;
            removeFromExternalList(object);
        }
    }


    /**
     * Zero or a negative frequency leaves the countdown at 0 or below after every decrement, so
     * every call to move() sweeps.
     */
    public void setRemovalFrequency(int removalFrequency) {
        this.removalFrequency = removalFrequency;
        removalCountDown = removalFrequency;
    }
}
