/*
 * Builds a modal debug menu of stacked buttons whose reactions set up test situations in the
 * running game: crowds, two-faction battles, bunkers, building destruction and toggles of debug
 * flags. The spawning reactions rely on helpers that pick random empty active cells near fixed
 * grid coordinates and then create units or buildings there through the objects layer. Armies are
 * steered by registering a gravitational field at a target cell and attaching it to the ball of
 * each unit of that faction. Several setups first kill units that have no ball, and every reaction
 * ends by closing the scene with destroy().
 */
package yio.tro.psina.menu.scenes.gameplay;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.DebugActionsController;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class SceneAndroidDebugActions extends ModalSceneYio{

    /**
     * Each added button copies the layout of previousElement and sits 0.01 below it, so buttons
     * stack in call order; a first button must already exist, which createInternals creates
     * explicitly.
     */
    private void addInternalButton(String text, Reaction reaction) {
        uiFactory.getButton().clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .applyText(text)
                .setReaction(reaction);
    }


    /**
     * Eight buttons of height 0.055 with 0.01 gaps and a 0.02 top margin take 8 × 0.055 + 7 × 0.01
     * + 0.02 = 0.53, which fits inside the 0.6 panel built in initialize.
     */
    private void createInternals() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignTop(0.02)
                .applyText("Test crowds")
                .setReaction(getTmTestCrowds());

        addInternalButton("Fake legs", getFakeLegsReaction());
        addInternalButton("Battle", getBattleReaction());
        addInternalButton("Destroy buildings", getDestroyBuildingsReaction());
        addInternalButton("Open debug panel", getOpenDebugPanelReaction());
        addInternalButton("Cause havoc", getCauseHavocReaction());
        addInternalButton("Spawn army", getSpawnArmyReaction());
        addInternalButton("Switch taboo cells", getSwitchTabooCellsReaction());
    }


    /**
     * Kills every unit whose walking component has no ball; iterating from the end keeps the
     * remaining indices valid if kill drops the unit from this list.
     */
    private void doKillAllUnlinkedUnits() {
        ArrayList<Unit> units = getObjectsLayer().unitsManager.units;
        for (int i = units.size() - 1; i >= 0; i--) {
            Unit unit = units.get(i);
            if (unit.walkingComponent.ball == null) {
                PointYio startPoint = new PointYio();
                // The point handed to kill is a random offset whose length is at most the unit's
                // radius, pointing in a random direction.
                startPoint.relocateRadial(YioGdxGame.random.nextDouble() * unit.position.radius, Yio.getRandomAngle());
                getObjectsLayer().unitsManager.kill(unit, startPoint, null);
            }
        }
    }


    /**
     * Spawns quantity bazooka units of the human faction, all on one random empty active cell
     * within two cell sizes of grid cell (8, 10), after units without a ball are cleared.
     */
    private void doSpawnHumanArmy(int quantity) {
        CellField cellField = getObjectsLayer().cellField;
        Cell warFactory = cellField.getCellSafely(8, 10);
        Cell spawnCell = getRandomActiveCellCloseToReference(warFactory);
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;

        doKillAllUnlinkedUnits();

        for (int i = 0; i < quantity; i++) {
            getObjectsLayer().unitsManager.spawnCombatUnit(spawnCell, humanFaction, WeaponType.bazooka);
        }
    }


    private Reaction getBattleReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                doSetUpBattle();
                destroy();
            }
        };
    }


    private Reaction getCauseHavocReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Twenty red bunkers are placed first, then three separate battles of 300 + 300
                // units each, 1800 units in total.
                for (int i = 0; i < 20; i++) {
                    doSpawnBunkerInRandomPlace();
                }
                doSetUpBattle();
                doSetUpBattle();
                doSetUpBattle();
                destroy();
            }
        };
    }


    private Reaction getDestroyBuildingsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // References are refreshed before the destruction test runs on the controller.
                DebugActionsController controller = gameController.debugActionsController;
                controller.updateReferences();
                controller.doTestBuildingDestruction();
                destroy();
            }
        };
    }


    private Reaction getFakeLegsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The flag is global, so a second press restores its previous value.
                DebugFlags.disableFakeLegs = !DebugFlags.disableFakeLegs;
                destroy();
            }
        };
    }


    private Reaction getOpenDebugPanelReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.debugPanel.create();
            }
        };
    }


    /**
     * Draws up to 500 random empty active cells and returns the first whose centre lies within 2 ×
     * cellSize of the reference centre; with a cell size of 10 that is a radius of 20, about two
     * cells each way. Returns null when all 500 draws are too far.
     */
    private Cell getRandomActiveCellCloseToReference(Cell reference) {
        for (int i = 0; i < 500; i++) {
            Cell randomEmptyActiveCell = getRandomEmptyActiveCell();
            double distanceTo = reference.position.center.distanceTo(randomEmptyActiveCell.position.center);
            if (distanceTo > 2 * getObjectsLayer().cellField.cellSize) continue;
            return randomEmptyActiveCell;
        }
        return null;
    }


    /**
     * Samples activeCells uniformly with replacement and skips cells holding a building; after 500
     * misses it returns null instead of scanning the whole list.
     */
    private Cell getRandomEmptyActiveCell() {
        ArrayList<Cell> activeCells = getObjectsLayer().cellField.activeCells;
        for (int i = 0; i < 500; i++) {
            Cell cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            if (cell.hasBuilding()) continue;
            return cell;
        }
        return null;
    }


    /**
     * Picks uniformly among all Faction values and redraws while the pick equals forbidden; with
     * null, the first draw is always accepted.
     */
    private Faction getRandomFaction(Faction forbidden) {
        Faction faction;
        while (true) {
            faction = Faction.values()[YioGdxGame.random.nextInt(Faction.values().length)];
            if (faction == forbidden) continue;
            return faction;
        }
    }


    /**
     * Resolves grid coordinates to a cell and then draws a nearby empty active cell, so repeated
     * calls with the same coordinates give different cells, or null.
     */
    private Cell getRandomNearbyCell(int x, int y) {
        Cell legCell = getObjectsLayer().cellField.getCellSafely(x, y);
        return getRandomActiveCellCloseToReference(legCell);
    }


    private WeaponType getRandomWeaponType() {
        // Only these three weapons are ever drawn, each with probability one third.
        WeaponType[] weaponTypes = {WeaponType.cigarette, WeaponType.laser, WeaponType.bazooka};
        return weaponTypes[YioGdxGame.random.nextInt(weaponTypes.length)];
    }


    private Reaction getSpawnArmyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                doSpawnHumanArmy(75);
                destroy();
            }
        };
    }


    private Reaction getSpawnEnemyBaseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                spawnEnemyBase(Faction.red);
                destroy();
            }
        };
    }


    private Reaction getSwitchTabooCellsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.showAiTabooCells = !DebugFlags.showAiTabooCells;
                destroy();
                Scenes.notification.show("Show taboo cells: " + DebugFlags.showAiTabooCells);
            }
        };
    }


    private Reaction getTestFlagsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                doTestFlags();
                destroy();
            }
        };
    }


    private Reaction getTmTestCrowds() {
        return new Reaction() {
            @Override
            protected void apply() {
                doKillAllUnlinkedUnits();
                spawnCrowd(200);
                DebugFlags.showFps = true;
                gameController.setTouchMode(TouchMode.tmTestGravity);
                destroy();
            }
        };
    }


    /**
     * Checks the 2×2 footprint made of the cell, its upper neighbour, its right neighbour and that
     * neighbour's upper neighbour; any missing, inactive or built-on cell rejects it. The right
     * cell is tested for null early because its upper neighbour is read from it.
     */
    private boolean isCellGoodForBuilding(Cell topLeftCell) {
        if (topLeftCell == null) return false;

        ArrayList<Cell> cells = new ArrayList<>();
        cells.add(topLeftCell);
        cells.add(topLeftCell.getAdjacentCell(Direction.up));
        Cell rightCell = topLeftCell.getAdjacentCell(Direction.right);
        if (rightCell == null) return false;
        cells.add(rightCell);
        cells.add(rightCell.getAdjacentCell(Direction.up));

        for (Cell cell : cells) {
            if (cell == null) return false;
            if (!cell.active) return false;
            if (cell.hasBuilding()) return false;
        }

        return true;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.6);

        createInternals();
    }


    /**
     * Registers a new gravitational field at targetCell and updates it once before handing it to
     * the balls of the faction's units; units without a ball are skipped and keep whatever field
     * they had.
     */
    private void sendArmyToCell(Faction faction, Cell targetCell) {
        GravityManager gravityManager = getObjectsLayer().gravityManager;
        gravityManager.add(targetCell);
        GravitationalField lastField = gravityManager.getLastField();
        gravityManager.update(lastField);

        ArrayList<Unit> units = getObjectsLayer().unitsManager.units;
        for (Unit unit : units) {
            if (unit.faction != faction) continue;
            Ball ball = unit.walkingComponent.ball;

            if (ball == null) continue;

            ball.setGravitationalField(lastField);
        }
    }


    /**
     * Makes up to 25 attempts to find a free 2×2 footprint near grid cell (legX, legY); if every
     * attempt fails, nothing is built and nothing is reported.
     */
    void spawnBuildingSomewhereNear(BuildingType buildingType, Faction faction, int legX, int legY) {
        CellField cellField = getObjectsLayer().cellField;

        for (int i = 0; i < 25; i++) {
            Cell legCell = cellField.getCellSafely(legX, legY);
            Cell randomActiveCell = getRandomActiveCellCloseToReference(legCell);
            if (!isCellGoodForBuilding(randomActiveCell)) continue;
            PointYio position = new PointYio();
            position.setBy(randomActiveCell.position.center);
            // Shifts the anchor by one radius on both axes, toward the right and upper cells of
            // the footprint checked above.
            position.x += randomActiveCell.position.radius;
            position.y += randomActiveCell.position.radius;
            PointYio cellFieldCenter = new PointYio();
            cellFieldCenter.set(cellField.position.x + cellField.position.width / 2,
                    cellField.position.y + cellField.position.height / 2);
            // The building faces whichever direction is nearest to the angle from the anchor
            // toward the centre of the cell field.
            Direction direction = DirectionWorker.getNearestDirection(position.angleTo(cellFieldCenter));
            getObjectsLayer().buildingsManager.addBuilding(position, 2, buildingType, direction, faction);

            // Bunkers get four rocket increments; getLastAddedBuilding is read right after
            // addBuilding so that it refers to this bunker.
            if (buildingType == BuildingType.bunker) {
                BbBunker bbBunker = (BbBunker) getObjectsLayer().buildingsManager.getLastAddedBuilding().behavior;
                bbBunker.increaseRocketsQuantity();
                bbBunker.increaseRocketsQuantity();
                bbBunker.increaseRocketsQuantity();
                bbBunker.increaseRocketsQuantity();
            }

            return;
        }
    }


    /**
     * Seven buildings around grid rows 21 to 27: four houses, one first aid post and two bunkers;
     * any that find no free spot are skipped silently.
     */
    void spawnEnemyBase(Faction faction) {
        spawnBuildingSomewhereNear(BuildingType.house, faction, 15, 27);
        spawnBuildingSomewhereNear(BuildingType.house, faction, 12, 27);
        spawnBuildingSomewhereNear(BuildingType.house, faction, 10, 27);
        spawnBuildingSomewhereNear(BuildingType.house, faction, 15, 24);
        spawnBuildingSomewhereNear(BuildingType.first_aid_post, faction, 10, 23);
        spawnBuildingSomewhereNear(BuildingType.bunker, faction, 7, 23);
        spawnBuildingSomewhereNear(BuildingType.bunker, faction, 13, 21);
    }


    /**
     * Each unit gets its own random empty active cell, so the crowd is spread over the field
     * instead of gathering around one point.
     */
    private void spawnCrowd(int count) {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;

        for (int i = 0; i < count; i++) {
            Cell randomEmptyActiveCell = getRandomEmptyActiveCell();
            getObjectsLayer().unitsManager.spawnCombatUnit(randomEmptyActiveCell, humanFaction, WeaponType.laser);
        }
    }


    /**
     * Spawns one unit of spiderFaction near grid cell (8, 14), activates its spider component
     * against spiderTarget and then gives its brain the spy task.
     */
    public void spawnSpy(Faction spiderFaction, Faction spiderTarget) {
        Cell legCell = getObjectsLayer().cellField.getCellSafely(8, 14);
        Cell cell = getRandomActiveCellCloseToReference(legCell);
        Unit unit = getObjectsLayer().unitsManager.spawnUnit(cell, spiderFaction);
        unit.spiderComponent.activate(spiderTarget);
        unit.brainComponent.setTask(TaskType.spy);
    }


    /**
     * Every unit in the group shares one randomly chosen weapon and one spawn cell.
     */
    private void spawnSmallArmy(Faction faction, Cell topLeftCell, int amount) {
        WeaponType weaponType = getRandomWeaponType();
        for (int i = 0; i < amount; i++) {
            getObjectsLayer().unitsManager.spawnCombatUnit(topLeftCell, faction, weaponType);
        }
    }


    /**
     * Faction1 spawns near (8, 3) and is sent toward (12, 24), while faction2 spawns near (9, 24)
     * and is sent toward (6, 3), so each army heads for the other's starting area; fog is turned
     * off and the camera zoom target is set to 1.4 first.
     */
    public void doSetUpBattle() {
        doKillAllUnlinkedUnits();
        getObjectsLayer().fogManager.disableFogManually();
        getGameController().cameraController.setTargetZoomLevel(1.4f);

        // get cells
        Cell cell1 = getRandomNearbyCell(9, 24);
        Cell cell2 = getRandomNearbyCell(8, 3);
        getRandomNearbyCell(9, 15);

        // factions
        Faction faction1 = getRandomFaction(null);
        // Passing faction1 as the forbidden value guarantees that the two armies belong to
        // different factions.
        Faction faction2 = getRandomFaction(faction1);

        spawnSmallArmy(faction1, cell2, 300);
        spawnSmallArmy(faction2, cell1, 300);

        sendArmyToCell(faction1, getRandomNearbyCell(12, 24));
        sendArmyToCell(faction2, getRandomNearbyCell(6, 3));

        DebugFlags.showFps = true;
    }


    /**
     * Keeps drawing random empty active cells until a 2×2 footprint is fully active and unbuilt,
     * then places a red bunker facing up at the footprint corner and gives it four rocket
     * increments; unlike spawnBuildingSomewhereNear, there is no attempt limit.
     */
    public void doSpawnBunkerInRandomPlace() {
        Cell cell;
        boolean good;

        ArrayList<Cell> building = new ArrayList<>();
        do {
            cell = getRandomEmptyActiveCell();
            building.clear();
            building.add(cell);
            building.add(cell.getAdjacentCell(Direction.up));
            building.add(cell.getAdjacentCell(Direction.right));
            building.add(cell.getAdjacentCell(Direction.right).getAdjacentCell(Direction.up));

            good = true;
            for (Cell cell1 : building) {
                if (!cell1.active || cell1.hasBuilding()) {
                    good = false;
                }
            }
        } while (!good);

        PointYio pos = new PointYio();
        pos.setBy(cell.position.center);
        pos.x += cell.position.radius;
        pos.y += cell.position.radius;
        getObjectsLayer().buildingsManager.addBuilding(pos, 2, BuildingType.bunker, Direction.up, Faction.red);
        BbBunker bbBunker = (BbBunker) getObjectsLayer().buildingsManager.getLastAddedBuilding().behavior;
        bbBunker.increaseRocketsQuantity();
        bbBunker.increaseRocketsQuantity();
        bbBunker.increaseRocketsQuantity();
        bbBunker.increaseRocketsQuantity();
    }


    /**
     * Spawns 150 human units near grid cell (9, 15) and pulls them toward the same cell they
     * spawned on, with the zoom target set to 1.1.
     */
    public void doTestFlags() {
        getGameController().cameraController.setTargetZoomLevel(1.1f);

        // get cells
        Cell cell3 = getRandomNearbyCell(9, 15);

        // factions
        Faction faction3 = getObjectsLayer().factionsWorker.humanFaction;

        spawnSmallArmy(faction3, cell3, 150);

        sendArmyToCell(faction3, cell3);
    }
}
