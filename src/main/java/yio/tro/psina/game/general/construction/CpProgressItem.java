/*
 * Draws one progress marker of a construction plan and animates its fill. spawn fixes a horizontal
 * offset and a vertical offset of -0.45 times the plan's target radius. Each move scales that
 * offset by the plan's appearFactor, so the marker slides out from the plan center as the plan
 * appears.
 */
package yio.tro.psina.game.general.construction;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class CpProgressItem {

    ConstructionPlan constructionPlan;
    PointYio delta;
    public FactorYio fillFactor;
    public CircleYio position;


    public CpProgressItem(ConstructionPlan constructionPlan) {
        this.constructionPlan = constructionPlan;
        delta = new PointYio();
        position = new CircleYio();
        fillFactor = new FactorYio();
    }


    private void updatePosition() {
        position.center.setBy(constructionPlan.position.center);
        position.center.x += constructionPlan.appearFactor.getValue() * delta.x;
        position.center.y += constructionPlan.appearFactor.getValue() * delta.y;
    }


    /**
     * The animation starts only when the factor is not already heading to that state, so repeated
     * calls don't restart it.
     */
    public void applyTargetState(boolean value) {
        if (value && !fillFactor.isInAppearState()) {
            fillFactor.appear(MovementType.approach, 1.5);
        }

        if (!value && !fillFactor.isInDestroyState()) {
            fillFactor.destroy(MovementType.lighty, 2);
        }
    }


    void move() {
        fillFactor.move();
        updatePosition();
    }


    public void spawn(float x, float radius) {
        position.radius = radius;
        delta.x = x;
        delta.y = constructionPlan.getTargetRadius() * -0.45f;
    }
}
