/*
 * Fills the level with minerals during generation and then shifts them into their final places.
 * apply runs the steps in a fixed order: random planting on active cells (about 15% bombs), extra
 * bombs when barbarians are active, a random number of magnets that pull nearby minerals toward a
 * random cell, a pull of distant bombs toward the human cyber brain, a push away from inactive
 * neighbouring cells, and a view refresh. tempList, tempMinerals and tempPoint are scratch buffers
 * shared by these steps, so the steps must not run concurrently or nest.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class LgMineralsWorker {

    CellField cellField;
    GenParameters genParameters;
    RayCaster rayCaster;
    /**
     * Cells reached by the ray caster around the current magnet, each cell stored once; refilled
     * for every magnet.
     */
    ArrayList<Cell> tempList;
    /**
     * Taken from genParameters, so every step draws from that one random sequence.
     */
    Random random;
    ArrayList<Mineral> tempMinerals;
    PointYio tempPoint;


    public LgMineralsWorker(CellField cellField, GenParameters genParameters) {
        this.cellField = cellField;
        this.genParameters = genParameters;
        random = genParameters.random;
        tempList = new ArrayList<>();
        tempMinerals = new ArrayList<>();
        tempPoint = new PointYio();

        initRayCaster();
    }


    /**
     * The magnet count is drawn from [0, 10% of active cells); with 200 active cells that is
     * nextInt(20), so 0 to 19 magnets. With fewer than 10 active cells the bound is 0, and
     * Random.nextInt throws IllegalArgumentException.
     */
    private void applyMagnets() {
        int applyAmount = random.nextInt((int) (cellField.activeCells.size() * 0.1));
        for (int i = 0; i < applyAmount; i++) {
            applySingleMagnet();
        }
    }


    /**
     * Picks a random active cell and collects the minerals in every cell the rays reach within 5
     * cell sizes. Each mineral moves 20% of its distance toward that cell's center, so a mineral
     * 50 units away ends 40 away. Magnets run one after another, so their pulls compound.
     */
    private void applySingleMagnet() {
        Cell magnetCell = getRandomActiveCell();
        updateTempList(magnetCell);
        updateTempMinerals();
        for (Mineral mineral : tempMinerals) {
            double angle = mineral.position.angleTo(magnetCell.position.center);
            float dist = mineral.position.distanceTo(magnetCell.position.center) * 0.2f;
            tempPoint.setBy(mineral.position);
            tempPoint.relocateRadial(dist, angle);
            Cell flyCell = cellField.getCellByPoint(tempPoint);
            // The landing cell must be active and free of buildings; otherwise the mineral stays
            // where it is.
            if (!flyCell.active) continue;
            if (flyCell.hasBuilding()) continue;
            mineral.position.setBy(tempPoint);
            // Keeps the mineral's cell in step with its new position, so that later steps look it
            // up in the right cell.
            mineral.setCurrentCell(flyCell);
        }
    }


    /**
     * Runs only while barbarians are active and needs the human faction's cyber brain to exist,
     * because the findBuilding result is used directly. Each bomb at least 7 cell sizes from the
     * brain's first occupied cell moves a third of the way toward it. With cellSize 10, a bomb 150
     * away moves 50 closer, while a bomb 60 away (under 70) stays put.
     */
    private void checkForGlobalBombsMagnet() {
        ObjectsLayer objectsLayer = cellField.objectsLayer;
        if (objectsLayer.barbariansManager.behavior != BarbarianBehavior.active) return;
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        Cell cbCell = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, humanFaction).occupiedCells[0];
        for (Mineral mineral : objectsLayer.mineralsManager.minerals) {
            if (mineral.type != MType.bomb) continue;
            double angle = mineral.position.angleTo(cbCell.position.center);
            float dist = mineral.position.distanceTo(cbCell.position.center);
            if (dist < cellField.cellSize * 7) continue;
            tempPoint.setBy(mineral.position);
            tempPoint.relocateRadial(dist * 0.33f, angle);
            Cell flyCell = cellField.getCellByPoint(tempPoint);
            if (!flyCell.active) continue;
            if (flyCell.hasBuilding()) continue;
            mineral.position.setBy(tempPoint);
            mineral.setCurrentCell(flyCell);
        }
    }


    /**
     * Makes int(0.66 × current bombs) attempts, so 30 bombs give 19 attempts. An attempt that
     * lands on a building is skipped, not retried, and a cell can be picked twice, so fewer new
     * bombs than attempts may appear.
     */
    private void checkToSpawnAdditionalBombs() {
        if (cellField.objectsLayer.barbariansManager.behavior != BarbarianBehavior.active) return;
        int currentBombs = countBombs();
        int spawnQuantity = (int) (currentBombs * 0.66);
        ArrayList<Cell> cells = cellField.activeCells;
        for (int i = 0; i < spawnQuantity; i++) {
            Cell randomCell = cells.get(random.nextInt(cells.size()));
            if (randomCell.hasBuilding()) continue;
            Mineral mineral = cellField.objectsLayer.mineralsManager.spawn(randomCell);
            mineral.setType(MType.bomb);
        }
    }


    private void initRayCaster() {
        rayCaster = new RayCaster(cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell checkCell) {
                // Rays keep going only while the current cell is active, so inactive cells block a
                // magnet's reach.
                return currentCell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                if (tempList.contains(cell)) return;
                tempList.add(cell);
            }
        };
    }


    /**
     * For every direction whose neighbouring cell is inactive, limitByAdjacentCell pushes the
     * mineral back from that side.
     */
    private void limitByInactiveCells() {
        for (Mineral mineral : cellField.objectsLayer.mineralsManager.minerals) {
            for (Direction direction : Direction.values()) {
                Cell adjacentCell = mineral.currentCell.getAdjacentCell(direction);
                if (adjacentCell.active) continue;
                limitByAdjacentCell(mineral, direction);
            }
        }
    }


    private void plantMineralsUniformly() {
        ArrayList<Cell> cells = cellField.activeCells;
        // With 400 active cells on an average level this gives int(0.85 × 400) = 340 planting
        // attempts. Several minerals may share a cell.
        int spawnQuantity = (int) (getMineralsQuantityMultiplier() * cells.size());
        for (int i = 0; i < spawnQuantity; i++) {
            Cell randomCell = cells.get(random.nextInt(cells.size()));
            if (randomCell.hasBuilding()) continue;
            Mineral mineral = cellField.objectsLayer.mineralsManager.spawn(randomCell);
            if (random.nextDouble() < 0.15) mineral.setType(MType.bomb);
        }
    }


    private void updateTempList(Cell magnetCell) {
        // Clearing first makes only the cells reached from this magnet count.
        tempList.clear();
        rayCaster.apply(magnetCell.position.center, cellField.cellSize * 5);
    }


    private void updateTempMinerals() {
        tempMinerals.clear();
        for (Cell cell : tempList) {
            tempMinerals.addAll(cell.localMinerals);
        }
    }


    private void updateViewPositions() {
        for (Mineral mineral : cellField.objectsLayer.mineralsManager.minerals) {
            mineral.updateViewPosition();
        }
    }


    /**
     * The order matters. Extra bombs are counted from the planted ones. Magnets and the bomb pull
     * move minerals already placed. The inactive-cell push runs after every move, and view
     * positions are refreshed last so they show the final positions.
     */
    void apply() {
        plantMineralsUniformly();
        checkToSpawnAdditionalBombs();
        applyMagnets();
        checkForGlobalBombsMagnet();
        limitByInactiveCells();
        updateViewPositions();
    }


    int countBombs() {
        int counter = 0;
        for (Mineral mineral : cellField.objectsLayer.mineralsManager.minerals) {
            if (mineral.type != MType.bomb) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Larger levels get fewer minerals per active cell. An unknown size prints a message and
     * returns 0, so nothing is planted.
     */
    double getMineralsQuantityMultiplier() {
        switch (cellField.objectsLayer.getLevelSize()) {
            default:
                System.out.println("LgMineralsWorker.getMineralsQuantityMultiplier: problem");
                break;
            case small:
                return 1.0;
            case average:
                return 0.85;
            case big:
                return 0.77;
            case giant:
                return 0.7;
        }
        return 0;
    }


    Cell getRandomActiveCell() {
        ArrayList<Cell> cells = cellField.activeCells;
        return cells.get(random.nextInt(cells.size()));
    }


    /**
     * Probes one view radius from the mineral toward the given direction. If the probe falls
     * outside the mineral's cell, the mineral moves that radius the opposite way (angle + π). With
     * radius 4 and the mineral 2 units from the right border, the probe crosses the border, so the
     * mineral ends 6 units from it.
     */
    void limitByAdjacentCell(Mineral mineral, Direction direction) {
        double angle = DirectionWorker.getAngle(direction);
        tempPoint.setBy(mineral.position);
        tempPoint.relocateRadial(mineral.viewPosition.radius, angle);
        Cell flyCell = cellField.getCellByPoint(tempPoint);
        if (flyCell == mineral.currentCell) return;
        mineral.position.relocateRadial(mineral.viewPosition.radius, angle + Math.PI);
    }
}
