/*
 * Turns this faction's free workers into spies. A periodic update recruits free workers into the
 * queue or releases the newest ones, so that the number of non-spies queued matches request.
 * Another timer walks the head of the queue to conversionCell and starts the progress bar there.
 * It then sends the converted head to comeOutCell, where the unit leaves the queue with the spy
 * task. Each finished conversion decrements request and disguises the unit as the enemy faction
 * that owns buildings and has the fewest of this faction's spies.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.units.TaskNothing;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class BbIntelligenceService extends AbstractBuildingBehavior {


    public BProgressBar progressBar;
    /**
     * Lowered by one per finished conversion and never below zero.
     */
    public int request; // number of units still requested for conversion into spies
    /**
     * Index 0 is the unit being converted. The unit at index i walks to waitingLine cell i.
     */
    ArrayList<Unit> queue;
    /**
     * Grown 20 cells at a time whenever the queue outgrows it.
     */
    public ArrayList<Cell> waitingLine;
    WaitingLineWorker wlWorker;
    RepeatYio<BbIntelligenceService> repeatUpdate;
    RepeatYio<BbIntelligenceService> repeatValidate;
    RepeatYio<BbIntelligenceService> repeatCommand;
    HashMap<Faction, Integer> tempMap;
    Cell conversionCell;
    Cell comeOutCell;


    public BbIntelligenceService(Building building) {
        super(building);
        request = 0;
        queue = new ArrayList<>();
        waitingLine = new ArrayList<>();
        wlWorker = new WaitingLineWorker();
        wlWorker.setRotation(-1);
        tempMap = new HashMap<>();
        // Must run before updateComeOutCell, which starts from conversionCell.
        updateConversionCell();
        updateComeOutCell();
        initRepeats();
        initProgressBar();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<BbIntelligenceService>(this, 30) {
            @Override
            public void performAction() {
                parent.updateQueue();
            }
        };

        repeatValidate = new RepeatYio<BbIntelligenceService>(this, 90) {
            @Override
            public void performAction() {
                parent.validateWaitingLine();
            }
        };

        repeatCommand = new RepeatYio<BbIntelligenceService>(this, 30) {
            @Override
            public void performAction() {
                parent.command();
            }
        };
    }


    private void initProgressBar() {
        progressBar = new BProgressBar(building) {
            @Override
            protected boolean isHidden() {
                // The bar stays hidden while nobody is queued.
                return queue.size() == 0;
            }
        };
    }


    @Override
    public void onDeath() {
        // Releases every queued unit, so live non-spies go back to idle.
        clearQueue();
    }


    @Override
    public void move() {
        repeatUpdate.move();
        repeatValidate.move();
        repeatCommand.move();
        progressBar.move();
        checkToConvert();
    }


    private void clearQueue() {
        while (queue.size() > 0) {
            Unit unit = queue.get(0);
            removeUnitFromQueue(unit);
        }
    }


    private void updateQueue() {
        removeDeadUnitsFromQueue();
        // Spies still in the queue do not count toward request. With request 3, four queued
        // non-spies means one is removed, and one means two are added.
        int needToRemove = countNonSpyUnitsInQueue() - request;

        if (needToRemove == 0) return;
        if (needToRemove > 0) {
            removeExcessiveUnits(needToRemove);
        } else {
            int needToAdd = -needToRemove;
            addUnits(needToAdd);
        }
    }


    private void removeExcessiveUnits(int amount) {
        int k = 0;
        // Removes from the end of the queue, so the units closest to conversion stay.
        for (int i = queue.size() - 1; i >= 0; i--) {
            removeUnitFromQueue(queue.get(i));
            k++;
            if (k == amount) break;
        }
    }


    private void addUnits(int amount) {
        ArrayList<Unit> units = building.buildingsManager.objectsLayer.factionsWorker.getUnits(building.faction);
        // algoCounter is used as a tag: 0 for every faction unit and 1 for those already queued,
        // so findNonTaggedUnit skips queued units.
        for (Unit unit : units) {
            unit.algoCounter = 0;
        }
        for (Unit unit : queue) {
            unit.algoCounter = 1;
        }

        for (int i = 0; i < amount; i++) {
            Unit unit = findNonTaggedUnit(units);
            // Stops early when no untagged free worker is left.
            if (unit == null) break;
            addUnitToQueue(unit);
            // Tagged so the next pass does not pick the same unit.
            unit.algoCounter = 1;
        }
    }


    private Unit findNonTaggedUnit(ArrayList<Unit> units) {
        for (Unit unit : units) {
            if (unit.algoCounter == 1) continue;
            if (!unit.isFreeWorker()) continue;

            return unit;
        }
        return null;
    }


    private void removeUnitFromQueue(Unit unit) {
        queue.remove(unit);
        onUnitRemovedFromQueue(unit);
    }


    private void onUnitRemovedFromQueue(Unit unit) {
        // Dead units are left alone, and units that are already spies keep their current task.
        if (!unit.alive) return;

        if (!unit.spiderComponent.enabled) {
            unit.brainComponent.setTask(TaskType.idle);
        }
    }


    private void addUnitToQueue(Unit unit) {
        queue.add(unit);
        onUnitAddedToQueue(unit);
    }


    private void onUnitAddedToQueue(Unit unit) {
        // The waiting line is grown first, so the new unit has a cell to walk to.
        checkToIncreaseWaitingLine();

        unit.walkingComponent.stop();
        if (!(unit.brainComponent.currentTask instanceof TaskNothing)) {
            unit.brainComponent.setTask(TaskType.nothing);
        }
    }


    private void removeDeadUnitsFromQueue() {
        // Backward iteration, because each removal shifts the later entries.
        for (int i = queue.size() - 1; i >= 0; i--) {
            Unit unit = queue.get(i);
            if (unit.alive) continue;

            removeUnitFromQueue(unit);
        }
    }


    private int countNonSpyUnitsInQueue() {
        int counter = 0;
        for (Unit unit : queue) {
            if (unit.spiderComponent.enabled) continue;
            counter++;
        }
        return counter;
    }


    private void checkToIncreaseWaitingLine() {
        if (queue.size() <= waitingLine.size()) return;

        // If a queue of 21 outgrows a line of 20, the worker is asked to build 40 cells.
        int desiredSize = waitingLine.size() + 20;
        wlWorker.build(waitingLine, building, desiredSize);
    }


    private void checkToConvert() {
        // Converting needs the bar appearing, full and not already transitioning, and someone at
        // the head of the queue.
        if (!progressBar.progressFactor.isInAppearState()) return;
        if (progressBar.progressFactor.getValue() < 1) return;
        if (progressBar.transitionFactor.isInDestroyState()) return;
        if (queue.size() == 0) return;

        progressBar.applyTransition();
        decreaseRequest();

        // The head stays queued after conversion until commandFirstUnit sees it reach comeOutCell.
        Unit unit = queue.get(0);
        Faction targetFaction = findTargetFaction();
        unit.spiderComponent.activate(targetFaction);

        getObjectsLayer().simulationSoundsWorker.onUnitConverted(unit.cell);
    }


    /**
     * Candidates are other factions that own at least one building, each starting at 0. Every spy
     * of this faction disguised as a candidate adds one to that candidate. The lowest count wins,
     * so {A: 2, B: 0} gives B. Ties follow HashMap iteration order, and the result is null when
     * there is no candidate.
     */
    Faction findTargetFaction() {
        tempMap.clear();
        FactionsWorker factionsWorker = getObjectsLayer().factionsWorker;
        Faction[] factions = Faction.values();
        for (Faction faction : factions) {
            if (faction == building.faction) continue;
            if (factionsWorker.getBuildings(faction).size() == 0) continue;

            tempMap.put(faction, 0);
        }

        ArrayList<Unit> units = factionsWorker.getUnits(building.faction);
        for (Unit unit : units) {
            if (!unit.spiderComponent.enabled) continue;

            Faction fakeFaction = unit.spiderComponent.fakeFaction;
            if (!tempMap.containsKey(fakeFaction)) continue;

            int k = tempMap.get(fakeFaction);
            tempMap.put(fakeFaction, k + 1);
        }

        int minValue = 0;
        Faction resultFaction = null;
        for (Map.Entry<Faction, Integer> entry : tempMap.entrySet()) {
            Faction tempFaction = entry.getKey();
            int value = entry.getValue();
            if (resultFaction == null || value < minValue) {
                minValue = value;
                resultFaction = tempFaction;
            }
        }

        return resultFaction;
    }


    private void decreaseRequest() {
        if (request == 0) return;
        request--;
    }


    private void startConversion() {
        progressBar.launch(0.25);
    }


    private void command() {
        commandFirstUnit();
        // Starts at 1 because the head is handled by commandFirstUnit. Units past the end of the
        // waiting line get no order. Units already walking or already on their cell are left
        // alone.
        for (int i = 1; i < queue.size(); i++) {
            if (i >= waitingLine.size()) break;
            Cell cell = waitingLine.get(i);
            Unit unit = queue.get(i);
            if (unit.walkingComponent.isInTravel()) continue;
            if (unit.cell == cell) continue;

            unit.goTo(cell);
        }
    }


    private void commandFirstUnit() {
        if (queue.size() == 0) return;
        Unit unit = queue.get(0);
        if (unit.walkingComponent.isInTravel()) return;

        // A converted head first walks to comeOutCell, then leaves the queue there. Its spider
        // component is enabled, so removal does not idle it, and it receives the spy task.
        if (unit.spiderComponent.enabled) {
            if (unit.cell != comeOutCell) {
                unit.goTo(comeOutCell);
            } else {
                removeUnitFromQueue(unit);
                unit.brainComponent.setTask(TaskType.spy);
            }
            return;
        }

        if (unit.cell != conversionCell) {
            unit.goTo(conversionCell);
        } else {
            // Conversion starts only when the bar is idle and the previous transition is over.
            if (!progressBar.progressFactor.isInAppearState()) {
                if (progressBar.transitionFactor.getValue() == 0f) {
                    startConversion();
                }
            }
        }
    }


    private void validateWaitingLine() {
        // The first cell found occupied by a building triggers one rebuild at the current size,
        // then the scan stops.
        for (Cell cell : waitingLine) {
            if (!cell.hasBuilding()) continue;

            wlWorker.build(waitingLine, building, waitingLine.size());
            break;
        }
    }


    private void updateConversionCell() {
        PointYio point = new PointYio();
        point.setBy(building.position.center);
        double angle = DirectionWorker.getAngle(building.direction);
        // One third of the radius from the center, at the building direction's angle minus 135
        // degrees.
        point.relocateRadial(1f * building.position.radius / 3, angle - 0.75 * Math.PI);
        conversionCell = getObjectsLayer().cellField.getCellByPoint(point);
    }


    private void updateComeOutCell() {
        comeOutCell = conversionCell;
        // Two cells from conversionCell in the building's direction.
        comeOutCell = comeOutCell.getAdjacentCell(building.direction);
        comeOutCell = comeOutCell.getAdjacentCell(building.direction);
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    @Override
    public void onClick() {
        Scenes.spyRequests.setParentBuilding(building);
        Scenes.spyRequests.create();
    }


    @Override
    public String encode() {
        // Only request is encoded.
        return "" + request;
    }
}
