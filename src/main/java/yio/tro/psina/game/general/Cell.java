/*
 * Represents one grid square: its integer coordinates, its on-screen circle, links to its four
 * neighbours, and the per-cell state that units, minerals, buildings, fog, gravity and path
 * algorithms read and write. CellField creates every cell first and then calls updatePosition,
 * updateAdjacentCells and resetActiveStatus, so all neighbour-based queries assume adjacentCells
 * is already filled. Two flags give three states: active is floor, inactive with hole set is a
 * hole, and inactive without hole is a wall. A null neighbour slot stands for the border of the
 * field.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.decorations.Decoration;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class Cell {

    public CellField cellField;
    public int x, y;
    public CircleYio position;
    /**
     * Slots 0 to 3 hold the cells at y+1, x+1, y-1 and x-1, and slots are null past the field
     * border; getAdjacentCell indexes this array by Direction ordinal, so the enum order must
     * match this slot order.
     */
    public Cell[] adjacentCells;
    public boolean active, waveFlag;
    public WallType wallType;
    public Cell algoCell;
    public ArrayList<Unit> localUnits;
    public boolean algoFlag, hole, mainWayFlag, tempRayFlag;
    public int algoValue, lgArea;
    public double lightingValue;
    /**
     * Has one entry per faction, all false at first; ConstructionAreaWorker sets an entry to true
     * where that faction's construction rays reached, or on every non-border cell when placement
     * is unrestricted.
     */
    public HashMap<Faction, Boolean> mapCa;
    public VisibilityState visibility;
    public ArrayList<Mineral> localMinerals;
    public Building building;
    public HashMap<GravitationalField, PointYio> mapGravityImpulse;
    public ArrayList<Ball> balls;
    public HashMap<GravitationalField, Float> mapGravityDistance;
    public boolean debris, aiObstacleFlag, aiBlockFlag, stFlag;
    public HashMap<Cell, Float> cacheVisibleArea;
    public Direction algoDirection;
    public HashMap<Faction, Double> mapLa;
    public ArrayList<Decoration> decorations;


    public Cell(CellField cellField, int x, int y) {
        this.cellField = cellField;
        this.x = x;
        this.y = y;
        position = new CircleYio();
        adjacentCells = new Cell[4];
        active = false;
        waveFlag = false;
        wallType = null;
        algoCell = null;
        localUnits = new ArrayList<>();
        algoValue = 0;
        algoFlag = false;
        hole = false;
        lightingValue = 0;
        // Every cell starts in darkness until the fog logic changes it.
        visibility = VisibilityState.darkness;
        localMinerals = new ArrayList<>();
        building = null;
        initMapAa();
        mapGravityImpulse = new HashMap<>();
        balls = new ArrayList<>();
        mapGravityDistance = new HashMap<>();
        debris = false;
        cacheVisibleArea = new HashMap<>();
        algoDirection = null;
        mapLa = new HashMap<>();
        lgArea = 0;
        mainWayFlag = false;
        tempRayFlag = false;
        decorations = new ArrayList<>();
    }


    /**
     * Prefills every Faction with false, so a lookup in mapCa for any faction gets a value and
     * never a missing key.
     */
    private void initMapAa() {
        mapCa = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapCa.put(faction, false);
        }
    }


    public void addUnit(Unit unit) {
        localUnits.add(unit);
    }


    public boolean contains(Unit unit) {
        return localUnits.contains(unit);
    }


    public Cell getAdjacentCell(Direction direction) {
        return adjacentCells[direction.ordinal()];
    }


    /**
     * Does a linear search of the four slots and returns the Direction at the matching ordinal, or
     * null if the cell is not a neighbour; a null argument matches the first empty border slot.
     */
    public Direction getDirectionTo(Cell cell) {
        for (int i = 0; i < adjacentCells.length; i++) {
            if (adjacentCells[i] == cell) {
                return Direction.values()[i];
            }
        }
        return null;
    }


    public boolean hasBuilding() {
        return building != null;
    }


    public boolean hasCoordinates(int x, int y) {
        return this.x == x && this.y == y;
    }


    /**
     * Compares references only; on a border cell a null argument returns true because of the empty
     * slot.
     */
    public boolean isAdjacentTo(Cell cell) {
        for (Cell c : adjacentCells) {
            if (c == cell) return true;
        }
        return false;
    }


    /**
     * Skips missing neighbours; with a null building this returns true as soon as any existing
     * neighbour has no building.
     */
    public boolean isAdjacentTo(Building building) {
        for (Cell cell : adjacentCells) {
            if (cell == null) continue;
            if (cell.building == building) return true;
        }
        return false;
    }


    public boolean isAdjacentToActiveCell() {
        for (Cell cell : adjacentCells) {
            if (cell == null) continue;
            if (cell.active) return true;
        }
        return false;
    }


    public boolean isAdjacentToActiveCell(Direction direction) {
        Cell adjacentCell = getAdjacentCell(direction);
        if (adjacentCell == null) return false;
        return adjacentCell.active;
    }


    public boolean isAdjacentToHole() {
        for (Cell cell : adjacentCells) {
            if (cell == null) continue;
            if (cell.isHole()) return true;
        }
        return false;
    }


    public boolean isAdjacentToHole(Direction direction) {
        Cell adjacentCell = getAdjacentCell(direction);
        if (adjacentCell == null) return false;
        return adjacentCell.isHole();
    }


    /**
     * Walls and holes both count as inactive here, while missing border slots are ignored rather
     * than counted.
     */
    public boolean isAdjacentToInactiveCell() {
        for (Cell cell : adjacentCells) {
            if (cell == null) continue;
            if (!cell.active) return true;
        }
        return false;
    }


    public boolean isAdjacentToWall() {
        for (Cell cell : adjacentCells) {
            if (cell == null) continue;
            if (cell.isWall()) return true;
        }
        return false;
    }


    public boolean isAdjacentToWall(Direction direction) {
        Cell adjacentCell = getAdjacentCell(direction);
        if (adjacentCell == null) return false;
        return adjacentCell.isWall();
    }


    public boolean isHole() {
        return !active && hole;
    }


    /**
     * Returns true when any neighbour slot is null, which puts the cell on the outer ring; before
     * updateAdjacentCells runs, every slot is null, so every cell would count as near the edge.
     */
    public boolean isNearEdge() {
        for (Cell cell : adjacentCells) {
            if (cell == null) return true;
        }
        return false;
    }


    /**
     * Only walls block: floor and holes both let light or sight through.
     */
    public boolean isTransparent() {
        return active || hole;
    }


    public boolean isWall() {
        return !active && !hole;
    }


    public void removeUnit(Unit unit) {
        localUnits.remove(unit);
    }


    /**
     * Overwrites any earlier state: outer-ring cells become inactive and all others become active.
     */
    void resetActiveStatus() {
        active = !isNearEdge();
    }


    /**
     * The first direction written wins; to assign a new one, algoDirection must first be reset to
     * null.
     */
    public void setAlgoDirectionIfNull(Direction direction) {
        if (algoDirection != null) return;
        algoDirection = direction;
    }


    public void setBuilding(Building building) {
        this.building = building;
    }


    @Override
    public String toString() {
        return "[Cell: " + x + ", " + y + "]";
    }


    /**
     * Example: cell (0,5) gets slot 3 = null because x-1 is negative, which is what makes
     * isNearEdge true for it.
     */
    void updateAdjacentCells() {
        adjacentCells[0] = cellField.getCellSafely(x, y + 1);
        adjacentCells[1] = cellField.getCellSafely(x + 1, y);
        adjacentCells[2] = cellField.getCellSafely(x, y - 1);
        adjacentCells[3] = cellField.getCellSafely(x - 1, y);
    }


    /**
     * Needs cellField.position and cellSize set first. Example: with cellSize 10 and field origin
     * (100,50), cell (2,3) gets center (125,85) and radius 5.
     */
    void updatePosition() {
        float cs = cellField.cellSize;
        position.setRadius(cs / 2);
        position.center.set(cellField.position.x + x * cs + cs / 2, cellField.position.y + y * cs + cs / 2);
    }
}
