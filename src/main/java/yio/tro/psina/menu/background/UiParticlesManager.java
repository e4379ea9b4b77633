/*
 * Runs the falling particles of the menu background. While the background is visible, each move
 * updates the pool, lets the spawn repeat fire bursts of new particles and advances every live
 * particle. The pool works on the same particles list that move and render iterate, and
 * spawnParticle takes its objects from that pool. The constructor runs a long warm-up of moves so
 * the particles are already spread out when the menu first shows. removeParticles hands particles
 * that have fallen out of view back to the pool.
 */
package yio.tro.psina.menu.background;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.PlatformType;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class UiParticlesManager {

    YioGdxGame yioGdxGame;
    ArrayList<UiParticle> particles;
    ObjectPoolYio<UiParticle> poolParticles;
    TextureRegion particleTexture;
    RepeatYio<UiParticlesManager> repeatSpawn;
    UiBackgroundManager uiBackgroundManager;


    public UiParticlesManager(UiBackgroundManager uiBackgroundManager) {
        this.uiBackgroundManager = uiBackgroundManager;
        yioGdxGame = uiBackgroundManager.yioGdxGame;
        particles = new ArrayList<>();

        initRepeats();
        initPools();

        performInitialSimulation();
    }


    /**
     * This value is passed to the spawn repeat as its frequency: 15 on steam and 30 on other
     * platforms.
     */
    private int getSpawnFrequency() {
        switch (YioGdxGame.platformType) {
            default:
                return 30;
            case steam:
                return 15;
        }
    }


    private void initPools() {
        poolParticles = new ObjectPoolYio<UiParticle>(particles) {
            @Override
            public UiParticle createObject() {
                return new UiParticle(UiParticlesManager.this);
            }
        };
        poolParticles.setRemovalFrequency(60);
    }


    private void initRepeats() {
        repeatSpawn = new RepeatYio<UiParticlesManager>(this, getSpawnFrequency()) {
            @Override
            public void performAction() {
                // The burst size scales with the multiplier. The loop compares an int with a
                // float, so a fractional count rounds up: 0.5 gives 15 particles and 0.42 gives
                // 12.6, which spawns 13.
                float spawnCount = RefreshRateDetector.getInstance().multiplier * 30;
                for (int i = 0; i < spawnCount; i++) {
                    parent.spawnParticle();
                }
            }
        };
    }


    private void moveParticles() {
        for (UiParticle particle : particles) {
            particle.move();
        }
    }


    private void performInitialSimulation() {
        // The step count is inversely proportional to the multiplier, so the simulated time stays
        // the same: 1 gives 1000 steps and 0.5 gives 2000. If the background is not visible, move
        // returns at once and the warm-up has no effect.
        int stepCount = (int) (1000 / RefreshRateDetector.getInstance().multiplier);
        for (int i = 0; i < stepCount; i++) {
            move();
        }
    }


    void loadTextures() {
        particleTexture = GraphicsYio.loadTextureRegion("menu/background/particles/particle.png", true);
    }


    void move() {
        // Spawning and pool updates stop too, so nothing builds up while the background is hidden.
        if (!uiBackgroundManager.isCurrentlyVisible()) return;

        poolParticles.move();
        repeatSpawn.move();
        moveParticles();
    }


    void removeParticles() {
        // Walking backwards keeps the indices of unvisited entries valid if a removal shrinks the
        // list.
        for (int i = particles.size() - 1; i >= 0; i--) {
            UiParticle particle = particles.get(i);
            if (!particle.isReadyToBeRemoved()) continue;

            poolParticles.removeFromExternalList(particle);
        }
    }


    void render(SpriteBatch batch) {
        if (DebugFlags.uiParticlesDisabled) return;

        for (UiParticle particle : particles) {
            if (!particle.isCurrentlyVisible()) continue;
            GraphicsYio.setBatchAlpha(batch, particle.getAlpha());
            GraphicsYio.drawByRectangle(batch, particleTexture, particle.position);
        }
        // This restores full opacity so that later drawing with the same batch is not left faded.
        GraphicsYio.setBatchAlpha(batch, 1.0);
    }


    void spawnParticle() {
        Random random = YioGdxGame.random;

        UiParticle uiParticle = poolParticles.getFreshObject();
        RectangleYio p = uiParticle.position;

        // Each particle is a thin streak ten times taller than it is wide. It starts 1.15 to 1.55
        // screen heights up, fully above the screen. Its x range keeps the whole width inside the
        // screen.
        p.width = GraphicsYio.borderThickness * 3;
        p.height = p.width * 10;
        p.y = (1.15f + 0.4f * random.nextFloat()) * GraphicsYio.height;
        p.x = random.nextFloat() * (GraphicsYio.width - p.width);
        // The speed is downward at 0.009 to 0.015 screen heights before the multiplier is applied;
        // applySpeed applies the multiplier again on each move.
        uiParticle.speed.y = (0.3f + 0.2f * random.nextFloat()) * -0.03f * GraphicsYio.height * RefreshRateDetector.getInstance().multiplier;
        uiParticle.alpha = 0.12f + 0.07f * random.nextFloat();

        // On pc the alpha range becomes 0.18 to 0.285 instead of 0.12 to 0.19.
        if (YioGdxGame.platformType == PlatformType.pc) {
            uiParticle.alpha *= 1.5f;
        }

        // On steam the streaks are narrower and fall 1.5 times faster, on top of spawning twice as
        // often.
        if (YioGdxGame.platformType == PlatformType.steam) {
            p.width = GraphicsYio.borderThickness * 2;
            PointYio speed = uiParticle.speed;
            speed.y *= 1.5;
        }
    }
}
