/*
 * Exception report screen on a red background. A large, non-touchable white panel in the small
 * font is filled each time the scene appears. It shows a localized heading, a spacer line, the
 * exception's description and one line per stack frame.
 */
package yio.tro.psina.menu.scenes;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;

/**
 * Shows an exception caught by the game: its description and stack trace. setException must be
 * called before the scene appears.
 */
public class SceneExceptionReport extends SceneYio {

    private ButtonYio reportPanel;
    /**
     * Read on every appearance, so an exception set before the next create() replaces the old
     * text.
     */
    public Exception exception;


    public SceneExceptionReport() {
        exception = null;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.red;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));

        reportPanel = uiFactory.getButton()
                .setSize(0.95, 0.8)
                .centerHorizontal()
                .alignBottom(0.04)
                .setTouchable(false)
                .setBackground(BackgroundYio.white)
                .setFont(Fonts.miniFont);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // The lines are regenerated in onAppear because initialize runs only once per build of the
        // scene.
        reportPanel.applyManyTextLines(generateLines());
    }


    private ArrayList<String> generateLines() {
        ArrayList<String> lines = new ArrayList<>();
        lines.add(languagesManager.getString("exception_report"));
        // Spacer line between the heading and the exception.
        lines.add(" ");
        lines.add(exception.toString());
        for (StackTraceElement stackTraceElement : exception.getStackTrace()) {
            lines.add(stackTraceElement.toString());
        }
        return lines;
    }


    public void setException(Exception exception) {
        this.exception = exception;
    }
}
