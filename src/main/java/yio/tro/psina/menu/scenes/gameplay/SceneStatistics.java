/*
 * Shows a modal window of statistics for the finished match. The caller must set the statistics
 * data before the scene appears, because onAppear renders its values into the announce view. The
 * text starts with a time line, followed by six counters, each with its localized description and
 * compact value.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.StatisticsData;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.ColorYio;

public class SceneStatistics extends ModalSceneYio {

    StatisticsData statisticsData;
    private AnnounceViewElement announceViewElement;


    /**
     * The "#" goes before each counter and not after the time line, so the marker only separates
     * entries and never leads the text.
     */
    private void addLine(StringBuilder sb, String key, int value) {
        String description = languagesManager.getString(key);
        String valueString = Yio.getCompactValueString(value);

        sb.append("#");
        sb.append(description);
        sb.append(": ");
        sb.append(valueString);
    }


    /**
     * The text " " is a placeholder; loadValues replaces it each time the scene appears.
     */
    private void createAnnounceView() {
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.85, 0.4)
                .centerHorizontal()
                .alignBottom(0.25)
                .setTitle("statistics")
                .setAccentColor(ColorYio.brown)
                .setText(" ");
    }


    private String generateText() {
        StringBuilder sb = new StringBuilder();

        // The 60L operand makes the product a long, so a large secondsPlayed cannot overflow int
        // before conversion.
        String timeString = Yio.convertTimeToUnderstandableString(statisticsData.secondsPlayed * 60L);

        sb.append(languagesManager.getString("time"));
        sb.append(": ");
        sb.append(timeString);

        addLine(sb, "units_created", statisticsData.unitsSpawned);
        addLine(sb, "units_died", statisticsData.unitsDied);
        addLine(sb, "buildings_built", statisticsData.buildingsBuilt);
        addLine(sb, "buildings_destroyed", statisticsData.buildingsDestroyed);
        addLine(sb, "shots_fired", statisticsData.shotsFired);
        addLine(sb, "minerals_stolen", statisticsData.mineralsStolen);

        return sb.toString();
    }


    private void loadValues() {
        announceViewElement.setText(generateText());
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }


    public void setStatisticsData(StatisticsData statisticsData) {
        this.statisticsData = statisticsData;
    }
}
