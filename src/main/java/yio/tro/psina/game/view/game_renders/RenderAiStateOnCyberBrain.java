/*
 * Draws two debug labels on each AI faction's cyber_brain building while
 * DebugFlags.showAiMoodOnCyberBrain is set: the type of the AI army's current mood at the building
 * center, and an idle-worker percentage below it. AIs whose faction has no such building are
 * skipped. Each label is measured, positioned, given a black background rectangle and drawn in
 * white. The percentage is recomputed every frame by scanning all of the faction's units twice.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderAiStateOnCyberBrain extends GameRender {

    RenderableTextYio title;
    RenderableTextYio desc;
    /**
     * Scratch rectangle reused for both label backgrounds; each background is drawn before the
     * next label resets it.
     */
    RectangleYio incBounds;


    @Override
    protected void loadTextures() {
        title = new RenderableTextYio();
        title.setFont(Fonts.moodFont);

        desc = new RenderableTextYio();
        desc.setFont(Fonts.gameFont);

        incBounds = new RectangleYio();
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showAiMoodOnCyberBrain) return;

        for (ArtificialIntelligence ai : getObjectsLayer().aiManager.aiList) {
            Building building = getCyberBrain(ai.faction);

            if (building == null) continue;

            renderState(ai, building);
        }
    }


    private void renderState(ArtificialIntelligence ai, Building building) {
        renderUnemployment(building);
        renderMood(ai, building);
    }


    private void renderMood(ArtificialIntelligence ai, Building building) {
        title.setString("" + ai.aiArmy.currentMood.getType());
        title.updateMetrics();
        title.position.x = building.position.center.x - title.width / 2;
        title.position.y = building.position.center.y + title.height / 2;
        title.updateBounds();
        renderIncBounds(title);
        renderText(title);
    }


    private void renderUnemployment(Building building) {
        // The ratio is scaled to a percent and then truncated by the int cast.
        int percent = (int) (100 * getCurrentUnemploymentValue(building.faction));

        desc.setString(percent + "%");
        desc.updateMetrics();
        desc.position.x = building.position.center.x - desc.width / 2;
        // Placed two and a half text heights below the building center, so it sits under the mood
        // label.
        desc.position.y = building.position.center.y - 2.5f * desc.height;
        desc.updateBounds();
        renderIncBounds(desc);
        renderText(desc);
    }


    private void renderText(RenderableTextYio rText) {
        rText.font.setColor(Color.WHITE);
        GraphicsYio.renderText(batchMovable, rText);
        // Resets the colour to black after drawing, because the colour is state kept on the font
        // object.
        rText.font.setColor(Color.BLACK);
    }


    private void renderIncBounds(RenderableTextYio rText) {
        incBounds.setBy(rText.bounds);
        incBounds.increase(0.025f * Yio.uiFrame.width);
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), incBounds);
    }


    /**
     * Divides idle workers by all workers, where both counts leave out armed units and units with
     * an enabled spider component. Idlers are a subset of workers, so the ratio stays between 0
     * and 1 before Yio.roundUp. For example, 3 idle units out of 12 give 0.25. Zero workers
     * returns 0 instead of dividing by zero.
     */
    double getCurrentUnemploymentValue(Faction faction) {
        int idlers = countIdlers(faction);
        int soldiers = countWorkers(faction);

        if (soldiers == 0) return 0;

        return Yio.roundUp(1.0 * idlers / soldiers);
    }


    int countIdlers(Faction faction) {
        int counter = 0;

        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(faction)) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            // Only units whose current brain task is a TaskIdle count as idle.
            if (!(unit.brainComponent.currentTask instanceof TaskIdle)) continue;

            counter++;
        }

        return counter;
    }


    int countWorkers(Faction faction) {
        int counter = 0;

        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(faction)) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;

            counter++;
        }

        return counter;
    }


    Building getCyberBrain(Faction faction) {
        for (Building building : getObjectsLayer().factionsWorker.getBuildings(faction)) {
            // Returns the first cyber_brain found, or null if the faction has none.
            if (building.type == BuildingType.cyber_brain) return building;
        }
        return null;
    }
}
