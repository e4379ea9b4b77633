/*
 * A pooled circle marking an area of the cell grid. spawn sizes it from a count of cells and snaps
 * its centre to the grid, and move animates the selection alpha and a small radius pulse each
 * frame. reset clears it for reuse, and it is ready for removal once the selection alpha reaches
 * zero.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class TmbSelection implements ReusableYio{

    public CircleYio position;
    public SelectionEngineYio selectionEngineYio;
    float defRadius;
    FactorYio rFactor;
    public boolean invalid;
    public CircleYio iconPosition;
    public boolean red;


    public TmbSelection() {
        position = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        rFactor = new FactorYio();
        iconPosition = new CircleYio();
    }


    private void updateIconRadius() {
        iconPosition.radius = 0.5f * position.radius;
    }


    private void updateRadius() {
        float extraScale = 0.15f;
        // As rFactor goes from 0 to 1, the radius grows from 0.95 to 1.10 of defRadius.
        position.radius = defRadius * (0.95f + extraScale * rFactor.getValue());
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return selectionEngineYio.getAlpha() == 0;
    }


    void move() {
        selectionEngineYio.move();
        rFactor.move();
        // The radius comes first, since the icon radius is half of it.
        updateRadius();
        updateIconRadius();
    }


    @Override
    public void reset() {
        position.reset();
        selectionEngineYio.reset();
        defRadius = 0;
        rFactor.reset();
        invalid = false;
        iconPosition.reset();
        red = false;
    }


    void spawn(PointYio touchPoint, int fieldRadius, CellField cellField) {
        // The diameter spans fieldRadius cells: fieldRadius 3 with cellSize 10 gives defRadius 15,
        // a circle 30 wide.
        defRadius = 0.5f * fieldRadius * cellField.cellSize;
        position.radius = defRadius;
        selectionEngineYio.applySelection();
        rFactor.appear(MovementType.approach, 3);

        Cell cell = cellField.getCellByPoint(touchPoint);
        // Outside the field the centre is left as it was, but the selection and radius are already
        // set.
        if (cell == null) return;
        CircleYio cellPosition = cell.position;

        // An even count of cells is centred on a grid corner, so the centre moves by the cell
        // radius toward the touched quadrant; for example, cell centre (50,50), radius 5 and touch
        // (52,48) give (55,45).
        if (fieldRadius % 2 == 0) { // use corners of cells
            if (touchPoint.x > cellPosition.center.x) {
                this.position.center.x = cellPosition.center.x + cellPosition.radius;
            } else {
                this.position.center.x = cellPosition.center.x - cellPosition.radius;
            }

            if (touchPoint.y > cellPosition.center.y) {
                this.position.center.y = cellPosition.center.y + cellPosition.radius;
            } else {
                this.position.center.y = cellPosition.center.y - cellPosition.radius;
            }
        } else { // use centers of cells
            this.position.center.setBy(cellPosition.center);
        }

        // create icon
        iconPosition.center.setBy(position.center);
        updateIconRadius();
    }
}
