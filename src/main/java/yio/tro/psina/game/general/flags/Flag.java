/*
 * Holds a single rally flag: its cell position, its faction and weight, the units assigned to it,
 * and the gravitational field that pulls those units. FlagsManager calls move once per step. move
 * advances the animation factors, then moves the drawn circle (viewPosition) smoothly toward the
 * physical position, then applies the magnet pull from a nearby human flag, and finally places the
 * effect, selection and title from the result. onSpawned has to run after the position is set,
 * because it builds the gravity field from the current cell. kill only starts the fade-out;
 * onRemoval detaches the units and drops the field. Flags come from an object pool, so reset
 * returns every field to its starting state.
 */
package yio.tro.psina.game.general.flags;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

/**
 * Encodeable writes the flag as its cell, faction and weight; ReusableYio lets a pool recycle the
 * instance.
 */
public class Flag implements ReusableYio, Encodeable {

    FlagsManager flagsManager;

    // view
    public CircleYio viewPosition;
    /**
     * effectPosition and selectionPosition are drawn at three times the physical radius around the
     * view center.
     */
    public CircleYio effectPosition;
    public CircleYio selectionPosition;

    // physics
    CircleYio position;

    public Faction faction;
    public Cell currentCell;
    public int weight;

    /**
     * traceFactor fades the dotted trail in and out; the trail's pool removes all circles at once
     * when this factor has fully faded out.
     */
    public FactorYio traceFactor;
    private float bOffset;
    FactorYio effectFactor;
    ObjectPoolYio<CircleYio> poolTrace;
    public ArrayList<CircleYio> traceList;
    public PointYio previousPosition;
    public SelectionEngineYio selectionEngineYio;

    // units
    public GravitationalField gravitationalField;
    public ArrayList<Unit> assignedUnits;

    boolean traceMode;
    int tempTargetValue; // used by distribution worker
    public int aiCounter;

    public FactorYio appearFactor;
    public RectangleYio incBounds;
    /**
     * magnetFlag is the flag this one is pulled toward, and magnetFactor sets how strong the pull
     * is.
     */
    public Flag magnetFlag;
    public FactorYio magnetFactor;
    PointYio tempPoint;
    public RenderableTextYio title;

    public Flag(FlagsManager flagsManager) {
        this.flagsManager = flagsManager;

        viewPosition = new CircleYio();
        position = new CircleYio();

        appearFactor = new FactorYio();

        effectPosition = new CircleYio();
        effectFactor = new FactorYio();

        selectionPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();

        traceFactor = new FactorYio();
        traceList = new ArrayList<>();
        previousPosition = new PointYio();

        magnetFactor = new FactorYio();
        tempPoint = new PointYio();

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();
        // The padding around the title bounds is a fixed share of the UI frame width.
        bOffset = 0.006f * Yio.uiFrame.width;

        assignedUnits = new ArrayList<>();

        initPools();
    }


    /**
     * Pulls the view center toward a point at most two radii from the physical center in the
     * magnet flag's direction. Example: with the magnet five radii away and magnetFactor at 0.5,
     * the target point sits two radii away and the view moves half of the way to it.
     */
    private void applyMagnet() {
        if (magnetFactor.getValue() == 0) return;

        float distance = position.center.distanceTo(magnetFlag.viewPosition.center);
        double angle = position.center.angleTo(magnetFlag.viewPosition.center);

        tempPoint.setBy(position.center);
        tempPoint.relocateRadial(
                Math.min(distance, position.radius * 2),
                angle
        );

        viewPosition.center.x += magnetFactor.getValue() * (tempPoint.x - viewPosition.center.x);
        viewPosition.center.y += magnetFactor.getValue() * (tempPoint.y - viewPosition.center.y);
    }


    /**
     * Starts the effect fading only once, when the appear animation is nearly done (0.99) or has
     * begun reversing.
     */
    private void checkToHideEffect() {
        if (effectFactor.isInDestroyState()) return;
        if (appearFactor.getValue() < 0.99 && !appearFactor.isInDestroyState()) return;

        effectFactor.destroy(MovementType.lighty, 3);
    }


