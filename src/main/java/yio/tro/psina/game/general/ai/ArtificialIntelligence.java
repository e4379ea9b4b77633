/*
 * Drives one computer faction. A civilian part and an army part do the work, while this class
 * schedules them, tracks whether the faction still has its cyber brain, and keeps two cell sets.
 * Each move advances repeatApply, and its apply refreshes enemy factions, runs civilian then army
 * logic, and advances a second repeat that rebuilds baseArea and then nearbyTerritories. Both
 * rebuilds use the cells' algoFlag as a visited mark, so they clear it first. Losing its own cyber
 * brain stops the AI, and losing another faction's brain ends last-effort mode.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class ArtificialIntelligence {

    public ObjectsLayer objectsLayer;
    public Faction faction;
    boolean alive;
    public AiCivilian aiCivilian;
    public AiArmy aiArmy;
    ArrayList<Faction> enemyFactions;
    RepeatYio<ArtificialIntelligence> repeatApply;
    public AiLandscapeAnalyzer landscapeAnalyzer;
    /**
     * Cells visible from the faction's buildings, each listed once; rebuilt by updateBaseArea.
     */
    public ArrayList<Cell> baseArea;
    /**
     * Active cells without buildings that touch baseArea but lie outside it.
     */
    public ArrayList<Cell> nearbyTerritories;
    public boolean lastEffortMode;
    RepeatYio<ArtificialIntelligence> repeatUpdateBaseArea;


    public ArtificialIntelligence(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;

        aiCivilian = new AiCivilian(this, faction);
        aiArmy = new AiArmy(this, faction);
        enemyFactions = new ArrayList<>();
        landscapeAnalyzer = new AiLandscapeAnalyzer(objectsLayer, faction);
        // Routes and cell attraction are computed when the AI is created.
        landscapeAnalyzer.apply();
        baseArea = new ArrayList<>();
        nearbyTerritories = new ArrayList<>();
        lastEffortMode = false;

        updateAlive();
        initRepeats();
    }


    private void cancelAllPlans() {
        for (ConstructionPlan constructionPlan : aiCivilian.ownPlans) {
            objectsLayer.constructionPlansManager.cancelPlan(constructionPlan);
        }
    }


    private Cell getFurthestCell(Cell[] cells, PointYio point) {
        float furthestDistance = 0;
        Cell result = null;

        for (Cell cell : cells) {
            float distance = point.fastDistanceTo(cell.position.center);

            // Keeps the first cell when distances tie; returns null for an empty array.
            if (result != null && !(distance > furthestDistance)) continue;

            result = cell;
            furthestDistance = distance;
        }

        return result;
    }


    private boolean hasCyberBrain() {
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type == BuildingType.cyber_brain) return true;
        }

        return false;
    }


    private void initRepeats() {
        // apply is throttled by this repeat instead of running on every move.
        repeatApply = new RepeatYio<ArtificialIntelligence>(this, 30) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };

        repeatUpdateBaseArea = new RepeatYio<ArtificialIntelligence>(this, 30) {
            @Override
            public void performAction() {
                parent.updateBaseArea();
                // Must come second, because nearbyTerritories is built from the baseArea just
                // rebuilt.
                parent.updateNearbyTerritories();
            }
        };

        repeatUpdateBaseArea.setIgnoreRefreshRate(true);
    }


    private void onLastEffortModeEnabled() {
        cancelAllPlans();
        aiCivilian.commandConverters();

        aiArmy.setMood(MoodType.last_effort);
    }


    private void resetAlgoFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    private void tagBaseArea() {
        for (Cell cell : baseArea) {
            cell.algoFlag = true;
        }
    }


    private void updateBaseArea() {
        baseArea.clear();
        // algoFlag marks cells already added, so it is cleared first to stop marks from earlier
        // runs hiding cells.
        resetAlgoFlags();

        Building cyberBrain = getCyberBrain(faction);
        // Without a cyber brain the base area stays empty.
        if (cyberBrain == null) return;

        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type == BuildingType.bunker) continue;
            if (building.type == BuildingType.first_aid_post) continue;
            // Each building adds the view from its occupied cell that is furthest from the brain's
            // center.
            Cell furthestCell = getFurthestCell(building.occupiedCells, cyberBrain.position.center);

            for (Cell cell : furthestCell.cacheVisibleArea.keySet()) {
                if (!cell.active) continue;
                if (cell.algoFlag) continue;

                baseArea.add(cell);
                cell.algoFlag = true;
            }
        }
    }


    private void updateEnemyFactions() {
        enemyFactions.clear();

        for (Faction faction : Faction.values()) {
            if (this.faction == faction) continue;
            // Every other present faction counts, including ones not controlled by an AI.
            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;

            enemyFactions.add(faction);
        }
    }


    void apply() {
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;

        if (!alive) return;

        updateEnemyFactions();

        aiCivilian.apply();
        aiArmy.apply();

        // Base area refresh sits inside apply, so it runs only while this AI is alive and not in
        // the editor.
        repeatUpdateBaseArea.move();
    }


    public AiManager getAiManager() {
        return objectsLayer.aiManager;
    }


    protected Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type == BuildingType.cyber_brain) return building;
        }

        return null;
    }


    public Difficulty getDifficulty() {
        return objectsLayer.aiManager.difficulty;
    }


    public void move() {
        repeatApply.move();
    }


    public void onBuildingAdded(Building building) {
        aiCivilian.onBuildingAdded(building);
    }


    public void onBuildingDestroyed(Building building) {
        aiCivilian.onBuildingDestroyed(building);
    }


    public void onCyberBrainDestroyed(Faction destroyedFaction) {
        // Its own brain is gone, so apply does nothing from now on; the army is not told.
        if (destroyedFaction == faction) {
            alive = false;
            return;
        }

        aiArmy.onCyberBrainDestroyed(destroyedFaction);

        // A rival has fallen, so last-effort mode ends; turning it off only clears the flag and
        // undoes nothing.
        if (lastEffortMode) {
            setLastEffortMode(false);
        }
    }


    public void onPlanRemoved(ConstructionPlan plan) {
        aiCivilian.onPlanRemoved(plan);
    }


    public void onUnitDied(Unit unit) {
        aiArmy.onUnitDied(unit);
        aiCivilian.onUnitDied(unit);
    }


    public void setLastEffortMode(boolean lastEffortMode) {
        // Repeat calls with the same value do nothing, so the enable actions run once per switch.
        if (this.lastEffortMode == lastEffortMode) return;
        this.lastEffortMode = lastEffortMode;

        if (lastEffortMode) {
            onLastEffortModeEnabled();
        }
    }


    @Override
    public String toString() {
        return "[AI: " + faction + "]";
    }


    void updateAlive() {
        alive = hasCyberBrain();
    }


    void updateNearbyTerritories() {
        nearbyTerritories.clear();
        resetAlgoFlags();
        // Flags were just cleared, so base cells are marked again to keep them out of the result.
        tagBaseArea();

        for (Cell centralCell : baseArea) {
            for (Cell adjacentCell : centralCell.adjacentCells) {
                if (!adjacentCell.active) continue;
                if (adjacentCell.algoFlag) continue;
                if (adjacentCell.hasBuilding()) continue;
                // Several base cells can share a neighbour, and this check keeps each neighbour
                // once.
                if (nearbyTerritories.contains(adjacentCell)) continue;

                nearbyTerritories.add(adjacentCell);
            }
        }
    }
}
