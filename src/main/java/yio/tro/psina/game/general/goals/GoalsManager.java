/*
 * Keeps the level's goal list, with at most one goal per type, and keeps each goal's counter
 * current. Game event callbacks decrement the matching goal's value, and move drives two repeat
 * helpers that count seconds and check for a warning. Completion and failure are not stored; they
 * are worked out on demand from the values and from live world state: faction buildings and units,
 * barbarian waves, scouted cells and upgrade levels. The whole set counts as won only when no goal
 * has failed and every positive goal is completed.
 */
package yio.tro.psina.game.general.goals;

import java.util.ArrayList;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class GoalsManager implements Encodeable{

    ObjectsLayer objectsLayer;
    public ArrayList<Goal> goals;
    RepeatYio<GoalsManager> repeatCountSeconds;
    RepeatYio<GoalsManager> repeatWarn;
    /**
     * Latches to true once the construction check has decided, so the toast appears at most once
     * per manager.
     */
    boolean warningConstructionLimit;


    public GoalsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        goals = new ArrayList<>();
        warningConstructionLimit = false;
        initRepeats();
    }


    /**
     * Waits until at least 3 seconds have been played. With no keep_in_buildings goal it latches
     * silently, and with more than 4 buildings still allowed it checks again on the next repeat.
     * With 4 or fewer left, for example value 4, it autosaves and shows the tasks toast for 5000.
     */
    private void checkForConstructionWarning() {
        if (warningConstructionLimit) return;
        Goal g = getGoal(GoalType.keep_in_buildings);
        if (objectsLayer.statisticsData.secondsPlayed < 3) return;
        if (g == null) {
            warningConstructionLimit = true;
            return;
        }
        if (g.value > 4) return;
        warningConstructionLimit = true;
        objectsLayer.gameController.applyAutosaveIfPossible();
        Scenes.toast.show("look_at_the_tasks", 5000);
    }


    private Faction getHumanFaction() {
        return objectsLayer.factionsWorker.humanFaction;
    }


    private void initRepeats() {
        // Built with periods 60 and 120; each fire calls back into this manager through parent.
        repeatCountSeconds = new RepeatYio<GoalsManager>(this, 60) {
            @Override
            public void performAction() {
                parent.onSecondPassed();
            }
        };
        repeatWarn = new RepeatYio<GoalsManager>(this, 120) {
            @Override
            public void performAction() {
                parent.checkToWarn();
            }
        };
    }


    /**
     * A duplicate type is ignored and the first value wins. For example, addGoal(hint, 1) followed
     * by addGoal(hint, 0) keeps 1.
     */
    public void addGoal(GoalType type, int value) {
        if (getGoal(type) != null) return;
        Goal goal = new Goal(this);
        goal.setType(type);
        goal.setValue(value);
        goals.add(goal);
    }


    /**
     * Any non-human faction that isFactionAlive still counts blocks the result, and so do passive
     * barbarians or waves still to come.
     */
    public boolean areAllEnemiesDestroyed() {
        for (Faction f : Faction.values()) {
            if (f == getHumanFaction()) continue;
            if (!isFactionAlive(f)) continue;
            return false;
        }
        if (objectsLayer.barbariansManager.arePassiveBarbariansPresent()) return false;
        if (objectsLayer.barbariansManager.activeBarbariansWorker.areMoreWavesIncoming()) return false;
        return true;
    }


    public boolean areAllGoalsCompleted() {
        // An empty goal list never counts as won. Failure is checked before the positive filter,
        // so a failed restriction goal also blocks completion.
        if (goals.size() == 0) return false;
        for (Goal g : goals) {
            if (isFailed(g)) return false;
            if (!g.isPositive()) continue;
            if (!isCompleted(g)) return false;
        }
        return true;
    }


    void checkToWarn() {
        checkForConstructionWarning();
    }


    public void clear() {
        goals.clear();
    }


    public boolean contains(GoalType type) {
        return getGoal(type) != null;
    }


    /**
     * Every active cell counts unless its visibility is darkness, so partly visible states count
     * as scouted.
     */
    public int countScoutedActiveCells() {
        int count = 0;
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (cell.visibility == VisibilityState.darkness) continue;
            count++;
        }
        return count;
    }


    @Override
    public String encode() {
        // Each goal is followed by a comma, including the last, for example "kill_enemy_units
        // 5,hint 1,".
        if (goals.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Goal g : goals) {
            builder.append(g.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    public Goal getGoal(GoalType type) {
        for (Goal goal : goals) {
            if (goal.type == type) return goal;
        }
        return null;
    }


    /**
     * Countdown goals complete at value <= 0, so going past zero still counts. kill_enemy_units
     * and survive_seconds also complete as soon as all enemies are gone. hint completes when its
     * value is exactly 0, which onWaveSpawned sets.
     */
    public boolean isCompleted(Goal goal) {
        if (!goal.isPositive()) return false;
        switch (goal.type) {
            default:
                System.out.println("GoalsManager.isCompleted: condition not specified");
                return false;
            case destroy_all_enemies:
                return areAllEnemiesDestroyed();
            case destroy_faction:
                // goal.value is used as a Faction ordinal.
                return !isFactionAlive(Faction.values()[goal.value]);
            case protect_faction:
            case keep_in_seconds:
            case keep_in_losses:
            case keep_in_buildings:
                return false;
            case hint:
                return goal.value == 0;
            case kill_enemy_units:
                if (areAllEnemiesDestroyed()) return true;
                return goal.value <= 0;
            case construct_buildings:
            case steal_minerals:
            case capture_bones:
            case save_from_prison:
                return goal.value <= 0;
            case survive_waves:
                return objectsLayer.barbariansManager.didPlayerSurviveWaves();
            case survive_seconds:
                if (areAllEnemiesDestroyed()) return true;
                return goal.value <= 0;
            case scout_area:
                // For example, 96 of 100 active cells gives 0.96, which passes; exactly 95% does
                // not. With no active cells, 0/0f is NaN and the comparison is false.
                float percent = countScoutedActiveCells() / (float) objectsLayer.cellField.activeCells.size();
                return percent > 0.95f;
            case do_not_build_this:
                return false;
            case upgrade_branch:
                // goal.value is an UpgradeType ordinal. The human faction's level in that branch
                // must equal exactly 3.
                UpgradeType type = UpgradeType.values()[goal.value];
                Faction faction = getHumanFaction();
                return objectsLayer.upgradesManager.containers.get(faction).levels.get(type) == 3;
        }
    }


    /**
     * Any building keeps a faction alive. Units count only when neither their spider nor their
     * mimic component is enabled, so a faction left with only such units is treated as destroyed.
     */
    boolean isFactionAlive(Faction f) {
        if (objectsLayer.factionsWorker.getBuildings(f).size() > 0) return true;
        for (Unit unit : objectsLayer.factionsWorker.getUnits(f)) {
            if (unit.spiderComponent.enabled) continue;
            if (unit.mimicComponent.enabled) continue;
            return true;
        }
        return false;
    }


    public boolean isFailed(Goal goal) {
        switch (goal.type) {
            // The default case prints a message and then falls through to return false.
            default:
                System.out.println("GoalsManager.isFailed: condition not specified");
            case scout_area:
            case hint:
            case save_from_prison:
            case destroy_faction:
            case destroy_all_enemies:
            case survive_waves:
            case kill_enemy_units:
            case steal_minerals:
            case construct_buildings:
            case capture_bones:
            case survive_seconds:
            case upgrade_branch:
                return false;
            case do_not_build_this:
                // goal.value is a BuildingType ordinal. The goal fails as soon as the human
                // faction owns any building of that type.
                BuildingType forbiddenType = BuildingType.values()[goal.value];
                Faction faction = getHumanFaction();
                Building building = objectsLayer.buildingsManager.findBuilding(forbiddenType, faction);
                return building != null;
            case protect_faction:
                Faction f = Faction.values()[goal.value];
                // Gives a grace period of under 5 played seconds when the protected faction is the
                // barbarian faction.
                if (objectsLayer.barbariansManager.faction == f && objectsLayer.statisticsData.secondsPlayed < 5) return false;
                return !isFactionAlive(f);
            case keep_in_seconds:
            case keep_in_losses:
            case keep_in_buildings:
                // These fail only below zero, so the value is the allowance. For example,
                // keep_in_buildings 4 tolerates four buildings (4 down to 0) and fails on the
                // fifth (-1).
                return goal.value < 0;
        }
    }


    public boolean isSomethingFailed() {
        for (Goal g : goals) {
            if (isFailed(g)) return true;
        }
        return false;
    }


    public void move() {
        // In editor mode neither the second counter nor the warning check advances.
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        repeatCountSeconds.move();
        repeatWarn.move();
    }


    /**
     * Each human building lowers both construct_buildings and keep_in_buildings when those goals
     * exist.
     */
    public void onBuildingAdded(Building building) {
        Goal g = getGoal(GoalType.construct_buildings);
        if (g != null && building.faction == getHumanFaction()) {
            g.value--;
        }
        g = getGoal(GoalType.keep_in_buildings);
        if (g != null && building.faction == getHumanFaction()) {
            g.value--;
        }
    }


    /**
     * Overwrites the survive_waves value with the number of configured waves, replacing whatever
     * addGoal stored. The waves must already be set up when this runs.
     */
    public void onEndCreation() {
        for (Goal goal : goals) {
            if (goal.type == GoalType.survive_waves) {
                goal.value = objectsLayer.barbariansManager.activeBarbariansWorker.waves.size();
            }
        }
    }


    /**
     * capture_bones counts only bone minerals, while steal_minerals counts any mineral. Both count
     * only when the target building belongs to the human faction.
     */
    public void onMineralStolen(Building targetBuilding, Mineral mineral) {
        Goal g = getGoal(GoalType.capture_bones);
        if (g != null && mineral.type == MType.bone) {
            if (targetBuilding.faction == getHumanFaction()) {
                g.value--;
            }
        }
        g = getGoal(GoalType.steal_minerals);
        if (g != null) {
            if (targetBuilding.faction == getHumanFaction()) {
                g.value--;
            }
        }
    }


    public void onMineralStolen(Unit targetUnit) {
        Goal g = getGoal(GoalType.capture_bones);
        // Here the mineral type is taken from the unit's mimic component.
        if (g != null && targetUnit.mimicComponent.type == MType.bone) {
            if (targetUnit.faction == getHumanFaction()) {
                g.value--;
            }
        }
        g = getGoal(GoalType.steal_minerals);
        if (g != null) {
            if (targetUnit.faction == getHumanFaction()) {
                g.value--;
            }
        }
    }


    /**
     * Every call lowers survive_seconds and keep_in_seconds by one each.
     */
    void onSecondPassed() {
        Goal g = getGoal(GoalType.survive_seconds);
        if (g != null) {
            g.value--;
        }
        g = getGoal(GoalType.keep_in_seconds);
        if (g != null) {
            g.value--;
        }
    }


    public void onUnitDied(Unit unit) {
        Goal g = getGoal(GoalType.kill_enemy_units);
        // A death of any non-human unit, barbarians included, advances kill_enemy_units. A human
        // death uses up the keep_in_losses allowance.
        if (g != null && unit.faction != getHumanFaction()) {
            g.value--;
        }
        g = getGoal(GoalType.keep_in_losses);
        if (g != null && unit.faction == getHumanFaction()) {
            g.value--;
        }
    }


    /**
     * Counted only when the projectile has an attacker and that attacker is human.
     */
    public void onUnitSavedFromPrison(Projectile projectile) {
        Unit unit = projectile.attacker;
        if (unit == null) return;
        if (unit.faction != getHumanFaction()) return;
        Goal g = getGoal(GoalType.save_from_prison);
        if (g == null) return;
        g.value--;
    }


    /**
     * Each spawned wave lowers survive_waves, and any wave sets hint to 0, which completes it.
     */
    public void onWaveSpawned() {
        Goal g = getGoal(GoalType.survive_waves);
        if (g != null) {
            g.value--;
        }
        g = getGoal(GoalType.hint);
        if (g != null) {
            g.setValue(0);
        }
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("GoalsManager.showInConsole");
        for (Goal goal : goals) {
            System.out.println("- " + goal);
        }
    }
}
