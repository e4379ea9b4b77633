/*
 * One debris entry for saving: a world centre, a size, and the cell size that turns the centre
 * into cell units when encoded.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.stuff.PointYio;

/**
 * Debris record of one destroyed building: its centre and its size in cells.
 */
public class DwItem implements Encodeable {

    public PointYio point;
    public int size;
    /**
     * Has to be nonzero before encode, which divides the coordinates by it.
     */
    public float cellSize;


    public DwItem() {
        point = new PointYio();
        size = 0;
        cellSize = 0;
    }


    /**
     * "x y size" with x and y in cell units, the reverse of DebrisWorker.decode.
     */
    @Override
    public String encode() {
        return Yio.roundUp(point.x / cellSize) + " " + Yio.roundUp(point.y / cellSize) + " " + size;
    }
}
