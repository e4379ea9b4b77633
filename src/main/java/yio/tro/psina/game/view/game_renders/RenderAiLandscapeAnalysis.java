/*
 * Draws a debug overlay of the first AI's landscape analysis while
 * DebugFlags.showAiLandscapeAnalysis is set. Each way from the AI's landscapeAnalyzer becomes
 * black lines between consecutive cell centers. Each inner cell of a way gets a small box, plus a
 * black-backed label with that faction's mapLa value when the value is nonzero. One rectangle and
 * one text object are reused for every marker.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderAiLandscapeAnalysis extends GameRender{

    /**
     * Shared by the cell box and the label background, so the box is drawn before
     * renderLandscapeAttraction overwrites the rectangle.
     */
    RectangleYio tempRectangle;
    RenderableTextYio title;


    @Override
    protected void loadTextures() {
        tempRectangle = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showAiLandscapeAnalysis) return;

        ArrayList<ArtificialIntelligence> list = getObjectsLayer().aiManager.aiList;

        if (list.size() == 0) return;

        ArtificialIntelligence ai = list.get(0);

        for (ArrayList<Cell> way : ai.landscapeAnalyzer.ways) {
            renderWay(way, ai);
        }

        // renderWay leaves the batch at 0.75 alpha, so full opacity is restored once after all
        // ways are drawn.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    void renderWay(ArrayList<Cell> way, ArtificialIntelligence ai) {
        GraphicsYio.setBatchAlpha(batchMovable, 0.75);
        // Pairs each cell with its predecessor: a four-cell way gives three lines, and a way of
        // zero or one cell draws nothing.
        for (int i = 1; i < way.size(); i++) {
            Cell previousOne = way.get(i - 1);
            Cell currentOne = way.get(i);
            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    previousOne.position.center,
                    currentOne.position.center,
                    2 * GraphicsYio.borderThickness
            );
            // Index 0 never reaches here and the last index is skipped, so only inner cells are
            // marked; for a four-cell way that means indices 1 and 2.
            if (i < way.size() - 1) {
                tempRectangle.set(
                        currentOne.position.center.x,
                        currentOne.position.center.y,
                        0,
                        0
                );
                tempRectangle.increase(0.25 * currentOne.position.radius);
                GraphicsYio.renderBorder(
                        batchMovable,
                        getBlackPixel(),
                        tempRectangle,
                        2 * GraphicsYio.borderThickness
                );

                renderLandscapeAttraction(currentOne, ai);
            }
        }
    }


    private void renderLandscapeAttraction(Cell cell, ArtificialIntelligence ai) {
        double value = cell.mapLa.get(ai.faction).doubleValue();

        if (value == 0) return;

        title.setString("" + Yio.roundUp(value));
        title.updateMetrics();
        title.position.x = cell.position.center.x - title.width / 2;
        title.position.y = cell.position.center.y + title.height / 2;
        title.updateBounds();
        tempRectangle.setBy(title.bounds);
        tempRectangle.increase(0.008f * Yio.uiFrame.width);

        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), tempRectangle);
        // The colour is state kept on the font object, so it is set for this label and reset to
        // black after drawing.
        title.font.setColor(0.9f, 0.9f, 0.9f, 1);
        GraphicsYio.renderText(batchMovable, title);
        title.font.setColor(Color.BLACK);
    }
}
