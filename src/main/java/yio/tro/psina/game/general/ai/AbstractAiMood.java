/*
 * Base for the AI modes of one faction, which act by adding, removing and relocating that
 * faction's flags. Subclasses supply apply, the desired flag count, the cell for a new flag, the
 * patrol test and begin/end hooks. This class gives the shared helpers, which read the faction's
 * buildings, units and flags from the objects layer and the AI's base area and nearby territories.
 * Several helpers refill shared scratch lists (tempBuildingsList, tempCellsList, defenseArea), so
 * a list's contents hold only until the next helper that refills it.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;

public abstract class AbstractAiMood {

    /**
     * Enemy picked by updateTargetFaction, or null when no enemy is present; checkToContinueAttack
     * does nothing while it is null.
     */
    Faction targetFaction;
    /**
     * Flood over active cells from a start cell, limited in depth by algoValue (see initWaves).
     */
    WaveWorker waveActiveLimited;
    ArtificialIntelligence ai;
    ObjectsLayer objectsLayer;
    Faction faction;
    protected ArrayList<Faction> enemyFactions;
    ArrayList<Building> tempBuildingsList;
    ArrayList<Cell> tempCellsList;
    PointYio tempPoint;
    /**
     * Cells that defensive logic watches, rebuilt by updateDefenseArea or
     * updateDefenseAreaByVaCache and searched by findEnemyConcentrationInDefenseArea.
     */
    ArrayList<Cell> defenseArea;


    public AbstractAiMood(ArtificialIntelligence ai) {
        this.ai = ai;
        objectsLayer = ai.objectsLayer;
        faction = ai.faction;
        enemyFactions = new ArrayList<>();
        tempBuildingsList = new ArrayList<>();
        tempCellsList = new ArrayList<>();
        tempPoint = new PointYio();
        defenseArea = new ArrayList<>();
        // Must come after objectsLayer is set, because the wave worker is built on its cellField.
        initWaves();
    }


    private void initWaves() {
        waveActiveLimited = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell parent) {
                // Together with onCellReached this caps the wave's depth: the start cell gets 7,
                // its neighbours 6, and so on down to 0 at seven steps out, and no cell is
                // accepted through a parent whose value is 0.
                if (parent != null && parent.algoValue == 0) return false;
                return cell.active;
            }


            @Override
            protected void onCellReached(Cell cell, Cell parent) {
                super.onCellReached(cell, parent);
                if (parent == null) {
                    cell.algoValue = 7;
                } else {
                    cell.algoValue = parent.algoValue - 1;
                }
            }
        };
    }


    /**
     * Refills tempBuildingsList with this faction's first aid posts; getRandomCellNearFirstAidPost
     * reads it right after.
     */
    private void updateTempBuildingsByFirstAidPosts() {
        tempBuildingsList.clear();
        for (Building building : getBuildings()) {
            if (building.isNot(BuildingType.first_aid_post)) continue;
            tempBuildingsList.add(building);
        }
    }


    void addFlags(int amount) {
        for (int i = 0; i < amount; i++) {
            Cell cell = getCellForNewFlag();
            // A subclass may return null, and then any active cell is used instead.
            if (cell == null) cell = objectsLayer.cellField.activeCells.get(YioGdxGame.random.nextInt(objectsLayer.cellField.activeCells.size()));
            objectsLayer.flagsManager.addFlag(cell, faction);
            // The hook gets the last flag of this faction in the shared flag list.
            onFlagAdded(getLastFlag());
        }
    }


    abstract void apply();


    /**
     * Keeps an attack going: once the flag's cell holds no building, the flag moves to a random
     * building of the target faction.
     */
    protected void checkToContinueAttack(Flag flag) {
        if (targetFaction == null) return;
        if (flag.currentCell.hasBuilding()) return;
        relocateFlagToRandomBuilding(flag, targetFaction);
    }


    /**
     * aiCounter works as a per-flag cooldown counted in calls: each call lowers it by one, and at
     * 0 the flag moves and the counter is reset to 30..59. If no patrol cell is found the counter
     * stays at 0, so the flag tries again on the next call.
     */
    protected void checkToRelocatePatrolFlags() {
        for (Flag flag : getFlagsOfAllFactions()) {
            if (flag.faction != faction) continue;
            if (!isPatrolFlag(flag)) continue;
            if (flag.aiCounter > 0) {
                flag.aiCounter--;
                continue;
            }
            Cell cell = findCellForPatrol();
            if (cell == null) continue;
            flag.relocate(cell);
            randomizeCounter(flag);
        }
    }


    public int countCombatUnits() {
        int counter = 0;
        for (Unit unit : getUnits()) {
            // Units whose weapon type is none are not counted.
            if (unit.weaponComponent.weaponType == WeaponType.none) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Counts armed units of other factions that stand on this cell.
     */
    int countEnemies(Cell cell) {
        int counter = 0;
        for (Unit unit : cell.localUnits) {
            if (unit.faction == faction) continue;
            if (!unit.hasWeapon()) continue;
            counter++;
        }
        return counter;
    }


    protected int countFlags() {
        int n = 0;
        for (Flag flag : getFlagsOfAllFactions()) {
            if (flag.faction != faction) continue;
            n++;
        }
        return n;
    }


    /**
     * For example, desired 3 with 5 present removes the 2 last-listed flags, and desired 3 with 1
     * present adds 2.
     */
    protected void ensureDesiredNumberOfFlags() {
        int n = countFlags();
        int desired = getDesiredAmountOfFlags();
        int difference = desired - n;
        if (difference == 0) return;
        if (difference > 0) {
            addFlags(difference);
        } else {
            removeFlags(-difference);
        }
    }


    Cell findCellForPatrol() {
        // There is a 20% chance to patrol at a first aid post when the faction has one. Otherwise
        // a nearby-territory cell is used, then the cyber brain's first occupied cell, then any
        // active cell, which is null only if none are active.
        if (YioGdxGame.random.nextDouble() < 0.2 && hasFirstAidPosts()) {
            return getRandomCellNearFirstAidPost();
        }

        Cell cell = getRandomCellOnNearbyTerritories();
        if (cell == null) {
            Building cyberBrain = getCyberBrain();
            if (cyberBrain == null) return getRandomActiveCell();
            cell = cyberBrain.occupiedCells[0];
        }

        return cell;
    }


    /**
     * Picks the cell with the most armed enemies; ties keep the earlier cell. Because the first
     * cell is taken while bestCell is null, an area with no enemies at all yields its first cell.
     * The result is null only when defenseArea is empty.
     */
    protected Cell findEnemyConcentrationInDefenseArea() {
        int maxEnemies = 0;
        Cell bestCell = null;
        for (Cell cell : defenseArea) {
            int currentEnemies = countEnemies(cell);
            if (bestCell != null && currentEnemies <= maxEnemies) continue;
            maxEnemies = currentEnemies;
            bestCell = cell;
        }
        return bestCell;
    }


    /**
     * Returns the building-free cell farthest from reference by fastDistanceTo; ties keep the
     * earlier cell. Returns null if the list is empty or every cell has a building.
     */
    Cell findFurthestEmptyCell(ArrayList<Cell> field, PointYio reference) {
        float maxDistance = 0;
        Cell bestCell = null;

        for (Cell cell : field) {
            if (cell.hasBuilding()) continue;
            float d = cell.position.center.fastDistanceTo(reference);
            if (bestCell != null && d <= maxDistance) continue;
            maxDistance = d;
            bestCell = cell;
        }

        return bestCell;
    }


    protected ArrayList<Building> getBuildings() {
        return getFactionsWorker().getBuildings(faction);
    }


    abstract Cell getCellForNewFlag();


    protected Building getCyberBrain() {
        return getCyberBrain(faction);
    }


    /**
     * Returns the first cyber_brain building in the faction's list, or null if there is none.
     */
    protected Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type != BuildingType.cyber_brain) continue;
            return building;
        }
        return null;
    }


    protected int getDefaultAmountOfFlagsForPatrol() {
        // One flag per 10 combat units, clamped to 1..5: 0 to 19 units give 1, 37 give 3, 80 or
        // more give 5.
        return Math.min(5, Math.max(1, countCombatUnits() / 10));
    }


    abstract int getDesiredAmountOfFlags();


    protected FactionsWorker getFactionsWorker() {
        return objectsLayer.factionsWorker;
    }


    /**
     * Returns the first flag of this faction in the shared list, or null.
     */
    protected Flag getFirstFlag() {
        for (Flag flag : getFlagsOfAllFactions()) {
            if (flag.faction != faction) continue;
            return flag;
        }
        return null;
    }


    protected ArrayList<Flag> getFlagsOfAllFactions() {
        return objectsLayer.flagsManager.flags;
    }


    /**
     * Like findFurthestEmptyCell but for buildings: bunkers and first aid posts are skipped, and
     * null means the faction has no other building.
     */
    Building getFurthestCivilianBuilding(Faction faction, PointYio reference) {
        Building bestBuilding = null;
        float maxDistance = 0;

        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type == BuildingType.bunker || building.type == BuildingType.first_aid_post) continue;

            float d = building.position.center.fastDistanceTo(reference);
            if (bestBuilding != null && d <= maxDistance) continue;
            maxDistance = d;
            bestBuilding = building;
        }

        return bestBuilding;
    }


    /**
     * Scans from the end, so the flag of this faction that sits last in the list is found first;
     * removeFlags relies on this order.
     */
    protected Flag getLastFlag() {
        ArrayList<Flag> flags = getFlagsOfAllFactions();
        for (int i = flags.size()-1; i >= 0; i--) {
            Flag flag = flags.get(i);
            if (flag.faction != faction) continue;
            return flag;
        }
        return null;
    }


    Cell getRandomActiveCell() {
        ArrayList<Cell> cells = objectsLayer.cellField.activeCells;
        if (cells.size() == 0) return null;
        return cells.get(YioGdxGame.random.nextInt(cells.size()));
    }


    /**
     * Precondition: the faction has at least one first aid post, or nextInt receives 0.
     * findCellForPatrol checks hasFirstAidPosts before calling this.
     */
    Cell getRandomCellNearFirstAidPost() {
        updateTempBuildingsByFirstAidPosts();
        Building building = tempBuildingsList.get(YioGdxGame.random.nextInt(tempBuildingsList.size()));
        return building.occupiedCells[YioGdxGame.random.nextInt(building.occupiedCells.length)];
    }


    Cell getRandomCellOnNearbyTerritories() {
        int size = ai.nearbyTerritories.size();
        if (size == 0) return null;
        int index = YioGdxGame.random.nextInt(size);
        return ai.nearbyTerritories.get(index);
    }


    /**
     * Uses the other faction's AI territories; returns null when that faction has no AI or no
     * nearby territories.
     */
    Cell getRandomCellOnNearbyTerritories(Faction faction) {
        ArtificialIntelligence factionAi = objectsLayer.aiManager.getAi(faction);
        if (factionAi == null) return null;
        int size = factionAi.nearbyTerritories.size();
        if (size == 0) return null;
        int index = YioGdxGame.random.nextInt(size);
        return factionAi.nearbyTerritories.get(index);
    }


    /**
     * Picks at random among the building's occupied cells that have at least one active,
     * building-free neighbour, or returns null if none do. Overwrites tempCellsList.
     */
    Cell getReachableOccupiedCell(Building building) {
        tempCellsList.clear();

        for (Cell cell : building.occupiedCells) {
            if (!hasEmptyAdjacentCell(cell)) continue;
            tempCellsList.add(cell);
        }

        if (tempCellsList.size() == 0) return null;
        return tempCellsList.get(YioGdxGame.random.nextInt(tempCellsList.size()));
    }


    public abstract MoodType getType();


    protected ArrayList<Unit> getUnits() {
        return getFactionsWorker().getUnits(faction);
    }


    boolean hasEmptyAdjacentCell(Cell cell) {
        for (Cell adjCell : cell.adjacentCells) {
            if (!adjCell.active) continue;
            if (adjCell.hasBuilding()) continue;
            return true;
        }
        return false;
    }


    boolean hasFirstAidPosts() {
        for (Building building : getBuildings()) {
            if (building.type != BuildingType.first_aid_post) continue;
            return true;
        }
        return false;
    }


    /**
     * True when the cell itself or any adjacent cell holds a building of another faction.
     */
    boolean isAdjacentToEnemyBuilding(Cell cell) {
        if (cell.hasBuilding() && cell.building.faction != faction) return true;
        for (Cell adjCell : cell.adjacentCells) {
            if (adjCell.hasBuilding() && adjCell.building.faction != faction) return true;
        }
        return false;
    }


    abstract boolean isPatrolFlag(Flag flag);


    abstract boolean isReadyToFinish();


    abstract void onBegin();


    abstract void onEnd();


    protected abstract void onFlagAdded(Flag flag);


    /**
     * Does nothing by default; AiArmy forwards unit deaths here for moods that override it.
     */
    public void onUnitDied(Unit unit) {

    }


    protected void randomizeCounter(Flag flag) {
        // Gives a cooldown of 30 to 59 calls.
        flag.aiCounter = 30 + YioGdxGame.random.nextInt(30);
    }


    abstract void regroupFlags();


    /**
     * Moves the flag toward the enemy's outer edge. It finds the enemy civilian building farthest
     * from the enemy cyber brain, floods up to 7 steps of active cells from it into tempCellsList,
     * and then takes the empty cell there that is farthest from the brain. The flag stays put if
     * any of these steps finds nothing.
     */
    void relocateFlagCloserToEnemyBase(Flag flag, Faction enemyFaction) {
        Building cyberBrain = getCyberBrain(enemyFaction);
        if (cyberBrain == null) return;

        Building targetBuilding = getFurthestCivilianBuilding(enemyFaction, cyberBrain.position.center);
        if (targetBuilding == null) return;

        waveActiveLimited.apply(targetBuilding.occupiedCells[0], tempCellsList);

        Cell cell = findFurthestEmptyCell(tempCellsList, cyberBrain.position.center);
        if (cell == null) return;

        flag.relocate(cell);
    }


    /**
     * Returns true while cooling down or after a move, and false only when defenseArea is empty,
     * so the caller can fall back to other logic.
     */
    protected boolean relocateFlagToEnemyInDefenseArea(Flag flag) {
        if (flag.aiCounter > 0) {
            flag.aiCounter--;
            return true;
        }

        Cell cell = findEnemyConcentrationInDefenseArea();

        if (cell == null) return false;

        flag.relocate(cell);
        randomizeCounter(flag);
        return true;
    }


    /**
     * Moves the flag onto a random building of enemyFaction, but only onto a cell that has an
     * empty active neighbour; otherwise the flag stays put.
     */
    protected void relocateFlagToRandomBuilding(Flag flag, Faction enemyFaction) {
        ArrayList<Building> buildings = objectsLayer.factionsWorker.getBuildings(enemyFaction);
        if (buildings == null) return;
        if (buildings.size() == 0) return;
        Building building = buildings.get(YioGdxGame.random.nextInt(buildings.size()));
        Cell cell = getReachableOccupiedCell(building);
        if (cell == null) return;
        flag.relocate(cell);
    }


    /**
     * Removes this faction's flags from the end of the shared list backwards.
     */
    protected void removeFlags(int amount) {
        for (int i = 0; i < amount; i++) {
            Flag flag = getLastFlag();
            objectsLayer.flagsManager.removeFlagManually(flag);
        }
    }


    protected void resetFlagWeights() {
        for (Flag flag : getFlagsOfAllFactions()) {
            if (flag.faction != faction) continue;
            flag.setWeight(1);
        }
    }


    /**
     * Base area followed by nearby territories; a cell found in both is added twice.
     */
    protected void updateDefenseArea() {
        defenseArea.clear();
        defenseArea.addAll(ai.baseArea);
        defenseArea.addAll(ai.nearbyTerritories);
    }


    /**
     * Builds the union of the cached visible areas around the first occupied cell of each building
     * that is not a bunker or first aid post. Only active cells are kept, and the contains check
     * drops duplicates.
     */
    protected void updateDefenseAreaByVaCache() {
        defenseArea.clear();
        for (Building building : getBuildings()) {
            if (building.type == BuildingType.bunker || building.type == BuildingType.first_aid_post) continue;
            for (Cell cell : building.occupiedCells[0].cacheVisibleArea.keySet()) {
                if (!cell.active) continue;
                if (defenseArea.contains(cell)) continue;
                defenseArea.add(cell);
            }
        }
    }


    /**
     * Lists every other faction that factionsWorker reports as present.
     */
    protected void updateEnemyFactions() {
        enemyFactions.clear();
        for (Faction faction : Faction.values()) {
            if (this.faction == faction) continue;
            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;
            enemyFactions.add(faction);
        }
    }


    /**
     * Picks a random present enemy; targetFaction stays null when there is none.
     */
    protected void updateTargetFaction() {
        targetFaction = null;
        updateEnemyFactions();
        if (enemyFactions.size() == 0) return;
        targetFaction = enemyFactions.get(YioGdxGame.random.nextInt(enemyFactions.size()));
    }
}
