/*
 * The contract for pooled objects: reset prepares an object for its next use, and
 * isReadyToBeRemoved tells the pool's sweep to take it back.
 */
package yio.tro.psina.stuff.object_pool;

/**
 * An object that an ObjectPoolYio can hand out again after it was removed.
 */
public interface ReusableYio {

    void reset();


    boolean isReadyToBeRemoved();

}
