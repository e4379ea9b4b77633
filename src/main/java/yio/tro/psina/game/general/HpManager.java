/*
 * Each frame advances the shared health-bar fade factor and starts fading in or out when the
 * camera zoom crosses 1.3; bar drawing reads visibilityFactor.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * One fade factor for all health bars. The bars are too small to read when zoomed out, so they
 * fade out at the zoom level where doors and progress bars hide too.
 */
public class HpManager {

    ObjectsLayer objectsLayer;
    public FactorYio visibilityFactor;


    public HpManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        visibilityFactor = new FactorYio();
    }


    private boolean shouldBarsBeVisible() {
        // E.g. zoom 1.2 shows the bars, while 1.3 or more hides them.
        return objectsLayer.gameController.cameraController.viewZoomLevel < 1.3f;
    }


    public void move() {
        visibilityFactor.move();

        // A transition starts only when the state differs, so calling this every frame does not
        // restart it.
        if (shouldBarsBeVisible()) {
            if (!visibilityFactor.isInAppearState()) {
                visibilityFactor.appear(MovementType.approach, 1.5);
            }
        } else {
            if (!visibilityFactor.isInDestroyState()) {
                visibilityFactor.destroy(MovementType.lighty, 3);
            }
        }
    }
}
