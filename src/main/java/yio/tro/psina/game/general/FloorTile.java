/*
 * One quarter of a cell's floor, given a random color and darkening for drawing.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.RectangleYio;

public class FloorTile {

    private static final ColorYio[] possibleValues = {ColorYio.green, ColorYio.aqua, ColorYio.cyan, ColorYio.blue, ColorYio.brown};

    public RectangleYio position;
    public float darkenValue;
    public Cell cell;
    public ColorYio color;


    public FloorTile() {
        position = new RectangleYio();
        darkenValue = 0;
        cell = null;
        color = null;
    }


    /**
     * i and j (0 or 1) pick the quadrant. For example, a 10×10 cell at (0,0) with i=1 and j=0
     * gives a 5×5 tile at (5,0). darkenValue lies in [0.25, 0.75), and about one time in five it
     * is cut to a tenth of that.
     */
    public void setBy(Cell _cell, int i, int j) {
        cell = _cell;
        position.setBy(cell.position);
        position.width /= 2;
        position.height /= 2;
        position.x += i * position.width;
        position.y += j * position.height;
        darkenValue = YioGdxGame.random.nextFloat() * 0.5f + 0.25f;
        if (YioGdxGame.random.nextDouble() > 0.8d) {
            darkenValue *= 0.1f;
        }
        color = possibleValues[YioGdxGame.random.nextInt(possibleValues.length)];
    }
}
