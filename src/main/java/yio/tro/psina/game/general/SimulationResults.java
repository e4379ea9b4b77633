/*
 * Plain holder of a match outcome; until filled it reads as a non-AI defeat with no mode, an empty
 * level name and no statistics.
 */
package yio.tro.psina.game.general;

/**
 * How a match ended. Filled by the finish manager and shown by the results scene.
 */
public class SimulationResults {

    public boolean victory;
    public boolean aiBattle;
    public GameMode gameMode;
    public String levelName;
    public StatisticsData statisticsData;


    public SimulationResults() {
        victory = false;
        aiBattle = false;
        gameMode = null;
        levelName = "";
        statisticsData = null;
    }
}
