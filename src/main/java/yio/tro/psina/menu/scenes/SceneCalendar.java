/*
 * Calendar level chooser: a back button to the game mode choice and the calendar view, on the
 * yellow background.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;

/**
 * Level chooser of the calendar mode. The calendar view itself launches the day that is tapped.
 */
public class SceneCalendar extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.yellow;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));

        // The view spans 0.125 to 0.775 of the screen height.
        uiFactory.getCalendarViewElement()
                .setSize(0.9, 0.65)
                .centerHorizontal()
                .alignBottom(0.125);
    }
}
