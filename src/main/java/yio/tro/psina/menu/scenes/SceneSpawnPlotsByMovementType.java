/*
 * Modal scene subclass whose initialize override leaves the body empty, adding nothing.
 */
package yio.tro.psina.menu.scenes;

public class SceneSpawnPlotsByMovementType extends ModalSceneYio {

    @Override
    protected void initialize() {

    }
}
