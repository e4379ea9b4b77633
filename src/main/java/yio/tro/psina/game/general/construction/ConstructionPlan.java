/*
 * Plans a building on the cell grid until it can be turned into a real building, and is reused
 * from a pool. spawn() sets the price, size, covered cells, entry and first facing from a touch
 * point. move() runs every frame to animate the appear and death factors, radius, angle, corners
 * and entry marker. On repeat timers it also recounts matching minerals lying on the covered cells
 * and hires free workers. Placement checks flood-fill over the shared algoFlag cell marks to
 * reject spots that would cut off the cyber brain or cover a friendly doorbell. reset() must run
 * before each reuse, and isReadyForTransformation() decides when the plan is complete.
 */
package yio.tro.psina.game.general.construction;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.TaskBuild;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.min;

public class ConstructionPlan implements ReusableYio, Encodeable {

    ConstructionPlansManager constructionPlansManager;
    public CircleYio position;
    /**
     * Filled by updateOccupiedCells(); element 0 is where hired workers are sent and where side
     * scans start.
     */
    public Cell[] occupiedCells;
    /**
     * Scratch list used only while collecting distinct covered cells.
     */
    public ArrayList<Cell> tempList;
    public CircleYio iconPosition;
    public FactorYio appearFactor; // also influences radius
    private PointYio tempPoint;
    public CircleYio entryPosition;
    public FactorYio entryFactor;
    public ArrayList<CpProgressItem> progressItems;
    public int size;
    public BuildingType buildingType;
    /**
     * Facing that position.angle eases toward; the doorbell cell and entry validity use this
     * value, not the animated angle.
     */
    public double targetAngle;
    public ArrayList<CpCorner> corners;
    ArrayList<Unit> assignedWorkers;
    public boolean entryValidity; // if something blocks entry, this should be false
    FactorYio deathFactor;
    public boolean hasEntry;
    /**
     * Price in minerals, taken from getPrice(); also the number of progress items.
     */
    public int targetMinerals;
    public Faction faction;
    public boolean progressVisible;
    boolean touchedByUnit;
    /**
     * Random five-digit number, used only in toString().
     */
    private int id;
    RepeatYio<ConstructionPlan> repeatUpdateProgress;
    RepeatYio<ConstructionPlan> repeatAssign;
    RepeatYio<ConstructionPlan> repeatUpdateEntryValidity;
    long birthTime;
    /**
     * Grows on each readiness check that gets past the mineral test, and raises the number of
     * units tolerated on the footprint.
     */
    int blockCounter;
    /**
     * Flood fill used to test whether the free area around the cyber brain stays connected.
     */
    WaveWorker waveFreeNonTagged;


    public ConstructionPlan(ConstructionPlansManager constructionPlansManager) {
        this.constructionPlansManager = constructionPlansManager;
        position = new CircleYio();
        occupiedCells = null;
        tempList = new ArrayList<>();
        iconPosition = new CircleYio();
        appearFactor = new FactorYio();
        tempPoint = new PointYio();
        entryPosition = new CircleYio();
        entryFactor = new FactorYio();
        progressItems = new ArrayList<>();
        assignedWorkers = new ArrayList<>();
        deathFactor = new FactorYio();
        initCorners();
        initRepeats();
        // initWaves() reads the cell field through the manager, so it must run after the manager
        // field is assigned.
        initWaves();
    }


    /**
     * Runs every 30 ticks. Workers needed = price - matching minerals already on the cells -
     * workers already assigned; for example price 7, 3 minerals and 2 workers hires up to 2. It
     * stops early when the faction has no free worker.
     */
    private void checkToAssignWorker() {
        if (isDying()) return;

        // Pruning comes before counting so dead or retasked workers free their slot for a new
        // hire.
        removeDeadWorkersFromList();
        removeWorkersWithOtherTasksFromList();

        int count = countConstructionMineralsBelow();
        int require = targetMinerals - count - assignedWorkers.size();
        if (require < 1) return;

        UnitsManager unitsManager = getObjectsLayer().unitsManager;
        for (int i = 0; i < require; i++) {
            Unit freeWorker = unitsManager.getFreeWorker(faction);
            if (freeWorker == null) break;

            // Every worker is sent to the same first covered cell.
            freeWorker.brainComponent.setTask(TaskType.build, occupiedCells[0]);
            assignedWorkers.add(freeWorker);
        }
    }


