/*
 * Modal scene whose initialize builds nothing, so it shows no elements.
 */
package yio.tro.psina.menu.scenes;

public class SceneEasterEgg extends ModalSceneYio {

    @Override
    protected void initialize() {

    }
}
