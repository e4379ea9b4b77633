/*
 * One labeled row of the population panel: a localized name fixed by its index, and a value text
 * that PopulationViewElement rewrites. Each move() places both texts, and the optional divider
 * line, from the panel's current view position, so rows follow the panel's animation. The index
 * picks the row's band, counted down from the panel top in steps of rowHeight.
 */
package yio.tro.psina.menu.elements.gameplay.population;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class PveRow {


    PopulationViewElement populationViewElement;
    int index;
    public RenderableTextYio name;
    public RenderableTextYio value;
    public boolean hasLine;
    public RectangleYio line;


    public PveRow(PopulationViewElement populationViewElement, int index) {
        this.populationViewElement = populationViewElement;
        this.index = index;

        name = new RenderableTextYio();
        name.setFont(Fonts.miniFont);
        name.setString(LanguagesManager.getInstance().getString(getNameKey()));
        name.updateMetrics();

        value = new RenderableTextYio();
        value.setFont(Fonts.miniFont);
        // Placeholder shown until the element first calls updateValues.
        value.setString("-");
        value.updateMetrics();

        hasLine = false;
        line = new RectangleYio();
    }


    private void updateLine() {
        if (!hasLine) return;
        RectangleYio viewPosition = populationViewElement.getViewPosition();
        // Top edge of this row's band. Example: index 2 with rowHeight 50 lies 100 below the panel
        // top.
        float y = viewPosition.y + viewPosition.height - index * populationViewElement.rowHeight;
        line.width = 0.95f * viewPosition.width;
        line.x = viewPosition.x + viewPosition.width / 2 - line.width / 2;
        line.height = GraphicsYio.borderThickness;
        // The line is 95% of the panel width, centered, and its thickness straddles the band's top
        // edge.
        line.y = y - line.height / 2;
    }


    private void updateTextPositions() {
        RectangleYio viewPosition = populationViewElement.getViewPosition();
        name.position.x = viewPosition.x + Yio.uiFrame.width * 0.02f;
        // y is the band's centre line; adding half the text height centres the text on it.
        float y = viewPosition.y + viewPosition.height - index * populationViewElement.rowHeight - populationViewElement.rowHeight / 2;
        name.position.y = y + name.height / 2;
        name.updateBounds();

        // Right-aligned with a 2% margin; this uses value.width, so updateMetrics must follow each
        // setString.
        value.position.x = viewPosition.x + viewPosition.width - Yio.uiFrame.width * 0.02f - value.width;
        value.position.y = y + value.height / 2;
        value.updateBounds();
    }


    /**
     * These localization keys are listed in the same group order that PopulationViewElement uses
     * for its counters.
     */
    String getNameKey() {
        switch (index) {
            default:
                return "-";
            case 0:
                return "worker";
            case 1:
                return "laser";
            case 2:
                return "bazooka";
            case 3:
                return "rifle";
            case 4:
                return "spy";
        }
    }


    void move() {
        updateTextPositions();
        updateLine();
    }


    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
    }

}
