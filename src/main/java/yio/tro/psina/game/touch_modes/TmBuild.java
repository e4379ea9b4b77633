/*
 * Lets the human faction place construction plans of a chosen building type. onModeBegin swaps
 * overlays, clears state, and fetches the faction and the area worker. setBuildingType must come
 * after it, because it recomputes the allowed area with those two values. A touch down spawns a
 * pooled highlight, either over an existing plan or at the raw touch. The click that follows
 * rotates that plan or tries to add a new one, and a refused plan marks the highlight invalid.
 * Highlights animate only while no finger is down, and onBuildingsChanged refreshes the allowed
 * area once the mode has begun appearing.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ConstructionAreaWorker;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class TmBuild extends TouchMode{

    public ArrayList<TmbSelection> selections;
    public BuildingType buildingType;
    /**
     * Footprint taken from Building.getSize in setBuildingType. A value of zero means the size was
     * never set, and onTouchDown prints a warning in that case.
     */
    public int size;
    public FactorYio appearFactor;
    /**
     * True from touch down until touch up. While it is set, moveSelections does not advance any
     * highlight.
     */
    boolean touchedCurrently;
    ObjectPoolYio<TmbSelection> poolSelections;
    /**
     * The plan under the finger at touch down, or null. onClick uses it to choose between rotating
     * a plan and adding one.
     */
    ConstructionPlan touchDownPlan;
    ConstructionAreaWorker caWorker;
    public Faction faction;
    /**
     * One rectangle per vertical run of allowed cells, rebuilt by updateStripes from the faction's
     * area map.
     */
    public ArrayList<RectangleYio> stripes;
    ObjectPoolYio<RectangleYio> poolStripes;


    public TmBuild(GameController gameController) {
        super(gameController);

        appearFactor = new FactorYio();
        selections = new ArrayList<>();
        stripes = new ArrayList<>();
        initPools();
    }


    /**
     * Walks upward while the next cell exists and is in the faction's allowed area, then returns
     * the last allowed cell. If the cell above is missing or not allowed, the start cell itself is
     * returned.
     */
    private Cell detectTopCellForStripe(Cell cell) {
        Cell current = cell;

        while (true) {
            Cell nextCell = current.getAdjacentCell(Direction.up);

            if (nextCell == null) break;
            if (!nextCell.mapCa.get(faction)) break;

            current = nextCell;
        }

        return current;
    }


    private void initPools() {
        // Each pool is bound to one of the public lists. Fresh objects appear in that list, and
        // clearExternalList empties it for reuse.
        poolSelections = new ObjectPoolYio<TmbSelection>(selections) {
            @Override
            public TmbSelection createObject() {
                return new TmbSelection();
            }
        };
        poolStripes = new ObjectPoolYio<RectangleYio>(stripes) {
            @Override
            public RectangleYio createObject() {
                return new RectangleYio();
            }
        };
    }


    private void moveSelections() {
        if (touchedCurrently) return;

        for (TmbSelection tmbSelection : selections) {
            tmbSelection.move();
        }
    }


    private void updateAllowedArea() {
        // Recomputes the allowed cells for this faction and building type before rebuilding the
        // stripes, because the stripes are read from the updated mapCa.
        caWorker.update(faction, buildingType);
        updateStripes();
    }


    private void updateStripes() {
        // Returns every old stripe to the pool so that the rebuild starts from an empty list.
        poolStripes.clearExternalList();

        Cell stripCell;
        RectangleYio stripe;
        for (Cell cell : getObjectsLayer().cellField.cells) {
            if (!cell.mapCa.get(faction)) continue;

            Cell adjacentCell = cell.getAdjacentCell(Direction.down);
            // Skips any cell whose lower neighbour is also allowed. Only the bottom cell of each
            // vertical run starts a stripe, so each run yields exactly one rectangle.
            if (adjacentCell != null && adjacentCell.mapCa.get(faction)) continue;

            stripCell = detectTopCellForStripe(cell);

            stripe = poolStripes.getFreshObject();
            stripe.setBy(cell.position);
            // The height runs from the bottom center to the top center, plus one diameter. For
            // example, centers at y 0 and y 20 with radius 5 give 20 + 10 = 30.
            stripe.height = stripCell.position.center.y - cell.position.center.y + 2 * cell.position.radius;
        }
    }


    @Override
    public void move() {
        appearFactor.move();

        moveSelections();

        poolSelections.move();
    }


    public void onBuildingsChanged() {
        // Skips the recompute while the appear factor is still zero, which is the case before the
        // mode has begun appearing.
        if (appearFactor.getValue() == 0) return;

        updateAllowedArea();
    }


    @Override
    public boolean onClick() {
        // If the touch went down on an existing plan, the click rotates that plan, plays a tick
        // and stops there.
        if (touchDownPlan != null) {
            touchDownPlan.rotate();
            SoundManager.playSound(SoundType.tick);
            return true;
        }

        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;

        // The plan is placed at the converted touch point. If placement is refused, the newest
        // highlight, spawned by onTouchDown for this touch, is flagged invalid. The index check
        // keeps an empty list from being read at -1.
        if (getObjectsLayer().constructionPlansManager.addPlan(gameController.currentTouchConverted, faction, buildingType)) {
            SoundManager.playSound(SoundType.coin);
        } else {
            int lastIndex = selections.size() - 1;
            if (lastIndex >= 0) {
                selections.get(lastIndex).invalid = true;
                SoundManager.playSound(SoundType.button);
            }
        }

        return true;
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;

        // A size of zero means setBuildingType was never called. The warning is only printed, and
        // the touch still proceeds.
        if (size == 0) {
            System.out.println("TmBuild.onTouchDown: forgot to set size");
        }

        Cell touchDownCell = getCurrentlyTouchedCell();
        if (touchDownCell == null) return;

        TmbSelection tmbSelection = poolSelections.getFreshObject();

        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        // The lookup uses the human faction directly; onModeBegin assigns that same faction to the
        // faction field.
        touchDownPlan = getObjectsLayer().constructionPlansManager.getPlan(touchDownCell, humanFaction);

        if (touchDownPlan != null) {
            // Over an existing plan the highlight snaps to the plan's center; otherwise it sits at
            // the raw converted touch point.
            tmbSelection.spawn(touchDownPlan.position.center, size, getObjectsLayer().cellField);
        } else {
            tmbSelection.spawn(gameController.currentTouchConverted, size, getObjectsLayer().cellField);
        }
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onModeBegin() {
        // Clears leftover highlights and buildingType, then fetches the faction and caWorker that
        // updateAllowedArea depends on.
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 1.5d);
        Scenes.mechanicsOverlay.destroy();
        Scenes.tmBuildOverlay.create();
        poolSelections.clearExternalList();
        touchedCurrently = false;
        buildingType = null;
        faction = getObjectsLayer().factionsWorker.humanFaction;
        caWorker = getObjectsLayer().constructionAreaWorker;
    }


    @Override
    public void onModeEnd() {
        Scenes.tmBuildOverlay.destroy();
        Scenes.mechanicsOverlay.create();
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    void removeSelections() {
        TmbSelection tmbSelection;
        // Iterates backwards so that removing an entry does not shift the entries still waiting to
        // be checked.
        for (int i = selections.size() - 1; i >= 0; i--) {
            tmbSelection = selections.get(i);
            if (!tmbSelection.isReadyToBeRemoved()) continue;
            poolSelections.removeFromExternalList(tmbSelection);
        }
    }


    public void setBuildingType(BuildingType buildingType) {
        this.buildingType = buildingType;
        this.size = Building.getSize(buildingType);
        updateAllowedArea();
        Scenes.tmBuildOverlay.onBuildingTypeSet(buildingType);
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmBuild;
    }


    public void indicatePlanRemoval(ConstructionPlan constructionPlan) {
        // Marks a removed plan with a red highlight sized to the plan. It reuses the same pool as
        // the touch highlights, so it animates and is removed in the same way.
        TmbSelection tmbSelection = poolSelections.getFreshObject();
        tmbSelection.spawn(constructionPlan.position.center, constructionPlan.size, getObjectsLayer().cellField);
        tmbSelection.red = true;
    }


    @Override
    public String getNameKey() {
        return null;
    }
}