    /**
     * Starts the entry marker's appear animation once the plan is two-thirds visible; after that
     * the first check returns, so it starts only once.
     */
    private void checkToLaunchEntryFactor() {
        if (entryFactor.isInAppearState()) return;
        if (!appearFactor.isInAppearState()) return;
        if (appearFactor.getValue() < 0.66) return;

        entryFactor.appear(MovementType.approach, 2);
    }


    /**
     * Counts unowned minerals of the building's construction type lying on any covered cell. The
     * cheap-price debug cheat returns 999 for the human faction, so any price is met.
     */
    private int countConstructionMineralsBelow() {
        if (isCheatCheapPricesEnabled()) return 999;
        MType constructionType = getConstructionType(buildingType);
        int result = 0;
        for (Cell currentCell : occupiedCells) {
            for (Mineral mineral : currentCell.localMinerals) {
                if (mineral.isOwned()) continue;
                if (mineral.type != constructionType) continue;
                result++;
            }
        }
        return result;
    }


    /**
     * Tries each direction as the facing and counts those whose doorbell cell is not usable.
     */
    private int countInvalidDirectionForEntry() {
        int result = 0;
        for (Direction direction : Direction.values()) {
            if (isDirectionValidForEntry(direction)) continue;
            result++;
        }
        return result;
    }


    /**
     * Sizes other than 2 center on the touched cell. Size 2 centers on the touched cell's corner
     * nearest the touch point, offset by one cell radius on each axis; a touch right of and above
     * the cell center gives (+r, +r).
     */
    private void decidePositionCenter(PointYio touchPoint) {
        Cell cellByPoint = getCellField().getCellByPoint(touchPoint);
        CircleYio cellPosition = cellByPoint.position;
        if (size != 2) {
            position.center.setBy(cellPosition.center);
        } else {
            if (touchPoint.x > cellPosition.center.x) {
                position.center.x = cellPosition.center.x + cellPosition.radius;
            } else {
                position.center.x = cellPosition.center.x - cellPosition.radius;
            }
            if (touchPoint.y > cellPosition.center.y) {
                position.center.y = cellPosition.center.y + cellPosition.radius;
            } else {
                position.center.y = cellPosition.center.y - cellPosition.radius;
            }
        }
    }


    private String getAssignedWorkersString() {
        // Returns "-" when empty, otherwise each worker followed by ", ".
        if (assignedWorkers.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Unit unit : assignedWorkers) {
            builder.append(unit);
            builder.append(", ");
        }
        return builder.toString();
    }


    private CellField getCellField() {
        return getObjectsLayer().cellField;
    }


    /**
     * First aid posts are built from bone minerals; every other type, and null, uses gear.
     */
    public static MType getConstructionType(BuildingType buildingType) {
        if (buildingType == null) return MType.gear;
        switch (buildingType) {
            default:
                return MType.gear;
            case first_aid_post:
                return MType.bone;
        }
    }


    /**
     * Returns the first direction whose facing gives an unusable doorbell, or null if every
     * direction works.
     */
    private Direction getInvalidEntryDirection() {
        for (Direction direction : Direction.values()) {
            if (isDirectionValidForEntry(direction)) continue;
            return direction;
        }
        return null;
    }


    private ObjectsLayer getObjectsLayer() {
        return constructionPlansManager.objectsLayer;
    }


    /**
     * Price in minerals per building type; types not listed cost 7.
     */
    public static int getPrice(BuildingType buildingType) {
        switch (buildingType) {
            default:
                return 7;
            case first_aid_post:
                return 3;
            case converter_scissors:
            case converter_paper:
            case converter_rock:
                return 12;
            case cyber_brain:
                return 1;
            case bunker:
            case intelligence_service:
                return 4;
            case storage:
                return 3;
        }
    }


