/*
 * Draws the population panel: a shadow and a white rounded background, then for each row an
 * optional separator line followed by its name and value texts. Rows are drawn in list order, and
 * all parts share the element alpha.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.population.PopulationViewElement;
import yio.tro.psina.menu.elements.gameplay.population.PveRow;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * A white panel with one name/value row per unit group and thin lines between the rows.
 */
public class RenderPopulationViewElement extends RenderInterfaceElement {

    private PopulationViewElement pvElement;


    private void renderBackground() {
        // The squared alpha makes the shadow fade faster than the panel; at alpha 0.5 it is drawn
        // at 0.25.
        GraphicsYio.setBatchAlpha(batch, alpha * alpha);
        MenuRenders.renderShadow.renderShadow(pvElement.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(pvElement.getViewPosition(), BackgroundYio.white);
    }


    private void renderRows() {
        for (PveRow row : pvElement.rows) {
            if (row.hasLine) {
                // Separators are the black pixel at 20% of the element alpha, drawn only for rows
                // whose hasLine is set. The texts after them are drawn at the full element alpha.
                GraphicsYio.setBatchAlpha(batch, 0.2 * alpha);
                GraphicsYio.drawByRectangle(batch, blackPixel, row.line);
            }
            GraphicsYio.renderTextOptimized(batch, blackPixel, row.name, alpha);
            GraphicsYio.renderTextOptimized(batch, blackPixel, row.value, alpha);
        }
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        pvElement = (PopulationViewElement) element;
        renderBackground();
        renderRows();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