    /**
     * In trace mode, lays down trail circles until the flag is close to the newest one.
     */
    private void checkToLeaveTrace() {
        if (!traceMode) return;

        // The trail pool was built over traceList, so each fresh circle becomes the last trace for
        // the next distance check.
        while (isFarEnoughFromLastTrace()) {
            PointYio startPos = previousPosition;
            if (traceList.size() > 0) {
                startPos = traceList.get(traceList.size() - 1).center;
            }

            // Each circle has a radius of 0.12 cells and is placed 3.5 radii (0.42 cells) from the
            // previous circle, toward the flag, so the dots are evenly spaced.
            CircleYio traceCircle = poolTrace.getFreshObject();
            traceCircle.radius = 0.12f * flagsManager.objectsLayer.cellField.cellSize;
            traceCircle.angle = startPos.angleTo(position.center);

            traceCircle.center.setBy(startPos);
            traceCircle.center.relocateRadial(
                    3.5 * traceCircle.radius,
                    traceCircle.angle
            );
        }
    }


    /**
     * Registers a field at the current cell with the gravity manager and keeps the field just
     * created, so units added later can be bound to it.
     */
    private void createGravitationalField() {
        GravityManager gravityManager = getGravityManager();
        gravityManager.add(currentCell);
        gravitationalField = gravityManager.getLastField();
        gravityManager.update(gravitationalField);
    }


    /**
     * Releases the one flag, if any, that is currently magnetized toward this flag.
     */
    private void freeCurrentMagnet() {
        Flag currentOwner = flagsManager.findFlagByMagnet(this);
        if (currentOwner == null) return;
        currentOwner.setMagnet(null);
    }


    private GravityManager getGravityManager() {
        return flagsManager.objectsLayer.gravityManager;
    }


    /**
     * Weighted flags (weight above 1) grow by 50% to 100% as magnetFactor rises; single flags grow
     * by 0% to 50%.
     */
    private float getRelativeIncrease() {
        if (weight > 1) {
            return 0.5f + 0.5f * magnetFactor.getValue();
        }
        return 0.5f * magnetFactor.getValue();
    }


    private void initPools() {
        poolTrace = new ObjectPoolYio<CircleYio>(traceList) {
            @Override
            public CircleYio createObject() {
                return new CircleYio();
            }


            @Override
            public boolean isReadyToBeRemoved(CircleYio item) {
                return traceFactor.isInDestroyState() && traceFactor.getValue() == 0;
            }
        };
    }


    /**
     * The first trace appears once the flag is more than one radius from its cell center; each
     * later trace appears once it is more than 3.5 trace radii from the previous one, the same
     * spacing checkToLeaveTrace uses.
     */
    private boolean isFarEnoughFromLastTrace() {
        if (currentCell == null) return false;

        if (traceList.size() == 0) {
            if (currentCell.position.center.distanceTo(position.center) > position.radius) {
                return true;
            }
            return false;
        }

        CircleYio lastTrace = traceList.get(traceList.size() - 1);
        double distanceTo = lastTrace.center.distanceTo(position.center);

        if (distanceTo > 3.5 * lastTrace.radius) return true;

        return false;
    }


    private void moveSelectionEngine() {
        if (flagsManager.touchedCurrently) return;

        selectionEngineYio.move();
    }


    /**
     * Moves the gravity target to the new cell, so the assigned units follow the flag. It is
     * skipped when the flag is off the grid.
     */
    private void onCurrentCellChanged() {
        if (currentCell == null) return;

        gravitationalField.targetCell = currentCell;
        getGravityManager().update(gravitationalField);
    }


    /**
     * Only human flags take part in magnets: the nearest other human flag is drawn toward this
     * flag while it is within three radii of it.
     */
    private void onRelocated() {
        Faction humanFaction = flagsManager.objectsLayer.factionsWorker.humanFaction;
        if (faction != humanFaction) return;

        Flag closestFlag = flagsManager.getClosestFlag(position.center, this, humanFaction);
        if (closestFlag == null) return;

        // If that flag is too far away, this flag just stops being a magnet target.
        if (closestFlag.position.center.distanceTo(position.center) > position.radius * 3) {
            freeCurrentMagnet();
            return;
        }

        // The pull is already in place, so the factor animation is not restarted.
        if (closestFlag.getMagnet() == this) return;

        // A flag can be the target of only one other flag, so the previous owner is released
        // first.
        freeCurrentMagnet();
        closestFlag.setMagnet(this);
    }


    /**
     * Turning trace mode on drops the old trail and starts it from the current position; turning
     * it off only fades the trail, and the pool removes it once the fade ends.
     */
    private void onTraceModChanged() {
        if (traceMode) {
            updatePreviousPosition();
            poolTrace.clearExternalList();
            traceFactor.appear(MovementType.approach, 0.5);
        } else {
            traceFactor.destroy(MovementType.lighty, 2.5);
        }
    }


    private void onWeightChanged() {
        title.setString(weight + "x");
        title.updateMetrics();
    }


