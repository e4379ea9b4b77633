/*
 * Runs the civilian side of a computer-controlled faction. Each tick, apply() refreshes the
 * faction's own construction plans and advances three repeat timers: one expands the base, one
 * sets converter build requests and one launches research. It then moves storage gathering areas,
 * asks for spies and tops up bunker requests. To expand, it picks a building type by a fixed
 * priority, marks blocked and obstacle cells on the shared cell field, spawns pooled BIdea
 * candidates and places a plan at the most attractive one. The per-cell flags it uses are shared
 * scratch state and are reset before each use, while the event callbacks feed loss and death
 * counters that shape later choices.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ConstructionAreaWorker;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskBuild;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.game.general.upgrades.UpgradesManager;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class AiCivilian {

    /**
     * Wave that spreads over active cells for at most seven steps from a start cell, because
     * algoValue counts down from 7 and expansion stops from any cell that has reached 0.
     */
    WaveWorker waveActiveLimited;
    ArtificialIntelligence ai;
    public Faction faction;
    public ObjectsLayer objectsLayer;
    ConstructionAreaWorker constructionAreaWorker;
    /**
     * Candidate placements for the building type being considered; the pool uses this list as its
     * external list, so its contents are rebuilt on every placement search.
     */
    public ArrayList<BIdea> bIdeas;
    PointYio tempPoint;
    CircleYio tempCircle;
    ObjectPoolYio<BIdea> poolIdeas;
    /**
     * Plans of this faction only, rebuilt from the global plan list at the start of every apply();
     * every count of plans in this class reads this list.
     */
    ArrayList<ConstructionPlan> ownPlans;
    /**
     * Number of unarmed builders that died while assigned to each plan; a plan is cancelled on the
     * third such death.
     */
    HashMap<ConstructionPlan, Integer> mapConstructionDeaths;
    ArrayList<Cell> tempList;
    /**
     * Cells of plans cancelled because of builder deaths; they are marked as both blocked and
     * obstacle in every later placement search.
     */
    public ArrayList<Cell> tabooCells;
    /**
     * Set when a converter could not be placed and a house was tried instead, so the next
     * expansion decision wants zero converters.
     */
    boolean failedToBuildConverterPreviously;
    /**
     * Total own buildings lost; it feeds the last-effort check and the slowdown of expansion.
     */
    public int buildingsDestroyed;
    ArrayList<UpgradeType> tempUpgradeTypes;
    /**
     * Picked at random once at construction; getRandomConverterType favours it, and it is the only
     * weapon upgrade that gets researched.
     */
    BuildingType preferredConverterType;
    /**
     * Losses per building type; these are subtracted from the desired amounts of storages, first
     * aid posts and bunkers.
     */
    HashMap<BuildingType, Integer> mapBuildingsLost;
    /**
     * Ray used to pick bunker spots; it marks algoFlag on the cells it passes while they stay
     * active and on a main way.
     */
    RayCaster rayAlgoFlags;
    RepeatYio<AiCivilian> repeatExpand;
    RepeatYio<AiCivilian> repeatCommandConverters;
    RepeatYio<AiCivilian> repeatUpgrade;


    /**
     * The list bIdeas must exist before initPools, because the pool is built on it, and
     * initRepeats needs ai set because the expansion interval depends on difficulty.
     */
    public AiCivilian(ArtificialIntelligence ai, Faction faction) {
        this.ai = ai;
        this.faction = faction;
        objectsLayer = ai.objectsLayer;
        constructionAreaWorker = new ConstructionAreaWorker(objectsLayer);
        bIdeas = new ArrayList<>();
        tempPoint = new PointYio();
        tempCircle = new CircleYio();
        ownPlans = new ArrayList<>();
        mapConstructionDeaths = new HashMap<>();
        tempList = new ArrayList<>();
        tabooCells = new ArrayList<>();
        failedToBuildConverterPreviously = false;
        buildingsDestroyed = 0;
        tempUpgradeTypes = new ArrayList<>();
        initPreferredConverterType();
        initLostBuildingsMap();
        initPools();
        initRays();
        initRepeats();
        initWaves();
    }


    /**
     * The contains check keeps tabooCells free of duplicates, at the cost of a linear scan per
     * cell.
     */
    private void addTaboo(ConstructionPlan plan) {
        for (Cell cell : plan.occupiedCells) {
            if (!tabooCells.contains(cell)) {
                tabooCells.add(cell);
            }
        }
    }


    private void cancelConstructionBecauseOfDeaths(ConstructionPlan plan) {
        // Taboo is recorded before cancelling so the plan's cells stay excluded from future
        // searches once the plan is gone.
        addTaboo(plan);
        objectsLayer.constructionPlansManager.cancelPlan(plan);
    }


    /**
     * Called only when no placement idea could be found. Example: no plans, 3 combat units against
     * 5 workers, and 4 buildings after 6 were destroyed passes every check and enables last-effort
     * mode.
     */
    private void checkToEnterLastEffortMode() {
        if (getPlans().size() > 0) return;
        if (countCombatUnits() > countWorkers(faction)) return;
        if (getBuildings().size() > buildingsDestroyed) return;
        ai.setLastEffortMode(true);
    }


    private void checkToExpand() {
        // A limit of 0 or less disables the building cap; the cap is exceeded only when the count
        // is strictly above it.
        if (ai.lastEffortMode) return;
        int buildingsLimit = ai.objectsLayer.aiManager.buildingsLimit;
        if (buildingsLimit > 0 && getBuildings().size() > buildingsLimit) return;

        if (objectsLayer.constructionPlansManager.countPlans(faction) >= getCurrentPlansLimit()) return;

        // The interval is recalculated only when an expansion is actually attempted, so it lags
        // one cycle behind the building count.
        updateExpandFrequency();

        BuildingType bt = decideBuildingTypeForExpansion();
        // The flag is cleared after the type is chosen, so a previous converter failure suppresses
        // converters for exactly one decision.
        failedToBuildConverterPreviously = false;
        if (bt == null) return;

        // When a converter cannot be placed, a house is tried in its place. The flag is set even
        // if that house attempt also fails.
        if (!placeConstructionPlan(bt)) {
            if (isConverter(bt)) {
                placeConstructionPlan(BuildingType.house);
                failedToBuildConverterPreviously = true;
            }
        }
    }


    private void commandStorages() {
        // stFlag starts true on every active cell and is then cleared on own plan cells, so a
        // gathering area can never overlap a planned building.
        resetStFlags();

        for (ConstructionPlan plan : getPlans()) {
            for (Cell cell : plan.occupiedCells) cell.stFlag = false;
        }

        for (Building building : getBuildings()) {
            if (building.isNot(BuildingType.storage)) continue;
            BbStorage bbStorage = (BbStorage) building.behavior;
            // A storage whose current area still qualifies is left alone; otherwise up to 12
            // random cells near an enemy base are tried, and the first one that qualifies becomes
            // the new center.
            if (isValidPlaceToGatherMinerals(bbStorage.areaPosition)) continue;
            int n = 12;
            for (int i = 0; i < n; i++) {
                Cell cell = getPotentialCellForGather();
                if (cell == null) break;
                // Only the circle's center is read by isValidPlaceToGatherMinerals, so
                // tempCircle's radius does not matter here.
                tempCircle.center.setBy(cell.position.center);
                if (isValidPlaceToGatherMinerals(tempCircle)) {
                    bbStorage.setCenter(tempCircle.center);
                    break;
                }
            }
        }
    }


    /**
     * Priority order: converters while below target, one intelligence service once any storage
     * exists, storages, first aid posts, bunkers, and houses otherwise. Example: 12 houses on hard
     * want 4 converters, so with 3 the result is a converter.
     */
    private BuildingType decideBuildingTypeForExpansion() {
        if (countConvertersBuiltAndPlanned() < getDesiredAmountOfConverters()) {
            return getRandomConverterType();
        }
        int countStorages = countBuildingsAndPlans(BuildingType.storage);
        if (countStorages > 0 && !hasBuildingBuildOrPlanned(BuildingType.intelligence_service)) {
            return BuildingType.intelligence_service;
        }
        if (countStorages < getDesiredAmountOfStorages()) {
            return BuildingType.storage;
        }
        if (countBuildingsAndPlans(BuildingType.first_aid_post) < getDesiredAmountOfFirstAidPosts()) {
            return BuildingType.first_aid_post;
        }
        if (countBuildingsAndPlans(BuildingType.bunker) < getDesiredAmountOfBunkers()) {
            return BuildingType.bunker;
        }
        return BuildingType.house;
    }


    /**
     * The comparison is strict, so among equal attractions the earliest idea wins; the result is
     * null when the list is empty.
     */
    private BIdea findMostAttractiveIdea() {
        BIdea bIdea = null;
        for (BIdea idea : bIdeas) {
            if (bIdea == null || idea.attraction > bIdea.attraction) {
                bIdea = idea;
            }
        }
        return bIdea;
    }


    /**
     * Free workers and builders raise the number of concurrent plans allowed. Example: on hard, 7
     * of them give 3 + 7 / 3 = 5; on easy they give 1 + 7 / 6 = 2.
     */
    private int getCurrentPlansLimit() {
        switch (ai.getDifficulty()) {
            default:
            case hard:
                return 3 + countFreeWorkersAndBuilders() / 3;
            case normal:
                return 2 + countFreeWorkersAndBuilders() / 5;
            case easy:
                return 1 + countFreeWorkersAndBuilders() / 6;
        }
    }


    private FactionsWorker getFactionsWorker() {
        return objectsLayer.factionsWorker;
    }


    private ArrayList<ConstructionPlan> getPlans() {
        return ownPlans;
    }


    private ArrayList<Unit> getUnits() {
        return getFactionsWorker().getUnits(faction);
    }


    /**
     * Steps from currentCell in direction d while the next cell belongs to the array, and returns
     * the last cell inside, which lies on the area's edge in that direction.
     */
    private Cell goInsideOccupiedCells(Cell[] cells, Cell currentCell, Direction d) {
        while (true) {
            Cell nextCell = currentCell.getAdjacentCell(d);
            if (contains(cells, nextCell)) {
                currentCell = nextCell;
            } else {
                return currentCell;
            }
        }
    }


    private void initLostBuildingsMap() {
        // Every type starts at 0, so later get() calls on this map always unbox a value.
        mapBuildingsLost = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            mapBuildingsLost.put(buildingType, 0);
        }
    }


    private void initPools() {
        // Fresh objects come from this pool and spawn through BIdea with this AI's layer and
        // faction; removed ones return to it instead of being discarded.
        poolIdeas = new ObjectPoolYio<BIdea>(bIdeas) {
            @Override
            public BIdea createObject() {
                return new BIdea(objectsLayer, faction);
            }
        };
    }


    private void initPreferredConverterType() {
        BuildingType[] types = new BuildingType[3];
        types[0] = BuildingType.converter_rock;
        types[1] = BuildingType.converter_paper;
        types[2] = BuildingType.converter_scissors;
        // Each of the three converter types is equally likely.
        preferredConverterType = types[YioGdxGame.random.nextInt(types.length)];
    }


    private void initRays() {
        rayAlgoFlags = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell nextCell) {
                // The ray keeps going only while the current cell is active and flagged as part of
                // a main way.
                return currentCell.active && currentCell.mainWayFlag;
            }


            @Override
            public void onCellReached(Cell currentCell) {
                currentCell.algoFlag = true;
            }
        };
    }


    private void initRepeats() {
        // The frequency is given in calls to move(), that is, in apply() calls. Converters are
        // re-commanded every 6 and upgrades checked every 20, while the expansion interval starts
        // at the difficulty default and is later raised by updateExpandFrequency.
        repeatCommandConverters = new RepeatYio<AiCivilian>(this, 6) {
            @Override
            public void performAction() {
                parent.commandConverters();
            }
        };
        repeatCommandConverters.setIgnoreRefreshRate(true);
        repeatExpand = new RepeatYio<AiCivilian>(this, getDefaultExpansionFrequency()) {
            @Override
            public void performAction() {
                parent.checkToExpand();
            }
        };
        repeatExpand.setIgnoreRefreshRate(true);
        repeatUpgrade = new RepeatYio<AiCivilian>(this, 20) {
            @Override
            public void performAction() {
                parent.checkForUpgrade();
            }
        };
    }


    private void initWaves() {
        waveActiveLimited = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell parentCell) {
                // A cell whose algoValue reached 0 spreads no further, which bounds the wave.
                if (parentCell != null && parentCell.algoValue == 0) return false;
                return cell.active;
            }


            @Override
            protected void onCellReached(Cell cell, Cell parentCell) {
                super.onCellReached(cell, parentCell);
                if (parentCell == null) {
                    // Example: the start cell gets 7, its neighbours 6, and so on down to 0 at
                    // seven steps out.
                    cell.algoValue = 7;
                    return;
                }
                cell.algoValue = parentCell.algoValue - 1;
            }
        };
    }


    /**
     * True when any cell touching the building from outside is an inactive hole.
     */
    private boolean isAdjacentToHole(Building building) {
        for (Cell ceCell : building.occupiedCells) {
            for (Direction d : Direction.values()) {
                Cell adjacentCell = ceCell.getAdjacentCell(d);
                if (building.contains(adjacentCell)) continue;
                if (adjacentCell.active || !adjacentCell.hole) continue;
                return true;
            }
        }
        return false;
    }


    /**
     * Removes random ideas until the limit holds. Example: 40 ideas and a limit of 25 remove 15 at
     * random, so the survivors are a random sample rather than the best.
     */
    private void limitAmountOfBuildingIdeas(int limit) {
        while (bIdeas.size() > limit) {
            BIdea randomIdea = bIdeas.get(YioGdxGame.random.nextInt(bIdeas.size()));
            poolIdeas.removeFromExternalList(randomIdea);
        }
    }


    private void resetAlgoFlags() {
        // algoFlag is reset only on active cells, which are the only cells later tested for it.
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    private void resetBlockFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.aiBlockFlag = false;
        }
    }


    private void resetMainWayFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.mainWayFlag = false;
        }
    }


    private void resetObstacleFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.aiObstacleFlag = false;
        }
    }


    private void resetStFlags() {
        // stFlag is set to true, not false, because commandStorages then clears it on plan cells.
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.stFlag = true;
        }
    }


    /**
     * Raises the intelligence service request by one per tick until spies plus pending requests
     * reach two per enemy faction. Example: 3 enemies allow 6.
     */
    private void sendUnitsToIntelligenceService() {
        if (ai.lastEffortMode) return;

        Building isBuilding = findBuilding(BuildingType.intelligence_service);
        if (isBuilding == null) return;

        int limitSpiders = ai.enemyFactions.size() * 2;
        BbIntelligenceService bbIntelligenceService = (BbIntelligenceService) isBuilding.behavior;

        if (countSpies() + bbIntelligenceService.request >= limitSpiders) return;

        bbIntelligenceService.request++;
    }


    private void supplyBunkers() {
        if (ai.lastEffortMode) return;

        for (Building building : getBuildings()) {
            if (building.isNot(BuildingType.bunker)) continue;
            BbBunker bbBunker = (BbBunker) building.behavior;
            // Bunkers that have seen at least two deaths, are full, or already have a request
            // above 1 are skipped, so this method raises a request to at most 2.
            if (bbBunker.aiDeathCounter >= 2) continue;
            if (!bbBunker.acceptsMoreRockets()) continue;
            if (bbBunker.request > 1) continue;
            bbBunker.request++;
        }
    }


    /**
     * Main-way flags must be current before the rays run, because the ray condition reads them.
     */
    private void updateAlgoFlagsForBunkers(Building cyberBrain) {
        updateMainWayFlags();
        resetAlgoFlags();

        // For each first aid post, a fan of rays six cells long spreads from the post around the
        // direction from the cyber brain to that post. It spans plus or minus PI/2.5 in 0.04
        // radian steps, which is about 63 rays.
        float raDist = objectsLayer.cellField.cellSize * 6;
        double ra = Math.PI / 2.5;
        for (Building building : getBuildings()) {
            if (building.isNot(BuildingType.first_aid_post)) continue;
            double angle = cyberBrain.position.center.angleTo(building.position.center);
            for (double d = angle - ra; d < angle + ra; d += 0.04) {
                rayAlgoFlags.apply(building.position.center, raDist, d);
            }
        }
    }


    private void updateAlgoFlagsForFirstAidPosts() {
        updateMainWayFlags();
        resetAlgoFlags();

        // Candidate first aid post cells are the AI's nearby territories that also lie on a main
        // way.
        for (Cell cell : ai.nearbyTerritories) {
            if (!cell.mainWayFlag) continue;
            cell.algoFlag = true;
        }
    }


    /**
     * Blocked cells cannot anchor an idea. They include inactive, built and debris cells, own plan
     * cells and doorbells, own building doorbells, a ring around converters and bunkers, a ring
     * around converter plans, and taboo cells.
     */
    private void updateBlockFlags() {
        resetBlockFlags();
        for (Cell cell : objectsLayer.cellField.cells) {
            if (cell.active && !cell.hasBuilding() && !cell.debris) continue;
            cell.aiBlockFlag = true;
        }

        for (ConstructionPlan plan : getPlans()) {
            for (Cell occupiedCell : plan.occupiedCells) occupiedCell.aiBlockFlag = true;
            Cell doorbellCell = plan.getDoorbellCell();
            if (doorbellCell != null) {
                doorbellCell.aiBlockFlag = true;
            }
        }

        for (Building building : getBuildings()) {
            Cell doorbellCell = building.getDoorbellCell();
            if (doorbellCell == null) continue;
            doorbellCell.aiBlockFlag = true;
        }

        for (Building building : getBuildings()) {
            // !isNot(bunker) means the building is a bunker, so the ring is drawn around
            // converters and bunkers only.
            if (building.isConverter() || !building.isNot(BuildingType.bunker)) {
                tagPerimeterAsBlocked(building.occupiedCells);
            }
        }

        for (ConstructionPlan plan : getPlans()) {
            if (!isConverter(plan.buildingType)) continue;
            tagPerimeterAsBlocked(plan.occupiedCells);
        }

        for (Cell tabooCell : tabooCells) {
            tabooCell.aiBlockFlag = true;
        }
    }


    private void updateBuildingIdeas(BuildingType buildingType) {
        // First aid posts and bunkers use their own candidate sets and return early, skipping the
        // 25-idea cap.
        if (checkForFirstAidPostIdeas(buildingType)) return;
        if (checkForBunkerIdeas(buildingType)) return;

        poolIdeas.clearExternalList();
        for (Cell cell : objectsLayer.cellField.activeCells) {
            // The cell, its right and up neighbours and the diagonal up-right cell are all
            // checked, so the building's neighbourhood lies inside the construction area computed
            // by constructionAreaWorker for this type.
            if (!cell.mapCa.get(faction)) continue;
            if (cell.aiBlockFlag) continue;
            if (!cell.getAdjacentCell(Direction.right).active) continue;
            if (!cell.getAdjacentCell(Direction.up).active) continue;
            Cell otherCell = cell.getAdjacentCell(Direction.right).getAdjacentCell(Direction.up);
            if (!otherCell.mapCa.get(faction)) continue;
            if (otherCell.aiBlockFlag) continue;

            BIdea bIdea = poolIdeas.getFreshObject();
            bIdea.spawn(buildingType, cell);
            // Invalid ideas go straight back to the pool, so bIdeas holds only valid candidates.
            if (!bIdea.isValid()) {
                poolIdeas.removeFromExternalList(bIdea);
                continue;
            }
        }

        // Attractions are computed after the cap, so only the surviving ideas are scored.
        limitAmountOfBuildingIdeas(25);
        updateAttractions();
    }


    private void updateExpandFrequency() {
        int buildingsBonus = objectsLayer.factionsWorker.getBuildings(faction).size() + buildingsDestroyed;
        // The interval grows by one per 5 buildings owned or lost, by at most 6 over the default.
        // Example: on hard, 17 buildings give 3 + 17 / 5 = 6.
        repeatExpand.setFrequency(getDefaultExpansionFrequency() + Math.min(6, buildingsBonus / 5));
    }


    /**
     * A cell is on a main way if it lies in the visible area of any cell of any way found by the
     * landscape analyzer.
     */
    private void updateMainWayFlags() {
        resetMainWayFlags();

        for (ArrayList<Cell> way : ai.landscapeAnalyzer.ways) {
            for (Cell cell : way) {
                for (Cell c : cell.cacheVisibleArea.keySet()) {
                    c.mainWayFlag = true;
                }
            }
        }
    }


    private void updateOwnPlans() {
        ownPlans.clear();
        for (ConstructionPlan plan : objectsLayer.constructionPlansManager.plans) {
            if (plan.faction != faction) continue;
            ownPlans.add(plan);
        }
    }


    private void updateTempUpgradeTypes() {
        tempUpgradeTypes.clear();
        // Weapon upgrades other than the one matching the preferred converter are skipped; all
        // other types qualify whenever research on them can be launched.
        UpgradeType preferredWeaponUpgrade = UpgradesManager.convertWeaponType(WeaponsConversionWorker.convertToWeaponType(preferredConverterType));
        for (UpgradeType upgradeType : UpgradeType.values()) {
            if (isWeaponUpgradeType(upgradeType)) {
                if (upgradeType != preferredWeaponUpgrade) continue;
            }
            if (!objectsLayer.upgradesManager.canResearchBeLaunched(faction, upgradeType)) continue;
            tempUpgradeTypes.add(upgradeType);
        }
    }


    void apply() {
        // Own plans are refreshed first because every later step in this tick counts or reads
        // them.
        updateOwnPlans();
        repeatExpand.move();
        repeatCommandConverters.move();
        repeatUpgrade.move();
        commandStorages();
        sendUnitsToIntelligenceService();
        supplyBunkers();
    }


    /**
     * Keeps a reserve of min(25, 10 + plans / 3) workers unconverted, or none in last-effort mode.
     * Example: 30 workers and 6 plans give a reserve of 12, so 18 remain.
     */
    int calculateConversionResource() {
        int countAllWorkers = countAllWorkers();
        int conversionReserve = Math.min(25, 10 + getPlans().size() / 3);
        int minCountFull = ai.lastEffortMode ? 0 : conversionReserve;
        return Math.max(0, countAllWorkers - minCountFull);
    }


    /**
     * Returns true whenever the type is a bunker, even if no idea survives, so the general search
     * is never run for bunkers.
     */
    boolean checkForBunkerIdeas(BuildingType buildingType) {
        if (buildingType != BuildingType.bunker) return false;

        // getCyberBrain must find a building here, since the ray fan is aimed using its position.
        updateAlgoFlagsForBunkers(getCyberBrain());
        poolIdeas.clearExternalList();
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.mapCa.get(faction)) continue;
            if (cell.aiBlockFlag) continue;
            if (!cell.algoFlag) continue;

            BIdea bIdea = poolIdeas.getFreshObject();
            bIdea.spawn(buildingType, cell);
            if (!bIdea.isValid()) {
                poolIdeas.removeFromExternalList(bIdea);
                continue;
            }
        }

        updateAttractions();
        return true;
    }


    /**
     * Returns true whenever the type is a first aid post, even if no candidate is found, so the
     * general search is skipped.
     */
    boolean checkForFirstAidPostIdeas(BuildingType buildingType) {
        if (buildingType != BuildingType.first_aid_post) return false;

        updateAlgoFlagsForFirstAidPosts();
        poolIdeas.clearExternalList();
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.mapCa.get(faction)) continue;
            if (cell.aiBlockFlag) continue;
            if (!cell.algoFlag) continue;

            BIdea bIdea = poolIdeas.getFreshObject();
            bIdea.spawn(buildingType, cell);
            if (!bIdea.isValid()) {
                poolIdeas.removeFromExternalList(bIdea);
                continue;
            }
        }

        updateAttractions();
        return true;
    }


    void checkForUpgrade() {
        // Only one research runs at a time, so nothing is launched while one is in progress.
        if (objectsLayer.upgradesManager.containers.get(faction).researching) return;

        updateTempUpgradeTypes();
        if (tempUpgradeTypes.size() == 0) return;

        UpgradeType upgradeType = tempUpgradeTypes.get(YioGdxGame.random.nextInt(tempUpgradeTypes.size()));
        objectsLayer.upgradesManager.launchResearch(faction, upgradeType);
    }


    void commandConverters() {
        int conversionResource = calculateConversionResource();
        for (Building building : getBuildings()) {
            if (!building.isConverter()) continue;
            // Each converter gets the whole resource divided by the number of converters of its
            // own type, so every type draws on the full amount. Example: resource 18 and two rock
            // converters give 9 each, capped at 12, or at 6 next to a hole.
            int conversionRequests = (int) ((1d / countBuildings(building.type)) * conversionResource);
            if (isAdjacentToHole(building)) {
                conversionRequests = Math.min(conversionRequests, 6);
            } else {
                conversionRequests = Math.min(conversionRequests, 12);
            }
            BbConverter bbConverter = (BbConverter) building.behavior;
            bbConverter.mapRequests.put(CreType.build, conversionRequests);
        }
    }


    /**
     * Uses identity comparison, which suits cells as shared unique objects.
     */
    boolean contains(Cell[] cells, Cell cCell) {
        for (Cell cell : cells) {
            if (cell == cCell) return true;
        }
        return false;
    }


    /**
     * Counts living unarmed units that are not spies; unlike countWorkers, this one checks alive.
     */
    int countAllWorkers() {
        int counter = 0;
        for (Unit unit : getUnits()) {
            if (unit.weaponComponent.weaponType != WeaponType.none) continue;
            if (!unit.alive) continue;
            if (unit.spiderComponent.enabled) continue;
            counter++;
        }
        return counter;
    }


    int countBuildings(BuildingType type) {
        int counter = 0;
        for (Building building : getBuildings()) {
            if (building.type != type) continue;
            counter++;
        }
        return counter;
    }


    int countBuildingsAndPlans(BuildingType type) {
        int counter = 0;
        for (Building building : getBuildings()) {
            if (building.type != type) continue;
            counter++;
        }
        for (ConstructionPlan plan : getPlans()) {
            if (plan.buildingType != type) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Any unit with a weapon type other than none counts, whatever its alive state.
     */
    int countCombatUnits() {
        int counter = 0;
        for (Unit unit : getUnits()) {
            if (unit.weaponComponent.weaponType == WeaponType.none) continue;
            counter++;
        }
        return counter;
    }


    int countConvertersBuiltAndPlanned() {
        int counter = 0;
        for (Building building : getBuildings()) {
            if (!building.isConverter()) continue;
            counter++;
        }
        for (ConstructionPlan plan : getPlans()) {
            if (!isConverter(plan.buildingType)) continue;
            counter++;
        }
        return counter;
    }


    int countFreeWorkersAndBuilders() {
        int counter = 0;
        for (Unit unit : getUnits()) {
            if (unit.isFreeWorker() || unit.isBuilder()) counter++;
        }
        return counter;
    }


    /**
     * Counts unarmed, non-spy units of this AI's faction whose current task is TaskIdle.
     */
    int countIdlers(Faction faction) {
        int counter = 0;
        for (Unit unit : getUnits()) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            if (!(unit.brainComponent.currentTask instanceof TaskIdle)) continue;
            counter++;
        }
        return counter;
    }


    int countMineralsInsideStorage(Building building) {
        int counter = 0;
        for (Cell cell : building.occupiedCells) {
            counter += cell.localMinerals.size();
        }
        return counter;
    }


    int countPlans(BuildingType buildingType) {
        int counter = 0;
        for (ConstructionPlan plan : getPlans()) {
            if (plan.buildingType != buildingType) continue;
            counter++;
        }
        return counter;
    }


    int countSpies() {
        int counter = 0;
        for (Unit unit : getUnits()) {
            if (!unit.spiderComponent.enabled) continue;
            counter++;
        }
        return counter;
    }


    int countWorkers(Faction faction) {
        int counter = 0;
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            counter++;
        }
        return counter;
    }


    Building findBuilding(BuildingType buildingType) {
        for (Building building : getBuildings()) {
            if (building.type != buildingType) continue;
            return building;
        }
        return null;
    }


    /**
     * Returns the cell of the list, among those without a building, that is furthest from c, or
     * null when every cell is built on or the list is empty.
     */
    Cell findFurthestEmptyCell(ArrayList<Cell> list, PointYio c) {
        float maxDist = 0;
        Cell bestCell = null;
        float dist;
        for (Cell cell : list) {
            if (cell.hasBuilding()) continue;
            dist = cell.position.center.fastDistanceTo(c);
            if (bestCell == null || dist > maxDist) {
                bestCell = cell;
                maxDist = dist;
            }
        }
        return bestCell;
    }


    public ArrayList<Building> getBuildings() {
        return getFactionsWorker().getBuildings(faction);
    }


    /**
     * Returns the nearest building of the given faction to c, or null if that faction has none.
     */
    Building getClosestBuilding(Faction faction, PointYio c) {
        float minDist = 0, dist;
        Building bestBuilding = null;
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            dist = building.position.center.fastDistanceTo(c);
            if (bestBuilding == null || dist < minDist) {
                minDist = dist;
                bestBuilding = building;
            }
        }
        return bestBuilding;
    }


    /**
     * Houses needed per desired converter. Example: on normal, 12 houses and house plans give 12 /
     * 5 = 2 converters.
     */
    int getConvertersRate() {
        switch (ai.getDifficulty()) {
            default:
            case hard:
                return 3;
            case normal:
                return 5;
            case easy:
                return 6;
        }
    }


    /**
     * Ratio of idle workers to all workers, passed through Yio.roundUp; no workers gives 0 instead
     * of dividing by zero.
     */
    double getCurrentUnemploymentValue(Faction faction) {
        int idlers = countIdlers(faction);
        int workers = countWorkers(faction);
        if (workers == 0) return 0;
        return Yio.roundUp((double) idlers / workers);
    }


    Building getCyberBrain() {
        for (Building building : getBuildings()) {
            if (building.type != BuildingType.cyber_brain) continue;
            return building;
        }
        return null;
    }


    protected Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type != BuildingType.cyber_brain) continue;
            return building;
        }
        return null;
    }


    /**
     * Initial expansion interval in apply() calls; easier difficulties expand far less often.
     */
    int getDefaultExpansionFrequency() {
        switch (ai.getDifficulty()) {
            default:
            case hard:
                return 3;
            case normal:
                return 25;
            case easy:
                return 50;
        }
    }


    /**
     * One more bunker than there are first aid posts, minus bunkers already lost. Example: 2 posts
     * with 1 bunker lost gives 2. Without posts, the result is 0.
     */
    int getDesiredAmountOfBunkers() {
        int firstAidPostsCount = countBuildings(BuildingType.first_aid_post);
        if (firstAidPostsCount == 0) return 0;
        firstAidPostsCount++;
        return firstAidPostsCount - mapBuildingsLost.get(BuildingType.bunker);
    }


    /**
     * Converters scale with houses built and planned, up to 8. Example: on hard, 10 houses give 10
     * / 3 = 3.
     */
    int getDesiredAmountOfConverters() {
        if (failedToBuildConverterPreviously) return 0;
        return Math.min(8, countBuildingsAndPlans(BuildingType.house) / getConvertersRate());
    }


    /**
     * Fewer than 5 houses want no post. Otherwise one post per 10 houses up to 3, minus posts
     * lost. After 70 seconds of play a result of exactly 0 becomes 1. Example: 8 houses at 80
     * seconds gives 0, so 1 is returned.
     */
    int getDesiredAmountOfFirstAidPosts() {
        int c = countBuildings(BuildingType.house);
        if (c < 5) return 0;
        int deaths = mapBuildingsLost.get(BuildingType.first_aid_post);
        int desiredAmount = Math.min(3, c / 10) - deaths;
        if (objectsLayer.statisticsData.secondsPlayed > 70) {
            if (desiredAmount == 0) {
                return 1;
            }
        }
        return desiredAmount;
    }


    int getDesiredAmountOfStorages() {
        // One storage per 14 houses built or planned, up to 3, minus storages lost. Example: 30
        // houses give 2; the result can go negative after losses.
        return Math.min(3, countBuildingsAndPlans(BuildingType.house) / 14) - mapBuildingsLost.get(BuildingType.storage);
    }


    Building getFurthestCivilianBuilding(Faction faction, PointYio point) {
        float maxDist = 0, dist;
        Building bestBuilding = null;
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            // Bunkers and first aid posts are excluded, so the result is a building that holds the
            // enemy's economy.
            if (building.type == BuildingType.bunker || building.type == BuildingType.first_aid_post) continue;
            dist = building.position.center.fastDistanceTo(point);
            if (bestBuilding == null || dist > maxDist) {
                maxDist = dist;
                bestBuilding = building;
            }
        }
        return bestBuilding;
    }


    /**
     * Chooses a random enemy faction, finds its civilian building furthest from its cyber brain
     * and returns a random cell within seven wave steps of that building. It returns null whenever
     * any step finds nothing.
     */
    Cell getPotentialCellForGather() {
        if (ai.enemyFactions.size() == 0) return null;
        Faction faction1 = ai.enemyFactions.get(YioGdxGame.random.nextInt(ai.enemyFactions.size()));
        Building cb = getCyberBrain(faction1);
        if (cb == null) return null;

        Building furthestCivilianBuilding = getFurthestCivilianBuilding(faction1, cb.position.center);
        if (furthestCivilianBuilding == null) return null;

        waveActiveLimited.apply(furthestCivilianBuilding.occupiedCells[0], tempList);
        if (tempList.size() == 0) return null;

        return tempList.get(YioGdxGame.random.nextInt(tempList.size()));
    }


    BuildingType getRandomConverterType() {
        // Half of the draws give the preferred type and each type also has its own 1/6 share, so
        // the preferred one comes out 2/3 of the time; the final null is reached by no value of
        // nextInt(6).
        switch (YioGdxGame.random.nextInt(6)) {
            case 0:
                return BuildingType.converter_scissors;
            case 1:
                return BuildingType.converter_rock;
            case 2:
                return BuildingType.converter_paper;
            case 3:
            case 4:
            case 5:
                return preferredConverterType;
        }
        return null;
    }


    boolean hasBuildingBuildOrPlanned(BuildingType buildingType) {
        for (Building building : getBuildings()) {
            if (building.type != buildingType) continue;
            return true;
        }
        for (ConstructionPlan plan : getPlans()) {
            if (plan.buildingType != buildingType) continue;
            return true;
        }
        return false;
    }


    boolean hasConverterBuiltOrPlanned() {
        for (Building building : getBuildings()) {
            if (!building.isConverter()) continue;
            return true;
        }
        for (ConstructionPlan plan : getPlans()) {
            if (!isConverter(plan.buildingType)) continue;
            return true;
        }
        return false;
    }


    boolean isConverter(BuildingType buildingType) {
        switch (buildingType) {
            case converter_scissors:
            case converter_rock:
            case converter_paper:
                return true;
            default:
                return false;
        }
    }


    /**
     * Samples a 4 by 4 grid of points spaced one cell apart, at offsets of -1.5, -0.5, 0.5 and 1.5
     * cells from the center. It fails on any point off the field, any cell with stFlag cleared or
     * any cell holding an own storage, and otherwise needs at least 8 minerals in total.
     */
    boolean isValidPlaceToGatherMinerals(CircleYio circle) {
        float d = objectsLayer.cellField.cellSize;
        int collectedMinerals = 0;
        tempPoint.setBy(circle.center);
        tempPoint.x -= 1.5f * d;
        for (int i = 0; i < 4; i++) {
            tempPoint.y = circle.center.y - 1.5f * d;
            for (int j = 0; j < 4; j++) {
                Cell cell = objectsLayer.cellField.getCellByPoint(tempPoint);
                if (cell == null) return false;
                if (!cell.stFlag) return false;
                if (cell.hasBuilding()) {
                    Building building = cell.building;
                    if (building.faction == faction && building.type == BuildingType.storage) return false;
                }
                collectedMinerals += cell.localMinerals.size();
                tempPoint.y += d;
            }
            tempPoint.x += d;
        }
        return collectedMinerals > 7;
    }


    boolean isWeaponUpgradeType(UpgradeType upgradeType) {
        switch (upgradeType) {
            case rock:
            case paper:
            case scissors:
                return true;
            default:
                return false;
        }
    }


    /**
     * A new storage starts gathering at the own cyber brain when one exists; commandStorages may
     * move it later.
     */
    public void onBuildingAdded(Building building) {
        switch (building.type) {
            default:
                break;
            case storage:
                BbStorage bbStorage = (BbStorage) building.behavior;
                if (getCyberBrain() != null) {
                    bbStorage.setCenter(getCyberBrain().position.center);
                }
                break;
        }
    }


    public void onBuildingDestroyed(Building building) {
        // Safe to unbox because initLostBuildingsMap filled every type.
        int value = mapBuildingsLost.get(building.type);
        mapBuildingsLost.put(building.type, value + 1);
        buildingsDestroyed++;
    }


    /**
     * Drops the death count so a removed plan does not stay in the map.
     */
    public void onPlanRemoved(ConstructionPlan plan) {
        if (!mapConstructionDeaths.containsKey(plan)) return;
        mapConstructionDeaths.remove(plan);
    }


    /**
     * Only unarmed units that die while on a TaskBuild count. Example: the first death records 1
     * and the second records 2; the third sees 2 and cancels the plan without recording.
     */
    public void onUnitDied(Unit unit) {
        if (unit.hasWeapon()) return;

        AbstractTask task = unit.brainComponent.currentTask;
        if (task == null) return;

        if (task instanceof TaskBuild) {
            TaskBuild taskBuild = (TaskBuild) task;
            ConstructionPlan targetPlan = taskBuild.targetPlan;
            if (targetPlan == null) return;

            int deaths = 0;
            if (mapConstructionDeaths.containsKey(targetPlan)) {
                deaths = mapConstructionDeaths.get(targetPlan);
                if (deaths >= 2) {
                    cancelConstructionBecauseOfDeaths(targetPlan);
                    return;
                }
            }
            mapConstructionDeaths.put(targetPlan, deaths + 1);
        }
    }


    void placeConstructionPlan(BIdea bIdea) {
        // getLastAddedPlan is read only after addPlan succeeds, so it refers to the plan just
        // created, which is then turned to the idea's angle.
        if (!objectsLayer.constructionPlansManager.addPlan(bIdea.position.center, faction, bIdea.buildingType)) {
            System.out.println("AiCivilian.placeConstructionPlan: plan not placed, " + bIdea.buildingType);
            return;
        }
        ConstructionPlan lastAddedPlan = objectsLayer.constructionPlansManager.getLastAddedPlan();
        lastAddedPlan.setTargetAngle(bIdea.position.angle);
    }


    boolean placeConstructionPlan(BuildingType buildingType) {
        // The construction area must be updated first, because the idea search reads each cell's
        // mapCa for this building type.
        constructionAreaWorker.update(faction, buildingType);
        updateBlockFlags();
        updateObstacleFlags();
        updateBuildingIdeas(buildingType);
        BIdea bIdea = findMostAttractiveIdea();
        if (bIdea == null) {
            checkToEnterLastEffortMode();
            return false;
        }
        // Ideas below 0.1 attraction are rejected without placing anything and without entering
        // last-effort mode.
        if (bIdea.attraction < 0.1) return false;
        placeConstructionPlan(bIdea);
        return true;
    }


    void tagPerimeterAsBlocked(Cell[] cells) {
        // Drawing a ring for every direction covers every side of the area, including the outer
        // corners.
        for (Direction d : Direction.values()) {
            tagPerimeterAsBlocked(cells, d);
        }
    }


    // walks along one side of the occupied area, blocking the cells just outside it
    void tagPerimeterAsBlocked(Cell[] cells, Direction d) {
        // From cells[0], goes to the edge in d, then to the corner in the clockwise turn of d, and
        // steps one cell out past it. It then walks back against d, marking each cell, until the
        // cell beside it is no longer part of the area. Example: taking d as up and its clockwise
        // turn as right, a 2 by 2 area gets the two cells to its right and the one diagonally
        // below-right blocked.
        Cell currentCell = cells[0];
        currentCell = goInsideOccupiedCells(cells, currentCell, d);
        Direction stopDirection = DirectionWorker.rotateClockwise(d);
        currentCell = goInsideOccupiedCells(cells, currentCell, stopDirection);
        currentCell = currentCell.getAdjacentCell(stopDirection);
        Direction side = DirectionWorker.rotateClockwise(stopDirection);
        Direction bias = DirectionWorker.rotateClockwise(side);

        Cell nextCell = currentCell;
        while (true) {
            if (nextCell == null) {
                return;
            }

            nextCell.aiBlockFlag = true;

            nextCell = nextCell.getAdjacentCell(side);
            if (nextCell == null) {
                return;
            }

            Cell otherCell = nextCell.getAdjacentCell(bias);
            // Once the walk passes the end of the area it marks that final corner cell and stops.
            if (!contains(cells, otherCell)) {
                nextCell.aiBlockFlag = true;
                return;
            }
        }
    }


    /**
     * Each idea scores itself; findMostAttractiveIdea relies on this having run after the last
     * spawn.
     */
    void updateAttractions() {
        for (BIdea bIdea : bIdeas) {
            bIdea.updateAttraction();
        }
    }


    /**
     * Same as the block flags but without doorbells or perimeter rings, so obstacles are only
     * cells that are physically occupied, unusable or taboo.
     */
    void updateObstacleFlags() {
        resetObstacleFlags();
        for (Cell cell : objectsLayer.cellField.cells) {
            if (!cell.active || cell.hasBuilding() || cell.debris) {
                cell.aiObstacleFlag = true;
            }
        }

        for (ConstructionPlan plan : getPlans()) {
            for (Cell occupiedCell : plan.occupiedCells) occupiedCell.aiObstacleFlag = true;
        }

        for (Cell tabooCell : tabooCells) {
            tabooCell.aiObstacleFlag = true;
        }
    }
}
