/*
 * Overrides create() with an empty body, so this container adds no steps.
 */
package yio.tro.psina.game.general.scripts;

public class SmContainer5 extends AbstractScriptsContainer {

    @Override
    protected void create() {

    }
}