    /**
     * Notifies only on a real change from one cell to another. The first assignment from null is
     * skipped, because onSpawned creates the gravity field only after this runs.
     */
    private void updateCurrentCell() {
        Cell oldCell = currentCell;

        currentCell = flagsManager.objectsLayer.cellField.getCellByPoint(position.center);

        if (oldCell == currentCell) return;
        if (oldCell == null) return;

        onCurrentCellChanged();
    }


    /**
     * While the appear factor is still below 1, the effect ring is up to a third larger. A value
     * above 1 gives a negative appearValue, which is tripled and shrinks the ring.
     */
    private void updateEffectPosition() {
        if (getEffectAlpha() == 0) return;

        effectPosition.setBy(viewPosition);
        effectPosition.radius = (3 * position.radius);
        float appearValue = 1 - appearFactor.getValue();
        if (appearValue < 0) appearValue *= 3;
        effectPosition.radius *= (1 + 0.33f * appearValue);
    }


    private void updateIncBounds() {
        if (!isTitleVisible()) return;

        incBounds.setBy(title.bounds);
        incBounds.increase(bOffset);
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(position.center);
    }


    /**
     * The radius is read from the manager on every move, so all flags share the same current size.
     */
    private void updateRadius() {
        position.radius = flagsManager.getCurrentFlagRadius();
    }


    private void updateSelectionPosition() {
        if (selectionEngineYio.getAlpha() == 0) return;

        selectionPosition.setBy(viewPosition);
        selectionPosition.radius = (3 * position.radius);
        selectionPosition.radius *= (1 + 0.33f * (1 - appearFactor.getValue()));
    }


    /**
     * Places the weight label below the view circle, moved left by 0.3 radius from center.
     */
    private void updateTitlePosition() {
        if (!isTitleVisible()) return;

        title.position.x = viewPosition.center.x - viewPosition.radius * 0.3f - title.width / 2;
        title.position.y = viewPosition.center.y - viewPosition.radius;
        title.updateBounds();
    }


    /**
     * Eases the view toward the physical center by a quarter of the gap per move, scaled by the
     * refresh-rate multiplier. Example: with multiplier 1 and a gap of 8, it moves 2.
     */
    private void updateViewCenter() {
        float coef = RefreshRateDetector.getInstance().multiplier * 0.25f;
        viewPosition.center.x += coef * (position.center.x - viewPosition.center.x);
        viewPosition.center.y += coef * (position.center.y - viewPosition.center.y);
    }


    /**
     * The view starts at 34% of its target size and reaches full size as the appear factor reaches
     * 1.
     */
    private void updateViewRadius() {
        float targetRadius = (1 + getRelativeIncrease()) * position.radius;
        if (appearFactor.getValue() == 1) {
            viewPosition.radius = targetRadius;
            return;
        }

        float appearValue = 1 - appearFactor.getValue();
        viewPosition.radius = (1 - 0.66f * appearValue) * targetRadius;
    }


    /**
     * A unit already bound to this flag is reported and ignored, so it never appears twice in
     * assignedUnits.
     */
    public void addUnit(Unit unit) {
        if (unit.flag == this) {
            System.out.println("Flag.addUnit: problem");
            return;
        }

        assignedUnits.add(unit);
        unit.flag = this;

        // Binding the unit's ball to this flag's field is what makes the unit walk toward the
        // flag.
        unit.walkingComponent.ball.setGravitationalField(gravitationalField);
    }


    public void clear() {
        while (assignedUnits.size() > 0) {
            removeUnit(assignedUnits.get(0));
        }
    }


    /**
     * Needs currentCell to be set; format is "x y faction weight".
     */
    @Override
    public String encode() {
        return currentCell.x + " " + currentCell.y + " " + faction + " " + weight;
    }


    public float getEffectAlpha() {
        return 0.5f * effectFactor.getValue();
    }


    /**
     * Returns the target only while the pull is growing or held. After setMagnet(null), magnetFlag
     * is kept so that applyMagnet can fade the pull out smoothly.
     */
    public Flag getMagnet() {
        if (magnetFactor.isInAppearState()) return magnetFlag;
        return null;
    }


    public boolean isAlive() {
        return appearFactor.isInAppearState();
    }


    /**
     * A flag that still has trail circles counts as visible even outside the camera; a weighted
     * flag that is fading out is hidden.
     */
    public boolean isCurrentlyVisible() {
        if (isReadyToBeRemoved()) return false;
        if (traceList.size() > 0) return true;
        if (weight > 1 && appearFactor.isInDestroyState()) return false;

        return flagsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(viewPosition);
    }


