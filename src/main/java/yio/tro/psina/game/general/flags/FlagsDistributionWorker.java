/*
 * Splits a faction's active units among its flags in proportion to each flag's weight. update
 * collects the eligible units and the faction's flags, then computes a target count per flag. It
 * then builds a buffer of unassigned units, takes surplus units off flags into that buffer, and
 * hands buffered units to flags that are below target. The worker's lists are reused on every
 * call, so only one faction is handled at a time. move drives repeatUpdate, which refreshes all
 * factions; flags also call update themselves when they spawn or are removed.
 */
package yio.tro.psina.game.general.flags;

import java.util.ArrayList;

import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.RepeatYio;

public class FlagsDistributionWorker {

    FlagsManager flagsManager;
    RepeatYio<FlagsDistributionWorker> repeatUpdate;
    /**
     * Shared scratch state for the faction being processed: total weight, its flags, its eligible
     * units, and the pool of unassigned units.
     */
    float sumWeight;
    ArrayList<Flag> currentFlags;

    private ArrayList<Unit> units;
    private ArrayList<Unit> buffer;


    public FlagsDistributionWorker(FlagsManager flagsManager) {
        this.flagsManager = flagsManager;

        currentFlags = new ArrayList<>();
        units = new ArrayList<>();
        buffer = new ArrayList<>();

        initRepeats();
    }


    /**
     * When barbarians are passive, their faction is skipped unless the update is forced.
     */
    private boolean checkForPassiveBarbarians(Faction faction) {
        BarbariansManager barbariansManager = flagsManager.objectsLayer.barbariansManager;
        if (barbariansManager.behavior != BarbarianBehavior.passive) return false;
        return barbariansManager.faction == faction;
    }


    /**
     * Fills each flag up to its target from the front of the buffer, stopping early if the buffer
     * runs out.
     */
    private void checkToAssignUnits() {
        for (Flag flag : currentFlags) {
            int need = flag.tempTargetValue - flag.assignedUnits.size();

            if (need <= 0) continue;

            for (int i = 0; i < need; i++) {
                if (buffer.size() == 0) break;

                Unit unit = buffer.get(0);
                buffer.remove(unit);
                flag.addUnit(unit);
            }

        }
    }


    /**
     * Removes the excess units from each flag, always from the front of its list, and adds them to
     * the buffer.
     */
    private void checkToFreeUnits() {
        for (Flag flag : currentFlags) {
            int excess = flag.assignedUnits.size() - flag.tempTargetValue;

            if (excess <= 0) continue;

            for (int j = 0; j < excess; j++) {
                Unit unit = flag.assignedUnits.get(0);
                flag.removeUnit(unit);
                buffer.add(unit);
            }
        }
    }


    private int getSumOfTempTargetValues() {
        int sum = 0;
        for (Flag flag : currentFlags) {
            sum += flag.tempTargetValue;
        }
        return sum;
    }


    /**
     * The action refreshes every faction each time the repeat fires.
     */
    private void initRepeats() {
        repeatUpdate = new RepeatYio<FlagsDistributionWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.updateAll();
            }
        };
    }


    private void showTempTargetValuesInConsole() {
        System.out.println();
        System.out.println("FlagsDistributionWorker.showTempTargetValuesInConsole");
        System.out.println("units.size() = " + units.size());
        for (Flag flag : currentFlags) {
            System.out.println("- " + flag.tempTargetValue);
        }
    }


    /**
     * Starts the buffer with eligible units that have no flag; units freed by checkToFreeUnits are
     * added after them.
     */
    private void updateBuffer() {
        buffer.clear();

        for (Unit unit : units) {
            if (unit.flag != null) continue;
            buffer.add(unit);
        }
    }


    private void updateCurrentFlags(Faction faction) {
        currentFlags.clear();

        for (Flag flag : flagsManager.flags) {
            if (flag.faction != faction) continue;
            currentFlags.add(flag);
        }
    }


    private void updateSumWeight() {
        sumWeight = 0;
        for (Flag flag : currentFlags) {
            sumWeight += flag.weight;
        }
    }


    /**
     * Each target is the flag's share of the units, truncated toward zero. Example: weights 2 and
     * 1 with 10 units give 6.66 and 3.33, so 6 and 3; the 1 left over goes to the first flag,
     * making 7 and 3.
     */
    private void updateTempTargetValues() {
        for (Flag flag : currentFlags) {
            flag.tempTargetValue = (int) (flag.weight / sumWeight * units.size());
        }

        // redistribute leftovers
        int leftover = units.size() - getSumOfTempTargetValues();
        // Each truncation drops less than one unit, so the leftover is smaller than the number of
        // flags and the index stays in range.
        for (int i = 0; i < leftover; i++) {
            Flag flag = currentFlags.get(i);
            flag.tempTargetValue++;
        }
    }


    /**
     * Units with no walking ball, with a holstered weapon, or that are teleporting are left out,
     * so no flag counts them.
     */
    private void updateUnits(Faction faction) {
        units.clear();
        ArrayList<Unit> factionUnits = flagsManager.objectsLayer.factionsWorker.getUnits(faction);
        if (factionUnits == null) return;
        Unit unit;
        for (int i = 0; i < factionUnits.size(); i++) {
            unit = factionUnits.get(i);
            if (unit.walkingComponent.ball == null || unit.weaponComponent.holsteredMode) continue;
            if (unit.teleportComponent.enabled) continue;
            units.add(unit);
        }
    }


    void move() {
        repeatUpdate.move();
    }


    public void update(Faction faction) {
        update(faction, false);
    }


    public void update(Faction faction, boolean force) {
        // Stops early when there are no eligible units or no flags, so sumWeight is never zero
        // when the targets are divided.
        if (!force && checkForPassiveBarbarians(faction)) return;

        updateUnits(faction);
        if (units.size() == 0) return;

        updateCurrentFlags(faction);
        if (currentFlags.size() == 0) return;

        updateSumWeight();
        updateTempTargetValues();
        updateBuffer();
        // Freeing runs before assigning, so units taken off one flag can move to another within
        // the same update.
        checkToFreeUnits();
        checkToAssignUnits();
    }


    /**
     * Processes each faction in turn, reusing the same lists for each.
     */
    void updateAll() {
        for (Faction faction : Faction.values()) {
            update(faction);
        }
    }

}
