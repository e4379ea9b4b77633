/*
 * Draws an animated progress bar below a building using three factors: one fades the whole bar in
 * and out, one runs the transition after progress ends, and one fills the bar. Each move call
 * advances all three factors, decides whether the bar should be shown, and then resizes the fill
 * rectangle from the background rectangle. launch starts a fill, applyTransition ends it, and
 * subclasses can suppress the bar through isHidden.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public abstract class BProgressBar { // progress bar drawn below a building


    Building building;
    public FactorYio appearFactor; // this one is for appear/destroy of the whole thing
    public FactorYio transitionFactor; // this one is for the transition after progress is finished
    public FactorYio progressFactor; // this one is for actual progress bar fill
    public RectangleYio backgroundPosition;
    public RectangleYio progressPosition;
    /**
     * Offset of the bar below the building center, measured in cell sizes; it takes effect only
     * through updateBackgroundPosition.
     */
    float relVerticalDelta;


    public BProgressBar(Building building) {
        this.building = building;
        appearFactor = new FactorYio();
        transitionFactor = new FactorYio();
        progressFactor = new FactorYio();
        backgroundPosition = new RectangleYio();
        progressPosition = new RectangleYio();
        relVerticalDelta = 0.5f;

        updateBackgroundPosition();
    }


    private void checkToAppear() {
        boolean activeState = getTargetAppearanceState();
        // Appear or destroy is requested only when the target state changes, so a running
        // animation is not restarted every frame.
        if (activeState && !appearFactor.isInAppearState()) {
            appearFactor.appear(MovementType.approach, 1);
        }
        if (!activeState && !appearFactor.isInDestroyState()) {
            appearFactor.destroy(MovementType.approach, 1);
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    /**
     * The bar is shown only once the building has fully appeared, the camera zoom level is at most
     * 1.3, and the subclass does not hide it.
     */
    private boolean getTargetAppearanceState() {
        if (building.appearFactor.getProgress() < 1) return false;
        if (getObjectsLayer().gameController.cameraController.viewZoomLevel > 1.3f) return false;
        return !isHidden();
    }


    /**
     * Size is a fixed fraction of a cell: with cellSize 100 and the default delta 0.5 the bar is
     * 90 by 7, centered horizontally, with y 50 below the center. This runs only from the
     * constructor and setRelVerticalDelta.
     */
    private void updateBackgroundPosition() {
        float cellSize = getObjectsLayer().cellField.cellSize;
        backgroundPosition.width = cellSize * 0.9f;
        backgroundPosition.height = cellSize * 0.07f;
        backgroundPosition.x = building.position.center.x - backgroundPosition.width / 2;
        backgroundPosition.y = building.position.center.y - relVerticalDelta * cellSize;
    }


    /**
     * The fill copies the background and scales its width by progress, so a 90-wide bar at
     * progress 0.4 gets a 36-wide fill; it is skipped while the bar is fully faded out.
     */
    private void updateProgressPosition() {
        if (appearFactor.getValue() == 0) return;

        progressPosition.setBy(backgroundPosition);
        progressPosition.width *= progressFactor.getValue();
    }


    protected abstract boolean isHidden();


    /**
     * Fades the transition factor out and freezes the fill where it stands.
     */
    void applyTransition() {
        transitionFactor.destroy(MovementType.lighty, 0.7);
        progressFactor.stop();
    }


    /**
     * Restarts the fill from zero using currentTime as the appear speed, and puts the transition
     * factor back at full value.
     */
    void launch(double currentTime) {
        progressFactor.reset();
        progressFactor.appear(MovementType.simple, currentTime);

        transitionFactor.reset();
        transitionFactor.setValue(1);

        updateProgressPosition();
    }


    void move() {
        appearFactor.move();
        transitionFactor.move();
        progressFactor.move();

        checkToAppear();
        updateProgressPosition();
    }


    public void setRelVerticalDelta(float relVerticalDelta) {
        this.relVerticalDelta = relVerticalDelta;
        updateBackgroundPosition();
    }
}
