/*
 * Draws the upgrades overlay in three layers: a faint white wash over the whole screen, then the
 * dark panel and every upgrade row clipped to the panel's rounded outline, then the title and
 * gears text on top without clipping. The element passed to render is kept in a field that every
 * helper reads, so the helpers only work during a render call. Most helpers multiply their own
 * opacity factor by the inherited alpha. Each one sets the batch alpha before it draws, and the
 * alpha is put back to 1 once each layer is done.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.upgrades_ui.UePanel;
import yio.tro.psina.menu.elements.upgrades_ui.UepRow;
import yio.tro.psina.menu.elements.upgrades_ui.UpgradesUiElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderUpgradesUiElement extends RenderInterfaceElement {

    private UpgradesUiElement upgradesElement;
    private TextureRegion whitePixel;
    private TextureRegion mineralTexture;
    HashMap<UpgradeType, TextureRegion> mapIconTextures;
    private TextureRegion xTexture;
    private TextureRegion invalidSelectionTexture;


    /**
     * Draws the panel's rounded outline as the mask shape, so row content that runs past the
     * panel's rounded corners is cut off while masking is active.
     */
    private void drawSliderMasks() {
        UePanel panel = upgradesElement.panel;
        drawRoundRectShape(panel.position, panel.getCornerRadius());
    }


    /**
     * Skipping at zero avoids two invisible draws. The track uses 25% and the accent 75% of the
     * combined alpha: with a bar alpha of 1 and an element alpha of 0.8, the batch alpha is 0.2
     * and then 0.6.
     */
    private void renderBar(UepRow row) {
        double barAlpha = row.getBarAlpha();
        if (barAlpha == 0) return;
        SpriteBatch batch = this.batch;

        // render background
        GraphicsYio.setBatchAlpha(batch, 0.25 * barAlpha * alpha);
        GraphicsYio.drawByRectangle(this.batch, whitePixel, row.barBackgroundPosition);

        // render accent
        GraphicsYio.setBatchAlpha(batch, 0.75 * barAlpha * alpha);
        GraphicsYio.drawByRectangle(this.batch, whitePixel, row.barAccentPosition);
    }


    private void renderGears() {
        RenderableTextYio text = upgradesElement.panel.gearsText;
        GraphicsYio.setFontAlpha(text.font, upgradesElement.getAlpha());
        GraphicsYio.renderText(batch, text);
        GraphicsYio.setFontAlpha(text.font, 1);
    }


    private void renderInternals() {
        renderPanel();
        renderRows();
    }


    /**
     * The sprite batch must end before the shape renderer draws the mask and must start again
     * before masked drawing. Masking.end comes before the title and gears are drawn, so they are
     * not clipped.
     */
    private void renderMain() {
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawSliderMasks();
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();
        renderInternals();
        Masking.end(batch);
    }


    private void renderPanel() {
        UePanel panel = upgradesElement.panel;
        // Panel opacity follows its size factor, so the panel fades in as it grows: a size factor
        // of 0.5 at full alpha gives 0.3 batch alpha.
        float panelAlpha = panel.sizeFactor.getValue() * upgradesElement.getAlpha();
        GraphicsYio.setBatchAlpha(batch, 0.6F * panelAlpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, panel.position);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderPrice(UepRow row) {
        // Rows at their maximum level have no price, so neither the mineral icon nor the price
        // text is drawn.
        if (row.reachedMaxLevel) return;
        double priceAlpha = row.getPriceAlpha();
        if (priceAlpha == 0) return;
        SpriteBatch batch = this.batch;
        GraphicsYio.setBatchAlpha(batch, 0.8 * priceAlpha * alpha);

        // render mineral
        GraphicsYio.drawByCircle(this.batch, mineralTexture, row.mineralPosition);

        // render price
        renderWhiteText(row.priceText, whitePixel, alpha);
    }


    private void renderRows() {
        for (UepRow row : upgradesElement.rows) {
            // The alpha is reset on each pass because renderPrice, renderBar and renderSelection
            // leave the batch at their own alpha values.
            GraphicsYio.setBatchAlpha(batch, alpha);

            // render icon
            GraphicsYio.drawByCircle(batch, mapIconTextures.get(row.type), row.iconPosition);

            // render level
            renderWhiteText(row.levelText, whitePixel, alpha);

            renderPrice(row);
            renderBar(row);
            renderSelection(row);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderSelection(UepRow row) {
        // With a factor of 1.5, the highlight reaches full opacity before the selection engine
        // does. An engine alpha of 0.5 at full element alpha gives 0.75.
        if (!row.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(
                batch,
                1.5 * row.selectionEngineYio.getAlpha() * alpha
        );
        // Valid rows get a plain white highlight, and invalid rows get the invalid-selection
        // texture instead.
        if (row.validity) {
            GraphicsYio.drawByRectangle(batch, whitePixel, row.position);
        } else {
            GraphicsYio.drawByRectangle(batch, invalidSelectionTexture, row.position);
        }
    }


    private void renderTitle() {
        RenderableTextYio title = upgradesElement.panel.title;
        GraphicsYio.setFontAlpha(title.font, upgradesElement.getAlpha());
        GraphicsYio.renderText(batch, title);
        GraphicsYio.setFontAlpha(title.font, 1);
    }


    private void renderWhiteBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.2 * alpha);
        GraphicsYio.drawByRectangle(batch, whitePixel, GraphicsYio.screenPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        xTexture = GraphicsYio.loadTextureRegion("game/stuff/x.png", false);
        mapIconTextures = new HashMap<>();
        // One icon is loaded per UpgradeType, with the path built from the constant's string form.
        // renderRows looks these up by row type.
        for (UpgradeType upgradeType : UpgradeType.values()) {
            String path = "menu/upgrades/" + upgradeType + ".png";
            mapIconTextures.put(upgradeType, GraphicsYio.loadTextureRegion(path, true));
        }
        mineralTexture = GraphicsYio.loadTextureRegion("menu/upgrades/mineral.png", true);
        invalidSelectionTexture = GraphicsYio.loadTextureRegion("menu/upgrades/invalid.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        // The element must be an UpgradesUiElement, or the cast throws.
        upgradesElement = (UpgradesUiElement) element;
        renderWhiteBackground();
        renderMain();
        renderTitle();
        renderGears();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