    /**
     * If exactly one facing is blocked, the plan faces the opposite way (+PI). Otherwise, if
     * exactly one side touches inactive or missing cells, it faces away from that side. Failing
     * both, it starts at PI/2 and turns a quarter at a time, at most four times, until the entry
     * is valid. Setting position.angle directly skips the turning animation at spawn.
     */
    private void initAngle() {
        if (countInvalidDirectionForEntry() == 1) {
            setTargetAngle(DirectionWorker.getAngle(getInvalidEntryDirection()) + PI);
            position.angle = targetAngle;
            return;
        }

        if (countSidesWithInactiveCell() == 1) {
            setTargetAngle(DirectionWorker.getAngle(getSideWithInactiveCell()) + PI);
            position.angle = targetAngle;
            return;
        }

        setTargetAngle(PI / 2);

        // Without an entry isEntryValid() is true, so the loop ends at once; rotate() would do
        // nothing anyway.
        for (int i = 0; i < 4; i++) {
            if (isEntryValid()) break;
            rotate();
        }
        position.angle = targetAngle;
    }


    /**
     * Places four corners on the diagonals, at PI/4 plus multiples of PI/2.
     */
    private void initCorners() {
        corners = new ArrayList<>();

        double angle = PI / 4;

        for (int i = 0; i < 4; i++) {
            CpCorner cpCorner = new CpCorner(this);
            cpCorner.relativeAngle = angle;
            corners.add(cpCorner);

            angle += PI / 2;
        }
    }


    /**
     * Items are spaced 2r apart and centered on zero: the first x is -r*n + r, so n = 3 gives -2r,
     * 0 and 2r, with r a tenth of the cell size.
     */
    private void initProgressItems() {
        progressItems.clear();
        float r = 0.1f * getCellField().cellSize;
        float x = -r * targetMinerals * 2 * 0.5f + r;
        for (int i = 0; i < targetMinerals; i++) {
            CpProgressItem cpProgressItem = new CpProgressItem(this);
            progressItems.add(cpProgressItem);
            cpProgressItem.spawn(x, r);
            x += 2 * r;
        }
    }