    /**
     * The flag is removable only when the effect has fully faded and the appear factor has gone
     * down to zero.
     */
    @Override
    public boolean isReadyToBeRemoved() {
        if (effectFactor.getValue() > 0) return false;
        if (appearFactor.isInDestroyState() && appearFactor.getValue() == 0) return true;
        return false;
    }


    public boolean isTitleVisible() {
        return weight > 1;
    }


    /**
     * Starts the fade-out only; the flag stays in play until isReadyToBeRemoved becomes true.
     */
    public void kill() {
        appearFactor.destroy(MovementType.approach, 2);
    }


    /**
     * Snaps the physical center to the center of the cell under it, without updating the gravity
     * field or the magnet links.
     */
    public void magnetToCell() {
        Cell targetCell = flagsManager.objectsLayer.cellField.getCellByPoint(position.center);
        if (targetCell == null) return;

        position.center.setBy(targetCell.position.center);
        currentCell = targetCell;
    }


    /**
     * Factors are advanced first, so every position below is computed from this step's values.
     */
    void move() {
        appearFactor.move();
        effectFactor.move();
        traceFactor.move();
        poolTrace.move();
        magnetFactor.move();

        checkToLeaveTrace();
        moveSelectionEngine();
        checkToHideEffect();

        updateRadius();
        updateViewCenter();
        updateViewRadius();

        // Applied after updateViewCenter, so the pull is added on top of the easing.
        applyMagnet();

        // These all read the final view circle, so they come last.
        updateEffectPosition();
        updateSelectionPosition();
        updateTitlePosition();
        updateIncBounds();
    }


    /**
     * Units are detached first, then the faction's distribution is recomputed and the gravity
     * field is dropped.
     */
    void onRemoval() {
        for (int i = assignedUnits.size() - 1; i >= 0; i--) {
            removeUnit(assignedUnits.get(i));
        }

        flagsManager.distributionWorker.update(faction);
        getGravityManager().remove(gravitationalField);
    }


    /**
     * The effect starts fully shown and held; checkToHideEffect fades it later.
     */
    public void onSpawned() {
        appearFactor.appear(MovementType.soft_big_rubber_band, 2.5);
        effectFactor.setValue(1);
        effectFactor.stop();

        viewPosition.center.setBy(position.center);
        updatePreviousPosition();
        // After a reset currentCell is null, so this sets the cell without notifying, and the
        // field can then be created at that cell.
        updateCurrentCell();
        createGravitationalField();
        flagsManager.distributionWorker.update(faction);
    }


    public void relocate(Cell cell) {
        relocate(cell.position.center);
    }


    /**
     * Stores the old position as the trail's starting point, then updates the cell (which moves
     * the field) and checks magnet links.
     */
    public void relocate(PointYio targetPos) {
        updatePreviousPosition();
        position.center.setBy(targetPos);
        updateCurrentCell();
        onRelocated();
    }


    public void removeUnit(Unit unit) {
        if (unit.flag != this) {
            System.out.println("Flag.removeUnit: problem");
            return;
        }

        assignedUnits.remove(unit);
        unit.flag = null;

        unit.walkingComponent.ball.setGravitationalField(null);
    }


    /**
     * Puts the instance back to its spawn-ready state for reuse by the pool, with weight back to
     * 1.
     */
    @Override
    public void reset() {
        viewPosition.reset();
        position.reset();
        faction = null;
        appearFactor.reset();
        currentCell = null;
        effectPosition.reset();
        effectFactor.reset();
        selectionPosition.reset();
        selectionEngineYio.reset();
        traceFactor.reset();
        poolTrace.clearExternalList();
        previousPosition.reset();
        magnetFlag = null;
        magnetFactor.reset();
        weight = 1;
        gravitationalField = null;
        assignedUnits.clear();
        aiCounter = 0;
    }


    /**
     * null starts fading the pull but keeps magnetFlag, so getMagnet returns null at once while
     * the view eases back.
     */
    public void setMagnet(Flag targetFlag) {
        if (targetFlag == null) {
            magnetFactor.destroy(MovementType.approach, 4);
            return;
        }

        magnetFlag = targetFlag;
        magnetFactor.appear(MovementType.approach, 3);
    }


    /**
     * Setting the same mode again does nothing, so the trail is not restarted.
     */
    public void setTraceMode(boolean traceMode) {
        if (this.traceMode == traceMode) return;

        this.traceMode = traceMode;
        onTraceModChanged();
    }


    public void setWeight(int weight) {
        if (this.weight == weight) return;

        this.weight = weight;
        onWeightChanged();
    }


    @Override
    public String toString() {
        return "[Flag: " + faction + " " + weight + "x " + assignedUnits.size() + " units]";
    }
}
