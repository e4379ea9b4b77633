/*
 * Keeps one shared object for each menu scene type in public static fields, so other code can
 * reach a scene through a field such as Scenes.mainMenu instead of passing it around.
 * createAllScenes is the only code here that fills those fields: it builds each scene with its
 * no-argument constructor, in declaration order, and stores it. Until that method has run, every
 * field is null, so it must be called before code reads a scene from here. Some scene types sit in
 * this package; the others are imported from the editor, gameplay, info, options and saves
 * subpackages.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.scenes.editor.SceneAddTask;
import yio.tro.psina.menu.scenes.editor.SceneAddWave;
import yio.tro.psina.menu.scenes.editor.SceneEditBarbarians;
import yio.tro.psina.menu.scenes.editor.SceneEditBuildings;
import yio.tro.psina.menu.scenes.editor.SceneEditLandscape;
import yio.tro.psina.menu.scenes.editor.SceneEditMessages;
import yio.tro.psina.menu.scenes.editor.SceneEditMinerals;
import yio.tro.psina.menu.scenes.editor.SceneEditOther;
import yio.tro.psina.menu.scenes.editor.SceneEditSingleTask;
import yio.tro.psina.menu.scenes.editor.SceneEditSingleWave;
import yio.tro.psina.menu.scenes.editor.SceneEditTasks;
import yio.tro.psina.menu.scenes.editor.SceneEditUnits;
import yio.tro.psina.menu.scenes.editor.SceneEditorAutomation;
import yio.tro.psina.menu.scenes.editor.SceneEditorChooseGoalType;
import yio.tro.psina.menu.scenes.editor.SceneEditorLobby;
import yio.tro.psina.menu.scenes.editor.SceneEditorOverlay;
import yio.tro.psina.menu.scenes.editor.SceneEditorPauseMenu;
import yio.tro.psina.menu.scenes.editor.SceneEditorSetup;
import yio.tro.psina.menu.scenes.editor.SceneLaunchBuffer;
import yio.tro.psina.menu.scenes.editor.SceneSetupNewEditorLevel;
import yio.tro.psina.menu.scenes.gameplay.SceneAndroidDebugActions;
import yio.tro.psina.menu.scenes.gameplay.SceneBunkerRequests;
import yio.tro.psina.menu.scenes.gameplay.SceneChangeAiMoodManually;
import yio.tro.psina.menu.scenes.gameplay.SceneCheats;
import yio.tro.psina.menu.scenes.gameplay.SceneChooseTouchModeManually;
import yio.tro.psina.menu.scenes.gameplay.SceneConstructionMenu;
import yio.tro.psina.menu.scenes.gameplay.SceneConverterRequests;
import yio.tro.psina.menu.scenes.gameplay.SceneDebugPanel;
import yio.tro.psina.menu.scenes.gameplay.SceneEditPanel;
import yio.tro.psina.menu.scenes.gameplay.SceneEnableCoachProposition;
import yio.tro.psina.menu.scenes.gameplay.SceneFirstAidPostUI;
import yio.tro.psina.menu.scenes.gameplay.SceneGoals;
import yio.tro.psina.menu.scenes.gameplay.SceneHouseUI;
import yio.tro.psina.menu.scenes.gameplay.SceneMechanicsOverlay;
import yio.tro.psina.menu.scenes.gameplay.SceneMessageDialog;
import yio.tro.psina.menu.scenes.gameplay.ScenePopulation;
import yio.tro.psina.menu.scenes.gameplay.SceneSimulationOverlay;
import yio.tro.psina.menu.scenes.gameplay.SceneSimulationResults;
import yio.tro.psina.menu.scenes.gameplay.SceneSpyRequests;
import yio.tro.psina.menu.scenes.gameplay.SceneStatistics;
import yio.tro.psina.menu.scenes.gameplay.SceneTmBuildOverlay;
import yio.tro.psina.menu.scenes.gameplay.SceneTmChooseVacuumAreaOverlay;
import yio.tro.psina.menu.scenes.gameplay.SceneUpgrades;
import yio.tro.psina.menu.scenes.info.SceneAboutGame;
import yio.tro.psina.menu.scenes.info.SceneAboutImportProgress;
import yio.tro.psina.menu.scenes.info.SceneAboutProVersion;
import yio.tro.psina.menu.scenes.info.SceneSpecialThanks;
import yio.tro.psina.menu.scenes.info.SceneWhatToWatch;
import yio.tro.psina.menu.scenes.options.SceneLanguages;
import yio.tro.psina.menu.scenes.options.SceneSettings;
import yio.tro.psina.menu.scenes.saves.SceneConfirmSlotDeletion;
import yio.tro.psina.menu.scenes.saves.SceneLoadFromSlot;
import yio.tro.psina.menu.scenes.saves.SceneSaveToSlot;
import yio.tro.psina.menu.scenes.saves.SceneSlotContextMenu;

/**
 * Serves only as a holder of static members: it has no instance fields or methods, and nothing
 * shown creates a Scenes object, so all access goes through the class name.
 */
