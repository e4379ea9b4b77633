/*
 * A pooled mineral item lying on the field or carried by a unit. position is its resting point,
 * hook follows the carrying unit's center, and pickFactor blends viewPosition between them: 0 is
 * lying at position, 1 is drawn at the hook, and values between are the pick-up or drop animation.
 * onPickedUp and onDroppedTo start that animation, move advances it each tick, and currentCell
 * stays registered in the cell's localMinerals list, following the unit while carried. reset
 * readies a pooled instance before spawn places it in a cell.
 */
package yio.tro.psina.game.general.minerals;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Mineral implements ReusableYio{

    MineralsManager mineralsManager;
    public CircleYio viewPosition; // from top view
    public PointYio position;
    public MType type;
    FactorYio pickFactor; // becomes one when picking up
    public boolean alive;
    PointYio tempPoint; // used when picking/dropping
    public Unit unit; // used when picking/dropping
    public Cell currentCell; // cell mineral is currently in
    /**
     * Where the mineral is drawn when fully carried; copied from the carrying unit's center each
     * tick while a unit is attached.
     */
    PointYio hook;
    /**
     * Visual variant, 0 to 5 after reset, or copied from a mimic unit when it dies.
     */
    public int viewIndex;
    public double hideCut; // zoom threshold above which mineral is hidden
    boolean isStatic; // skip some additional actions


    public Mineral(MineralsManager mineralsManager) {
        this.mineralsManager = mineralsManager;

        viewPosition = new CircleYio();
        position = new PointYio();
        pickFactor = new FactorYio();
        tempPoint = new PointYio();

        currentCell = null;
        hook = new PointYio();
    }


    private void checkToForgetAboutUnit() {
        if (unit == null) return;
        // The unit link is dropped only once the drop animation brings pickFactor back to 0, so
        // the mineral still follows the unit while falling.
        if (pickFactor.getValue() > 0) return;
        unit = null;
    }


    private void limitPositionByBounds(RectangleYio bounds) {
        // Clamps the center inset by the mineral's radius, so the whole circle stays inside
        // bounds.
        position.x = Math.max(position.x, bounds.x + viewPosition.radius);
        position.x = Math.min(position.x, bounds.x + bounds.width - viewPosition.radius);
        position.y = Math.max(position.y, bounds.y + viewPosition.radius);
        position.y = Math.min(position.y, bounds.y + bounds.height - viewPosition.radius);
    }


    private void movePickFactor() {
        if (isStatic) return;
        // While move() returns true the factor is still changing; only a halt at 0 makes the
        // mineral static, skipping factor updates until the next pick-up or drop clears isStatic.
        if (pickFactor.move()) return;
        if (pickFactor.getValue() > 0) return;
        isStatic = true;
    }


    private void randomizePositionByCell(Cell cell) {
        position.setBy(cell.position.center);
        // Each axis is offset by up to the cell radius minus the mineral radius, e.g. cell radius
        // 10 and mineral radius 1.4 give up to ±8.6, so the circle stays inside the cell square.
        position.x += (YioGdxGame.random.nextFloat() * 2 - 1) * (cell.position.radius - viewPosition.radius);
        position.y += (YioGdxGame.random.nextFloat() * 2 - 1) * (cell.position.radius - viewPosition.radius);
        checkToLimitByBuildingBounds(cell);
    }


    private void updateCurrentCell() {
        tempPoint.setBy(position);
        // While being carried, the cell comes from the unit's center, not the old resting
        // position.
        if (unit != null && pickFactor.isInAppearState()) {
            tempPoint.setBy(unit.viewPosition.center);
        }
        setCurrentCell(mineralsManager.objectsLayer.cellField.getCellByPoint(tempPoint));
    }


    private void updateHook() {
        if (unit == null) return;
        hook.setBy(unit.viewPosition.center);
    }


    public void checkToLimitByBuildingBounds(Cell cell) {
        if (!cell.hasBuilding()) return;
        limitPositionByBounds(cell.building.collisionBounds);
    }


    public boolean isCurrentlyCarried() {
        return pickFactor.isInAppearState();
    }


    public boolean isCurrentlyVisible() {
        if (currentCell == null) return false;
        if (currentCell.visibility != VisibilityState.visible) return false;
        CameraController cameraController = mineralsManager.objectsLayer.gameController.cameraController;
        // hideCut is random in [0, 1) per mineral, so as relative zoom rises, more minerals pass
        // their own threshold and hide; one with hideCut 0.3 is hidden at 0.5.
        if (cameraController.getRelativeZoomValue() > hideCut) return false;
        return cameraController.isCircleInViewFrame(viewPosition);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Minerals leave the pool only through MineralsManager.removeMineral.
        return false;
    }


    public boolean isInProcessOfBeingPickedUp() {
        // True during the appear animation until progress reaches 0.99, after which the mineral
        // counts as carried but no longer in transit.
        return pickFactor.isInAppearState() && pickFactor.getProgress() < 0.99;
    }


    public boolean isOwned() {
        if (unit == null) return false;
        return !pickFactor.isInDestroyState(); // this is when mineral has been dropped after pick up
    }


    public boolean isOnTopLayer() {
        return pickFactor.getValue() > 0.5f;
    }


    void move() {
        movePickFactor();
        updateViewPosition();
        checkToForgetAboutUnit();
    }


    public void onDroppedTo(Cell cell) {
        // destroy sends pickFactor back toward 0, animating from the hook to the new position;
        // clearing isStatic lets move() drive the factor again.
        pickFactor.destroy(MovementType.inertia, 1.5);
        isStatic = false;

        randomizePositionByCell(cell);
        updateCurrentCell();
    }


    public void onDroppedTo(Building building) {
        pickFactor.destroy(MovementType.inertia, 1.5);
        isStatic = false;

        // A bunker takes the mineral at its center; any other building scatters it in a random
        // occupied cell, clamped to its collision bounds.
        switch (building.type) {
            default:
                randomizePositionByCell(building.getRandomOccupiedCell());
                break;
            case bunker:
                position.setBy(building.position.center);
                break;
        }
        updateCurrentCell();
    }


    public void onPickedUp(Unit unit) {
        pickFactor.appear(MovementType.inertia, 1.2);
        isStatic = false;
        // hook is not set here; updateViewPosition copies the unit's center into it every tick.
        this.unit = unit;
    }


    public void onRemoved() {
        alive = false;
        setCurrentCell(null);
    }


    /**
     * Holds the mineral at full carry value with the hook on its own position, so it is drawn
     * where it lies yet reads as carried, with no unit attached.
     */
    public void pretendToBeCarried() {
        unit = null;
        hook.setBy(position);
        pickFactor.appear(MovementType.approach, 1);
        pickFactor.setValue(1);
        isStatic = false;
    }


    public void randomizePositionAsCircle(Cell cell) {
        position.setBy(cell.position.center);
        // Random distance in [0, cell radius - mRadius) along a random angle gives a disc, unlike
        // the square used by randomizePositionByCell.
        position.relocateRadial(YioGdxGame.random.nextDouble() * (cell.position.radius - mineralsManager.mRadius), Yio.getRandomAngle());
    }


    @Override
    public void reset() {
        viewIndex = YioGdxGame.random.nextInt(6);
        viewPosition.reset();
        viewPosition.angle = Yio.getRandomAngle();
        position.reset();
        pickFactor.reset();
        unit = null;
        tempPoint.reset();
        type = MType.gear;
        alive = true;
        hook.reset();
        // Each reuse draws a fresh hide threshold, so hiding order on zoom differs per instance.
        hideCut = YioGdxGame.random.nextDouble();
        isStatic = false;
    }


    public void setCurrentCell(Cell cell) {
        // Keeps localMinerals in sync; setting currentCell directly would leave the mineral listed
        // in its old cell.
        if (currentCell != null) {
            currentCell.localMinerals.remove(this);
        }
        currentCell = cell;
        if (currentCell != null) {
            currentCell.localMinerals.add(this);
        }
    }


    public void setType(MType type) {
        this.type = type;
    }


    void spawn(Cell cell, float viewRadius) {
        setCurrentCell(cell);
        viewPosition.radius = viewRadius;
        randomizePositionByCell(cell);
        // The view circle starts at the resting point instead of waiting for the next move().
        viewPosition.center.setBy(position);
    }


    public void updateViewPosition() {
        if (pickFactor.getValue() == 0) {
            viewPosition.center.setBy(position);
            return;
        }
        updateHook();
        if (pickFactor.getValue() == 1) {
            // Only a unit with its spider component disabled passes its facing angle to the
            // carried mineral.
            viewPosition.center.setBy(hook);
            if (unit != null && !unit.spiderComponent.enabled) {
                viewPosition.angle = unit.viewPosition.angle;
            }
            updateCurrentCell();
            return;
        }
        // Example: pickFactor 0.5, position (0, 0) and hook (10, 4) give a view center of (5, 2).
        viewPosition.center.setBy(position); // interpolate between position and hook
        viewPosition.center.x += pickFactor.getValue() * (hook.x - position.x);
        viewPosition.center.y += pickFactor.getValue() * (hook.y - position.y);
    }
}
