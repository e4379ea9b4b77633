/*
 * Keeps every faction's pending construction plans in one list, which is shared with an object
 * pool, and advances them through move(). addPlan takes a pooled plan and discards it at once if
 * its spot is invalid. Two RepeatYio timers, created with periods 30 and 300, run
 * checkForTransformation and removeBlockedPlans. checkForTransformation clears minerals, units and
 * flags from a ready plan's cells and hands the plan to the buildings manager. Cancelling,
 * clearing and blocked-plan removal go through removePlan, which also notifies the AI manager.
 * encode and decode store plans as comma-separated records of position, type, faction and angle.
 */
package yio.tro.psina.game.general.construction;

import java.util.ArrayList;
import java.util.Map;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskBuild;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class ConstructionPlansManager implements Encodeable{

    /**
     * This list is the pool's external list, and decode assumes that a plan accepted by addPlan is
     * its last element.
     */
    public ArrayList<ConstructionPlan> plans;
    public ObjectsLayer objectsLayer;
    ObjectPoolYio<ConstructionPlan> poolPlans;
    RepeatYio<ConstructionPlansManager> repeatTransform;
    /**
     * A scratch point reused for each kill in killUnitsUnderPlan, so it only holds the impulse of
     * the unit being processed.
     */
    PointYio tempPoint;
    RepeatYio<ConstructionPlansManager> repeatRemoveBlocked;


    public ConstructionPlansManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        plans = new ArrayList<>();
        tempPoint = new PointYio();

        initPools();
        initRepeats();
    }


    /**
     * When a plan is rejected, this shows a chat bubble over the building the plan reports it
     * would block, if there is one.
     */
    private void checkForDoNotBlockMeChat(ConstructionPlan constructionPlan) {
        Building potentiallyBlockedBuilding = constructionPlan.getPotentiallyBlockedBuilding();
        if (potentiallyBlockedBuilding == null) return;
        objectsLayer.chatBubblesManager.doShowBubble(potentiallyBlockedBuilding);
    }


    private void initPools() {
        // The pool is bound to plans, and each new plan gets a back-reference to this manager.
        poolPlans = new ObjectPoolYio<ConstructionPlan>(plans) {
            @Override
            public ConstructionPlan createObject() {
                return new ConstructionPlan(ConstructionPlansManager.this);
            }
        };
    }


    private void initRepeats() {
        repeatTransform = new RepeatYio<ConstructionPlansManager>(this, 30) {
            @Override
            public void performAction() {
                parent.checkForTransformation();
            }
        };
        repeatRemoveBlocked = new RepeatYio<ConstructionPlansManager>(this, 300) {
            @Override
            public void performAction() {
                parent.removeBlockedPlans();
            }
        };
    }


    /**
     * Each cell's units are walked from the end, so indices stay valid if kill takes a unit out of
     * localUnits.
     */
    private void killUnitsUnderPlan(ConstructionPlan plan) {
        for (Cell cell : plan.occupiedCells) {
            if (cell.localUnits.size() == 0) continue;
            for (int i = cell.localUnits.size() - 1; i >= 0; i--) {
                Unit unit = cell.localUnits.get(i);
                tempPoint.reset();
                // The impulse points away from the plan center, with a length of 10% of the
                // distance but at least 0.2 cells. For example, with cellSize 40 a unit 40 away
                // gets max(4, 8) = 8.
                tempPoint.relocateRadial(
                        Math.max(0.1 * plan.position.center.distanceTo(unit.viewPosition.center), 0.2 * objectsLayer.cellField.cellSize),
                        plan.position.center.angleTo(unit.viewPosition.center)
                );
                objectsLayer.unitsManager.kill(unit, tempPoint, null);
            }
        }
    }


    private void movePlans() {
        for (ConstructionPlan plan : plans) {
            plan.move();
        }
    }


    /**
     * Sends back to idle the unarmed units of the plan's faction whose current task builds this
     * exact plan. Armed units are skipped without their task being checked.
     */
    private void notifyUnitsAboutCancellation(ConstructionPlan plan) {
        for (Unit unit : objectsLayer.factionsWorker.getUnits(plan.faction)) {
            if (unit.hasWeapon()) continue;
            AbstractTask abstractTask = unit.brainComponent.currentTask;
            if (abstractTask == null) continue;
            if (!(abstractTask instanceof TaskBuild)) continue;
            TaskBuild taskBuild = (TaskBuild) abstractTask;
            if (taskBuild.targetPlan != plan) continue;
            unit.brainComponent.setTask(TaskType.idle);
        }
    }


    private void removeMineralsUnderPlan(ConstructionPlan plan) {
        for (Cell cell : plan.occupiedCells) {
            ArrayList<Mineral> localMinerals = cell.localMinerals;
            for (int i = localMinerals.size() - 1; i >= 0; i--) {
                Mineral mineral = localMinerals.get(i);
                // Bunkers keep bomb minerals under them, and every other mineral on the occupied
                // cells is removed. The loop runs backwards because removal can shrink
                // localMinerals.
                if (plan.buildingType == BuildingType.bunker && mineral.type == MType.bomb) continue;
                objectsLayer.mineralsManager.removeMineral(mineral);
            }
        }
    }


    private void updateAllProgressVisibilities() {
        for (ConstructionPlan plan : plans) {
            plan.updateProgressVisibility();
        }
    }


    /**
     * The fog is refreshed only for the human faction's plans, and only during a tactical pause.
     */
    private void updateFogIfNecessary(ConstructionPlan plan) {
        if (plan.faction != objectsLayer.factionsWorker.humanFaction) return;
        if (!objectsLayer.tacticalPause) return;
        objectsLayer.fogManager.update();
    }


    /**
     * Returns whether the plan stayed in the list. A rejected plan goes straight back to the pool
     * without removePlan, so the AI manager is not notified.
     */
    public boolean addPlan(PointYio startPos, Faction faction, BuildingType buildingType) {
        ConstructionPlan plan = poolPlans.getFreshObject();
        plan.spawn(startPos, buildingType, faction);
        if (!plan.isInValidPlace()) {
            poolPlans.removeFromExternalList(plan);
            checkForDoNotBlockMeChat(plan);
            return false;
        }
        return true;
    }


    public void cancelPlan(ConstructionPlan plan) {
        removePlan(plan);
        notifyUnitsAboutCancellation(plan);
    }


    public void checkForTransformation() {
        for (int i = plans.size() - 1; i >= 0; i--) {
            ConstructionPlan plan = plans.get(i);
            // The steps run in order: minerals, units and flags are cleared before the building is
            // added, then the statistics, the sound at the first occupied cell and the fog follow.
            // plan.kill() does not take the plan out of plans here, and removePlans drops it once
            // it is ready to be removed.
            if (!plan.isReadyForTransformation()) continue;
            removeMineralsUnderPlan(plan);
            killUnitsUnderPlan(plan);
            objectsLayer.flagsManager.killFlagsUnderPlan(plan);
            plan.kill();
            objectsLayer.buildingsManager.addBuilding(plan);
            objectsLayer.statisticsData.buildingsBuilt++;
            objectsLayer.simulationSoundsWorker.onConstructionFinished(plan.occupiedCells[0]);
            updateFogIfNecessary(plan);
        }
    }


    /**
     * Walks backwards because removePlan shrinks plans.
     */
    public void clear(Faction faction) {
        for (int i = plans.size() - 1; i >= 0; i--) {
            ConstructionPlan constructionPlan = plans.get(i);
            if (constructionPlan.faction == faction) {
                removePlan(constructionPlan);
            }
        }
    }


    public int countPlans(Faction faction) {
        int result = 0;
        for (ConstructionPlan plan : plans) {
            if (plan.faction != faction) continue;
            result++;
        }
        return result;
    }


    /**
     * Positions are stored in half-cell units, so with cellSize 40 the record "3 5 ..." is placed
     * at (60, 100). Pieces shorter than 5 characters are skipped, such as the "-" that encode
     * writes for an empty list.
     */
    public void decode(String source) {
        float r = objectsLayer.cellField.cellSize / 2;
        PointYio position = new PointYio();

        poolPlans.clearExternalList();
        // Placement runs with every active cell's mapCa flags set to true and humanFaction set to
        // null. Both are reset after the loop.
        setMapCa(true);

        Faction storedHumanFaction = objectsLayer.factionsWorker.humanFaction;
        objectsLayer.factionsWorker.humanFaction = null;

        String[] splits = source.split(",");
        for (String split : splits) {
            if (split.length() < 5) continue;
            String[] item_splits = split.split(" ");

            position.set(
                    Float.valueOf(item_splits[0]) * r,
                    Float.valueOf(item_splits[1]) * r
            );
            BuildingType buildingType = BuildingType.valueOf(item_splits[2]);
            Faction faction = Faction.valueOf(item_splits[3]);
            // The field order is x, y, building type name, faction name and target angle, and
            // valueOf throws on unknown names.
            double angle = Double.valueOf(item_splits[4]);

            if (addPlan(position, faction, buildingType)) {
                getLastAddedPlan().setTargetAngle(angle);
            } else {
                System.out.println("ConstructionPlansManager.decode: unable to place a plan");
            }
        }

        setMapCa(false);

        objectsLayer.factionsWorker.humanFaction = storedHumanFaction;
        // Progress visibility is recomputed only after the human faction is restored.
        updateAllProgressVisibilities();
    }


    @Override
    public String encode() {
        // An empty list encodes to "-". Otherwise each plan is followed by a comma, including the
        // last one.
        if (plans.size() == 0) return "-";
        StringBuilder result = new StringBuilder();
        for (ConstructionPlan plan : plans) {
            result.append(plan.encode());
            result.append(",");
        }
        return result.toString();
    }


    /**
     * Returns the first match in list order, or null.
     */
    public ConstructionPlan findPlan(BuildingType buildingType, Faction faction) {
        for (ConstructionPlan plan : plans) {
            if (plan.buildingType != buildingType) continue;
            if (plan.faction != faction) continue;
            return plan;
        }
        return null;
    }


    public ConstructionPlan getLastAddedPlan() {
        if (plans.size() == 0) return null;
        return plans.get(plans.size() - 1);
    }


    /**
     * Scans from newest to oldest and returns the first plan of the faction whose deathFactor is
     * not in its appear state.
     */
    public ConstructionPlan getLastAlivePlan(Faction faction) {
        if (plans.size() == 0) return null;
        for (int i = plans.size() - 1; i >= 0; i--) {
            ConstructionPlan constructionPlan = plans.get(i);
            if (constructionPlan.faction != faction) continue;
            if (constructionPlan.deathFactor.isInAppearState()) continue;
            return constructionPlan;
        }
        return null;
    }


    public ConstructionPlan getPlan(Cell cell, Faction faction) {
        for (ConstructionPlan plan : plans) {
            if (plan.faction != faction) continue;
            if (!plan.contains(cell)) continue;
            return plan;
        }
        return null;
    }


    /**
     * Matches a plan of any faction by a linear scan.
     */
    public ConstructionPlan getPlanSlowly(Cell cell) {
        for (ConstructionPlan plan : plans) {
            if (!plan.contains(cell)) continue;
            return plan;
        }
        return null;
    }


    public void move() {
        // Plans move before the timers fire, so the transformation and blocking checks see this
        // frame's plan state.
        movePlans();

        repeatTransform.move();
        poolPlans.move();
        repeatRemoveBlocked.move();
    }


    void removeBlockedPlans() {
        for (int i = plans.size() - 1; i >= 0; i--) {
            ConstructionPlan constructionPlan = plans.get(i);
            if (constructionPlan.isBlockedByOtherBuilding()) {
                removePlan(constructionPlan);
            }
        }
    }


    public void removePlan(ConstructionPlan plan) {
        poolPlans.removeFromExternalList(plan);
        objectsLayer.aiManager.onPlanRemoved(plan);
    }


    /**
     * Drops plans that report they are ready to be removed, walking backwards as the list shrinks.
     */
    void removePlans() {
        for (int i = plans.size() - 1; i >= 0; i--) {
            ConstructionPlan constructionPlan = plans.get(i);
            if (!constructionPlan.isReadyToBeRemoved()) continue;
            removePlan(constructionPlan);
        }
    }


    /**
     * Only overwrites the existing mapCa entries of active cells and adds no new faction keys.
     */
    void setMapCa(boolean value) {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            for (Map.Entry<Faction, Boolean> entry : cell.mapCa.entrySet()) {
                entry.setValue(value);
            }
        }
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("ConstructionPlansManager.showInConsole");
        for (ConstructionPlan plan : plans) {
            System.out.println("- " + plan);
        }
    }


    /**
     * Kills the plan and stops there if the plan is blocked, so no building is made. Unlike
     * checkForTransformation, it leaves units and flags in place and does not touch statistics,
     * sound or fog.
     */
    public void transformPlanManually(ConstructionPlan plan) {
        plan.kill();

        if (plan.isBlockedByOtherBuilding()) return;

        removeMineralsUnderPlan(plan);
        objectsLayer.buildingsManager.addBuilding(plan);
    }
}