public class Scenes {

    /**
     * Each field is public, static and not final, so any class may read it or replace it, and a
     * replacement stays until the next createAllScenes call overwrites it. The declarations here
     * and the assignments in createAllScenes follow the same order, so a field's position in one
     * list gives its position in the other.
     */
    public static SceneMainMenu mainMenu;
    public static SceneAboutGame aboutGame;
    public static SceneChooseGameMode chooseGameMode;
    public static SceneSimulationOverlay simulationOverlay;
    public static SceneDefaultPauseMenu defaultPauseMenu;
    public static SceneNotification notification;
    public static SceneSettings settings;
    public static SceneSpecialThanks specialThanks;
    public static SceneLanguages languages;
    public static SceneTestScreen testScreen;
    public static SceneDebugTests debugTests;
    public static SceneTestResults testResults;
    public static SceneSecretScreen secretScreen;
    public static SceneSetupSkirmish setupSkirmish;
    public static SceneKeyboard keyboard;
    public static SceneDebugPanel debugPanel;
    public static SceneMechanicsOverlay mechanicsOverlay;
    public static SceneExceptionReport exceptionReport;
    public static SceneConfirmRestart confirmRestart;
    public static SceneToast toast;
    public static SceneResearchFactorBehavior researchFactorBehavior;
    public static SceneSetupPlotParameters setupPlotParameters;
    public static SceneSpawnPlotsByMovementType spawnPlotsByMovementType;
    public static SceneSpawnPlotsBySpeed spawnPlotsBySpeed;
    public static SceneSimulationResults simulationResults;
    public static SceneCalendar calendar;
    public static SceneCampaign campaign;
    public static SceneAboutProVersion aboutProVersion;
    public static SceneSamples samples;
    /**
     * The four fields from slotContextMenu to loadFromSlot use types from the saves subpackage,
     * and the four after them, editorLobby to editorOverlay, use types from the editor subpackage;
     * a new field of a subpackage type needs a matching import above before it compiles.
     */
    public static SceneSlotContextMenu slotContextMenu;
    public static SceneConfirmSlotDeletion confirmSlotDeletion;
    public static SceneSaveToSlot saveToSlot;
    public static SceneLoadFromSlot loadFromSlot;
    public static SceneEditorLobby editorLobby;
    public static SceneSetupNewEditorLevel setupNewEditorLevel;
    public static SceneEditorPauseMenu editorPauseMenu;
    public static SceneEditorOverlay editorOverlay;
    /**
     * importProgress has no import line because its type lives in this same package, like every
     * other scene type here that the import list does not name.
     */
    public static SceneImportProgress importProgress;
    public static SceneAboutImportProgress aboutImportProgress;
    public static SceneLaunchBuffer launchBuffer;
    public static SceneCalendarPauseMenu calendarPauseMenu;
    public static SceneCampaignPauseMenu campaignPauseMenu;
    public static SceneMessageDialog messageDialog;
    public static SceneTutorialPauseMenu tutorialPauseMenu;
    public static SceneStatistics statistics;
    public static SceneEasterEgg easterEgg;
    public static SceneWhatToWatch whatToWatch;
    public static SceneEditPanel editPanel;
    public static SceneAttraction attraction;
    public static SceneChooseTouchModeManually chooseTouchModeManually;
    public static SceneTmBuildOverlay tmBuildOverlay;
    public static SceneConstructionMenu constructionMenu;
    public static SceneAndroidDebugActions androidDebugActions;
    public static SceneConverterRequests converterRequests;
    public static SceneBunkerRequests bunkerRequests;
    public static SceneSpyRequests spyRequests;
    public static SceneTmChooseVacuumAreaOverlay tmChooseVacuumAreaOverlay;
    public static SceneChangeAiMoodManually changeAiMoodManually;
    public static SceneLoading loading;
    public static SceneUpgrades upgrades;
    public static SceneGoals goals;
    public static SceneForceDifficulty forceDifficulty;
    public static SceneCheats cheats;
    /**
     * editorSetup through editorAutomation are one unbroken run of editor-subpackage types, and
     * createAllScenes builds them back to back in this order.
     */
    public static SceneEditorSetup editorSetup;
    public static SceneEditLandscape editLandscape;
    public static SceneEditMinerals editMinerals;
    public static SceneEditUnits editUnits;
    public static SceneEditBuildings editBuildings;
    public static SceneEditOther editOther;
    public static SceneEditTasks editTasks;
    public static SceneEditorChooseGoalType editorChooseGoalType;
    public static SceneAddTask addTask;
    public static SceneEditSingleTask editSingleTask;
    public static SceneEditMessages editMessages;
    public static SceneEditBarbarians editBarbarians;
    public static SceneAddWave addWave;
    public static SceneEditSingleWave editSingleWave;
    public static SceneEditorAutomation editorAutomation;
    public static SceneSkirmishPauseMenu skirmishPauseMenu;
    /**
     * firstAidPostUI and houseUI come from the gameplay subpackage while credits and privacyPolicy
     * beside them come from this package; the field layout does not follow package boundaries, so
     * the import list is where to check which package a type comes from.
     */
    public static SceneFirstAidPostUI firstAidPostUI;
    public static SceneCredits credits;
    public static ScenePrivacyPolicy privacyPolicy;
    public static ScenePopulation population;
    public static SceneHouseUI houseUI;
    /**
     * To add a scene, declare its field and also add its assignment to createAllScenes; a field
     * declared without that assignment stays null for the whole run.
     */
    public static SceneEnableCoachProposition enableCoachProposition;


