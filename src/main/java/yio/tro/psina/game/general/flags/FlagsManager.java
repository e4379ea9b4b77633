/*
 * Keeps the flags of every faction in one pooled list and handles placing, removing, merging,
 * splitting, saving and loading them on the cell grid. A click in onClick either removes a nearby
 * human flag or checks a cell and spawns a new flag through addFlag, which takes a flag from the
 * pool. A removed flag heavier than one is split into that many new flags. move runs the pool,
 * then each flag, then the distribution worker. onFlagFinishedRelocating merges a flag into
 * whichever flag had it as magnet, and flag radius follows the camera zoom within fixed bounds.
 */
package yio.tro.psina.game.general.flags;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class FlagsManager implements Encodeable{

    ObjectsLayer objectsLayer;
    public ArrayList<Flag> flags;
    float minRadius, maxRadius;
    public FlagsDistributionWorker distributionWorker;
    PointYio tempPoint;
    ArrayList<Cell> tempList;
    /**
     * Pool that fills the flags list; removing an object from it calls onFlagRemoved, which
     * forwards to the flag's onRemoval.
     */
    ObjectPoolYio<Flag> poolFlags;
    public boolean touchedCurrently;


    public FlagsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        flags = new ArrayList<>();
        // Radius bounds scale with the cell size: with cellSize 100 a flag is drawn between 45 and
        // 135 units.
        minRadius = objectsLayer.cellField.cellSize * 0.45f;
        maxRadius = minRadius * 3;
        distributionWorker = new FlagsDistributionWorker(this);
        tempPoint = new PointYio();
        tempList = new ArrayList<>();

        initPools();
    }


    /**
     * Linear scan over all active cells; returns null when no cell is active, since the first cell
     * seen always wins through the bestCell == null test.
     */
    private Cell findClosestActiveCell(Flag flag) {
        float minDist = 0;
        Cell bestCell = null;

        for (Cell cell : objectsLayer.cellField.activeCells) {
            float d = flag.position.center.distanceTo(cell.position.center);
            if (bestCell == null || d < minDist) {
                minDist = d;
                bestCell = cell;
            }
        }

        return bestCell;
    }


    /**
     * Uses the cell under the point directly when it is active and falls back to a full
     * nearest-cell scan otherwise.
     */
    private Cell getClosestActiveCell(PointYio point) {
        Cell cellByPoint = objectsLayer.cellField.getCellByPoint(point);

        if (cellByPoint != null && cellByPoint.active) {
            return cellByPoint;
        }

        float minDist = 0;
        Cell bestCell = null;

        for (Cell cell : objectsLayer.cellField.activeCells) {
            float d = cell.position.center.distanceTo(point);
            if (bestCell == null || d < minDist) {
                minDist = d;
                bestCell = cell;
            }
        }

        return bestCell;
    }


    private Faction getHumanFaction() {
        return objectsLayer.factionsWorker.humanFaction;
    }


    private float getViewZoomLevel() {
        return objectsLayer.gameController.cameraController.viewZoomLevel;
    }


    private void initPools() {
        // Pooled flags are created bound to this manager so they can call back into it.
        poolFlags = new ObjectPoolYio<Flag>(flags) {
            @Override
            public Flag createObject() {
                return new Flag(FlagsManager.this);
            }


            @Override
            protected void onObjectRemoved(Flag removedObject) {
                onFlagRemoved(removedObject);
            }
        };
    }


    private void moveFlags() {
        for (Flag flag : flags) {
            flag.move();
        }
    }


    /**
     * Pulls a recycled or new flag, puts it at the cell centre with the radius for the current
     * zoom, and lets it finish spawning.
     */
    public Flag addFlag(Cell cell, Faction faction) {
        Flag flag = poolFlags.getFreshObject();
        flag.position.center.setBy(cell.position.center);
        flag.position.radius = getCurrentFlagRadius();
        flag.faction = faction;
        flag.onSpawned();
        return flag;
    }


    /**
     * Moves a flag whose cell is missing or has become inactive onto the nearest active cell; with
     * no active cells left, relocate receives null.
     */
    public void checkToFixRelocation(Flag flag) {
        if (flag.currentCell == null || !flag.currentCell.active) {
            Cell closestActiveCell = findClosestActiveCell(flag);
            flag.relocate(closestActiveCell);
        }
    }


    /**
     * Walks from the end so that removals during the loop cannot make it skip an element.
     */
    public void clear(Faction faction) {
        for (int i = flags.size() - 1; i >= 0; i--) {
            Flag flag = flags.get(i);
            if (flag.faction == faction) {
                flag.clear();
                flag.kill();
            }
        }
    }


    /**
     * Replaces all flags with those in the text: comma-separated entries of the form "x y FACTION
     * weight". Entries shorter than 5 characters, such as the "-" written by encode, are skipped.
     */
    public void decode(String source) {
        poolFlags.clearExternalList();

        String[] dataArray = source.split(",");
        for (String dataString : dataArray) {
            if (dataString.length() < 5) continue;
            String[] split = dataString.split(" ");

            int cx = Integer.valueOf(split[0]);
            int cy = Integer.valueOf(split[1]);
            Faction faction = Faction.valueOf(split[2]);
            int weight = Integer.valueOf(split[3]);

            Cell cell = objectsLayer.cellField.getCellSafely(cx, cy);
            Flag flag = addFlag(cell, faction);
            flag.setWeight(weight);
        }
    }


    @Override
    public String encode() {
        // Gives "-" when there are no flags or no living flag that has a cell. Otherwise it gives
        // each flag's encoding followed by a comma; split in decode drops the trailing empty
        // piece.
        if (flags.size() == 0) return "-";

        int a = 0;
        StringBuilder sb = new StringBuilder();

        for (Flag flag : flags) {
            if (!flag.isAlive()) continue;
            if (flag.currentCell == null) continue;
            sb.append(flag.encode()).append(",");
            a++;
        }

        if (a == 0) return "-";

        return sb.toString();
    }


    Cell findAdjacentActiveCell(Cell initialCell) {
        for (Cell adjacentCell : initialCell.adjacentCells) {
            if (adjacentCell != null && adjacentCell.active) {
                return adjacentCell;
            }
        }

        return null;
    }


    /**
     * Returns the first flag whose magnet points at the searcher, or null.
     */
    Flag findFlagByMagnet(Flag searcher) {
        for (Flag flag : flags) {
            if (flag.getMagnet() == searcher) return flag;
        }

        return null;
    }


    /**
     * Prefers a random neighbour that itself touches an empty active cell. If there is none, it
     * takes the neighbour in a random direction, which may be null or inactive, so callers recheck
     * it.
     */
    Cell getAdjacentCellOnBuildingSide(Cell initialCell) {
        tempList.clear();
        for (Cell adjacentCell : initialCell.adjacentCells) {
            if (hasEmptyActiveAdjacentCell(adjacentCell)) {
                tempList.add(adjacentCell);
            }
        }

        if (tempList.size() == 0) {
            return initialCell.getAdjacentCell(DirectionWorker.getRandomDirection());
        }

        return tempList.get(YioGdxGame.random.nextInt(tempList.size()));
    }


    /**
     * Nearest living flag of the given faction other than the excluded one; null if there is none.
     */
    public Flag getClosestFlag(PointYio position, Flag excludedFlag, Faction requiredFaction) {
        float minDist = 0;
        Flag bestFlag = null;

        for (Flag flag : flags) {
            if (flag == excludedFlag) continue;
            if (flag.faction != requiredFaction) continue;
            if (!flag.isAlive()) continue;
            float d = flag.position.center.distanceTo(position);
            if (bestFlag == null || d < minDist) {
                minDist = d;
                bestFlag = flag;
            }
        }

        return bestFlag;
    }


    /**
     * Radius is zoom times minRadius, clamped to [minRadius, 3 × minRadius]. Zoom 2 gives twice
     * the minimum, zoom 5 is capped at three times, and zoom 0.5 is raised to the minimum.
     */
    float getCurrentFlagRadius() {
        float flagRadius = getViewZoomLevel() * minRadius;

        if (flagRadius < minRadius) return minRadius;
        if (flagRadius > maxRadius) return maxRadius;

        return flagRadius;
    }


    /**
     * Matches flags whether or not they are alive; callers that care check isAlive themselves.
     */
    public Flag getFlag(Faction faction, Cell cell) {
        for (Flag flag : flags) {
            if (flag.faction != faction) continue;
            if (flag.currentCell != cell) continue;

            return flag;
        }
        return null;
    }


    /**
     * The touch area grows with zoom to radius × (1 + zoom): radius 45 at zoom 2 accepts points
     * within 135. It returns the first match in list order, not the closest.
     */
    public Flag getNearbyFlag(PointYio point, Faction faction) {
        for (Flag flag : flags) {
            if (flag.faction != faction) continue;
            if (!flag.isAlive()) continue;
            float distanceToFlag = flag.position.center.distanceTo(point);
            float touchRadiusZoomOffset = flag.position.radius * getViewZoomLevel();
            if (distanceToFlag <= flag.position.radius + touchRadiusZoomOffset) {
                return flag;
            }
        }

        return null;
    }


    boolean hasEmptyActiveAdjacentCell(Cell cell) {
        for (Cell adjacentCell : cell.adjacentCells) {
            if (adjacentCell == null) continue;
            if (adjacentCell.active && !adjacentCell.hasBuilding()) return true;
        }

        return false;
    }



    /**
     * True only for the single cell that holds the centre point of a building at least 3 cells in
     * size; null cells are accepted and give false.
     */
    boolean isInCenterOfBigBuilding(Cell cell) {
        if (cell == null) return false;
        if (!cell.active) return false;
        if (!cell.hasBuilding()) return false;

        Building building = cell.building;
        if (building == null) return false;
        if (building.size < 3) return false;

        return objectsLayer.cellField.getCellByPoint(building.position.center) == cell;
    }


    /**
     * A cell counts as reachable if it is active, or if an active cell lies one step away in some
     * direction or one further step after turning that direction clockwise.
     */
    boolean isPotentiallyReachable(Cell cell) {
        if (cell.active) return true;

        for (Direction direction : Direction.values()) {
            Cell adjacentCell = cell.getAdjacentCell(direction);
            if (adjacentCell == null) continue;
            if (adjacentCell.active) return true;

            Direction rotateClockwise = DirectionWorker.rotateClockwise(direction);
            adjacentCell = adjacentCell.getAdjacentCell(rotateClockwise);
            if (adjacentCell == null) continue;
            if (adjacentCell.active) return true;
        }

        return false;
    }


    /**
     * Only non-AI factions lose their flags on cells that a new construction plan occupies.
     */
    public void killFlagsUnderPlan(ConstructionPlan constructionPlan) {
        if (objectsLayer.aiManager.isAi(constructionPlan.faction)) return;

        for (Cell cell : constructionPlan.occupiedCells) {
            Flag flag = getFlag(constructionPlan.faction, cell);
            if (flag == null) continue;
            flag.kill();
        }
    }


    /**
     * The pool is updated before the flags move, and distribution runs last on the updated flags.
     */
    public void move() {
        poolFlags.move();
        moveFlags();
        distributionWorker.move();
    }


    /**
     * Clicking near an own living flag removes it, and a flag of weight 3 comes back as three
     * flags around it; clicking elsewhere tries to place a flag on the clicked cell.
     */
    public void onClick(PointYio point) {
        Faction humanFaction = getHumanFaction();
        Flag nearbyFlag = getNearbyFlag(point, humanFaction);

        if (nearbyFlag == null) {
            placeNewFlagByHuman(objectsLayer.cellField.getCellByPoint(point));
        } else {
            nearbyFlag.kill();
            SoundManager.playSound(SoundType.remove_flag);

            if (nearbyFlag.weight > 1) {
                splitDyingFlag(nearbyFlag);
            }
        }
    }


    /**
     * If some flag was waiting for this one as its magnet, that flag absorbs its weight (2 + 1 =
     * 3), drops the magnet, and the moved flag dies. Otherwise the moved flag snaps to its cell.
     */
    public void onFlagFinishedRelocating(Flag movedFlag) {
        Flag flagByMagnet = findFlagByMagnet(movedFlag);

        if (flagByMagnet == null) {
            movedFlag.magnetToCell();
        } else {
            flagByMagnet.setMagnet(null);
            flagByMagnet.setWeight(flagByMagnet.weight + movedFlag.weight);
            SoundManager.playSound(SoundType.merge);
            movedFlag.kill();
        }
    }


    void onFlagRemoved(Flag flag) {
        flag.onRemoval();
    }


    /**
     * A click on an inactive cell is moved to the first active neighbour. A click on the centre of
     * a big building is moved to a side cell, and it is refused there if any human flag, living or
     * not, already sits on that cell.
     */
    void placeNewFlagByHuman(Cell initialCell) {
        if (initialCell == null) return;

        // validate cell
        Cell cell = initialCell;
        if (!cell.active) {
            cell = findAdjacentActiveCell(initialCell);
        }
        if (isInCenterOfBigBuilding(cell)) {
            cell = getAdjacentCellOnBuildingSide(cell);
            Flag flag = objectsLayer.flagsManager.getFlag(objectsLayer.factionsWorker.humanFaction, cell);
            if (flag != null) return;
        }
        // Both diversions above can yield null or an inactive cell, so the cell is checked again
        // here.
        if (cell == null) return;
        if (!cell.active) return;

        // don't place if flag already exists
        Flag flag = getFlag(getHumanFaction(), cell);
        if (flag != null && flag.isAlive()) return;

        // valid. place now
        addFlag(cell, getHumanFaction());
        SoundManager.playSound(SoundType.place_flag);
    }


    public void removeFlagManually(Flag flag) {
        poolFlags.removeFromExternalList(flag);
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("FlagsManager.showInConsole");
        for (Flag flag : flags) {
            System.out.println("- " + flag);
        }
    }


    /**
     * Spreads the weight over that many new flags on a circle three cells from the dying flag, at
     * even angles. Weight 4 with cellSize 100 aims at points 300 units away at 0, π/2, π and 3π/2,
     * each snapped to the nearest active cell.
     */
    void splitDyingFlag(Flag flag) {
        double a = Math.PI * 2 / flag.weight;
        float r = objectsLayer.cellField.cellSize * 3;

        double alpha = 0;
        for (int i = 0; i < flag.weight; i++) {
            tempPoint.setBy(flag.position.center);
            tempPoint.relocateRadial(r, alpha);
            alpha += a;

            Cell targetCell = getClosestActiveCell(tempPoint);
            Flag addedFlag = addFlag(targetCell, flag.faction);
            // New flags start drawn at the dying flag's spot so they visibly spread out from it.
            addedFlag.viewPosition.center.setBy(flag.viewPosition.center);
        }
    }


    /**
     * Moving a flag to the front makes list-order searches such as getFlag and getNearbyFlag find
     * it first.
     */
    public void swapFlagToFirstIndex(Flag mainFlag) {
        flags.remove(mainFlag);
        flags.add(0, mainFlag);
    }
}
