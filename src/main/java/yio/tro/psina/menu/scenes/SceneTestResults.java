/*
 * Results modal: a darkened backdrop, a close button and a silent white panel in the small font.
 * The panel shows the lines last passed to setResults and is refreshed on every appearance.
 */
package yio.tro.psina.menu.scenes;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Modal with the outcome of a debug test. setResults must be called before the scene appears.
 */
public class SceneTestResults extends ModalSceneYio {

    private ButtonYio resultsPanel;
    private ArrayList<String> results;


    public SceneTestResults() {
        // Starts empty, so a create() before any setResults shows a blank panel.
        results = new ArrayList<>();
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();

        resultsPanel = uiFactory.getButton()
                .setSize(0.9, 0.3)
                .centerHorizontal()
                .alignBottom(0.35)
                .setSilent(true)
                .setBackground(BackgroundYio.white)
                .setFont(Fonts.miniFont)
                .setAppearParameters(MovementType.soft_big_rubber_band, 3);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        resultsPanel.applyManyTextLines(results);
    }


    public void setResults(ArrayList<String> results) {
        // The list is kept by reference, so changes made to it later show on the next appearance.
        this.results = results;
    }
}
