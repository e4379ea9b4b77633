/*
 * Shows an off-screen marker pointing toward a cell where a unit or building of the human faction
 * took damage. The two damage callbacks choose a target cell and mark nearby human objects to be
 * ignored for 30 seconds. After that, move() runs once per frame: it shows the marker once the
 * target is outside the camera view, advances the three animation factors, rebuilds an inner frame
 * shrunk from the camera frame, and places the marker on that frame's border along the line from
 * the screen center to the target. It starts a fade when the target enters the inner frame or six
 * seconds pass, and clears the target when the fade reaches zero.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class DangerIndicationManager {

    public FactorYio appearFactor;
    public CircleYio viewPosition;
    public Cell targetCell;
    public FactorYio blinkFactor;
    public FactorYio brightnessFactor;
    RectangleYio innerFrame;
    ObjectsLayer objectsLayer;
    /**
     * Set only when the marker appears. The damage callbacks reject new dangers for 10 s after it,
     * and shouldBeDestroyed starts the fade 6 s after it. It starts at 0, so the first danger is
     * never held back by the cooldown.
     */
    long appearTime;


    public DangerIndicationManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        appearFactor = new FactorYio();
        viewPosition = new CircleYio();
        innerFrame = new RectangleYio();
        targetCell = null;
        blinkFactor = new FactorYio();
        brightnessFactor = new FactorYio();
    }


    /**
     * Proceeds only when a target exists and appearFactor is neither appearing nor being
     * destroyed, so an alert already in progress is not restarted.
     */
    private void checkToAppear() {
        if (targetCell == null) return;
        if (appearFactor.isInAppearState()) return;
        if (appearFactor.isInDestroyState()) return;
        // While the target is visible nothing happens, and the check repeats on every frame until
        // the camera leaves it.
        if (getCameraController().isCircleInViewFrame(targetCell.position)) return;

        appearFactor.appear(MovementType.approach, 3);
        // Forcing the value to 1 shows the marker at full size at once instead of growing in.
        appearFactor.setValue(1);
        blinkFactor.reset();
        // The blink factor rises from 0. getAlpha turns its first half into "on" and its second
        // half into "off", which gives one blink.
        blinkFactor.setValues(0, 0);
        blinkFactor.appear(MovementType.simple, 1);
        brightnessFactor.reset();
        brightnessFactor.appear(MovementType.lighty, 0.5);
        brightnessFactor.move();
        appearTime = System.currentTimeMillis();

        objectsLayer.simulationSoundsWorker.onDangerDetected();
    }


    /**
     * The destroy-state guard keeps the fade from being restarted on every frame once it has
     * begun.
     */
    private void checkToDestroy() {
        if (targetCell == null) return;
        if (appearFactor.isInDestroyState()) return;
        if (!shouldBeDestroyed()) return;

        appearFactor.destroy(MovementType.lighty, 8);
    }


    /**
     * The target is dropped only after the fade has reached zero, so the marker is drawn through
     * the whole fade-out.
     */
    private void checkToDropTarget() {
        if (targetCell == null) return;
        if (!appearFactor.isInDestroyState()) return;
        if (appearFactor.getValue() > 0) return;

        targetCell = null;
    }


    private CameraController getCameraController() {
        return objectsLayer.gameController.cameraController;
    }


    private boolean isViewCenterCloseToBottomSide() {
        // "Close" means within twice borderThickness of the edge. The same tolerance is used on
        // all four sides.
        return Math.abs((viewPosition.center.y) - innerFrame.y) < GraphicsYio.borderThickness*2;
    }


    private boolean isViewCenterCloseToLeftSide() {
        return Math.abs((viewPosition.center.x) - innerFrame.x) < GraphicsYio.borderThickness*2;
    }


    private boolean isViewCenterCloseToRightSide() {
        return Math.abs((viewPosition.center.x) - (innerFrame.x + innerFrame.width)) < GraphicsYio.borderThickness*2;
    }


    private boolean isViewCenterCloseToTopSide() {
        return Math.abs((viewPosition.center.y) - (innerFrame.y + innerFrame.height)) < GraphicsYio.borderThickness*2;
    }


    /**
     * Snaps the center onto any edge that the search stopped near, so the marker sits exactly on
     * the border. Near a corner, both coordinates can snap.
     */
    private void smoothOutViewCenter() {
        if (isViewCenterCloseToTopSide()) {
            viewPosition.center.y = innerFrame.y + innerFrame.height;
        }

        if (isViewCenterCloseToRightSide()) {
            viewPosition.center.x = innerFrame.x + innerFrame.width;
        }

        if (isViewCenterCloseToBottomSide()) {
            viewPosition.center.y = innerFrame.y;
        }

        if (isViewCenterCloseToLeftSide()) {
            viewPosition.center.x = innerFrame.x;
        }
    }


    private void updateInnerFrame() {
        innerFrame.setBy(getCameraController().frame);
        // increase() is given a negative amount, so the frame shrinks. For example, zoom 2 and UI
        // width 1 give k = -0.08, so the frame is increased by -0.08. The margin scales with
        // viewZoomLevel, as the marker radius does.
        float k = -0.04f * getCameraController().viewZoomLevel;
        innerFrame.increase(k * Yio.uiFrame.width);
    }


    private void updateViewPosition() {
        if (appearFactor.getValue() == 0) return;

        CameraController cameraController = getCameraController();
        float k = 0.025f * cameraController.viewZoomLevel;
        float maxR = k * Yio.uiFrame.width;
        // The radius goes from half of maxR to maxR as appearFactor goes from 0 to 1. For example,
        // a value of 0.5 gives 0.75 × maxR.
        viewPosition.radius = (0.5f + 0.5f * (float) appearFactor.getValue()) * maxR;

        // Once the target is visible the center is no longer moved, so a fading marker stays where
        // it was last placed.
        if (cameraController.isCircleInViewFrame(targetCell.position)) return;

        RectangleYio frame = cameraController.frame;
        viewPosition.center.set(frame.x + frame.width/2, frame.y + frame.height/2);
        double angle = viewPosition.center.angleTo(targetCell.position.center);
        viewPosition.setAngle(angle);

        // step towards the target, reversing and halving the step each time the frame border is crossed
        double displacement = objectsLayer.cellField.cellSize;
        // The first step is one cell size. With cellSize 8 and borderThickness 1, the center moves
        // out in steps of 8 until it crosses, then back by 4, then 2. The loop stops at 1, which
        // leaves the center within about that distance of the innerFrame border.
        while (displacement > GraphicsYio.borderThickness) {
            boolean status = innerFrame.isPointInside(viewPosition.center);
            viewPosition.center.relocateRadial(displacement, angle);

            if (innerFrame.isPointInside(viewPosition.center) != status) {
                angle += Math.PI;
                displacement /= 2;
            }
        }

        smoothOutViewCenter();
    }


    /**
     * While blinkFactor is below 0.5 the alpha is 1, and from 0.5 up to 1 it is 0. After the
     * blink, the alpha is full, or follows the fading appearFactor once destroy has started.
     */
    public double getAlpha() {
        if (appearFactor.getValue() == 0) return 0;
        if (blinkFactor.getValue() < 0.5d) return 1;
        if (blinkFactor.getValue() < 1) return 0;

        if (appearFactor.isInDestroyState()) {
            return appearFactor.getValue();
        }

        return 1;
    }


    public double getBrightness() {
        // Brightness drops from 1 to 0.85 as brightnessFactor goes from 0 to 1.
        return 1 - 0.15d * brightnessFactor.getValue();
    }


    /**
     * The order matters. The appear check runs before the factors move. The inner frame is rebuilt
     * before the position search and the destroy check that read it. The drop runs last, so it
     * clears the target only on a frame where the fade has reached zero.
     */
    void move() {
        checkToAppear();
        appearFactor.move();
        blinkFactor.move();
        brightnessFactor.move();
        updateInnerFrame();
        updateViewPosition();
        checkToDestroy();
        checkToDropTarget();
    }


    public void onBuildingReceivedDamage(Building building) {

        // ignore enemy buildings
        if (building.faction != objectsLayer.factionsWorker.humanFaction) return;

        // The building is mapped to the cell under its center, and that cell becomes the marker's
        // target.
        Cell cell = objectsLayer.cellField.getCellByPoint(building.position.center);

        // ignore if cell is in view frame
        if (getCameraController().isCircleInViewFrame(cell.position)) return;

        // ignore if ignore time factor is on
        if (System.currentTimeMillis() < building.ignoreDangerTime) return;

        // ignore if danger signal was not long ago
        if (System.currentTimeMillis() < appearTime + 10000) return;

        // appear
        setTargetCell(cell);
        // Tagging the objects around the target stops further hits in the same area from raising
        // new alerts for 30 seconds.
        tagNearbyObjectsToIgnore();
    }


    public void onUnitReceivedDamage(Unit unit) {

        // ignore enemy units
        if (unit.faction != objectsLayer.factionsWorker.humanFaction) return;

        // ignore if cell is in view frame
        if (getCameraController().isCircleInViewFrame(unit.cell.position)) return;

        // ignore if ignore time factor is on
        if (System.currentTimeMillis() < unit.ignoreDangerTime) return;

        // ignore if danger signal was not long ago
        if (System.currentTimeMillis() < appearTime + 10000) return;

        // appear
        setTargetCell(unit.cell);
        tagNearbyObjectsToIgnore();
    }


    /**
     * Replaces any current target and resets appearFactor, so a marker pointing at an older cell
     * is restarted for the new one.
     */
    public void setTargetCell(Cell targetCell) {
        this.targetCell = targetCell;
        appearFactor.reset();
    }


    /**
     * Reads targetCell without a null check, so it relies on the caller's guard. It returns true
     * once the camera has moved the target inside the inner frame, or once six seconds have passed
     * since the marker appeared.
     */
    boolean shouldBeDestroyed() {
        if (innerFrame.isPointInside(targetCell.position.center)) return true;
        if (System.currentTimeMillis() > appearTime + 6 * 1000) return true;

        return false;
    }


    void tagNearbyObjectsToIgnore() {
        // Each unit and building of the human faction within 7 cell sizes of the target, measured
        // with fastDistanceTo, gets its ignore deadline moved 30 s ahead. The damage callbacks
        // compare the current time against that deadline.
        long ignoreUntilTime = System.currentTimeMillis() + 30 * 1000;
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        float threshold = 7 * objectsLayer.cellField.cellSize;

        for (Unit unit : objectsLayer.factionsWorker.getUnits(humanFaction)) {
            if (unit.position.center.fastDistanceTo(targetCell.position.center) > threshold) continue;

            unit.ignoreDangerTime = ignoreUntilTime;
        }

        for (Building building : objectsLayer.factionsWorker.getBuildings(humanFaction)) {
            if (building.position.center.fastDistanceTo(targetCell.position.center) > threshold) continue;

            building.ignoreDangerTime = ignoreUntilTime;
        }
    }
}
