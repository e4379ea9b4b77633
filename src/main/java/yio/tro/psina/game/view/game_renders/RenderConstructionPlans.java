/*
 * Draws every visible construction plan with its building type icon, corner markers, entrance
 * marker, progress pips and an optional debug line to the faction's cyber brain. The plan's alpha
 * is set once per plan before the icon and corners, which use it as it stands, and the later
 * helpers change it for their own parts.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.construction.CpCorner;
import yio.tro.psina.game.general.construction.CpProgressItem;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderConstructionPlans extends GameRender {

    Storage3xTexture cornerTexture;
    Storage3xTexture entranceTexture;
    private Storage3xTexture invalidEntryTexture;
    HashMap<BuildingType, Storage3xTexture> mapIconTextures;
    private Storage3xTexture progressEmptyTexture;
    private Storage3xTexture progressFullTexture;


    @Override
    protected void disposeTextures() {

    }


    /**
     * No exception is caught here, so whatever the Storage3xTexture constructor throws propagates
     * out of loadTextures.
     */
    private Storage3xTexture loadLocal3xTexture(String shortName) {
        return new Storage3xTexture(smoothAtlas, shortName + ".png");
    }


    @Override
    protected void loadTextures() {
        cornerTexture = loadLocal3xTexture("cp_corner");
        entranceTexture = loadLocal3xTexture("cp_entry");
        invalidEntryTexture = loadLocal3xTexture("cp_invalid_entry");
        progressEmptyTexture = loadLocal3xTexture("cp_progress_empty");
        progressFullTexture = loadLocal3xTexture("cp_progress_full");
        mapIconTextures = new HashMap<>();
        // One icon per building type, named "bi_<type>".
        for (BuildingType buildingType : BuildingType.values()) {
            mapIconTextures.put(buildingType, loadLocal3xTexture("bi_" + buildingType));
        }
    }


    @Override
    public void render() {
        for (ConstructionPlan ct : getObjectsLayer().constructionPlansManager.plans) {
            if (!ct.isCurrentlyVisible()) continue;
            // Reset for each plan, because the progress, entry and debug helpers of the previous
            // plan leave their own alpha on the batch.
            GraphicsYio.setBatchAlpha(batchMovable, ct.getAlpha());
            renderIcon(ct);
            renderCorners(ct);
            renderEntry(ct);
            renderProgress(ct);
            renderDebugStuff(ct);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Debug only: draws a line, five border thicknesses wide, from the faction's cyber brain to
     * the plan's centre at 0.5 alpha. It is skipped when that faction has no cyber brain.
     */
    private void renderDebugStuff(ConstructionPlan ct) {
        if (!DebugFlags.showAiPlansParent) return;

        Building cyberBrain = getObjectsLayer().buildingsManager.findBuilding(BuildingType.cyber_brain, ct.faction);
        if (cyberBrain == null) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.5);
        GraphicsYio.drawLine(
                batchMovable,
                getBlackPixel(),
                cyberBrain.position.center,
                ct.position.center,
                5 * GraphicsYio.borderThickness
        );
    }


    /**
     * Each pip shows the empty texture while its fill is below 1 and fades the full texture over
     * it at plan alpha × fill. At fill 0.5 both are drawn, the full one at half the plan alpha.
     * Alpha is reset for each pip because the previous pip's full draw changed it.
     */
    private void renderProgress(ConstructionPlan ct) {
        if (!ct.progressVisible) return;

        for (CpProgressItem cpProgressItem : ct.progressItems) {
            GraphicsYio.setBatchAlpha(batchMovable, ct.getAlpha());

            if (cpProgressItem.fillFactor.getValue() < 1) {
                GraphicsYio.drawByCircle(
                        batchMovable,
                        progressEmptyTexture.getTexture(getCurrentZoomQuality()),
                        cpProgressItem.position
                );
            }

            if (cpProgressItem.fillFactor.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batchMovable, ct.getAlpha() * cpProgressItem.fillFactor.getValue());
                GraphicsYio.drawByCircle(
                        batchMovable,
                        progressFullTexture.getTexture(getCurrentZoomQuality()),
                        cpProgressItem.position
                );
            }
        }
    }


    /**
     * The entrance fades in by the entry factor, and the invalid texture replaces it when the
     * entry is not valid.
     */
    private void renderEntry(ConstructionPlan ct) {
        if (!ct.hasEntry) return;
        GraphicsYio.setBatchAlpha(batchMovable, ct.getAlpha() * ct.entryFactor.getValue());
        Storage3xTexture tempTexture = entranceTexture;
        if (!ct.entryValidity) tempTexture = invalidEntryTexture;
        GraphicsYio.drawByCircle(
                batchMovable,
                tempTexture.getTexture(getCurrentZoomQuality()),
                ct.entryPosition
        );
    }


    private void renderCorners(ConstructionPlan ct) {
        for (CpCorner cpCorner : ct.corners) {
            GraphicsYio.drawByCircle(
                    batchMovable,
                    cornerTexture.getTexture(getCurrentZoomQuality()),
                    cpCorner.position
            );
        }
    }


    /**
     * The icon always uses the normal texture, not the one for the current zoom quality.
     */
    private void renderIcon(ConstructionPlan ct) {
        GraphicsYio.drawByCircle(batchMovable, mapIconTextures.get(ct.buildingType).getNormal(), ct.iconPosition);
    }
}
