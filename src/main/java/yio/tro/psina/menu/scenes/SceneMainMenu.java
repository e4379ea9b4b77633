/*
 * Main menu scene: a centred play button, settings and exit icons on either side at the same
 * height, a logo above a thin line, and a resume button that only appears when a normal save
 * exists. All positions derive from the metrics set in initMetrics, so that call must come first.
 * After creation it may open the attraction scene once, and the first play press starts campaign
 * level 0 instead of the mode chooser; both one-shot choices are stored in OneTimeInfo and saved.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;

import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.MenuParams;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.ConditionYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneMainMenu extends SceneYio {

    private double verticalPosition;
    private double iconSize;
    private double playButtonSize;
    private double logoWidth;
    private double iconOffset;
    private double touchOffset;
    public CircleButtonYio playButton;
    private ButtonYio logoButton;
    public CircleButtonYio settingsButton;
    public CircleButtonYio exitButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    public void initialize() {
        // Must run before any create call, since every layout below reads these fields.
        initMetrics();
        // Exit is built before settings on purpose: the settings button clones previousElement,
        // which at that moment is the exit button.
        createExitButton();
        createSettingsButton();
        createPlayButton();
        createLogo();
        createResumeButton();
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();

        checkForAttraction();
    }


    /**
     * Opens the attraction scene at most once: the flag is set and saved before create, so later
     * returns to the menu skip it. It needs at least 999 completed campaign levels.
     */
    private void checkForAttraction() {
        if (OneTimeInfo.getInstance().kladomRelease) return;
        if (CampaignManager.getInstance().completedLevels.size() < 999) return;

        OneTimeInfo.getInstance().kladomRelease = true;
        OneTimeInfo.getInstance().save();
        Scenes.attraction.create();
    }


    /**
     * Returns true only on the very first play press, after marking the tutorial as seen, saving,
     * and launching campaign level 0; the caller then stops there. Every later press returns
     * false.
     */
    private boolean checkForTutorial() {
        if (OneTimeInfo.getInstance().tutorial) return false;

        OneTimeInfo.getInstance().tutorial = true;
        OneTimeInfo.getInstance().save();
        CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, 0);
        return true;
    }


    private void createResumeButton() {
        uiFactory.getButton()
                .setSize(0.5, 0.057)
                .centerHorizontal()
                .alignBottom(0.02)
                .setAnimation(AnimationYio.down)
                .setBackground(BackgroundYio.ice)
                .applyText("resume")
                .setAllowedToAppear(getResumeCondition())
                .setReaction(getResumeReaction());
    }


    private ConditionYio getResumeCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Re-evaluated whenever the button's appearance is checked, so the button appears
                // only while a normal save exists.
                return yioGdxGame.gameController.savesManager.contains(SaveType.normal);
            }
        };
    }


    private void createLogo() {
        // Half the logo width converted to screen-height units, giving a logo twice as wide as it
        // is tall in proportion.
        double logoViewHeight = GraphicsYio.convertToHeight(logoWidth) / 2;

        // Thin decorative line at 0.51, just above the logo's bottom at 0.5; it is not touchable.
        uiFactory.getButton()
                .setSize(0.7, GraphicsYio.convertToHeight(0.005))
                .centerHorizontal()
                .alignBottom(0.51)
                .loadCustomTexture("menu/main_menu/black_line.png")
                .setAppearParameters(MenuParams.APPEAR_MOVEMENT, 1.5)
                .setTouchable(false);

        logoButton = uiFactory.getButton()
                .setSize(logoWidth, logoViewHeight)
                .centerHorizontal()
                .alignBottom(0.5)
                .loadCustomTexture("menu/main_menu/mm_logo.png")
                .setTouchable(false);
    }


    private void createPlayButton() {
        // The x of (1 - 0.32) / 2 = 0.34 centres the button horizontally. Subtracting half its
        // size converted to height units centres it vertically on verticalPosition 0.4. ENTER
        // triggers it as well.
        playButton = uiFactory.getCircleButton()
                .loadTexture("menu/main_menu/play.png")
                .setPosition((1 - playButtonSize) / 2,
                        verticalPosition - GraphicsYio.convertToHeight(playButtonSize) / 2)
                .setSize(playButtonSize)
                .setTouchOffset(touchOffset)
                .setHotkeyKeycode(Input.Keys.ENTER)
                .addConvexTexture()
                .setReaction(getPlayReaction());
    }


    private Reaction getPlayReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onPlayButtonPressed();
            }
        };
    }


    private void onPlayButtonPressed() {
        if (checkForTutorial()) return;

        Scenes.chooseGameMode.create();
    }


    private void createSettingsButton() {
        // Takes its setup from the exit button via clone, then mirrors it to the left edge with
        // the same offset and vertical centring.
        settingsButton = uiFactory.getCircleButton()
                .loadTexture("menu/main_menu/options.png")
                .clone(previousElement)
                .alignBottom(verticalPosition - GraphicsYio.convertToHeight(iconSize) / 2)
                .alignLeft(iconOffset)
                .addConvexTexture()
                .setAppearParameters(MenuParams.APPEAR_MOVEMENT, 1.8)
                .setReaction(getOpenSceneReaction(Scenes.settings));
    }


    private void createExitButton() {
        // Placed at the right edge with the same vertical centring as the play button. The BACK
        // key also triggers it, so the system back action exits from this menu.
        exitButton = uiFactory.getCircleButton()
                .setSize(iconSize)
                .alignBottom(verticalPosition - GraphicsYio.convertToHeight(iconSize) / 2)
                .alignRight(iconOffset)
                .setTouchOffset(touchOffset)
                .loadTexture("menu/main_menu/exit.png")
                .addConvexTexture()
                .setHotkeyKeycode(Input.Keys.BACK)
                .setAppearParameters(MenuParams.APPEAR_MOVEMENT, 1.8)
                .setReaction(getExitReaction());
    }


    private Reaction getExitReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                yioGdxGame.exitApp();
            }
        };
    }


    private void createSmallBlackLines() {
        float h = GraphicsYio.borderThickness * 2 / GraphicsYio.height;

        uiFactory.getButton()
                .setSize(0.12, h)
                .centerHorizontal()
                .alignBottom(0.01)
                .loadCustomTexture("menu/separator.png")
                .setAnimation(AnimationYio.down)
                .setAppearParameters(MovementType.inertia, 0.4)
                .setTouchable(false);

        uiFactory.getButton()
                .setSize(0.12, h)
                .centerHorizontal()
                .alignTop(0.01)
                .loadCustomTexture("menu/separator.png")
                .setAnimation(AnimationYio.up)
                .setAppearParameters(MovementType.inertia, 0.4)
                .setTouchable(false);
    }


    private Reaction getResumeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                SmItem smItem = gameController.savesManager.getLastItem(SaveType.normal);
                // The appear condition already requires a save, but the last item can still be
                // null here, so the press is ignored in that case.
                if (smItem == null) return;
                new IwLaunch(gameController).perform(smItem.levelCode);
            }
        };
    }


    private void initMetrics() {
        verticalPosition = 0.4;
        iconSize = 0.16;
        playButtonSize = 0.32;
        logoWidth = 0.5;
        iconOffset = 0.07;
        touchOffset = 0.05;
    }
}
