/*
 * A pooled visual of one heal traveling from a first aid post to a unit. launch sets the target
 * and starts factorYio, which runs faster at higher post levels. Each move interpolates the orb
 * between the post and the unit. Once the factor passes 0.95 it adds 0.3 hp to the unit exactly
 * once, starts fading, and flashes a spark on the unit. The view is ready for removal when the
 * fade reaches zero; reset prepares it for reuse.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class LocalHealerView implements ReusableYio {

    public FactorYio factorYio;
    BbFirstAidPost bbFirstAidPost;
    public CircleYio position;
    boolean applied;
    Unit targetUnit;
    FactorYio alphaFactor;
    private float defRadius;
    public CircleYio sparkPosition;
    public FactorYio sparkFactor;


    public LocalHealerView(BbFirstAidPost bbFirstAidPost) {
        this.bbFirstAidPost = bbFirstAidPost;
        factorYio = new FactorYio();
        position = new CircleYio();
        alphaFactor = new FactorYio();
        defRadius = Yio.uiFrame.width * 0.012f;
        sparkPosition = new CircleYio();
        sparkFactor = new FactorYio();
    }


    private void checkToApply() {
        if (applied) return;
        // The heal fires just before the orb fully arrives. The applied flag keeps it from
        // repeating on later ticks.
        if (factorYio.getValue() < 0.95) return;

        applied = true;
        targetUnit.increaseHp(0.3);
        alphaFactor.destroy(MovementType.simple, 0.66);

        sparkFactor.setValue(1);
        sparkFactor.destroy(MovementType.lighty, 1);
    }


    private void updatePosition() {
        PointYio buildingCenter = bbFirstAidPost.building.position.center;
        // Linear interpolation toward the unit's current view position, so the orb follows a
        // moving target. At factor 0.5 it is halfway there.
        position.center.x = buildingCenter.x + factorYio.getValue() * (targetUnit.viewPosition.center.x - buildingCenter.x);
        position.center.y = buildingCenter.y + factorYio.getValue() * (targetUnit.viewPosition.center.y - buildingCenter.y);
        position.radius = defRadius;
        if (alphaFactor.getValue() < 1) {
            // The orb swells while fading: at alpha 0.5 the radius is doubled, and at 0 it is
            // tripled.
            position.radius *= 1 + 2 * (1 - alphaFactor.getValue());
        }
    }


    private void updateSparkPosition() {
        if (sparkFactor.getValue() == 0) return;

        sparkPosition.setBy(targetUnit.viewPosition);
        sparkPosition.radius *= 2;
    }


    public float getAlpha() {
        // Fades in over the first quarter of travel. At factor 0.1 the alpha is 0.4 times
        // alphaFactor.
        return alphaFactor.getValue() * Math.min(1, 4 * factorYio.getValue());
    }


    public boolean isCurrentlyVisible() {
        return bbFirstAidPost.building.buildingsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(position);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return alphaFactor.getValue() == 0;
    }


    public void launch(Unit unit) {
        targetUnit = unit;
        // The speed grows with post level: level 2 gives 0.5 + 0.22 = 0.72.
        factorYio.appear(MovementType.inertia, 0.5 + 0.11 * bbFirstAidPost.getCurrentLevel());
        updatePosition();
    }


    void move() {
        factorYio.move();
        alphaFactor.move();
        sparkFactor.move();
        updatePosition();
        updateSparkPosition();
        checkToApply();
    }


    @Override
    public void reset() {
        targetUnit = null;
        factorYio.reset();
        applied = false;
        position.reset();
        alphaFactor.reset();
        // A reused view starts fully opaque, so isReadyToBeRemoved stays false until its new fade
        // ends.
        alphaFactor.setValue(1);
        sparkPosition.reset();
        sparkFactor.reset();
    }
}
