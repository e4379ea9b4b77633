/*
 * Builds a test menu scene. initialize lays out a red announce panel holding value switches and
 * check buttons, adds a back button that opens the secret screen, and sets up a repeating task
 * that bumps a counter. Further builder methods add colored buttons, random sliders, a horizontal
 * list and a long text block. Each of them adds elements through uiFactory.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.HorSampleItem;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RepeatYio;

public class SceneTestScreen extends SceneYio{

    /**
     * Label that count() writes the counter into; count() does nothing while this is null.
     */
    private LabelElement labelElement;
    /**
     * Repeating task built by initRepeats, whose action calls count().
     */
    RepeatYio<SceneTestScreen> repeatCount;
    /**
     * Number of times count() has got past its null check; starts at zero.
     */
    int counter;


    public SceneTestScreen(){

    }


    /**
     * Increments counter, logs it to standard output and shows it as the label text. It returns
     * before incrementing when no label exists, so the counter stays unchanged until a label is
     * set.
     */
    private void count() {
        if (labelElement == null) return;
        counter++;
        System.out.println("counter = " + counter);
        labelElement.setString("" + counter);
    }


    /**
     * The back reaction opens the secret screen scene rather than a generic previous scene.
     */
    private void createBackButton() {
        spawnBackButton(
                getOpenSceneReaction(Scenes.secretScreen)
        );
    }


    /**
     * Stacks one button per ColorYio value, each tinted with that color and labelled with its
     * capitalized name. Bottoms start at 0.72 and drop by 0.085 per button, e.g. 0.72, 0.635,
     * 0.55.
     */
    private void createButtons() {
        ColorYio[] colors = ColorYio.values();
        double y = 0.72;
        for (ColorYio color : colors) {
            uiFactory.getButton()
                    .setSize(0.75, 0.07)
                    .centerHorizontal().alignBottom(y)
                    .setTouchOffset(GraphicsYio.convertToWidth(0.01))
                    .setAccentColor(color)
                    .applyText(Yio.getCapitalizedString("" + color))
                    .amplifyRubberBand();
            // The step of 0.085 is slightly more than the 0.07 button height, leaving a 0.015 gap
            // between buttons.
            y -= 0.085;
        }
    }


    /**
     * Fills a red panel with five sliders over LevelSize values. The first slider is pinned 0.1
     * from the panel top, and each following one sits under previousElement with no gap. Every
     * slider gets a random accent color and a random starting value.
     */
    private void createColoredSliders() {
        AnnounceViewElement announceViewElement = uiFactory.getAnnounceViewElement()
                .setTitle("quick_game")
                .setAccentColor(ColorYio.red)
                .setSize(0.9, 0.65)
                .centerHorizontal().alignBottom(0.125);
        announceViewElement.setText(" ");
        // nextInt(length) yields 0 to length-1, so both the color index and the value index stay
        // inside their arrays; e.g. with four values the index is 0, 1, 2 or 3.
        uiFactory.getSlider()
                .setParent(announceViewElement)
                .centerHorizontal().alignTop(0.1)
                .setTitle("level_size")
                .setPossibleValues(LevelSize.class)
                .setAccentColor(ColorYio.values()[YioGdxGame.random.nextInt(ColorYio.values().length)])
                .setValueIndex(YioGdxGame.random.nextInt(LevelSize.values().length));
        // Placement depends on previousElement, so reordering these blocks changes the vertical
        // layout.
        uiFactory.getSlider()
                .setParent(announceViewElement)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("level_size")
                .setPossibleValues(LevelSize.class)
                .setAccentColor(ColorYio.values()[YioGdxGame.random.nextInt(ColorYio.values().length)])
                .setValueIndex(YioGdxGame.random.nextInt(LevelSize.values().length));
        uiFactory.getSlider()
                .setParent(announceViewElement)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("level_size")
                .setPossibleValues(LevelSize.class)
                .setAccentColor(ColorYio.values()[YioGdxGame.random.nextInt(ColorYio.values().length)])
                .setValueIndex(YioGdxGame.random.nextInt(LevelSize.values().length));
        uiFactory.getSlider()
                .setParent(announceViewElement)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("level_size")
                .setPossibleValues(LevelSize.class)
                .setAccentColor(ColorYio.values()[YioGdxGame.random.nextInt(ColorYio.values().length)])
                .setValueIndex(YioGdxGame.random.nextInt(LevelSize.values().length));
        uiFactory.getSlider()
                .setParent(announceViewElement)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("level_size")
                .setPossibleValues(LevelSize.class)
                .setAccentColor(ColorYio.values()[YioGdxGame.random.nextInt(ColorYio.values().length)])
                .setValueIndex(YioGdxGame.random.nextInt(LevelSize.values().length));
    }


    /**
     * Makes a centered list laid out horizontally, with width 0.9 and a height of 0.9 passed
     * through GraphicsYio.convertToHeight. It appears with the center animation.
     */
    private void createHorizontalList() {
        CustomizableListYio listYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, GraphicsYio.convertToHeight(0.9))
                .centerHorizontal().centerVertical()
                .setHorizontalMode(true)
                .setAnimation(AnimationYio.center);

        // Fills the list with five sample items.
        for (int i = 0; i < 5; i++) {
            listYio.addItem(new HorSampleItem());
        }
    }


    /**
     * Builds the panel that initialize shows: four switches alternating Difficulty and LevelSize
     * values, then two check buttons. They are stacked one under another, starting 0.1 from the
     * panel top. Only the first two switches set a starting value index (1 and 2); the other two
     * keep their default.
     */
    private void createInternals() {
        AnnounceViewElement announceViewElement = uiFactory.getAnnounceViewElement()
                .setTitle("Test screen")
                .setAccentColor(ColorYio.red)
                .setSize(0.9, 0.65)
                .centerHorizontal().alignBottom(0.125);
        announceViewElement.setText(" ");

        uiFactory.getSwitchUiElement()
                .setParent(announceViewElement)
                .centerHorizontal().alignTop(0.1)
                .setTitle("First")
                .setPossibleValues(Difficulty.class)
                .setValueIndex(1);
        uiFactory.getSwitchUiElement()
                .setParent(announceViewElement)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("Second word word word word")
                .setPossibleValues(LevelSize.class)
                .setValueIndex(2);
        uiFactory.getSwitchUiElement()
                .setParent(announceViewElement)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("Third")
                .setPossibleValues(Difficulty.class);
        uiFactory.getSwitchUiElement()
                .setParent(announceViewElement)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setTitle("Forth")
                .setPossibleValues(LevelSize.class);

        // The check buttons continue the same stack below the last switch.
        uiFactory.getCheckButton()
                .setParent(announceViewElement)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setName("Check 1");
        uiFactory.getCheckButton()
                .setParent(announceViewElement)
                .centerHorizontal().alignUnder(previousElement, 0)
                .setName("Check 2");
    }


    /**
     * Shows a long text block in a large button that ignores touches, using a white background and
     * the small font. convertStringToArray splits the string before applyManyTextLines receives
     * it.
     */
    private void createTwelveChairs() {
        ButtonYio buttonYio = uiFactory.getButton()
                .setSize(0.9, 0.8)
                .centerHorizontal().alignTop(0.15)
                .setTouchable(false);
        buttonYio.setBackground(BackgroundYio.white)
                .setFont(Fonts.miniFont)
                .applyManyTextLines(convertStringToArray(
                        "'Двена\u0301дцать сту\u0301льев' - роман Ильи Ильфа и Евгения Петрова, написанный в 1927 году " +
                        "и являющийся первой совместной работой соавторов. В 1928 году опубликован в " +
                        "художественно-литературном журнале «Тридцать дней» (№ 1—7); в том же году издан " +
                        "отдельной книгой. # #В основе сюжета — поиски бриллиантов, спрятанных в одном из " +
                        "двенадцати стульев мадам Петуховой, однако история, изложенная в произведении, не " +
                        "ограничена рамками приключенческого жанра: в ней, по мнению исследователей, дан " +
                        "«глобальный образ эпохи»."));
    }


    /**
     * Creates the repeating task with this scene as its parent and 6 as its second argument.
     * performAction reaches back through parent to call the private count().
     */
    private void initRepeats() {
        repeatCount = new RepeatYio<SceneTestScreen>(this, 6) {
            @Override
            public void performAction() {
                parent.count();
            }
        };
    }


    /**
     * This scene paints a cyan background.
     */
    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    /**
     * Builds the panel first, then the back button, then the repeating task.
     */
    @Override
    protected void initialize() {
        createInternals();
        createBackButton();
        initRepeats();
    }


    /**
     * Adds no per-frame work of its own and leaves all movement to SceneYio.move.
     */
    @Override
    public void move() {
        super.move();
    }
}
