/*
 * Sets up libGDX's headless backend once per JVM and lets each simulated program start begin from
 * a clean process. start creates the application with a private user.home, so preferences live in
 * a temporary folder. It also installs a proxy GL20 and a MockGraphics with a fixed 720x1280 size
 * and a 1/60 s frame time. forgetProcessState drops the cached preferences, the listed singletons'
 * instance fields, the scene list and any changed debug switches. clearPreferences deletes the
 * stored files. GameDriver calls start, then forgetProcessState, then optionally clearPreferences,
 * before it creates a game.
 */
package yio.tro.psina;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.ObjectMap;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.AdaptivityManager;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.campaign.CampaignTransferWorker;
import yio.tro.psina.game.loading.loading_processes.AdventureGenerationWorker;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.scenes.SceneYio;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Starts libGDX's headless backend once per test JVM (Gdx.files, Gdx.app preferences in a temporary folder)
 * and puts a fake GL20 in Gdx.gl: the headless backend has none. The fake answers every call with a
 * harmless value (shaders compile, frame buffers are complete, handles count up), so textures, batches
 * and frame buffers can be created and drawn into without a GPU. Nothing is ever shown.
 */
public class HeadlessGdx {

    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    /**
     * Each class needs a static field named instance. forgetProcessState sets it to null, and a
     * class without that field makes forgetProcessState throw.
     */
    static final Class<?>[] SINGLETONS = {SettingsManager.class, OneTimeInfo.class, RefreshRateDetector.class,
            AdaptivityManager.class, CampaignManager.class, CampaignTransferWorker.class, GameRendersList.class,
            LanguagesManager.class, MenuSwitcher.class, TextFitParser.class};
    /**
     * Captured when this class is initialized; forgetProcessState puts these values back into
     * DebugFlags.
     */
    static final HashMap<String, Boolean> FLAG_DEFAULTS = readFlagDefaults();
    /**
     * Kept so forgetProcessState can restore forcedDifficulty along with the boolean flags.
     */
    static final Difficulty FORCED_DIFFICULTY = AdventureGenerationWorker.forcedDifficulty;
    static HeadlessApplication application;
    /**
     * What Gdx.app.getClipboard() answers (the headless backend has none): a test puts text here to paste it.
     */
    public static final Clipboard clipboard = new Clipboard() {
        // This starts empty, so hasContents is false until a test sets some text.
        String contents = "";


        @Override
        public boolean hasContents() {
            return contents.length() > 0;
        }


        @Override
        public String getContents() {
            return contents;
        }


        @Override
        public void setContents(String contents) {
            this.contents = contents;
        }
    };
    /**
     * One counter serves every fake handle. It starts at 0, so the first handle is 1 and never the
     * 0 that GL reserves for "no object".
     */
    static int handles = 0;


    private static HashMap<String, Boolean> readFlagDefaults() {
        HashMap<String, Boolean> map = new HashMap<>();
        try {
            for (Field flag : DebugFlags.class.getFields()) {
                // Only boolean fields are recorded, each read as a static value.
                if (flag.getType() == boolean.class) map.put(flag.getName(), flag.getBoolean(null));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return map;
    }


    public static synchronized void start() {
        // Later calls return at once, so every test in the JVM shares the same backend, home
        // folder and fake GL.
        if (application != null) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // The headless loop only drives the empty listener; the tests call render() on the game
        // themselves.
        config.updatesPerSecond = 1;
        // preferences go to <user.home>/.prefs/, so a fresh temporary home keeps them apart from the user's
        System.setProperty("user.home", createTemporaryHome());
        application = new HeadlessApplication(new ApplicationAdapter() {}, config) {
            @Override
            public Clipboard getClipboard() {
                return clipboard;
            }
        };
        // gl and gl20 point at the same fake, so code that uses either one reaches it.
        Gdx.gl = Gdx.gl20 = createFakeGl();
        // A fixed portrait size and a fixed 1/60 s frame time make layouts and timings the same on
        // every machine.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return WIDTH;
            }


            @Override
            public int getHeight() {
                return HEIGHT;
            }


            @Override
            public int getBackBufferWidth() {
                return WIDTH;
            }


            @Override
            public int getBackBufferHeight() {
                return HEIGHT;
            }


            @Override
            public float getDeltaTime() {
                return 1f / 60;
            }
        };
    }


    /**
     * Deletes every stored preference file, as on a new machine.
     */
    public static void clearPreferences() {
        File[] files = new File(System.getProperty("user.home"), ".prefs").listFiles();
        // With no .prefs folder there is nothing to delete. Only the files directly inside it are
        // removed, and the folder itself stays.
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }


    /**
     * What a new process would not have: loaded preference objects, the singletons, the scene list
     * and the debug switches. Stored files stay.
     */
    public static void forgetProcessState() {
        try {
            // The backend keeps loaded Preferences objects in this private map. Clearing it makes
            // the next lookup read the files again.
            Field preferences = HeadlessApplication.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            ((ObjectMap<?, ?>) preferences.get(application)).clear();
            for (Class<?> type : SINGLETONS) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            for (Field flag : DebugFlags.class.getFields()) {
                // Each boolean flag gets back the value captured in FLAG_DEFAULTS.
                if (flag.getType() == boolean.class) flag.set(null, FLAG_DEFAULTS.get(flag.getName()));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // The scene list is static and outlives any one YioGdxGame, so it is cleared here.
        SceneYio.sceneList.clear();
        AdventureGenerationWorker.forcedDifficulty = FORCED_DIFFICULTY;
    }


    private static String createTemporaryHome() {
        try {
            return Files.createTempDirectory("psina-home").toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    private static GL20 createFakeGl() {
        // One handler answers every GL20 method by name. Calls with no case fall through to the
        // default below.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glCheckFramebufferStatus":
                    // Every frame buffer reports as complete, so libGDX's FrameBuffer setup does
                    // not throw.
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "glGetShaderiv":
                case "glGetProgramiv":
                    // Status queries, such as compile and link, get 1. The uniform and attribute
                    // counts get 0, so ShaderProgram finds nothing to fetch.
                    int pname = (Integer) args[1];
                    boolean counter = pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES;
                    ((IntBuffer) args[2]).put(0, counter ? 0 : 1);
                    return null;
                case "glGenTexture":
                case "glGenBuffer":
                case "glGenFramebuffer":
                case "glGenRenderbuffer":
                case "glCreateShader":
                case "glCreateProgram":
                    // Each create or gen call returns the next number, so handles are distinct and
                    // never zero.
                    return ++handles;
                case "glGetString":
                case "glGetShaderInfoLog":
                case "glGetProgramInfoLog":
                    // Empty strings give callers that read GL strings or logs text rather than
                    // null.
                    return "";
                // Object methods also reach the handler through the proxy, so they are answered
                // here with identity semantics.
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "fake GL20";
            }
            // Every other call does nothing: int results are 0, boolean results are false, and
            // void or object results are null.
            Class<?> type = method.getReturnType();
            if (type == int.class) return 0;
            if (type == boolean.class) return false;
            return null;
        });
    }
}
