/*
 * Assigns combat targets to armed units that have none, preferring visible enemy units over enemy
 * buildings. Each pass first zeroes every unit's algoCounter, then counts how many attackers
 * picked each unit, so findTargetUnit spreads attackers over several enemies. move forwards to
 * repeatApply, whose performAction calls apply, so passes run through the RepeatYio built with
 * period 30 rather than straight from move. The Slowly variants apply the same filters but walk
 * the per-faction lists and test visibility for each candidate instead of scanning the visible
 * cells.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;
import java.util.Map;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.RepeatYio;

public class SimpleTargetsWorker {

    UnitsManager unitsManager;
    RepeatYio<SimpleTargetsWorker> repeatApply;

    public SimpleTargetsWorker(UnitsManager unitsManager) {
        this.unitsManager = unitsManager;
        initRepeats();
    }


    /**
     * The counters only describe the current pass; counts left from an earlier pass would wrongly
     * exclude units from being targeted.
     */
    private void clearAlgoCounters() {
        for(Unit unit : unitsManager.units) {
            unit.algoCounter = 0;
        }
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<SimpleTargetsWorker>(this, 30) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    void apply() {
        // No targets are assigned in editor mode.
        if (unitsManager.objectsLayer.gameController.gameMode == GameMode.editor) return;
        clearAlgoCounters();
        for (Unit unit : unitsManager.units) {
            if (!unit.hasWeapon()) continue;
            // Units that already hold a target keep it; only idle armed units are retargeted.
            if (unit.combatComponent.hasTarget()) continue;
            Unit targetUnit = findTargetUnit(unit);
            if (targetUnit != null) {
                unit.combatComponent.setTarget(targetUnit);
                // With the limit of three in findTargetUnit, a fourth idle attacker that sees the
                // same enemy in this pass skips it and looks for another unit or a building.
                targetUnit.algoCounter++;
                continue;
            }
            // Buildings are tried only when no suitable enemy unit is visible.
            Building targetBuilding = findTargetBuilding(unit);
            if (targetBuilding != null) {
                unit.combatComponent.setTarget(targetBuilding);
            }
        }
    }


    Building findTargetBuilding(Unit unit) {
        Faction selfFaction = unit.faction;
        // Returns the first match in the map's key iteration order, not the closest building.
        for (Cell cell : unit.cell.cacheVisibleArea.keySet()) {
            if (!cell.hasBuilding()) continue;
            Building building = cell.building;
            if (building.faction == selfFaction) continue;
            if (!unit.combatComponent.isValidAsTarget(building)) continue;
            return building;
        }

        return null;
    }


    Building findTargetBuildingSlowly(Unit unit) {
        for (Map.Entry<Faction, ArrayList<Building>> entry : unitsManager.objectsLayer.factionsWorker.mapBuildings.entrySet()) {
            if (entry.getKey() == unit.faction) continue;
            for (Building building : entry.getValue()) {
                if (!unit.combatComponent.isValidAsTarget(building)) continue;
                // Visibility is judged by the building's first occupied cell only.
                if (!unit.cell.cacheVisibleArea.containsKey(building.occupiedCells[0])) continue;
                return building;
            }
        }

        return null;
    }


    Unit findTargetUnit(Unit unit) {
        Faction selfFaction = unit.faction;
        for (Cell cell : unit.cell.cacheVisibleArea.keySet()) {
            if (cell.localUnits.size() == 0) continue;
            for (Unit u : cell.localUnits) {
                if (u.faction == selfFaction) continue;
                // Units with an enabled mimic component are never chosen as targets.
                if (u.mimicComponent.enabled) continue;
                if (u.algoCounter >= 3) continue;
                if (!unit.combatComponent.isValidAsTarget(u)) continue;
                return u;
            }
        }

        return null;
    }


    Unit findTargetUnitSlowly(Unit unit) {
        for (Map.Entry<Faction, ArrayList<Unit>> entry : unitsManager.objectsLayer.factionsWorker.mapUnits.entrySet()) {
            if (entry.getKey() == unit.faction) continue;
            for (Unit u : entry.getValue()) {
                if (u.mimicComponent.enabled) continue;
                if (u.algoCounter >= 3) continue;
                if (!unit.combatComponent.isValidAsTarget(u)) continue;
                if (!unit.cell.cacheVisibleArea.containsKey(u.cell)) continue;
                return u;
            }
        }

        return null;
    }


    void move() {
        repeatApply.move();
    }
}
