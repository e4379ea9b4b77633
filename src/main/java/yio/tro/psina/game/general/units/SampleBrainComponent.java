/*
 * A simple brain. Every few move calls (a repeat of 3), if the unit is not travelling, it sends
 * the unit to the pending manual target, or else to a random active cell without a building. Once
 * manual mode is on it stays on, so after reaching its target the unit idles.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.RepeatYio;

public class SampleBrainComponent extends BrainComponent {

    public Cell targetMineralCell = null;
    ArrayList<Cell> tempList = new ArrayList<>();
    RepeatYio<SampleBrainComponent> repeatApply;
    boolean manualTargetEnabled = false;
    Cell manualTargetCell = null;


    public SampleBrainComponent(Unit unit) {
        super(unit);
        initRepeats();
    }


    private CellField getCellField() {
        return unit.unitsManager.objectsLayer.cellField;
    }


    /**
     * The target is cleared after the order is given, so it is not sent again. If the unit already
     * stands on it, the target is kept.
     */
    private void goToManualTarget() {
        if (manualTargetCell == null) return;
        if (unit.cell == manualTargetCell) return;

        unit.goTo(manualTargetCell);
        manualTargetCell = null;
    }


    /**
     * Draws uniformly among the active cells and redraws until one has no building.
     */
    private void goToRandomFreeCell() {
        ArrayList<Cell> cells = getCellField().activeCells;
        Cell cell;
        while (true) {
            cell = cells.get(YioGdxGame.random.nextInt(cells.size()));
            if (cell.hasBuilding()) continue;
            break;
        }
        unit.goTo(cell);
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<SampleBrainComponent>(this, 3) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    private boolean isUnitInTravel() {
        return unit.walkingComponent.isInTravel();
    }


    @Override
    void apply() {
        if (isUnitInTravel()) return;

        if (manualTargetEnabled) {
            goToManualTarget();
            return;
        }

        goToRandomFreeCell();
    }


    /**
     * Stopping the walk lets the next apply, no longer blocked by travel, send the unit to the new
     * target.
     */
    public void applyManualTarget(Cell cell) {
        manualTargetEnabled = true;
        manualTargetCell = cell;
        unit.walkingComponent.stop();
    }


    @Override
    void move() {
        repeatApply.move();
    }

}
