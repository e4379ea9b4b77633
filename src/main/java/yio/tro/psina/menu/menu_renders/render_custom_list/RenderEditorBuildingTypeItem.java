/*
 * Draws one entry of the editor's building-type list: a round icon for the entry's building type,
 * then a dark highlight overlay, then the default selection. The icons come from the gameplay
 * atlas as "bi_" plus the enum constant's name, plus a trash bin icon, so loadTextures must run
 * before renderItem. The item field is reassigned on every renderItem call, and the helpers read
 * it.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.EditorBuildingTypeItem;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderEditorBuildingTypeItem extends AbstractRenderCustomListItem{

    private EditorBuildingTypeItem ebtItem;
    HashMap<BuildingType, Storage3xTexture> mapIconTextures;
    Storage3xTexture trashBin3xTexture;


    private Storage3xTexture getIcon3xTexture() {
        // A null building type marks the entry that shows the trash bin icon instead of a
        // building.
        if (ebtItem.buildingType == null) return trashBin3xTexture;
        return mapIconTextures.get(ebtItem.buildingType);
    }


    private void renderHighlight() {
        // A zero factor means no highlight, so nothing is drawn.
        if (ebtItem.highlightFactor.getValue() == 0) return;
        // The overlay peaks at a quarter of the alpha: an alpha of 1 with a factor of 0.5 gives
        // 0.125.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.25 * ebtItem.highlightFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, ebtItem.viewPosition);
    }


    private void renderIcon() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, getIcon3xTexture().getNormal(), ebtItem.iconPosition);
    }


    @Override
    public void loadTextures() {
        mapIconTextures = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            String fileName = "bi_" + buildingType + ".png";
            mapIconTextures.put(buildingType, new Storage3xTexture(menuViewYio.gameplayAtlas, fileName));
        }
        trashBin3xTexture = new Storage3xTexture(menuViewYio.gameplayAtlas, "trash_bin.png");
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        ebtItem = (EditorBuildingTypeItem) item;

        // The icon is drawn first so the highlight overlay darkens it.
        renderIcon();
        renderHighlight();
        renderDefaultSelection(ebtItem);

        // Resets the shared batch alpha so later draws are not faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
