/*
 * Draws the construction menu. Each button that is not hidden gets a shadowed white plate with its
 * building icon and selection, then its price. Building icons come from the gameplay atlas and
 * material icons from the game view's smooth atlas, both reached through menuViewYio, so
 * loadTextures needs onMenuViewCreated to have set it. One tempRectangle is reused for every
 * plate.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.construction.CmButton;
import yio.tro.psina.menu.elements.gameplay.construction.ConstructionMenuElement;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.Storage3xTexture;

/**
 * Every visible button is a rounded white plate with the building icon. Under it the price
 * fades in on its own plate, with the icon of the material the building costs.
 */
public class RenderConstructionMenuElement extends RenderInterfaceElement {

    private ConstructionMenuElement cmElement;
    RectangleYio tempRectangle;
    /**
     * One icon set per BuildingType, filled for every enum value in loadTextures.
     */
    HashMap<BuildingType, Storage3xTexture> mapIconTextures;
    /**
     * One material icon per MType. The price row picks the one ConstructionPlan gives for the
     * button's building.
     */
    HashMap<MType, TextureRegion> mapMaterialTextures;


    public RenderConstructionMenuElement() {
        tempRectangle = new RectangleYio();
    }


    private String getMaterialPath(MType mType) {
        // Every mineral type maps to a file named after its enum value, except gear, which has its
        // own file.
        switch (mType) {
            default:
                return mType + ".png";
            case gear:
                return "mineral1_light.png";
        }
    }


    private void renderButton(CmButton cmButton) {
        tempRectangle.setBy(cmButton.viewPosition);
        // The shadow uses the squared alpha so it fades faster than the plate; at alpha 0.5 the
        // shadow is drawn at 0.25.
        GraphicsYio.setBatchAlpha(batch, alpha * alpha);
        MenuRenders.renderShadow.renderShadow(tempRectangle);
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.white, GraphicsYio.defCornerRadius);

        // The icon is drawn at the element alpha set just above, using the texture that getNormal
        // returns.
        GraphicsYio.drawByCircle(batch, mapIconTextures.get(cmButton.buildingType).getNormal(), cmButton.iconPosition);

        if (cmButton.selectionEngineYio.isSelected()) {
            // The selection is a black round shape over the whole plate at selection-engine alpha
            // times element alpha.
            GraphicsYio.setBatchAlpha(batch, cmButton.selectionEngineYio.getAlpha() * alpha);
            MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius);
        }
    }


    private void renderPrice(CmButton cmButton) {
        float priceAlpha = alpha * cmButton.priceFactor.getValue();
        // A zero price factor or a zero element alpha skips the price and its plate.
        if (priceAlpha == 0) return;

        GraphicsYio.setBatchAlpha(batch, priceAlpha);
        // The corner radius is half the plate height, so the plate has fully round ends.
        MenuRenders.renderRoundShape.renderRoundShape(cmButton.priceBounds, BackgroundYio.white, cmButton.priceBounds.height / 2);
        TextureRegion materialTexture = mapMaterialTextures.get(ConstructionPlan.getConstructionType(cmButton.buildingType));
        GraphicsYio.drawByCircle(batch, materialTexture, cmButton.mineralPosition);
        // The price text takes the same faded alpha as its plate and material icon.
        GraphicsYio.renderTextOptimized(batch, blackPixel, cmButton.priceText, priceAlpha);
    }


    @Override
    public void loadTextures() {
        mapIconTextures = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            String fileName = "bi_" + buildingType + ".png";
            mapIconTextures.put(buildingType, new Storage3xTexture(menuViewYio.gameplayAtlas, fileName));
        }
        mapMaterialTextures = new HashMap<>();
        AtlasLoader smoothAtlas = menuViewYio.yioGdxGame.gameView.smoothAtlas;
        for (MType mType : MType.values()) {
            mapMaterialTextures.put(mType, smoothAtlas.getTexture(getMaterialPath(mType)));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        cmElement = (ConstructionMenuElement) element;

        for (CmButton cmButton : cmElement.buttons) {
            // Hidden buttons get neither plate nor price.
            if (cmButton.hidden) continue;
            renderButton(cmButton);
            renderPrice(cmButton);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
