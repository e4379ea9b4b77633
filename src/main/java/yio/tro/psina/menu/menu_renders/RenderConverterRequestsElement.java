/*
 * Draws the converter requests panel: each slider's dark body, white accent and two circular icons
 * inside the slider's rounded rectangle, then each slider's value text, the title and the parent
 * building's weapon icon. render stores the cast element in crElement for all helpers. Icon
 * textures come from two maps that loadTextures fills, one keyed by slider type and one by
 * building type.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.converter.ConverterRequestsElement;
import yio.tro.psina.menu.elements.gameplay.converter.CreSlider;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;

public class RenderConverterRequestsElement extends RenderInterfaceElement {


    /**
     * Holds entries only for building types that convert to a real weapon type; other building
     * types have no entry.
     */
    HashMap<BuildingType, TextureRegion> mapWeaponTextures;
    HashMap<CreType, TextureRegion> mapIcons;
    private ConverterRequestsElement crElement;
    private TextureRegion whitePixel;


    private void drawSliderMasks() {
        for (CreSlider creSlider : crElement.sliders) {
            // Each slider's whole position rectangle is its single mask shape.
            drawRoundRectShape(
                    creSlider.position,
                    creSlider.getCornerRadius()
            );
        }
    }


    private void renderMain() {
        // The batch is ended while the shape renderer draws the mask shapes, then begun again.
        // Only sprites drawn between Masking.continueAfterBatchBegin and Masking.end are in the
        // masked pass, so the value texts and title drawn afterward are outside it.
        batch.end();

        Masking.begin();
        prepareShapeRenderer();

        drawSliderMasks();

        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderSlidersInsideMasks();

        Masking.end(batch);
    }


    private void renderRequestValues() {
        for (CreSlider creSlider : crElement.sliders) {
            // Text opacity uses the same factor as the slider, e.g. sizeFactor 0.6 at alpha 1
            // gives 0.6. Font alpha is then put back to 1 for other text using that font.
            float factor = creSlider.sizeFactor.getValue() * crElement.getAlpha();

            GraphicsYio.setFontAlpha(creSlider.renderableTextYio.font, factor);
            GraphicsYio.renderText(batch, creSlider.renderableTextYio);
            GraphicsYio.setFontAlpha(creSlider.renderableTextYio.font, 1);
        }
    }


    private void renderSlidersInsideMasks() {
        for (CreSlider creSlider : crElement.sliders) {
            float factor = creSlider.sizeFactor.getValue() * crElement.getAlpha();

            GraphicsYio.setBatchAlpha(batch, 0.5f * factor);
            GraphicsYio.drawByRectangle(batch, blackPixel, creSlider.position);

            GraphicsYio.setBatchAlpha(batch, 0.9f * factor);
            GraphicsYio.drawByRectangle(batch, whitePixel, creSlider.accentView);

            GraphicsYio.setBatchAlpha(batch, 0.8f * factor);
            // Both icons are drawn at 0.8 × factor: the slider's own type at iconPosition and its
            // resultType at resultPosition.
            GraphicsYio.drawByCircle(batch, mapIcons.get(creSlider.type), creSlider.iconPosition);
            GraphicsYio.drawByCircle(batch, mapIcons.get(creSlider.resultType), creSlider.resultPosition);
        }
    }


    private void renderTitle() {
        GraphicsYio.setFontAlpha(crElement.title.font, crElement.getAlpha());
        GraphicsYio.renderText(batch, crElement.title);
        GraphicsYio.setFontAlpha(crElement.title.font, 1);
    }


    private void renderWeaponIcon() {
        // Uses the renderer's alpha field rather than crElement.getAlpha().
        GraphicsYio.setBatchAlpha(batch, 0.8f * alpha);
        GraphicsYio.drawByCircle(batch, mapWeaponTextures.get(crElement.parentBuilding.type), crElement.weaponIconPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);

        mapIcons = new HashMap<>();

        for (CreType type : CreType.values()) {
            // The file name joins the enum constant's string form to the cre_ prefix, loading one
            // texture for every CreType value.
            TextureRegion textureRegion = GraphicsYio.loadTextureRegion("menu/gameplay/cre_" + type + ".png", true);
            mapIcons.put(type, textureRegion);
        }

        mapWeaponTextures = new HashMap<>();

        for (BuildingType type : BuildingType.values()) {
            WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(type);
            // Building types with no weapon, whether null or WeaponType.none, are skipped and get
            // no map entry.
            if (weaponType == null) continue;
            if (weaponType == WeaponType.none) continue;
            String filename = "game/atlas_rough/weapon_" + weaponType + ".png";
            TextureRegion region = GraphicsYio.loadTextureRegion(filename, true);
            mapWeaponTextures.put(type, region);
        }
    }


    @Override
    public void render(InterfaceElement element) {
        crElement = (ConverterRequestsElement) element;

        renderMain();
        renderRequestValues();
        renderTitle();
        renderWeaponIcon();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
