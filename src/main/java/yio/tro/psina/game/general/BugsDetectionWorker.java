/*
 * Scans the game objects for states that look stuck: armed units left standing on a building cell
 * and converter buildings whose queue has stopped moving. Each check prints details to standard
 * output, turns off DebugFlags.ultraSpeed, shows a notification and sets detectedSomething. Both
 * checks read elapsed time as the gap between GameController.tick and tick values stored on units
 * and converters. move does nothing unless DebugFlags.activeBugsDetection is on; otherwise it
 * advances repeatApply, whose action calls apply.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

import java.util.ArrayList;

public class BugsDetectionWorker {

    /**
     * Created in initRepeats with this worker as parent; its action forwards to apply.
     */
    RepeatYio<BugsDetectionWorker> repeatApply;
    ObjectsLayer objectsLayer;
    /**
     * Set to true by either check when it reports; nothing in this class resets it.
     */
    public boolean detectedSomething;


    public BugsDetectionWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        detectedSomething = false;

        initRepeats();
    }


    void move() {
        if (!DebugFlags.activeBugsDetection) return;

        repeatApply.move();
    }


    /**
     * Reports every unit, without stopping at the first, that has a weapon, stands on a building
     * cell, is not holstered, and converted at least 900 ticks ago. For example, tick 2000 with
     * conversionTick 1000 gives 1000, which is reported.
     */
    private void checkForUnitsStuckInsideBuildings() {
        ArrayList<Unit> units = objectsLayer.unitsManager.units;
        for (Unit unit : units) {
            if (!unit.hasWeapon()) continue;
            if (!unit.cell.hasBuilding()) continue;

            if (unit.weaponComponent.holsteredMode) continue;

            long ticksAfterConversion = GameController.tick - unit.weaponComponent.conversionTick;
            if (ticksAfterConversion < 900) continue;

            System.out.println();
            System.out.println("BugsDetectionWorker.checkForUnitsStuckInsideBuildings");

            DebugFlags.ultraSpeed = false;

            Scenes.notification.show("Unit got stuck in building");

            System.out.println("unit = " + unit);
            System.out.println("ticksAfterConversion = " + ticksAfterConversion);

            Building building = unit.cell.building;
            System.out.println("unit.cell.building = " + building);
            System.out.println("building position: " + objectsLayer.cellField.getCellByPoint(building.position.center));

            // How long the building has existed, from its spawnTick.
            long buildingLifeTicks = GameController.tick - building.spawnTick;
            System.out.println("buildingLifeTicks = " + buildingLifeTicks);

            detectedSomething = true;
            DebugFlags.showBalls = true;
        }
    }


    /**
     * Reports a converter whose queue is non-empty and whose last conversion was at least 3600
     * ticks ago; the break limits each call to the first such building.
     */
    private void checkForStuckQueue() {
        ArrayList<Building> buildings = objectsLayer.buildingsManager.buildings;
        for (Building building : buildings) {
            if (!building.isConverter()) continue;
            // The cast depends on isConverter being true only for buildings whose behavior is a
            // BbConverter.
            BbConverter bbConverter = (BbConverter) building.behavior;

            if (bbConverter.queue.size() == 0) continue;
            // A zero lastTickConverted is skipped, so the 3600-tick gap is measured only from a
            // recorded conversion tick.
            if (bbConverter.lastTickConverted == 0) continue;
            if (GameController.tick - bbConverter.lastTickConverted < 3600) continue;

            System.out.println();
            System.out.println("BugsDetectionWorker.checkForStuckQueue");

            DebugFlags.ultraSpeed = false;

            Scenes.notification.show("Looks like converter queue is stuck");

            System.out.println("building = " + building);
            System.out.println("building position: " + objectsLayer.cellField.getCellByPoint(building.position.center));

            System.out.println("bbConverter.queue.size() = " + bbConverter.queue.size());

            // Index 0 exists because empty queues were skipped above.
            Unit firstUnitInQueue = bbConverter.queue.get(0);
            System.out.println("firstUnitInQueue = " + firstUnitInQueue);
            if (firstUnitInQueue.hasWeapon()) {
                boolean value = firstUnitInQueue.weaponComponent.holsteredMode;
                System.out.println("firstUnitInQueue.weaponComponent.holsteredMode = " + value);
                System.out.println("firstUnitInQueue.flag = " + firstUnitInQueue.flag);
                System.out.println("isUnitLinkedToFlag(firstUnitInQueue) = " + isUnitLinkedToFlag(firstUnitInQueue));
            }

            // A unit sitting in more than one converter queue is reported; countQueues scans every
            // building again on each call.
            if (countQueues(firstUnitInQueue) > 1) {
                System.out.println(firstUnitInQueue + " participates in " + countQueues(firstUnitInQueue) + " queues");
            }

            detectedSomething = true;
            break;
        }
    }


    /**
     * Counts converter buildings whose queue contains the unit, using ArrayList.contains; returns
     * 0 when none do.
     */
    public int countQueues(Unit unit) {
        int counter = 0;
        ArrayList<Building> all = objectsLayer.buildingsManager.buildings;
        for (Building building : all) {
            if (!building.isConverter()) continue;

            BbConverter bbConverter = (BbConverter) building.behavior;
            ArrayList<Unit> queue = bbConverter.queue;

            if (!queue.contains(unit)) continue;

            counter++;
        }

        return counter;
    }


    /**
     * True as soon as any flag lists the unit in assignedUnits; false if there are no flags.
     */
    private boolean isUnitLinkedToFlag(Unit unit) {
        ArrayList<Flag> flags = objectsLayer.flagsManager.flags;
        for (Flag flag : flags) {
            if (flag.assignedUnits.contains(unit)) return true;
        }

        return false;
    }


    void apply() {

    }


    private void initRepeats() {
        repeatApply = new RepeatYio<BugsDetectionWorker>(this, 15) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }

}
