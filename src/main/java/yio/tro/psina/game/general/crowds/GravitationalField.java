/*
 * Holds one crowd target and the numbers derived from the units drawn to it: the crowd's centre, a
 * radius, a density ratio, a proximity and a push toward the target. updateSecondaryValues
 * recomputes them in a fixed order, because each step reads the one before.
 */
package yio.tro.psina.game.general.crowds;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.PointYio;

public class GravitationalField {

    public Cell targetCell;
    public PointYio geometricalCenter; // of current crowd
    public int unitsQuantity;
    public int nearbyArea; // in cells
    public float naRatio; // nearby area ratio
    public float correctedCrowdRadius;
    public float proximity;
    public PointYio overrunImpulse;

    public PointYio sum; // is used to calculate geometrical center


    public GravitationalField() {
        geometricalCenter = new PointYio();
        sum = new PointYio();
        correctedCrowdRadius = 0;
        proximity = 0;
        overrunImpulse = new PointYio();
    }


    private void updateOverrunImpulse() {
        overrunImpulse.reset();
        overrunImpulse.relocateRadial(targetCell.cellField.cellSize * 0.1, geometricalCenter.angleTo(targetCell.position.center));
    }


    private void updateProximity() {
        proximity = targetCell.position.center.distanceTo(geometricalCenter) / correctedCrowdRadius;
        // Proximity is the crowd centre's distance to the target, measured in corrected radii,
        // minus 0.25 and floored at 0.
        proximity = Math.max(0, proximity - 0.25f);
    }


    public float getCrowdRadius() {
        if (targetCell == null) return 0;
        // 2.5 / sqrt(6.25) is 1, so this equals cell radius times sqrt(units). With radius 50 and
        // 25 units the result is 250.
        return (float) (targetCell.position.radius * 2.5f * Math.sqrt(unitsQuantity / 6.25f));
    }


    public void updateCorrectedCrowdRadius() {
        correctedCrowdRadius = getCrowdRadius() * naRatio;
        // The radius grows with naRatio when nearby cells are scarce, and by another third for
        // crowds over 100.
        if (unitsQuantity > 100) correctedCrowdRadius *= 1.33f;
    }


    void updateGeometricalCenter() {
        // Expects sum and unitsQuantity to be filled first. With zero units the float division
        // yields NaN.
        geometricalCenter.x = sum.x / unitsQuantity;
        geometricalCenter.y = sum.y / unitsQuantity;
    }


    public void updateNearbyArea() {
        if (targetCell == null) return;

        float crowdRadius = getCrowdRadius();

        nearbyArea = 0;
        for (Float ft : targetCell.cacheVisibleArea.values()) {
            if (ft > crowdRadius) continue;
            nearbyArea++;
        }
    }


    public void updateNearbyAreaRatio() {
        float r = getCrowdRadius() / targetCell.cellField.cellSize;
        // The radius is converted to cells and the free-disc cell count is truncated. With r 2.5
        // this gives 19. If 15 cells are actually within reach, naRatio is about 1.27. A count of
        // 0 makes the float division give infinity or NaN rather than throw.
        float actualNaQuantity = (int) (3.14f * r * r);

        naRatio = actualNaQuantity / (float) nearbyArea;
    }


    void updateSecondaryValues() {
        updateNearbyArea();
        updateNearbyAreaRatio();
        updateCorrectedCrowdRadius();
        updateProximity();
        updateOverrunImpulse();
    }
}
