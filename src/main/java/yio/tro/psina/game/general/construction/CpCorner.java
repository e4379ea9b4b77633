/*
 * Places one of a plan's corner markers relative to the plan each time move is called, sized to a
 * quarter of the plan's radius and turned by relativeAngle.
 */
package yio.tro.psina.game.general.construction;

import yio.tro.psina.stuff.CircleYio;

/**
 * Corner marker of a plan. It sits inside the plan square on a diagonal and turns with the plan.
 */
public class CpCorner {

    ConstructionPlan constructionPlan;
    public double relativeAngle;
    public CircleYio position;


    public CpCorner(ConstructionPlan constructionPlan) {
        this.constructionPlan = constructionPlan;
        position = new CircleYio();
        relativeAngle = 0;
    }


    /**
     * Reads the plan's position as it is now, so the marker follows only as far as the plan has
     * moved before this call.
     */
    void move() {
        CircleYio planPosition = constructionPlan.position;
        position.radius = 0.25f * planPosition.radius;
        position.angle = planPosition.angle + relativeAngle;
        position.center.setBy(planPosition.center);
        // The plan radius is half the side of its square, so the corner's outer edges touch the
        // square's corner. For example, radius 40 puts the center about 42 away on the diagonal.
        position.center.relocateRadial(Math.sqrt(2) * (planPosition.radius - position.radius), position.angle);
    }
}
