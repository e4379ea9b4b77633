/*
 * A light source on a cell with a reach radius, written out as "x y radius" with the radius passed
 * through Yio.roundUp.
 */
package yio.tro.psina.game.general.lighting;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;

public class Bulb implements Encodeable{

    public Cell cell;
    /**
     * LightingManager fades this bulb's light to zero at 1.1 times this distance.
     */
    public float radius;


    public Bulb() {
        cell = null;
        radius = 0;
    }


    @Override
    public String encode() {
        return "" + cell.x + " " + cell.y + " " + Yio.roundUp(radius);
    }


    public void setCell(Cell cell) {
        this.cell = cell;
    }


    public void setRadius(float radius) {
        this.radius = radius;
    }
}
