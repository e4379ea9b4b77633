/*
 * Bunker logic: the bunker stores up to four rockets, scans a ray-cast area around itself for
 * armed enemy units, charges a shot at the chosen target, fires one rocket per charge and then
 * cools down. move drives three repeating timers that rescan, assign free workers to bring rockets
 * up to the request count, and cancel excess workers. It then advances the charge and cooldown
 * animations and the rocket views, and checks whether to fire. The rocket count lives in
 * rocketsQuantity and is mirrored to one rocket view per direction.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class BbBunker extends AbstractBuildingBehavior {

    /**
     * Number of rocket deliveries wanted; it is compared with assignedWorkers to decide whether to
     * assign or cancel workers.
     */
    public int request;
    public ArrayList<LocalRocketView> rocketViews;
    RepeatYio<BbBunker> repeatScan, repeatAssign, repeatCancel;
    public ArrayList<Cell> scanArea = new ArrayList<>();
    RayCaster rayCaster;
    /**
     * Field initializers run after super(building), so building is already set here; the range is
     * six cells.
     */
    float attackRadius = getCellField().cellSize * 6f;
    FactorYio chargeFactor = new FactorYio();
    Unit targetUnit = null;
    long timeForNextShift;
    public CircleYio chargeViewPosition = new CircleYio();
    PointYio chargeDelta = new PointYio();
    FactorYio coolDownFactor = new FactorYio();
    /**
     * Workers currently tasked with bringing a rocket; dead and idle units are pruned from it
     * before each assignment round.
     */
    ArrayList<Unit> assignedWorkers = new ArrayList<>();
    public int rocketsQuantity = 0;
    public ArrayList<Mineral> consumedMinerals = new ArrayList<>();
    public int aiDeathCounter = 0;


    public BbBunker(Building building) {
        super(building);

        // Order matters: rocket views must exist before the initial rocket consumption syncs them,
        // and the ray caster must exist before updateScanArea uses it.
        initRocketViews();
        initRayCaster();
        updateScanArea();
        initRepeats();
        checkToConsumeRocketsOnBuilt();
    }


    /**
     * Cooldown starts at 1 and fades out; applyScan refuses to pick a target until it reaches 0.
     */
    private void applyCoolDown() {
        coolDownFactor.reset();
        coolDownFactor.setValue(1);
        coolDownFactor.destroy(MovementType.simple, 0.5);
    }


    private void checkToAssignWorker() {
        // Pruning first makes the unbound request count only active workers: request 3 with one
        // active worker asks for two more, and the loop stops as soon as no free worker is left.
        removeDeadWorkersFromList();
        removeIdleWorkersFromList();
        int unboundRequest = getUnboundRequest();
        if (unboundRequest < 1) return;
        UnitsManager unitsManager = building.buildingsManager.objectsLayer.unitsManager;
        for (int i = 0; i < unboundRequest; i++) {
            Unit freeWorker = unitsManager.getFreeWorker(building.faction);
            if (freeWorker == null) break;
            freeWorker.brainComponent.setTask(TaskType.bring_rocket, building.occupiedCells[0]);
            assignedWorkers.add(freeWorker);
        }
    }


    private void checkToCancelWorkers() {
        int excess = assignedWorkers.size() - request;
        if (excess < 1) return;
        for (int i = 0; i < excess; i++) {
            assignedWorkers.get(0).brainComponent.setTask(TaskType.idle);
        }
    }


    /**
     * Bomb minerals lying on the occupied cells become stored rockets; every bomb found is removed
     * but at most four are counted, so six bombs yield four rockets.
     */
    private void checkToConsumeRocketsOnBuilt() {
        int count = 0;
        for (Cell cell : building.occupiedCells) {
            // Iterating from the end keeps indexes valid if removing a mineral shrinks the cell's
            // list.
            for (int i = cell.localMinerals.size() - 1; i >= 0; i--) {
                Mineral mineral = cell.localMinerals.get(i);
                if (mineral.type != MType.bomb) continue;
                count++;
                getObjectsLayer().mineralsManager.removeMineral(mineral);
            }
        }
        rocketsQuantity = Math.min(4, count);
        syncRocketViews();
    }


    /**
     * Fires only once the charge is full. A rocket is spent only if the target is still alive, but
     * the shot effect, charge reset, target reset and cooldown happen either way.
     */
    private void checkToFire() {
        if (!hasTarget()) return;
        if (chargeFactor.getValue() < 1) return;
        checkToQuicklySwitchTargetBeforeShot();
        if (targetUnit.alive) {
            getObjectsLayer().projectilesManager.fireAtUnit(null, PrType.rocket_expensive, building.position.center, targetUnit, 1.5);
            getObjectsLayer().simulationSoundsWorker.onRocketLaunched(building.occupiedCells[0]);
            rocketsQuantity--;
            syncRocketViews();
        }
        getObjectsLayer().particlesManager.indicateRocketShot(building.position.center, building.position.radius * 0.02f);
        chargeFactor.reset();
        syncRocketViews();
        resetTarget();
        applyCoolDown();
    }


    private void checkToQuicklySwitchTargetBeforeShot() {
        // Keeps the target if it is alive and still inside the scan area; otherwise it takes
        // findEnemy's pick when there is one.
        if (targetUnit.alive && scanArea.contains(targetUnit.cell)) return;
        Unit alternativeTarget = findEnemy();
        if (alternativeTarget != null) {
            targetUnit = alternativeTarget;
        }
    }


    /**
     * Jitters the charge view around the center by a random offset of up to a fifth of its radius.
     * The delay before the next jitter shrinks as the charge grows: charge 0.25 gives 75 ms and
     * full charge gives 1 ms.
     */
    private void checkToShift() {
        if (!hasTarget()) return;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis < timeForNextShift) return;
        chargeDelta.reset();
        chargeDelta.relocateRadial(0.2 * YioGdxGame.random.nextDouble() * chargeViewPosition.radius, Yio.getRandomAngle());
        timeForNextShift = currentTimeMillis + (int) Math.max(1, (1 - chargeFactor.getValue()) * 100);
    }


    private CellField getCellField() {
        return building.buildingsManager.objectsLayer.cellField;
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    private void initRayCaster() {
        rayCaster = new RayCaster(getCellField()) {
            @Override
            public boolean condition(Cell currentCell, Cell nextCell) {
                // Rays pass only through cells that are neither walls nor near the field edge.
                return !currentCell.isWall() && !currentCell.isNearEdge();
            }


            @Override
            public void onCellReached(Cell cell) {
                // Several rays can reach the same cell, so duplicates are skipped.
                if (scanArea.contains(cell)) return;
                scanArea.add(cell);
            }
        };
    }


    private void initRepeats() {
        // Each repeat is built with period 30 and runs its action from its own move, which the
        // bunker's move calls every frame.
        repeatScan = new RepeatYio<BbBunker>(this, 30) {
            @Override
            public void performAction() {
                parent.applyScan();
            }
        };

        repeatAssign = new RepeatYio<BbBunker>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToAssignWorker();
            }
        };

        repeatCancel = new RepeatYio<BbBunker>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToCancelWorkers();
            }
        };
    }


    private void initRocketViews() {
        rocketViews = new ArrayList<>();
        // One rocket view is planted per Direction value, and syncRocketViews lights them by
        // index.
        for (Direction direction : Direction.values()) {
            LocalRocketView view = new LocalRocketView(this);
            view.plant(direction);
            rocketViews.add(view);
        }
    }


    /**
     * This debug cheat applies only to the human faction and lets scanning go on with zero
     * rockets.
     */
    private boolean isCheatInfiniteRocketsEnabled() {
        return DebugFlags.cheatInfiniteRockets && building.faction == getObjectsLayer().factionsWorker.humanFaction;
    }


    private void moveRocketViews() {
        for (LocalRocketView rocketView : rocketViews) {
            rocketView.move();
        }
    }


    private void onEnemyFound() {
        chargeFactor.reset();
        // Charge speed grows with the bunker upgrade level: level 2 gives 0.5 + 0.3 = 0.8.
        chargeFactor.appear(MovementType.approach, 0.5 + 0.15 * getCurrentLevel());
        syncRocketViews();
    }


    private void removeDeadWorkersFromList() {
        // The backward loop keeps removal from skipping the next unit.
        for (int i = assignedWorkers.size() - 1; i >= 0; i--) {
            Unit unit = assignedWorkers.get(i);
            if (unit.alive) continue;
            assignedWorkers.remove(unit);
        }
    }


    private void removeIdleWorkersFromList() {
        for (int i = assignedWorkers.size() - 1; i >= 0; i--) {
            Unit unit = assignedWorkers.get(i);
            if (!(unit.brainComponent.currentTask instanceof TaskIdle)) continue;
            assignedWorkers.remove(unit);
        }
    }


    private void resetTarget() {
        targetUnit = null;
    }


    private void syncRocketViews() {
        int quantity = rocketsQuantity;
        // While a charge is in progress one fewer view is lit, so three rockets during a charge
        // light only views 0 and 1.
        if (chargeFactor.isInAppearState()) quantity--;
        for (int i = 0; i < rocketViews.size(); i++) {
            LocalRocketView view = rocketViews.get(i);
            view.syncState(i < quantity);
        }
    }


    /**
     * The charge view sits at the building center plus the jitter and grows to 0.42 of the
     * building radius at full charge. Each frame it turns toward the target by 0.2 of the
     * remaining angle, scaled by the refresh-rate multiplier.
     */
    private void updateChargeViewPosition() {
        if (!hasTarget()) return;
        if (chargeFactor.getValue() == 0) return;
        chargeViewPosition.center.setBy(building.position.center);
        chargeViewPosition.center.add(chargeDelta);
        chargeViewPosition.radius = chargeFactor.getValue() * 0.42f * building.position.radius;
        double targetAngle = building.position.center.angleTo(targetUnit.viewPosition.center);
        chargeViewPosition.angle += 0.2 * RefreshRateDetector.getInstance().multiplier * (targetAngle - chargeViewPosition.angle);
    }


    private void updateScanArea() {
        // The area is rebuilt from scratch by casting rays from the center out to attackRadius.
        scanArea.clear();
        rayCaster.apply(building.position.center, attackRadius);
    }


    public boolean acceptsMoreRockets() {
        return rocketsQuantity < 4;
    }


    /**
     * Picks a target only when none is held, the cooldown is over, and a rocket is available or
     * the cheat is on.
     */
    void applyScan() {
        if (hasTarget()) return;
        if (coolDownFactor.getValue() > 0) return;
        if (rocketsQuantity == 0 && !isCheatInfiniteRocketsEnabled()) return;
        targetUnit = findEnemy();
        if (targetUnit == null) return;
        onEnemyFound();
    }


    int countValidTargets(Cell cell) {
        int count = 0;
        for (Unit unit : cell.localUnits) {
            if (!isValidTarget(unit)) continue;
            count++;
        }
        return count;
    }


    public void decreaseRequest() {
        // Clamped so the request never goes below zero.
        request = Math.max(0, request - 1);
    }


    @Override
    public String encode() {
        // Only the rocket count is encoded.
        return "" + rocketsQuantity;
    }


    /**
     * Chooses the cell with the most valid targets and keeps the earlier cell on ties; if every
     * count is zero the first cell is kept and getValidTarget returns null.
     */
    Unit findEnemy() {
        Cell mostPopulatedCell = null;
        int max = 0;
        for (Cell cell : scanArea) {
            int quantity = countValidTargets(cell);
            if (mostPopulatedCell == null || quantity > max) {
                mostPopulatedCell = cell;
                max = quantity;
            }
        }
        return getValidTarget(mostPopulatedCell);
    }


    int getCurrentLevel() {
        // Upgrade level of the bunker type for this building's faction, unboxed from the levels
        // map.
        return (Integer) building.buildingsManager.objectsLayer.upgradesManager.containers.get(building.faction).levels.get(UpgradeType.bunker);
    }


    public int getUnboundRequest() {
        return request - assignedWorkers.size();
    }


    Unit getValidTarget(Cell cell) {
        for (Unit unit : cell.localUnits) {
            if (isValidTarget(unit)) return unit;
        }
        return null;
    }


    public boolean hasTarget() {
        return targetUnit != null;
    }


    public void increaseRocketsQuantity() {
        // Caps stored rockets at four, the same limit acceptsMoreRockets uses.
        if (rocketsQuantity >= 4) return;
        rocketsQuantity++;
        syncRocketViews();
    }


    /**
     * Rejects dead units, units of this faction, units with mimicry enabled or disguised as this
     * faction, and unarmed units.
     */
    boolean isValidTarget(Unit unit) {
        if (!unit.alive) return false;
        if (unit.faction == building.faction) return false;
        if (unit.mimicComponent.enabled) return false;
        if (unit.getFakeFaction() == building.faction) return false;
        if (!unit.hasWeapon()) return false;
        return true;
    }


    @Override
    public void move() {
        // Bunkers are inert in the editor.
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) return;
        repeatScan.move();
        repeatAssign.move();
        repeatCancel.move();
        // Factors advance before the view and fire checks so those checks see this frame's charge
        // value.
        chargeFactor.move();
        coolDownFactor.move();
        moveRocketViews();
        updateChargeViewPosition();
        checkToShift();
        checkToFire();
    }


    @Override
    public void onClick() {
        // Opens the bunker requests scene bound to this building.
        Scenes.bunkerRequests.setParentBuilding(building);
        Scenes.bunkerRequests.create();
    }


    @Override
    public void onDeath() {
        // Minerals recorded as consumed are removed from the field when the bunker dies.
        for (Mineral mineral : consumedMinerals) {
            getObjectsLayer().mineralsManager.removeMineral(mineral);
        }
    }


    /**
     * Drops a worker from the list directly, outside the periodic pruning.
     */
    public void removeAssignedWorker(Unit unit) {
        assignedWorkers.remove(unit);
    }
}
