/*
 * Advances the game's secondsPlayed counter from a repeat driven by move(), leaving it untouched
 * in editor mode.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.stuff.RepeatYio;

public class StatsWorker {

    ObjectsLayer objectsLayer;
    RepeatYio<StatsWorker> repeatCountSeconds;


    public StatsWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        initRepeats();
    }


    private void initRepeats() {
        // Each firing of this repeat, whose interval argument is 60, adds one to secondsPlayed.
        // The count advances only as often as move() is called.
        repeatCountSeconds = new RepeatYio<StatsWorker>(this, 60) {
            @Override
            public void performAction() {
                if (parent.objectsLayer.gameController.gameMode == GameMode.editor) return;

                parent.objectsLayer.statisticsData.secondsPlayed++;
            }
        };
    }


    public void move() {
        repeatCountSeconds.move();
    }

}
