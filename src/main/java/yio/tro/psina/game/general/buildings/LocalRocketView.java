/*
 * A rocket on a bunker that slides between a hidden inside point and an outside point near the
 * bunker's rim. plant computes both points from the door direction. syncState starts the factor
 * toward the visible or hidden end. move refreshes the drawn position by interpolating between the
 * two points.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class LocalRocketView {

    public FactorYio appearFactor;
    public CircleYio viewPosition;
    public PointYio outsidePosition, insidePosition;
    BbBunker bbBunker;


    public LocalRocketView(BbBunker bbBunker) {
        this.bbBunker = bbBunker;
        viewPosition = new CircleYio();
        outsidePosition = new PointYio();
        insidePosition = new PointYio();
        appearFactor = new FactorYio();
    }


    private void updateViewPosition() {
        viewPosition.center.x = insidePosition.x + appearFactor.getValue() * (outsidePosition.x - insidePosition.x);
        viewPosition.center.y = insidePosition.y + appearFactor.getValue() * (outsidePosition.y - insidePosition.y);
    }


    void move() {
        // The position is recomputed only on ticks when move reports that the factor changed.
        if (appearFactor.move()) {
            updateViewPosition();
        }
    }


    void plant(Direction direction) {
        Building building = bbBunker.building;
        // The rocket sits an eighth of a turn off the door direction.
        viewPosition.angle = DirectionWorker.getAngle(direction) - 0.25d*Math.PI;
        viewPosition.radius = bbBunker.building.buildingsManager.objectsLayer.cellField.cellSize * 0.14f;
        outsidePosition.setBy(building.position.center);
        outsidePosition.relocateRadial(0.93d * building.position.radius, viewPosition.angle);
        insidePosition.setBy(outsidePosition);
        // The inside point is two rocket radii back from the outside point, toward the bunker
        // center.
        insidePosition.relocateRadial(-2*viewPosition.radius, viewPosition.angle);
        updateViewPosition();
    }


    void syncState(boolean shouldBeVisible) {
        // If the factor is already headed the requested way, it is left alone so the animation is
        // not restarted.
        if (appearFactor.isInAppearState() == shouldBeVisible) return;
        if (shouldBeVisible) {
            appearFactor.appear(MovementType.approach, 1);
        } else {
            appearFactor.destroy(MovementType.lighty, 1);
        }
    }
}