    /**
     * Builds each scene with new and stores it in its field, one statement per field, top to
     * bottom. Because the statements run in order, a constructor that reads another field of
     * Scenes sees the object for fields assigned above it, and for fields assigned below it sees
     * null on the first call or the previous object on a later call. If any constructor throws,
     * the method stops there and the later fields keep their old values, which are null on the
     * first call. Calling it again builds a fresh object for every field, while code that kept a
     * reference to an earlier scene still holds that earlier object.
     */
    public static void createAllScenes() {
        // mainMenu is assigned first, so it is already set when every other constructor in this
        // method runs.
        mainMenu = new SceneMainMenu();
        aboutGame = new SceneAboutGame();
        chooseGameMode = new SceneChooseGameMode();
        simulationOverlay = new SceneSimulationOverlay();
        defaultPauseMenu = new SceneDefaultPauseMenu();
        notification = new SceneNotification();
        settings = new SceneSettings();
        specialThanks = new SceneSpecialThanks();
        languages = new SceneLanguages();
        testScreen = new SceneTestScreen();
        debugTests = new SceneDebugTests();
        testResults = new SceneTestResults();
        secretScreen = new SceneSecretScreen();
        setupSkirmish = new SceneSetupSkirmish();
        keyboard = new SceneKeyboard();
        debugPanel = new SceneDebugPanel();
        mechanicsOverlay = new SceneMechanicsOverlay();
        exceptionReport = new SceneExceptionReport();
        confirmRestart = new SceneConfirmRestart();
        toast = new SceneToast();
        researchFactorBehavior = new SceneResearchFactorBehavior();
        setupPlotParameters = new SceneSetupPlotParameters();
        spawnPlotsByMovementType = new SceneSpawnPlotsByMovementType();
        spawnPlotsBySpeed = new SceneSpawnPlotsBySpeed();
        simulationResults = new SceneSimulationResults();
        calendar = new SceneCalendar();
        campaign = new SceneCampaign();
        aboutProVersion = new SceneAboutProVersion();
        samples = new SceneSamples();
        slotContextMenu = new SceneSlotContextMenu();
        confirmSlotDeletion = new SceneConfirmSlotDeletion();
        saveToSlot = new SceneSaveToSlot();
        loadFromSlot = new SceneLoadFromSlot();
        editorLobby = new SceneEditorLobby();
        setupNewEditorLevel = new SceneSetupNewEditorLevel();
        editorPauseMenu = new SceneEditorPauseMenu();
        editorOverlay = new SceneEditorOverlay();
        importProgress = new SceneImportProgress();
        aboutImportProgress = new SceneAboutImportProgress();
        // launchBuffer is built after the editor lobby and editor overlay scenes, so those two are
        // already set if its constructor reads them, while scenes from the long editor run further
        // down are not.
        launchBuffer = new SceneLaunchBuffer();
        calendarPauseMenu = new SceneCalendarPauseMenu();
        campaignPauseMenu = new SceneCampaignPauseMenu();
        messageDialog = new SceneMessageDialog();
        tutorialPauseMenu = new SceneTutorialPauseMenu();
        statistics = new SceneStatistics();
        easterEgg = new SceneEasterEgg();
        whatToWatch = new SceneWhatToWatch();
        editPanel = new SceneEditPanel();
        attraction = new SceneAttraction();
        chooseTouchModeManually = new SceneChooseTouchModeManually();
        tmBuildOverlay = new SceneTmBuildOverlay();
        constructionMenu = new SceneConstructionMenu();
        androidDebugActions = new SceneAndroidDebugActions();
        converterRequests = new SceneConverterRequests();
        bunkerRequests = new SceneBunkerRequests();
        spyRequests = new SceneSpyRequests();
        tmChooseVacuumAreaOverlay = new SceneTmChooseVacuumAreaOverlay();
        changeAiMoodManually = new SceneChangeAiMoodManually();
        // On the first call, any constructor above this line that reads Scenes.loading gets null,
        // because loading is only assigned here, partway through the sequence.
        loading = new SceneLoading();
        upgrades = new SceneUpgrades();
        goals = new SceneGoals();
        forceDifficulty = new SceneForceDifficulty();
        cheats = new SceneCheats();
        editorSetup = new SceneEditorSetup();
        editLandscape = new SceneEditLandscape();
        editMinerals = new SceneEditMinerals();
        editUnits = new SceneEditUnits();
        editBuildings = new SceneEditBuildings();
        editOther = new SceneEditOther();
        editTasks = new SceneEditTasks();
        editorChooseGoalType = new SceneEditorChooseGoalType();
        addTask = new SceneAddTask();
        editSingleTask = new SceneEditSingleTask();
        editMessages = new SceneEditMessages();
        editBarbarians = new SceneEditBarbarians();
        addWave = new SceneAddWave();
        editSingleWave = new SceneEditSingleWave();
        editorAutomation = new SceneEditorAutomation();
        skirmishPauseMenu = new SceneSkirmishPauseMenu();
        firstAidPostUI = new SceneFirstAidPostUI();
        credits = new SceneCredits();
        privacyPolicy = new ScenePrivacyPolicy();
        population = new ScenePopulation();
        houseUI = new SceneHouseUI();
        // enableCoachProposition is assigned last; once this statement completes, every field
        // declared above holds an object created by this call.
        enableCoachProposition = new SceneEnableCoachProposition();
    }
}
