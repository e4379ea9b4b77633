/*
 * loadTextures builds one icon per BuildingType from gameplay atlas entries named bi_ plus the
 * type name. render draws a white plate whose corner radius is half its width, so a square view
 * becomes a circle, then draws the icon if a type is set, and finally sets the batch alpha back to
 * 1.
 */
package yio.tro.psina.menu.menu_renders;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.construction.BtIndicatorElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

/**
 * A round white plate with the icon of the chosen building type.
 */
public class RenderBtIndicatorElement extends RenderInterfaceElement {

    private BtIndicatorElement btiElement;
    HashMap<BuildingType, Storage3xTexture> mapIconTextures;


    @Override
    public void loadTextures() {
        mapIconTextures = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            String fileName = "bi_" + buildingType + ".png";
            // Each Storage3xTexture holds the icon, but render uses only its getNormal texture.
            mapIconTextures.put(buildingType, new Storage3xTexture(menuViewYio.gameplayAtlas, fileName));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        btiElement = (BtIndicatorElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(btiElement.getViewPosition(), BackgroundYio.white, btiElement.getViewPosition().width / 2);

        // With no building type chosen, only the empty plate is drawn.
        if (btiElement.buildingType != null) {
            GraphicsYio.drawByCircle(batch, mapIconTextures.get(btiElement.buildingType).getNormal(), btiElement.iconPosition);
        }

        // Set back to 1 so that later renders on the shared batch start unfaded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