    /**
     * Periods 15, 30 and 120 are counted by move(); progress is refreshed most often and entry
     * validity least often.
     */
    private void initRepeats() {
        repeatUpdateProgress = new RepeatYio<ConstructionPlan>(this, 15) {
            @Override
            public void performAction() {
                parent.updateProgress();
            }
        };
        repeatAssign = new RepeatYio<ConstructionPlan>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToAssignWorker();
            }
        };
        repeatUpdateEntryValidity = new RepeatYio<ConstructionPlan>(this, 120) {
            @Override
            public void performAction() {
                parent.updateEntryValidity();
            }
        };
    }


    /**
     * The fill enters only active cells with no building, debris or algoFlag, and sets algoFlag on
     * each cell it reaches. This stops revisits, and cells tagged beforehand act as walls.
     */
    private void initWaves() {
        waveFreeNonTagged = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell cell, Cell otherCell) {
                if (!cell.active) return false;
                if (cell.hasBuilding()) return false;
                if (cell.algoFlag) return false;
                if (cell.debris) return false;
                return true;
            }

            @Override
            protected void onCellReached(Cell cell, Cell otherCell) {
                cell.algoFlag = true;
            }
        };
    }


    /**
     * A doorbell cell is usable only if it exists, is active, holds no building and has no plan of
     * the same faction on it.
     */
    private boolean isCellValidForEntry(Cell cell) {
        if (cell == null) return false;
        if (!cell.active) return false;
        if (cell.hasBuilding()) return false;
        if (constructionPlansManager.getPlan(cell, faction) != null) return false;
        return true;
    }


    private boolean isCheatCheapPricesEnabled() {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        if (!DebugFlags.cheatCheapPrices) return false;
        if (faction != humanFaction) return false;

        return true;
    }


    /**
     * Sets the facing for a moment, reads validity and restores it. The restore also recomputes
     * entryValidity for the real facing, because setTargetAngle() refreshes it.
     */
    private boolean isDirectionValidForEntry(Direction direction) {
        double lastAngle = targetAngle;
        setTargetAngle(DirectionWorker.getAngle(direction));
        boolean entryValid = isEntryValid();
        setTargetAngle(lastAngle);
        return entryValid;
    }


    /**
     * Each frame closes 12% of the remaining gap, scaled by the refresh-rate multiplier, and snaps
     * once within 0.01. A gap of PI/2 at multiplier 1 first moves about 0.19. The snap matters
     * because isReadyForTransformation() waits for exact equality.
     */
    private void moveAngle() {
        if (targetAngle == position.angle) return;

        if (abs(targetAngle - position.angle) < 0.01) {
            position.angle = targetAngle;
            return;
        }

        position.angle += 0.12 * RefreshRateDetector.getInstance().multiplier * (targetAngle - position.angle);
    }


    private void moveCorners() {
        for (CpCorner cpCorner : corners) {
            cpCorner.move();
        }
    }


    private void moveProgressItems() {
        if (!progressVisible) return;
        for (CpProgressItem cpProgressItem : progressItems) {
            cpProgressItem.move();
        }
    }


    private void removeDeadWorkersFromList() {
        // Walking backwards keeps indices valid after a removal.
        for (int i = assignedWorkers.size() - 1; i >= 0; i--) {
            Unit unit = assignedWorkers.get(i);
            if (unit.alive) continue;
            assignedWorkers.remove(unit);
        }
    }


    /**
     * Workers now doing something other than building leave the list, so checkToAssignWorker() can
     * hire replacements.
     */
    private void removeWorkersWithOtherTasksFromList() {
        for (int i = assignedWorkers.size() - 1; i >= 0; i--) {
            Unit unit = assignedWorkers.get(i);
            if (unit.brainComponent.currentTask instanceof TaskBuild) continue;
            assignedWorkers.remove(unit);
        }
    }


    /**
     * algoFlag is shared by other algorithms, so each detection clears it on every active cell
     * before tagging.
     */
    private void resetFlags() {
        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    private void tagOccupiedCells() {
        for (Cell cell : occupiedCells) {
            cell.algoFlag = true;
        }
    }


    /**
     * The marker is 0.16 of the plan radius. It sits along the animated angle at radius*(1 +
     * 0.25*(1 - entry) - 0.5*death): it slides in from 1.25 radii to 1, then toward 0.5 while
     * dying.
     */
    private void updateEntryPosition() {
        if (!hasEntry) return;
        entryPosition.radius = position.radius * 0.16f;
        entryPosition.center.setBy(position.center);
        entryPosition.center.relocateRadial(position.radius * (1 + 0.25 * (1 - entryFactor.getValue()) - 0.5 * deathFactor.getValue()), position.angle);
        entryPosition.angle = position.angle;
    }


    private void updateEntryValidity() {
        entryValidity = isEntryValid();
    }


    /**
     * Building types listed here have no doorbell, so rotation and entry checks do not apply to
     * them.
     */
    private void updateHasEntry() {
        switch (buildingType) {
            default:
                hasEntry = true;
                break;
            case first_aid_post:
            case cyber_brain:
            case prison:
            case bunker:
                hasEntry = false;
                break;
        }
    }


    /**
     * The icon rises by a tenth of the radius to make room for progress items, and grows with the
     * appear factor.
     */
    private void updateIconPosition() {
        iconPosition.center.setBy(position.center);

        if (progressVisible) {
            iconPosition.center.y += 0.1f * position.radius;
        }

        iconPosition.radius = 0.5f * position.radius * appearFactor.getValue();
    }


    /**
     * Lights the first count items and dims the rest; 2 minerals on a price-7 plan lights items 0
     * and 1.
     */
    private void updateProgress() {
        if (isDying()) return;

        int count = countConstructionMineralsBelow();
        for (int i = 0; i < progressItems.size(); i++) {
            CpProgressItem cpProgressItem = progressItems.get(i);
            cpProgressItem.applyTargetState(i < count);
        }
    }


    private void updateRadius() {
        // Starts at 1.25 times the target radius and settles at 1 as the plan appears. A full
        // death then shrinks it to 0.75.
        position.radius = (1f + 0.25f * (1f - appearFactor.getValue()) - 0.25f * deathFactor.getValue()) * getTargetRadius();
    }


    private void updateSize() {
        size = Building.getSize(buildingType);
    }


    private void updateTargetMinerals() {
        targetMinerals = getPrice(buildingType);
    }


    /**
     * The editor check skips ownership, fog and worker-blocking tests, and only needs each cell
     * free and registered to this plan.
     */
    boolean checkValidityInEditorMode() {
        for (Cell cell : occupiedCells) {
            if (!cell.active) return false;
            if (cell.hasBuilding()) return false;
            if (cell.debris) return false;
            if (constructionPlansManager.getPlan(cell, faction) != this) return false;
        }

        return true;
    }


    /**
     * Compares by identity; a null cell is not contained.
     */
    public boolean contains(Cell cell) {
        for (Cell cpCell : occupiedCells) {
            if (cpCell == cell) return true;
        }
        return false;
    }


    int countSidesWithInactiveCell() {
        int count = 0;
        for (Direction direction : Direction.values()) {
            if (!isAdjacentToInactiveCell(direction)) continue;
            count++;
        }
        return count;
    }


    /**
     * Total units standing on the covered cells.
     */
    int countUnitsBelow() {
        int count = 0;
        for (Cell cell : occupiedCells) {
            count += cell.localUnits.size();
        }
        return count;
    }


    /**
     * Only human plans that touch the cyber brain are checked. Covered cells are tagged as walls.
     * If no free cell touches the cyber brain, it counts as stuck. Otherwise a flood fill runs
     * from one free cell.
     */
    boolean detectCyberBrainStuckSituation() {
        if (!isNearCyberBrain()) return false;
        if (faction != getObjectsLayer().factionsWorker.humanFaction) return false; // only for the player

        resetFlags();
        tagOccupiedCells();

        Cell freeNonTaggedCell = findFreeNonTaggedCellNearCyberBrain();
        if (freeNonTaggedCell == null) return true;

        waveFreeNonTagged.apply(freeNonTaggedCell);

        // a free cell left untouched by the wave means the area around the cyber brain got split
        freeNonTaggedCell = findFreeNonTaggedCellNearCyberBrain();
        if (freeNonTaggedCell != null) return true;

        return false;
    }


    /**
     * Skipped on expert difficulty and for non-human factions. After tagging the covered cells, it
     * returns the center of the first human building, or same-faction plan, whose active doorbell
     * cell lies under this plan, or null if there is none.
     */
    PointYio detectFriendlyEntryBlockSituation() {
        if (getObjectsLayer().aiManager.difficulty == Difficulty.expert) return null;

        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        if (faction != humanFaction) return null;

        resetFlags();
        tagOccupiedCells();

        for (Building building : getObjectsLayer().factionsWorker.getBuildings(humanFaction)) {
            Cell doorbellCell = building.getDoorbellCell();
            if (doorbellCell == null) continue;
            if (!doorbellCell.active) continue;
            if (doorbellCell.algoFlag) {
                return building.position.center;
            }
        }

        for (ConstructionPlan constructionPlan : getObjectsLayer().constructionPlansManager.plans) {
            if (constructionPlan.faction != faction) continue;

            Cell doorbellCell = constructionPlan.getDoorbellCell();
            if (doorbellCell == null) continue;
            if (!doorbellCell.active) continue;
            if (doorbellCell.algoFlag) {
                return constructionPlan.position.center;
            }
        }

        return null;
    }


    @Override
    public String encode() {
        // Coordinates are divided by the cell radius, so saved positions are in cell-radius units;
        // fields are separated by spaces.
        float r = occupiedCells[0].position.radius;
        float x = position.center.x / r;
        float y = position.center.y / r;
        return Yio.roundUp(x) + " " + Yio.roundUp(y) + " " + buildingType + " " + faction + " " + Yio.roundUp(targetAngle);
    }


    /**
     * Scans the neighbours of every cyber brain cell and returns the first one that is active,
     * untagged and free of building and debris. Callers reach this only after isNearCyberBrain()
     * found the cyber brain.
     */
    Cell findFreeNonTaggedCellNearCyberBrain() {
        Building cyberBrainBuilding = getObjectsLayer().buildingsManager.findBuilding(BuildingType.cyber_brain, faction);
        for (Cell currentCell : cyberBrainBuilding.occupiedCells) {
            for (Cell cell : currentCell.adjacentCells) {
                if (cell == null) continue;
                if (!cell.active) continue;
                if (cell.hasBuilding()) continue;
                if (cell.algoFlag) continue;
                if (cell.debris) continue;
                return cell;
            }
        }
        return null;
    }


    int getAcceptedDeathsQuantity() {
        // Units tolerated on the footprint: blockCounter/5 capped at 3, so a counter of 12 allows
        // 2.
        return min(3, blockCounter / 5);
    }


    /**
     * Fades in with the appear factor and out with the death factor.
     */
    public float getAlpha() {
        return appearFactor.getValue() * (1 - deathFactor.getValue());
    }


    /**
     * Moves from the center along the facing by half the footprint plus half a cell, landing in
     * the middle of the cell just outside. Size 3 has a middle cell on that side. Other sizes
     * shift another half cell a quarter turn clockwise to reach a cell center; size 2 with cell
     * size 1 goes out 1.5, then 0.5 sideways.
     */
    public Cell getDoorbellCell() {
        if (!hasEntry) return null;
        tempPoint.setBy(position.center);
        float cellSize = getCellField().cellSize;
        float r = size * 0.5f * cellSize;
        tempPoint.relocateRadial(r + cellSize / 2, targetAngle);

        if (size == 3) {
            return getCellField().getCellByPoint(tempPoint);
        }

        tempPoint.relocateRadial(cellSize / 2, targetAngle - PI / 2);
        return getCellField().getCellByPoint(tempPoint);
    }


    /**
     * Outside the editor, and only when every covered cell is otherwise placeable, it names the
     * building this plan would obstruct. That is the building whose doorbell it covers, or else
     * the cyber brain if the plan cuts it off.
     */
    Building getPotentiallyBlockedBuilding() {
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) return null;

        for (Cell cell : occupiedCells) {
            if (!cell.active) return null;
            if (!cell.mapCa.get(faction)) return null;
            if (cell.hasBuilding()) return null;
            if (cell.debris) return null;
        }

        PointYio unoccupiedDoorbellPos = detectFriendlyEntryBlockSituation();
        if (unoccupiedDoorbellPos != null) {
            Cell cellByPoint = getObjectsLayer().cellField.getCellByPoint(unoccupiedDoorbellPos);
            // The point may be a plan's center, in which case this cell's building can be null.
            return cellByPoint.building;
        }

        if (detectCyberBrainStuckSituation()) {
            return getObjectsLayer().buildingsManager.findBuilding(BuildingType.cyber_brain, faction);
        }

        return null;
    }


    Direction getSideWithInactiveCell() {
        for (Direction direction : Direction.values()) {
            if (!isAdjacentToInactiveCell(direction)) continue;
            return direction;
        }
        return null;
    }


    float getTargetRadius() {
        return size * 0.5f * getCellField().cellSize;
    }


    /**
     * Walks from the cell in the given direction and returns the last cell still inside the
     * footprint.
     */
    Cell goInsideOccupiedArea(Cell cell, Direction direction) {
        while (true) {
            Cell tempCell = cell.getAdjacentCell(direction);
            if (!contains(tempCell)) return cell;
            cell = tempCell;
        }
    }


    /**
     * Reaches one corner of the footprint by walking to its end in the direction rotated one step
     * back, then to its end in the given direction. It then steps outside and walks size cells
     * along that side. Any missing or inactive cell there makes the result true.
     */
    boolean isAdjacentToInactiveCell(Direction direction) {
        Direction leftDirection = DirectionWorker.rotate(direction, -1);
        Cell leftUpperCell = occupiedCells[0];
        leftUpperCell = goInsideOccupiedArea(leftUpperCell, leftDirection);
        leftUpperCell = goInsideOccupiedArea(leftUpperCell, direction);
        Cell sideCell = leftUpperCell.getAdjacentCell(direction);
        for (int i = 0; i < size; i++) {
            if (sideCell == null) return true;
            if (!sideCell.active) return true;
            sideCell = sideCell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
        }
        return false;
    }


    boolean isBlockedByOtherBuilding() {
        for (Cell cell : occupiedCells) {
            if (cell.hasBuilding()) return true;
        }
        return false;
    }


    /**
     * Must be inside the camera frame. The human faction always sees its own plans; other plans
     * need at least one covered cell that is currently visible through fog.
     */
    public boolean isCurrentlyVisible() {
        GameController gameController = getObjectsLayer().gameController;
        if (!gameController.cameraController.isCircleInViewFrame(position)) return false;
        if (faction == gameController.objectsLayer.factionsWorker.humanFaction) return true;

        for (Cell cell : occupiedCells) {
            if (cell.visibility == VisibilityState.visible) {
                return true;
            }
        }

        return false;
    }


    public boolean isDying() {
        return deathFactor.isInAppearState();
    }


    public boolean isEntryValid() {
        if (!hasEntry) return true;
        return isCellValidForEntry(getDoorbellCell());
    }


    boolean isInCyberBrain(Cell cell) {
        if (cell == null) return false;
        if (!cell.hasBuilding()) return false;
        if (cell.building.isNot(BuildingType.cyber_brain)) return false;
        return true;
    }


    /**
     * Outside the editor each covered cell must be active, allowed by the faction's mapCa, free of
     * building and debris, and registered to this plan. For the human faction the cells must also
     * be out of darkness. Then the plan must neither cut off the cyber brain nor cover a friendly
     * doorbell.
     */
    public boolean isInValidPlace() {
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) {
            return checkValidityInEditorMode();
        }

        for (Cell cell : occupiedCells) {
            if (!cell.active) return false;
            if (!cell.mapCa.get(faction)) return false;
            if (cell.hasBuilding()) return false;
            if (cell.debris) return false;

            Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
            if (faction == humanFaction) {
                if (cell.visibility == VisibilityState.darkness) return false;
            }

            if (constructionPlansManager.getPlan(cell, faction) != this) return false;
        }

        if (detectCyberBrainStuckSituation()) return false;

        return detectFriendlyEntryBlockSituation() == null;
    }


    /**
     * For each side it checks the neighbour and then the cell one step clockwise from it, which
     * covers diagonal neighbours too.
     */
    boolean isNearCyberBrain() {
        for (Cell currentCell : occupiedCells) {
            for (Direction direction : Direction.values()) {
                Cell adjacentCell = currentCell.getAdjacentCell(direction);
                if (adjacentCell == null) continue;
                if (isInCyberBrain(adjacentCell)) return true;
                adjacentCell = adjacentCell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
                if (isInCyberBrain(adjacentCell)) return true;
            }
        }
        return false;
    }


    /**
     * The cheap checks come first: the cached entry validity, 1.5 seconds since reset, and enough
     * minerals. The counter only grows once those pass. The final fresh entry check is needed
     * because the cache refreshes only every 120 ticks.
     */
    public boolean isReadyForTransformation() {
        if (!entryValidity) return false;
        if (System.currentTimeMillis() < birthTime + 1500) return false;
        if (countConstructionMineralsBelow() < targetMinerals) return false;
        blockCounter++;
        if (targetAngle != position.angle) return false; // wait until angle is stable
        if (countUnitsBelow() > getAcceptedDeathsQuantity()) return false;
        if (isBlockedByOtherBuilding()) return false;

        updateEntryValidity();
        if (!entryValidity) return false;

        return true;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // True once the death animation has fully played.
        return deathFactor.getValue() == 1;
    }


    void kill() {
        deathFactor.appear(MovementType.approach, 2);
    }


    /**
     * Factors advance first so radius, icon and entry marker use this frame's values. The entry
     * marker is placed after the angle moves.
     */
    void move() {
        appearFactor.move();
        entryFactor.move();
        deathFactor.move();

        updateRadius();

        moveAngle();

        updateIconPosition();
        moveCorners();
        checkToLaunchEntryFactor();
        updateEntryPosition();

        repeatUpdateProgress.move();
        moveProgressItems();
        repeatAssign.move();
        repeatUpdateEntryValidity.move();
    }


    @Override
    public void reset() {
        position.reset();
        tempList.clear();
        iconPosition.reset();
        appearFactor.reset();
        size = 0;
        entryPosition.reset();
        entryFactor.reset();
        targetAngle = 0;
        entryValidity = false;
        targetMinerals = 0;
        progressItems.clear();
        assignedWorkers.clear();
        buildingType = null;
        deathFactor.reset();
        // nextInt(89999) + 10000 gives ids from 10000 to 99998.
        id = YioGdxGame.random.nextInt(89999) + 10000;
        faction = null;
        hasEntry = false;
        progressVisible = false;
        touchedByUnit = false;
        blockCounter = 0;
        // Restarts the 1.5 second delay checked by isReadyForTransformation().
        birthTime = System.currentTimeMillis();
    }


    /**
     * Turns a quarter clockwise; plans without an entry keep their facing.
     */
    public void rotate() {
        if (!hasEntry) return;

        setTargetAngle(targetAngle - PI / 2);
    }


    /**
     * Every facing change refreshes entryValidity immediately.
     */
    public void setTargetAngle(double targetAngle) {
        this.targetAngle = targetAngle;
        updateEntryValidity();
    }


    public void setTouchedByUnit(boolean touchedByUnit) {
        this.touchedByUnit = touchedByUnit;
    }


    /**
     * Order matters: the price comes before the progress items, and the size before the center and
     * cells. The cells and hasEntry must be set before initAngle(), whose direction tests read
     * both. Resetting appearFactor restarts the fade-in.
     */
    public void spawn(PointYio touchPoint, BuildingType buildingType, Faction faction) {
        this.buildingType = buildingType;
        this.faction = faction;
        updateTargetMinerals();
        updateSize();
        decidePositionCenter(touchPoint);
        updateHasEntry();
        updateIconPosition();
        moveCorners();
        updateOccupiedCells();
        initAngle();
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 2);
        initProgressItems();
        updateProgress();
        updateProgressVisibility();
    }


    @Override
    public String toString() {
        return "[" + id + " ConstructionPlan: " +
                faction + ", " +
                occupiedCells[0] + ", " +
                "]";
    }


    /**
     * Samples a 3x3 grid of points spaced a quarter of the footprint width apart and keeps the
     * distinct cells hit. Size 3 with cell size c gives offsets of 0.75c and nine cells; size 1
     * gives offsets of 0.25c, all inside one cell. Points off the field are skipped, so footprints
     * at the edge hold fewer cells.
     */
    public void updateOccupiedCells() {
        tempList.clear();
        CellField cellField = getCellField();
        float r = 0.5f * getTargetRadius();
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                tempPoint.x = position.center.x + i * r;
                tempPoint.y = position.center.y + j * r;
                Cell cellByPoint = cellField.getCellByPoint(tempPoint);
                if (cellByPoint == null) continue;
                if (tempList.contains(cellByPoint)) continue;
                tempList.add(cellByPoint);
            }
        }

        occupiedCells = new Cell[tempList.size()];
        for (int i = 0; i < occupiedCells.length; i++) {
            occupiedCells[i] = tempList.get(i);
        }
    }


    /**
     * Progress items show only for the human faction, and never in the editor.
     */
    public void updateProgressVisibility() {
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) {
            progressVisible = false;
            return;
        }

        progressVisible = faction == getObjectsLayer().factionsWorker.humanFaction;
    }

}
