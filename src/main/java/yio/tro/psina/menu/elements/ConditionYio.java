/*
 * A boolean check held as an object and evaluated on demand through get.
 */
package yio.tro.psina.menu.elements;

public interface ConditionYio {

    boolean get();

}
