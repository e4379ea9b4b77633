/*
 * Lists every language from LanguagesManager, rebuilt each time the scene appears, with the name
 * kept in each row's click reaction. A pick goes through onLanguageChosen, which records the
 * choice in LocaleWorker and switches LanguagesManager to it. It then tags all scenes as not
 * initialized and opens settings. Back also opens settings.
 */
package yio.tro.psina.menu.scenes.options;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguageChooseItem;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.LocaleWorker;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Language list built from languages.xml. Choosing a language stores it, loads its strings and
 * rebuilds the menu so every text is made again in the new language.
 */
public class SceneLanguages extends SceneYio {

    private CustomizableListYio customizableListYio;


    private void addTitle() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("language");
        customizableListYio.addItem(titleListItem);
    }


    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.8)
                .centerHorizontal()
                .alignBottom(0.05);
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    /**
     * The internal name is captured, not the shown title, and that name is what both LocaleWorker
     * and LanguagesManager receive.
     */
    private SliReaction getClickReaction(final String languageName) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onLanguageChosen(languageName);
            }
        };
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.settings));
        createList();
    }


    private void loadValues() {
        customizableListYio.clearItems();
        addTitle();
        // Rows keep the order the manager returns them in, under the title row.
        for (LanguageChooseItem languageChooseItem : LanguagesManager.getInstance().getChooseListItems()) {
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setHeight(0.065f * Yio.uiFrame.height);
            // The title is the language's own name, so it is shown as is.
            scrollListItem.setTitle(languageChooseItem.title);
            scrollListItem.setClickReaction(getClickReaction(languageChooseItem.name));
            customizableListYio.addItem(scrollListItem);
        }
    }


    /**
     * Texts are translated when elements are built, so every scene is marked to be built again
     * on its next create. The settings scene then opens already in the new language.
     */
    void onLanguageChosen(String languageName) {
        // Recorded in LocaleWorker as a manual choice as well as applied to LanguagesManager right
        // away.
        LocaleWorker.setManuallyChosenLanguage(languageName);
        LanguagesManager.getInstance().setLanguage(languageName);
        // Tags every scene in sceneList, not only the visible ones, so scenes opened later are
        // rebuilt as well.
        for (SceneYio sceneYio : sceneList) {
            sceneYio.tagAsNotInitialized();
        }
        Scenes.settings.create();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }
}
