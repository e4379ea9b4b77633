/*
 * Draws a calendar view with a shadow and a white rounded base, then the visible month tabs
 * clipped to the view's rounded outline, then convex shading and a border on top. render stores
 * the element and its alpha in fields that all helpers read. Each tab draws a light or dark
 * background, a coloured accent strip, the month title and its day buttons, then an optional
 * darkening overlay.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.calendar.CalendarViewElement;
import yio.tro.psina.menu.elements.calendar.CveDayButton;
import yio.tro.psina.menu.elements.calendar.CveTab;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;

public class RenderCalendarViewElement extends RenderInterfaceElement {

    private TextureRegion completedTexture;
    private CalendarViewElement cvElement;
    /**
     * This field hides the base renderer's alpha, so the helpers read this copy, which render sets
     * from the element each frame.
     */
    private float alpha;
    private TextureRegion lockedTexture;
    private HashMap<ColorYio, TextureRegion> mapAccentColors;
    private TextureRegion darkTexture;
    private TextureRegion lightTexture;


    private TextureRegion getTabAccentTexture(boolean darken) {
        if (darken) return darkTexture;
        return lightTexture;
    }


    private void renderBase() {
        // The shadow's alpha is squared so it fades faster than the base: at an alpha of 0.5, the
        // shadow draws at 0.25.
        GraphicsYio.setBatchAlpha(batch, alpha * alpha);
        MenuRenders.renderShadow.renderShadow(cvElement.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(cvElement.getViewPosition(), BackgroundYio.white);
    }


    private void renderBorder() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(cvElement.getViewPosition(), GraphicsYio.defCornerRadius - GraphicsYio.borderThickness);
    }


    private void renderConvex() {
        // Convex shading is a faint overlay at 12% of the element alpha.
        GraphicsYio.setBatchAlpha(batch, 0.12f * alpha);
        MenuRenders.renderConvex.renderConvex(cvElement.getViewPosition());
    }


    private void renderSingleDayButton(CveDayButton dayButton) {
        // Any state other than the three handled cases only prints a trace line and draws nothing.
        // The selection highlight below still applies.
        switch (dayButton.state) {
            default:
                System.out.println("RenderCalendarViewElement.renderSingleDayButton");
                break;
            case unlocked:
                // Day numbers only appear once the element's factor progress passes 0.25, so they
                // stay hidden early in the opening animation.
                if (cvElement.getFactor().getProgress() > 0.25) {
                    GraphicsYio.renderTextOptimized(batch, blackPixel, dayButton.title, alpha);
                }
                break;
            case locked:
                GraphicsYio.setBatchAlpha(batch, alpha);
                GraphicsYio.drawByCircle(batch, lockedTexture, dayButton.position);
                break;
            case completed:
                GraphicsYio.setBatchAlpha(batch, alpha);
                GraphicsYio.drawByCircle(batch, completedTexture, dayButton.position);
                break;
        }

        if (dayButton.selectionEngineYio.isSelected()) {
            // The highlight uses the selection engine's alpha alone, not the element alpha.
            GraphicsYio.setBatchAlpha(batch, dayButton.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batch, blackPixel, dayButton.position);
        }
    }


    private void renderTab(CveTab tab) {

        // render tab
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, getTabAccentTexture(tab.darken), tab.topArea);

        // render top accent
        GraphicsYio.setBatchAlpha(batch, cvElement.getSecondaryAlpha());
        // The texture is looked up by the month's colour, and loadTextures fills this map with one
        // entry for every ColorYio value.
        GraphicsYio.drawByRectangle(batch, mapAccentColors.get(tab.month.color), tab.accentPosition);

        // render month name
        GraphicsYio.renderTextOptimized(batch, blackPixel, tab.title, alpha);
        tab.title.font.setColor(Color.BLACK);

        // render days
        if (!tab.completed) {
            for (CveDayButton dayButton : tab.dayButtons) {
                renderSingleDayButton(dayButton);
            }
        }

        // darken
        float darkenValue = tab.getDarkenValue();
        // The overlay reaches at most 20% black: a darken value of 0.5 gives a batch alpha of 0.1.
        if (darkenValue > 0) {
            GraphicsYio.setBatchAlpha(batch, 0.2f * darkenValue);
            GraphicsYio.drawByRectangle(batch, blackPixel, tab.position);
        }
    }


    private void renderTabs() {
        for (CveTab tab : cvElement.tabsList) {
            // Tabs that are not currently visible are skipped entirely.
            if (!tab.isCurrentlyVisible()) continue;
            renderTab(tab);
        }
    }


    private void renderWithMasking() {
        // The order matches the upgrades renderer: end the batch, draw the rounded mask with the
        // shape renderer, then restart the batch and draw the tabs clipped inside it.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(cvElement.getViewPosition(), GraphicsYio.defCornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();
        renderTabs();
        Masking.end(batch);
    }


    @Override
    public void loadTextures() {
        completedTexture = GraphicsYio.loadTextureRegion("menu/calendar/completed.png", true);
        lockedTexture = GraphicsYio.loadTextureRegion("menu/calendar/calendar_locked.png", true);
        darkTexture = GraphicsYio.loadTextureRegion("menu/calendar/dark.png", false);
        lightTexture = GraphicsYio.loadTextureRegion("menu/calendar/light.png", false);

        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            String path = "menu/calendar/" + colorYio + ".png";
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion(path, false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        cvElement = (CalendarViewElement) element;
        // The alpha is cached before any helper runs, because every helper reads the field rather
        // than the element.
        alpha = cvElement.getAlpha();
        renderBase();
        renderWithMasking();
        renderConvex();
        renderBorder();
        // Resets the batch alpha so that later drawing starts fully opaque.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
