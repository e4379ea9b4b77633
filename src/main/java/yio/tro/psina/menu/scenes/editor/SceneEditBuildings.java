/*
 * Horizontal editor strip for choosing what to place: one item per BuildingType plus a last item
 * with no type, and a color switch under it. Only one item is highlighted at a time.
 * getCurrentModeIndex returns the highlighted type's ordinal, or -1 for the typeless item, and
 * getCurrentFaction reads the color switch.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.EditorBuildingTypeItem;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

public class SceneEditBuildings extends AbstractTmPanel {

    CustomizableListYio customizableListYio;


    /**
     * The list is never empty here, because initList always adds at least the typeless item.
     */
    private void highlightFirstEbtItem() {
        EditorBuildingTypeItem editorBuildingTypeItem = (EditorBuildingTypeItem) customizableListYio.items.get(0);
        editorBuildingTypeItem.doHighlight();
    }


    /**
     * After this the list holds BuildingType.values().length + 1 items. Every item is an
     * EditorBuildingTypeItem, which the casts in this class rely on.
     */
    private void initList() {
        customizableListYio.clearItems();
        for (BuildingType buildingType : BuildingType.values()) {
            EditorBuildingTypeItem editorBuildingTypeItem = new EditorBuildingTypeItem();
            editorBuildingTypeItem.setBuildingType(buildingType);
            customizableListYio.addItem(editorBuildingTypeItem);
        }
        // extra item without a building type
        EditorBuildingTypeItem bulldozerItem = new EditorBuildingTypeItem();
        bulldozerItem.setBuildingType(null);
        customizableListYio.addItem(bulldozerItem);
    }


    @Override
    protected void createInternals() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setParent(panel)
                .setSize(1, 0.08)
                .centerHorizontal()
                .alignTop(0)
                .enableEmbeddedMode()
                .setCornerRadius(0)
                .setHorizontalMode(true);

        // The list is filled before an item is highlighted, since highlightFirstEbtItem reads item
        // 0.
        initList();
        highlightFirstEbtItem();

        // This is created after the list, so alignUnder(previousElement) places the switch under
        // the list.
        switchColor = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("color")
                .setPossibleValues(Faction.class);
    }


    /**
     * Every item's highlight is cleared, and only ebti is highlighted again. If ebti is not in the
     * list, nothing stays highlighted.
     */
    public void doHighlight(EditorBuildingTypeItem ebti) {
        for (AbstractCustomListItem item : customizableListYio.items) {
            EditorBuildingTypeItem ebtItem = (EditorBuildingTypeItem) item;
            ebtItem.resetHighlight();
            if (ebtItem == ebti) ebtItem.doHighlight();
        }
    }


    private SwitchUiElement switchColor;


    @Override
    protected double getPanelHeight() {
        return 0.16;
    }


    public Faction getCurrentFaction() {
        return Faction.values()[switchColor.getValueIndex()];
    }


    /**
     * Returns the ordinal of the first highlighted item's type. It returns -1 for the typeless
     * item, and also when nothing is highlighted.
     */
    public int getCurrentModeIndex() {
        for (AbstractCustomListItem item : customizableListYio.items) {
            EditorBuildingTypeItem editorBuildingTypeItem = (EditorBuildingTypeItem) item;
            if (!editorBuildingTypeItem.isHighlighted()) continue;
            if (editorBuildingTypeItem.buildingType == null) return -1;
            return editorBuildingTypeItem.buildingType.ordinal();
        }

        return -1;
    }
}
