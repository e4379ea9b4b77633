/*
 * Debug mode for inspecting a clicked cell. It plays a sound, shows the cell's text in a
 * notification, and prints several details to the console: the cell, the movement, task, weapon
 * and combat state of each unit on it, any construction plan found there, and the first queue
 * entry of a converter building. The other touch callbacks are empty, and the camera can still
 * move.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.scenes.Scenes;

public class TmDebugInspect extends TouchMode{


    public TmDebugInspect(GameController gameController) {
        super(gameController);
    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;
        SoundManager.playSound(SoundType.coin);

        System.out.println();
        System.out.println("TmDebugInspect.onClick");
        System.out.println("cell = " + cell);

        Scenes.notification.show("" + cell);

        // The unit count and unit details are printed only when the cell holds at least one unit.
        if (cell.localUnits.size() > 0) {
            System.out.println("cell.units.size() = " + cell.localUnits.size());
            for (Unit unit : cell.localUnits) {
                showUnitInfo(unit);
            }
        }

        // The lookup takes only the cell; a null result means there is no plan line to print.
        ConstructionPlan constructionPlan = getObjectsLayer().constructionPlansManager.getPlanSlowly(cell);
        if (constructionPlan != null) {
            System.out.println("constructionPlan = " + constructionPlan);
        }

        if (cell.hasBuilding()) {
            checkToShowConverterInfo(cell);
        }

        return true;
    }


    private void checkToShowConverterInfo(Cell cell) {
        // The cast below relies on the isConverter check that comes first. An empty queue prints
        // nothing instead of reading index 0.
        if (!cell.building.isConverter()) return;

        BbConverter converter = (BbConverter) cell.building.behavior;
        if (converter.queue.size() == 0) return;

        System.out.println("bbConverter.queue.get(0) = " + converter.queue.get(0));
    }


    private void showUnitInfo(Unit unit) {
        System.out.println();
        System.out.println("unit.walkingComponent.isInTravel() = " + unit.walkingComponent.isInTravel());
        System.out.println("unit.brainComponent.currentTask = " + unit.brainComponent.currentTask);
        System.out.println("unit.weaponComponent.holsteredMode = " + unit.weaponComponent.holsteredMode);
        System.out.println("unit.combatComponent.hasTarget() = " + unit.combatComponent.hasTarget());
        // Focus and targets are printed only when the unit has a target; otherwise only the
        // summary lines appear.
        if (unit.combatComponent.hasTarget()) {
            System.out.println("unit.combatComponent.focusFactor.getValue() = " + unit.combatComponent.focusFactor.getValue());
            System.out.println("unit.combatComponent.targetUnit = " + unit.combatComponent.targetUnit);
            System.out.println("unit.combatComponent.targetBuilding = " + unit.combatComponent.targetBuilding);
        }
    }


    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onTouchDrag() {

    }

    @Override
    public void onModeBegin() {

    }

    @Override
    public void onModeEnd() {

    }

    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }

    @Override
    public void move() {

    }

    @Override
    public String getNameKey() {
        return "TmDebugInspect";
    }
}
