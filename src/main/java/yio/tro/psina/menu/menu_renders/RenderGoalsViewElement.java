/*
 * Draws a goals table row by row. Each row gets a half-transparent black strip, an optional
 * success or fail highlight whose opacity is the row's highlight factor, white name text, and
 * either an icon or white value text. While a row is highlighted, the name is also drawn again in
 * black and the value column is skipped. Icon textures are loaded once per icon type in
 * loadTextures, so that method must run before render fills any icon.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.goals.GoalsViewElement;
import yio.tro.psina.menu.elements.gameplay.goals.GveIconType;
import yio.tro.psina.menu.elements.gameplay.goals.GveRow;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderGoalsViewElement extends RenderInterfaceElement {

    private TextureRegion whitePixel;
    private TextureRegion successTexture;
    private TextureRegion failTexture;
    /**
     * Has one entry per icon type, and each texture file name is built from the type's string
     * form.
     */
    HashMap<GveIconType, TextureRegion> mapIconTextures;


    private void renderBackground(GveRow row) {
        GraphicsYio.setBatchAlpha(batch, alpha * 0.5);
        GraphicsYio.drawByRectangle(batch, blackPixel, row.viewPosition);

        // The highlight layer is drawn only while the factor is above zero, so rows without a
        // highlight show just the black strip.
        if (row.highlightFactor.getValue() > 0) {
            GraphicsYio.setBatchAlpha(batch, row.highlightFactor.getValue());
            GraphicsYio.drawByRectangle(batch, getHighlightTexture(row), row.viewPosition);
        }

        GraphicsYio.setBatchAlpha(batch, 1); // prevent bad accidents
    }


    private void renderName(GveRow row) {
        renderWhiteText(row.nameText, whitePixel, alpha);
        if (row.highlightFactor.getValue() > 0) {
            // The black copy of the name is drawn over the white one at alpha times the highlight
            // factor; for example, alpha 1 and factor 0.4 give 0.4 opacity.
            GraphicsYio.renderTextOptimized(batch, blackPixel, row.nameText, alpha * row.highlightFactor.getValue());
        }
    }


    private void renderValue(GveRow row) {
        // Any nonzero highlight hides the value, leaving only the highlight texture and the name
        // visible.
        if (row.highlightFactor.getValue() > 0) return;

        // A row with an icon type shows that icon in place of the value text.
        if (row.iconType != null) {
            GraphicsYio.drawByCircle(batch, mapIconTextures.get(row.iconType), row.iconPosition);
        } else {
            renderWhiteText(row.valueText, whitePixel, alpha);
            if (row.highlightFactor.getValue() > 0) {
                GraphicsYio.renderTextOptimized(batch, blackPixel, row.valueText, alpha * row.highlightFactor.getValue());
            }
        }
    }


    /**
     * Positive highlights use the success texture, and all other rows use the fail texture.
     */
    TextureRegion getHighlightTexture(GveRow row) {
        if (row.positiveHighlight) {
            return successTexture;
        } else {
            return failTexture;
        }
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        failTexture = GraphicsYio.loadTextureRegion("menu/goals/fail.png", false);
        successTexture = GraphicsYio.loadTextureRegion("menu/goals/success.png", false);
        mapIconTextures = new HashMap<>();
        for (GveIconType iconType : GveIconType.values()) {
            mapIconTextures.put(iconType, GraphicsYio.loadTextureRegion("menu/goals/" + iconType + ".png", true));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        GoalsViewElement gvElement = (GoalsViewElement) element;
        for (GveRow row : gvElement.rows) {
            renderBackground(row);
            renderName(row);
            renderValue(row);
        }

        GraphicsYio.setBatchAlpha(batch, 1); // prevent bad accidents
    }
}
