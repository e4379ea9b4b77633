/*
 * Runs a converter building that pulls units of its own faction into a queue according to per-type
 * request counts, then re-arms them one at a time with the weapon type tied to the building. Each
 * move tick advances four throttled repeats. updateQueue matches the queue to mapRequests, command
 * walks the head unit to the conversion cell and the others to waitingLine cells, and two checks
 * drop stale units and rebuild a blocked line. When the head unit stands on the conversion cell
 * the progress bar is launched, and checkToConvert finishes the job once the bar fills. Queue
 * membership is mirrored in each unit's inQueue flag, which the add and remove helpers keep in
 * step.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskNothing;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class BbConverter extends AbstractBuildingBehavior{

    /**
     * Cell under the building's centre; the head of the queue must stand here before conversion
     * can start.
     */
    Cell conversionCell;
    public ArrayList<Unit> queue;
    /**
     * Requested unit count per CreType. updateQueue tries to make the number of queued units with
     * the matching weapon type equal these values, and each finished conversion lowers the
     * matching entry by one.
     */
    public HashMap<CreType, Integer> mapRequests;
    /**
     * Entry i is the cell where the i-th queued unit waits; the head (index 0) is sent to
     * conversionCell instead.
     */
    public ArrayList<Cell> waitingLine;
    public BProgressBar progressBar;
    /**
     * Exit cell, two steps from conversionCell along building.direction; converted units are
     * teleported here.
     */
    Cell comeOutCell;
    RepeatYio<BbConverter> repeatUpdate;
    RepeatYio<BbConverter> repeatValidate;
    RepeatYio<BbConverter> repeatCommand;
    RepeatYio<BbConverter> repeatRemoveInvalid;
    WaitingLineWorker wlWorker;
    /**
     * Tick of the last finished conversion, reset to 0 whenever the queue becomes empty or a unit
     * joins an empty queue.
     */
    public long lastTickConverted;


    public BbConverter(Building building) {
        super(building);
        queue = new ArrayList<>();
        waitingLine = new ArrayList<>();
        wlWorker = new WaitingLineWorker();
        lastTickConverted = 0;
        updateConversionCell();
        updateComeOutCell();
        initMapRequests();
        initRepeats();
        initProgressBar();
    }


    private void addUnitToQueue(Unit unit) {
        if (queue.size() == 0) {
            lastTickConverted = 0;
        }
        queue.add(unit);
        onUnitAddedToQueue(unit);
    }


    private void addUnits(CreType creType, int amount) {
        WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(creType);
        // algoCounter is used as a tag: every faction unit is first cleared to 0, then queued
        // units are set to 1, so findNonTaggedUnit never picks a unit twice within one pass.
        ArrayList<Unit> candidates = building.buildingsManager.objectsLayer.factionsWorker.getUnits(building.faction);
        for (Unit unit : candidates) {
            unit.algoCounter = 0;
        }
        for (Unit unit : queue) {
            unit.algoCounter = 1;
        }
        for (int i = 0; i < amount; i++) {
            Unit unit = findNonTaggedUnit(candidates, weaponType);
            // Stops early when no eligible unit is left; the shortfall is retried on the next
            // updateQueue.
            if (unit == null) break;
            addUnitToQueue(unit);
            unit.algoCounter = 1;
        }
    }


    private void checkToConvert() {
        // Conversion completes only after the bar has been launched, reached full progress and is
        // not already playing its closing transition.
        if (!progressBar.progressFactor.isInAppearState()) return;
        if (progressBar.progressFactor.getValue() < 1) return;
        if (progressBar.transitionFactor.isInDestroyState()) return;
        if (queue.size() == 0) return;

        // Starting the transition blocks commandFirstUnit from relaunching the bar until
        // transitionFactor falls back to 0.
        progressBar.applyTransition();
        Unit unit = queue.get(0);
        // The request is lowered using the unit's old weapon type, so this has to happen before
        // convert changes it.
        decreaseRequest(unit);
        unit.weaponComponent.convert(getTargetWeaponType());
        unit.teleportTo(comeOutCell);
        lastTickConverted = GameController.tick;
        removeUnitFromQueue(unit);
        building.buildingsManager.objectsLayer.simulationSoundsWorker.onUnitConverted(unit.cell);
        unit.weaponComponent.conversionTick = GameController.tick;
    }


    private void checkToIncreaseWaitingLine() {
        if (queue.size() <= waitingLine.size()) return;
        int size = waitingLine.size();
        // The line grows in steps of 20: with 20 cells and 21 queued units it is rebuilt with 40
        // cells.
        size += 20;
        wlWorker.build(waitingLine, building, size);
    }


    private void clearQueue() {
        while (queue.size() > 0) {
            Unit unit = queue.get(0);
            removeUnitFromQueue(unit);
        }
    }


    private void command() {
        commandFirstUnit();
        for (int i = 1; i < queue.size(); i++) {
            // Units past the end of the waiting line stay where they are until the line grows.
            if (i >= waitingLine.size()) break;
            Cell blockCell = waitingLine.get(i);
            Unit unit = queue.get(i);
            if (unit.walkingComponent.isInTravel()) continue;
            if (unit.cell == blockCell) continue;
            unit.goTo(blockCell);
        }
    }


    private void commandFirstUnit() {
        if (queue.size() == 0) return;
        Unit unit = queue.get(0);
        if (unit.walkingComponent.isInTravel()) return;
        if (unit.cell != conversionCell) {
            unit.goTo(conversionCell);
        } else {
            // A bar that is running or still in transition means a conversion is already in
            // progress, so no new one is started.
            if (progressBar.progressFactor.isInAppearState()) return;
            if (progressBar.transitionFactor.getValue() != 0) return;
            startConversion();
        }
    }


    private int countUnitsInQueue(CreType creType) {
        WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(creType);
        int result = 0;
        for (Unit unit : queue) {
            if (unit.weaponComponent.weaponType != weaponType) continue;
            result++;
        }
        return result;
    }


    private void decreaseRequest(Unit unit) {
        CreType creType = WeaponsConversionWorker.convertToCreType(unit.weaponComponent.weaponType);
        // Clamped so a request never goes below zero.
        int n = mapRequests.get(creType);
        if (n == 0) return;
        mapRequests.put(creType, n - 1);
    }


    private Unit findNonTaggedUnit(ArrayList<Unit> arrayList, WeaponType weaponType) {
        for (Unit unit : arrayList) {
            if (unit.alive) {
                if (!unit.inQueue) {
                    if (unit.weaponComponent.weaponType == weaponType) {
                        if (unit.algoCounter != 1) {
                            // Unarmed units are taken only if they are free workers, and units
                            // with mimicking enabled are never taken.
                            if (weaponType == WeaponType.none && !unit.isFreeWorker()) continue;
                            if (unit.mimicComponent.enabled) continue;
                            return unit;
                        }
                    }
                }
            }
        }
        return null;
    }


    private WeaponType getTargetWeaponType() {
        return WeaponsConversionWorker.convertToWeaponType(building.type);
    }


    private void initMapRequests() {
        mapRequests = new HashMap<>();
        for (CreType creType : CreType.values()) {
            mapRequests.put(creType, 0);
        }
    }


    private void initProgressBar() {
        progressBar = new BProgressBar(building) {
            @Override
            protected boolean isHidden() {
                // The bar is hidden whenever nothing is queued.
                return queue.size() == 0;
            }
        };
    }


    private void initRepeats() {
        // Queue updates and commands are constructed with 30, the two cleanup jobs with 90.
        repeatUpdate = new RepeatYio<BbConverter>(this, 30) {
            @Override
            public void performAction() {
                parent.updateQueue();
            }
        };
        repeatValidate = new RepeatYio<BbConverter>(this, 90) {
            @Override
            public void performAction() {
                parent.validateWaitingLine();
            }
        };
        repeatCommand = new RepeatYio<BbConverter>(this, 30) {
            @Override
            public void performAction() {
                parent.command();
            }
        };
        repeatRemoveInvalid = new RepeatYio<BbConverter>(this, 90) {
            @Override
            public void performAction() {
                parent.removeInvalidUnitsFromQueue();
            }
        };
    }


    private void onUnitAddedToQueue(Unit unit) {
        checkToIncreaseWaitingLine();
        unit.walkingComponent.stop();
        unit.inQueue = true;
        // Units must hold a TaskNothing task and a holstered weapon to pass isValid; without these
        // two steps they would be dropped at the next validation.
        if (!(unit.brainComponent.currentTask instanceof TaskNothing)) {
            unit.brainComponent.setTask(TaskType.nothing);
        }
        if (unit.hasWeapon()) {
            unit.weaponComponent.setHolsteredMode(true);
        }
    }


    private void onUnitRemovedFromQueue(Unit unit) {
        // Dead units are only taken out of the list; their flags and tasks are left untouched.
        if (!unit.alive) return;

        unit.inQueue = false;

        if (unit.hasWeapon()) {
            unit.weaponComponent.setHolsteredMode(false);
        } else {
            unit.brainComponent.setTask(TaskType.idle);
        }
    }


    private void removeExcessiveUnits(CreType creType, int amount) {
        WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(creType);
        int removedCount = 0;
        // Walking backwards removes the most recently queued matching units first, and it keeps
        // indices valid while removing.
        for (int i = queue.size() - 1; i >= 0; i--) {
            Unit unit = queue.get(i);
            if (unit.weaponComponent.weaponType != weaponType) continue;
            removeUnitFromQueue(unit);
            removedCount++;
            if (removedCount == amount) return;
        }
    }


    private void removeUnitFromQueue(Unit unit) {
        queue.remove(unit);
        onUnitRemovedFromQueue(unit);

        if (queue.size() == 0) {
            lastTickConverted = 0;
        }
    }


    private void startConversion() {
        progressBar.launch(0.5);
    }


    private void updateComeOutCell() {
        comeOutCell = conversionCell;
        comeOutCell = comeOutCell.getAdjacentCell(building.direction);
        comeOutCell = comeOutCell.getAdjacentCell(building.direction);
    }


    private void updateConversionCell() {
        conversionCell = building.buildingsManager.objectsLayer.cellField.getCellByPoint(building.position.center);
    }


    private void updateQueue() {
        removeInvalidUnitsFromQueue();
        for (Map.Entry<CreType, Integer> entry : mapRequests.entrySet()) {
            CreType creType = entry.getKey();
            // Skips the CreType that maps to this building's own type, so units that already carry
            // the target weapon are never queued here.
            if (building.type == WeaponsConversionWorker.convertToBuildingType(creType)) {
                continue;
            }
            int rN = entry.getValue();
            int qN = countUnitsInQueue(creType);
            // Example: a request of 3 with 1 matching unit queued adds 2 units; a request of 0
            // with 2 queued removes 2.
            int diff = rN - qN;
            if (diff == 0) continue;
            if (diff < 0) {
                diff = -diff;
                removeExcessiveUnits(creType, diff);
            } else {
                addUnits(creType, diff);
            }
        }
    }


    private void validateWaitingLine() {
        // If any waiting cell now holds a building, the whole line is rebuilt at its current
        // length.
        for (Cell cell : waitingLine) {
            if (cell.hasBuilding()) {
                wlWorker.build(waitingLine, building, waitingLine.size());
                return;
            }
        }
    }


    @Override
    public String encode() {
        // Produces one "type>count@" chunk per CreType, in HashMap iteration order.
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<CreType, Integer> entry : mapRequests.entrySet()) {
            CreType creType = entry.getKey();
            int n = entry.getValue();
            stringBuilder.append(creType);
            stringBuilder.append(">");
            stringBuilder.append(n);
            stringBuilder.append("@");
        }
        return stringBuilder.toString();
    }


    /**
     * A queued unit stays valid only while it is alive, holds a TaskNothing task and, if armed,
     * keeps its weapon holstered; onUnitAddedToQueue sets up exactly this state.
     */
    boolean isValid(Unit unit) {
        if (!unit.alive) return false;
        if (unit.hasWeapon()) {
            if (!unit.weaponComponent.holsteredMode) return false;
        }
        AbstractTask task = unit.brainComponent.currentTask;
        if (task == null) return false;
        if (!(task instanceof TaskNothing)) return false;
        return true;
    }


    @Override
    public void move() {
        repeatUpdate.move();
        repeatValidate.move();
        repeatCommand.move();
        progressBar.move();
        repeatRemoveInvalid.move();
        // Runs every tick after the bar has moved, so a conversion finishes on the same tick the
        // bar fills.
        checkToConvert();
    }


    @Override
    public void onClick() {
        Scenes.converterRequests.setParentBuilding(building);
        Scenes.converterRequests.create();
    }


    @Override
    public void onDeath() {
        // Releases every queued unit so none is left flagged inQueue after the building dies.
        clearQueue();
    }


    void removeInvalidUnitsFromQueue() {
        // Walks backwards because removals shift the later indices.
        for (int i = queue.size() - 1; i >= 0; i--) {
            Unit unit = queue.get(i);
            if (!isValid(unit)) {
                removeUnitFromQueue(unit);
            }
        }
    }
}
