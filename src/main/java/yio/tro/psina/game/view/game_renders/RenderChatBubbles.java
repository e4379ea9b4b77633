/*
 * Draws each chat bubble from the chat bubbles manager as a pointer arrow, a background rectangle
 * and title text. All three fade together by the bubble's appearance progress, bubbles at zero
 * progress are skipped, and alpha is restored at the end.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.game.general.chat_bubbles.ChatBubble;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderChatBubbles extends GameRender{

    private TextureRegion backgroundTexture;
    private TextureRegion arrowTexture;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        arrowTexture = loadRoughTexture("bubble_arrow.png");
        backgroundTexture = loadRoughTexture("bubble_pixel.png");
    }


    @Override
    public void render() {
        ArrayList<ChatBubble> bubbles = getObjectsLayer().chatBubblesManager.bubbles;

        if (bubbles.size() == 0) return;

        for (ChatBubble bubble : bubbles) {
            // The same factor drives the batch alpha and is also passed to the text renderer, so
            // the text fades with the bubble.
            float factor = bubble.appearFactor.getProgress();

            if (factor == 0) continue;

            GraphicsYio.setBatchAlpha(batchMovable, factor);

            GraphicsYio.drawByCircle(
                    batchMovable,
                    arrowTexture,
                    bubble.arrowPosition
            );

            GraphicsYio.drawByRectangle(
                    batchMovable,
                    backgroundTexture,
                    bubble.incBounds
            );

            GraphicsYio.renderTextOptimized(
                    batchMovable,
                    getBlackPixel(),
                    bubble.title,
                    factor
            );
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
