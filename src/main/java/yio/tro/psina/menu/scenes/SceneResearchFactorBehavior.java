/*
 * Scene subclass whose initialize override is empty, so it adds nothing itself.
 */
package yio.tro.psina.menu.scenes;

public class SceneResearchFactorBehavior extends SceneYio {

    @Override
    protected void initialize() {

    }
}
