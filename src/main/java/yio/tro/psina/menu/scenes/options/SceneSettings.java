/*
 * Settings screen that mirrors SettingsManager in a scrollable page with two panels. The main
 * panel holds a graphics switch and display check buttons, and the secondary panel holds gameplay
 * check buttons plus faint labels and a hidden button. Each time the scene appears, loadValues
 * copies the manager's fields into the controls. Leaving by the back, info or language button runs
 * applyAndSave, which writes the controls back, notifies the manager, flags modal scenes as not
 * initialized and saves. Only the sound check button also writes its value at the moment it is
 * toggled.
 */
package yio.tro.psina.menu.scenes.options;

import yio.tro.psina.Fonts;
import yio.tro.psina.PlatformType;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.ScrollableAreaYio;
import yio.tro.psina.menu.elements.SeparatorUiElement;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneSettings extends SceneYio {

    public CheckButtonYio chkSound, chkFullScreen;
    private CheckButtonYio chkThinBezels, chkBlood, chkSidePanel, chkLefty, chkAutosave;
    private CheckButtonYio chkCoach, chkAdaptiveDifficulty;
    /**
     * Its value index is stored as graphicsQuality, so indices 0, 1 and 2 correspond to low,
     * normal and high, in the order generateGraphicsStrings returns them.
     */
    private SwitchUiElement switchGraphics;
    private CircleButtonYio infoButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    /**
     * Package-private; besides hosting the main controls, it is the anchor the secondary panel
     * aligns under.
     */
    AnnounceViewElement mainPanel;
    private AnnounceViewElement secondaryPanel;
    private ScrollableAreaYio scrollableAreaYio;

    /**
     * Order matters here. Both panels are parented to the scrollable area and the top cover reads
     * its scroll engine, so the area comes first; the secondary panel is aligned under mainPanel,
     * so the main section must be built before it.
     */
    @Override
    public void initialize() {
        createScrollableArea();
        createMainSection();
        createSecondarySection();
        createTopCover();
        createBackButton();
        createInfoButton();
    }


    private void createInfoButton() {
        infoButton = (CircleButtonYio) uiFactory.getCircleButton()
                .setSize(GraphicsYio.convertToWidth(0.09)).alignRight(0.04).alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up)
                .loadTexture("menu/info_icon.png")
                .setReaction(getInfoReaction());
    }


    /**
     * Settings are applied and saved before the about scene opens, so changes survive leaving this
     * screen that way.
     */
    private Reaction getInfoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                applyAndSave();
                Scenes.aboutGame.create();
            }
        };
    }


    private void createSecondarySection() {
        secondaryPanel = (AnnounceViewElement) uiFactory.getAnnounceViewElement().setParent(scrollableAreaYio)
                .setSize(0.9, 0.5)
                .alignUnder(mainPanel, 0.055).centerHorizontal()
                .setText(" ")
                .setTouchable(false);
        // The panels get the default animation only on the Steam platform; on other platforms no
        // animation is set here.
        if (YioGdxGame.platformType == PlatformType.steam) {
            secondaryPanel.setAnimation(AnimationYio.def);
        }

        createSecondaryInternals();
    }


    /**
     * chkLefty sets its own height and font and is placed from the panel top. Each following check
     * button clones the one made just before it and sits directly under it with zero gap.
     */
    private void createSecondaryInternals() {
        createOppa();

        chkLefty = (CheckButtonYio) uiFactory.getCheckButton().setParent(secondaryPanel)
                .setHeight(0.06).setFont(Fonts.miniFont)
                .setName("lefty").alignTop(0.025);

        chkAutosave = (CheckButtonYio) uiFactory.getCheckButton().clone(previousElement)
                .alignUnder(previousElement, 0)
                .setName("autosave");

        chkCoach = (CheckButtonYio) uiFactory.getCheckButton().clone(previousElement)
                .alignUnder(previousElement, 0)
                .setName("coach");

        chkAdaptiveDifficulty = (CheckButtonYio) uiFactory.getCheckButton().clone(previousElement)
                .alignUnder(previousElement, 0)
                .setName("adaptive_difficulty");
    }


    /**
     * Adds two faint labels at the lower left, the second stacked directly above the first, and a
     * hidden button whose reaction shows a short notification.
     */
    private void createOppa() {
        uiFactory.getLabelElement().setParent(secondaryPanel)
                .setSize(0.5, 0.03).setLeftAlignEnabled(true).alignBottom(0.01).alignLeft(0.025)
                .setTargetAlpha(0.33f)
                .setFont(Fonts.miniFont)
                .setTitle("why_is_this_inscription_here");

        uiFactory.getLabelElement().setParent(secondaryPanel)
                .setSize(0.5, 0.03).setLeftAlignEnabled(true).alignAbove(previousElement, 0).alignLeft(0.025)
                .setTargetAlpha(0.33f)
                .setFont(Fonts.miniFont)
                .setTitle("oppa");

        uiFactory.getButton().setParent(secondaryPanel)
                .setSize(0.8, 0.1)
                .setHidden(true)
                .setReaction(getSecretReaction());
    }


    private void createTopCover() {
        uiFactory.getTopCoverElement().setSize(1, 0.13).alignTop(0).setAnimation(AnimationYio.up)
                .setTargetScrollEngine(scrollableAreaYio.getScrollEngineYio())
                .setTitle("settings");
    }


    private void createScrollableArea() {
        scrollableAreaYio = uiFactory.getScrollableAreaYio().setSize(1, 0.85).setAnimation(AnimationYio.none);
    }


    private void createMainSection() {
        mainPanel = (AnnounceViewElement) uiFactory.getAnnounceViewElement().setParent(scrollableAreaYio)
                .setSize(0.9, 0.57).alignTop(-0.014999999999999958).centerHorizontal()
                .setTitle("settings")
                .setAccentColor(ColorYio.blue)
                .setText(" ")
                .setTouchable(false);
        if (YioGdxGame.platformType == PlatformType.steam) {
            mainPanel.setAnimation(AnimationYio.def);
        }

        createMainInternals();
    }


    private void createMainInternals() {
        switchGraphics = uiFactory.getSwitchUiElement().setParent(mainPanel)
                .centerHorizontal().alignTop(0.08)
                .setTitle("graphics")
                .setAccentColor(ColorYio.blue)
                .setPossibleValues(generateGraphicsStrings());

        // Sound is the only control with its own reaction, so toggling it updates soundEnabled
        // straight away; the other controls reach SettingsManager only through applyValues.
        chkSound = (CheckButtonYio) uiFactory.getCheckButton().setParent(mainPanel)
                .setHeight(0.06).setFont(Fonts.miniFont)
                .setName("sound").alignUnder(switchGraphics, 0)
                .setReaction(getSoundReaction());

        chkFullScreen = (CheckButtonYio) uiFactory.getCheckButton().setParent(mainPanel)
                .clone(previousElement)
                .setName("full_screen")
                .alignUnder(previousElement, 0);

        uiFactory.getSeparatorUiElement().setParent(mainPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal();

        // The separator just created breaks the chain of clones, so this button copies
        // chkFullScreen explicitly instead of previousElement, while still being aligned under the
        // separator.
        chkThinBezels = (CheckButtonYio) uiFactory.getCheckButton().setParent(mainPanel)
                .clone(chkFullScreen)
                .setName("thin_bezels")
                .alignUnder(previousElement, 0);

        chkBlood = (CheckButtonYio) uiFactory.getCheckButton().setParent(mainPanel)
                .clone(previousElement)
                .setName("blood")
                .alignUnder(previousElement, 0);

        chkSidePanel = (CheckButtonYio) uiFactory.getCheckButton().setParent(mainPanel)
                .clone(previousElement)
                .setName("side_panel")
                .alignUnder(previousElement, 0);

        // Pinned to the panel bottom rather than stacked under the check buttons.
        uiFactory.getButton().setParent(mainPanel)
                .setSize(0.4, 0.05).centerHorizontal().alignBottom(0.02)
                .applyText("language")
                .setReaction(getLanguageReaction());
    }


    private Reaction getLanguageReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Saving first means choices made here are kept when the language scene takes
                // over.
                applyAndSave();
                Scenes.languages.create();
            }
        };
    }


    /**
     * Strings are looked up in the current language when the scene is built, and they keep the key
     * order low, normal, high.
     */
    private String[] generateGraphicsStrings() {
        String[] keys = {"graphics_low", "graphics_normal", "graphics_high"};
        String[] results = new String[keys.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = LanguagesManager.getInstance().getString(keys[i]);
        }

        return results;
    }


    private void createBackButton() {
        spawnBackButton(new Reaction() {
            @Override
            protected void apply() {
                // Values are applied and saved before buffer scenes are created and the main menu
                // opens.
                applyAndSave();
                menuControllerYio.createBufferScenes();
                Scenes.mainMenu.create();
            }
        });
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();

        // Done at the end of creation, so the two corner buttons are moved to the top of the
        // element order after everything else exists.
        forceElementToTop(backButton);
        forceElementToTop(infoButton);
    }


    private Reaction getSecretReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                Scenes.notification.show(";)");
            }
        };
    }


    private Reaction getSoundReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Sets the field only; saving waits until applyAndSave runs on leaving the screen.
                SettingsManager settingsManager = SettingsManager.getInstance();
                settingsManager.soundEnabled = chkSound.isChecked();
            }
        };
    }


    /**
     * Copies ten controls into SettingsManager, lets the manager react through its
     * onValuesChanged, then flags modal scenes. The graphics value is stored as the switch index,
     * not its label.
     */
    private void applyValues() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        settingsManager.soundEnabled = chkSound.isChecked();
        settingsManager.fullScreenMode = chkFullScreen.isChecked();
        settingsManager.thinBezels = chkThinBezels.isChecked();
        settingsManager.graphicsQuality = switchGraphics.getValueIndex();
        settingsManager.blood = chkBlood.isChecked();
        settingsManager.sidePanel = chkSidePanel.isChecked();
        settingsManager.lefty = chkLefty.isChecked();
        settingsManager.autosave = chkAutosave.isChecked();
        settingsManager.coach = chkCoach.isChecked();
        settingsManager.adaptiveDifficulty = chkAdaptiveDifficulty.isChecked();

        settingsManager.onValuesChanged();

        onValuesChanged();
    }


    private void onValuesChanged() {
        // Every modal scene in sceneList is tagged as not initialized after a change; non-modal
        // scenes, this one included, are left alone.
        for (SceneYio sceneYio : sceneList) {
            if (!(sceneYio instanceof ModalSceneYio)) continue;
            sceneYio.tagAsNotInitialized();
        }
    }


    /**
     * Applying comes first, so saveValues writes the values just read from the controls.
     */
    void applyAndSave() {
        applyValues();
        SettingsManager.getInstance().saveValues();
    }


    /**
     * Needs initialize to have run, since every control field is assigned there; graphicsQuality
     * is passed to the switch as an index.
     */
    public void loadValues() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        chkSound.setChecked(settingsManager.soundEnabled);
        chkFullScreen.setChecked(settingsManager.fullScreenMode);
        chkThinBezels.setChecked(settingsManager.thinBezels);
        switchGraphics.setValueIndex(settingsManager.graphicsQuality);
        chkBlood.setChecked(settingsManager.blood);
        chkSidePanel.setChecked(settingsManager.sidePanel);
        chkLefty.setChecked(settingsManager.lefty);
        chkAutosave.setChecked(settingsManager.autosave);
        chkCoach.setChecked(settingsManager.coach);
        chkAdaptiveDifficulty.setChecked(settingsManager.adaptiveDifficulty);
    }


    /**
     * Reloading on every appearance makes the controls show the manager's current values rather
     * than whatever they held when last shown.
     */
    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }
}
