/*
 * Pairs a passive barbarian group's home cell with its guarding flag, both null until assigned.
 */
package yio.tro.psina.game.general.barbarians;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;

/**
 * A passive barbarian group's home cell and the flag that guards it.
 */
public class BarbarianHidingSpot {

    public Cell cell;
    public Flag flag;


    public BarbarianHidingSpot() {
        cell = null;
        flag = null;
    }


    /**
     * The flag is holstered while it stands on the spot's own cell.
     */
    public boolean isFlagHolstered() {
        // A missing flag never counts as holstered.
        return flag != null && flag.currentCell == cell;
    }
}
