/*
 * Lists the campaign levels. initialize creates the list, the back and import buttons, then fills
 * the list with section headers, rows of level cells and a closing want-more item. Sections
 * alternate their darken flag and cycle through the accent colours. The list is kept in a field so
 * onLevelMarkedAsCompleted can refresh cell states later without rebuilding it.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.SectionStartListItem;
import yio.tro.psina.menu.elements.customizable_list.WantMoreItem;
import yio.tro.psina.stuff.ColorYio;

/**
 * Campaign level list: a section header every SECTION_SIZE levels, then rows of level cells. The
 * cells launch their levels themselves.
 */
public class SceneCampaign extends SceneYio {

    private static final int SECTION_SIZE = 50;
    /**
     * Null until initialize runs; onLevelMarkedAsCompleted checks for that.
     */
    private CustomizableListYio customizableListYio;


    public SceneCampaign() {
        customizableListYio = null;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected void initialize() {
        // The list must exist before loadItems fills it.
        createList();
        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));
        createImportButton();
        loadItems();
    }


    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.82)
                .centerHorizontal()
                .alignBottom(0.03)
                .setAnimation(AnimationYio.down);
    }


    private void createImportButton() {
        uiFactory.getButton()
                .setSize(0.4, 0.055)
                .alignRight(0.05)
                .alignTop(0.04)
                .setAnimation(AnimationYio.up)
                .applyText("import_progress")
                .setReaction(getOpenSceneReaction(Scenes.importProgress));
    }


    /**
     * Sections alternate between the dark and the light look, and their rows follow the section.
     * The want-more item closes the list.
     */
    private void loadItems() {
        // Cleared first so that running loadItems again does not duplicate items.
        customizableListYio.clearItems();
        int lastLevelIndex = CampaignManager.getLastLevelIndex();
        int sectionIndex = 0;
        // With lastLevelIndex 120 the sections are 0-49, 50-99 and 100-120. A negative index gives
        // no sections, only the want-more item.
        for (int sectionStart = 0; sectionStart <= lastLevelIndex; sectionStart += SECTION_SIZE) {
            int sectionEnd = Math.min(sectionStart + SECTION_SIZE - 1, lastLevelIndex);
            // Odd-numbered sections are darkened, which in the example is only 50-99.
            boolean darken = sectionIndex % 2 == 1;
            addSectionStart(sectionStart, sectionEnd, sectionIndex, darken);
            for (int rowStart = sectionStart; rowStart <= sectionEnd; rowStart += CampaignCustomItem.ROW_LENGTH) {
                // The last row can be short: if ROW_LENGTH were 5, section 100-120 would get rows
                // starting at 100, 105, 110, 115 and 120, the last with one level.
                int quantity = Math.min(CampaignCustomItem.ROW_LENGTH, sectionEnd - rowStart + 1);
                CampaignCustomItem campaignCustomItem = new CampaignCustomItem();
                campaignCustomItem.setLevels(rowStart, quantity);
                campaignCustomItem.setDarken(darken);
                customizableListYio.addItem(campaignCustomItem);
            }
            sectionIndex++;
        }
        customizableListYio.addItem(new WantMoreItem());
    }


    /**
     * The title names the range of level numbers, as the cells show them.
     */
    private void addSectionStart(int sectionStart, int sectionEnd, int sectionIndex, boolean darken) {
        SectionStartListItem sectionStartListItem = new SectionStartListItem();
        // Both ends are inclusive, for example "0 - 49".
        sectionStartListItem.setTitle(sectionStart + " - " + sectionEnd);
        // Colours repeat once sectionIndex passes the number of ColorYio values.
        sectionStartListItem.setAccentColor(ColorYio.values()[sectionIndex % ColorYio.values().length]);
        sectionStartListItem.setDarken(darken);
        customizableListYio.addItem(sectionStartListItem);
    }


    /**
     * Called by CampaignManager from the game, usually while this scene is hidden and maybe before
     * it was ever built, so there may be no list yet. A list built later reads the new states
     * anyway.
     */
    public void onLevelMarkedAsCompleted() {
        if (customizableListYio == null) return;

        for (AbstractCustomListItem item : customizableListYio.items) {
            // Only level rows carry states; headers and the want-more item are skipped.
            if (!(item instanceof CampaignCustomItem)) continue;
            ((CampaignCustomItem) item).updateTypes();
        }
    }
}
