/*
 * Wires the app's object graph as a chain of nested components, each holding references to its
 * parents. Builder creates the application-level ComponentImpl, whose cached providers hold the
 * single SoundsManager, MidiPlayer, MidiRecorder, GameController, SongRepository, database, DAOs
 * and SettingsStore. The retained, activity and fragment components are built from it in turn. A
 * view model component is built per request through the activity's factory. Every lower component
 * reads the shared singletons from the same ComponentImpl, so all screens and view models work on
 * one set of services.
 */
package app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import app.songs.db.CloudSongDao;
import app.songs.db.MidiSongDao;
import app.songs.db.UserDataRepository;
import app.songs.db.UserSongDao;
import app.game.GameController;
import dao.SettingsStore;
import app.midi.MidiRecorder;
import modules.RoomCloudSongDaoProvider;
import modules.RoomDatabaseProvider;
import modules.RoomMidiSongDaoProvider;
import modules.RoomModule;
import modules.RoomSettingsStoreProvider;
import modules.RoomUserDataRepositoryProvider;
import modules.RoomUserSongDaoProvider;
import jalvomex.player.MidiPlayer;
import songs.SongRepository;
import pl.weldevo.jalvomex.PianoLearnApplication;
import pl.weldevo.jalvomex.library.MainViewModel;
import pl.weldevo.jalvomex.library.MainViewModelKey;
import pl.weldevo.jalvomex.library.PianoActivity;
import pl.weldevo.jalvomex.library.PianoActivityMembersInjector;
import pl.weldevo.jalvomex.library.PianoLearnApplicationMembersInjector;
import pl.weldevo.jalvomex.library.keyboard.KeyboardFragment;
import pl.weldevo.jalvomex.library.keyboard.KeyboardViewModel;
import pl.weldevo.jalvomex.library.keyboard.KeyboardViewModelKey;
import pl.weldevo.jalvomex.library.menu.MenuViewModel;
import pl.weldevo.jalvomex.library.menu.MenuViewModelKey;
import pl.weldevo.jalvomex.library.menu.SettingsFragment;
import pl.weldevo.jalvomex.library.piano.PianoFragment;
import pl.weldevo.jalvomex.library.player.SoundsManager;
import pl.weldevo.jalvomex.library.playlist.PlaylistFragment;
import pl.weldevo.jalvomex.library.playlist.PlaylistFragmentFieldInjector;
import pl.weldevo.jalvomex.library.room.PianoDatabase;
import pl.weldevo.jalvomex.library.splash.SplashActivity;
import pl.weldevo.jalvomex.library.splash.SplashViewModel;
import pl.weldevo.jalvomex.library.splash.SplashViewModelKey;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class PianoComponent {
  /**
   * Each call returns a fresh builder; no component exists until build() is invoked on it.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required: build() rejects a builder on which appModule(...) was never called.
     */
    private ApplicationContextModule appModule;

    /**
     * No setter exists for this field, so it stays null until build() fills it with a new
     * RoomModule.
     */
    private RoomModule roomModule;

    private Builder() {
    }

    public Builder appModule(ApplicationContextModule appModule) {
      // checkNotNull rejects null here, so a null module fails at this call rather than later at
      // build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponentBase build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      if (roomModule == null) {
        this.roomModule = new RoomModule();
      }
      // Each build() yields an independent ComponentImpl with its own singleton providers, so two
      // calls would give two separate object graphs.
      return new ComponentImpl(appModule, roomModule);
    }
  }

  /**
   * Collects the two per-view-model inputs; both are required before build(), and each setter
   * rejects null.
   */
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private final ComponentImpl componentImpl;

    private final RetainedComponentImpl retainedComponentImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilderImpl(ComponentImpl componentImpl,
        RetainedComponentImpl retainedComponentImpl) {
      this.componentImpl = componentImpl;
      this.retainedComponentImpl = retainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      // Both inputs must have been set, or build() throws before any component is created.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // The new component links back to the same application and retained components this builder
      // was made with, so its view models reuse their singletons.
      return new ViewModelComponentImpl(componentImpl, retainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds one RetainedComponentImpl per call on top of the shared application component.
   */
  private static final class RetainedComponentBuilder implements ActivityRetainedComponentBuilder {
    private final ComponentImpl componentImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private RetainedComponentBuilder(ComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public RetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public RetainedComponentBase build() {
      // Fails when savedStateHandleHolder(...) was not called first.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new RetainedComponentImpl(componentImpl, savedStateHandleHolder);
    }
  }

  /**
   * Creates fragment components that keep references to the owning activity, retained and
   * application components, which lets a fragment reach the activity's view model factory.
   */
  private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    private final ComponentImpl componentImpl;

    private final RetainedComponentImpl retainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilderImpl(ComponentImpl componentImpl,
        RetainedComponentImpl retainedComponentImpl, ActivityComponentImpl activityComponentImpl) {
      this.componentImpl = componentImpl;
      this.retainedComponentImpl = retainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      // Null is rejected at once; a builder on which fragment(...) was never called is caught by
      // build().
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponentBase build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(componentImpl, retainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Builds the activity component for one Activity; the activity must be set before build().
   */
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private final ComponentImpl componentImpl;

    private final RetainedComponentImpl retainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilderImpl(ComponentImpl componentImpl,
        RetainedComponentImpl retainedComponentImpl) {
      this.componentImpl = componentImpl;
      this.retainedComponentImpl = retainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(componentImpl, retainedComponentImpl, activity);
    }
  }

  /**
   * Per-view-model component holding four switching providers, one per view model type, each bound
   * to this instance and its parent components.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {
    private final ComponentImpl componentImpl;

    private final RetainedComponentImpl retainedComponentImpl;

    /**
     * Refers to this instance and is handed to each provider so the providers can reach this
     * component.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * These providers are not wrapped in DoubleCheck, so each get() constructs a new view model,
     * while its dependencies are the application singletons.
     */
    private dagger.internal.Provider<KeyboardViewModel> keyboardViewModelFactory;

    private dagger.internal.Provider<MainViewModel> mainViewModelFactory;

    private dagger.internal.Provider<MenuViewModel> menuViewModelFactory;

    private dagger.internal.Provider<SplashViewModel> splashViewModelFactory;

    private ViewModelComponentImpl(ComponentImpl componentImpl,
        RetainedComponentImpl retainedComponentImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.componentImpl = componentImpl;
      this.retainedComponentImpl = retainedComponentImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * The ids 0 to 3 must match the cases in ViewModelSwitchingProvider.get(). Changing one
     * without the other yields the wrong view model or an AssertionError.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.keyboardViewModelFactory = new ViewModelSwitchingProvider<>(componentImpl, retainedComponentImpl, viewModelComponentImpl, 0);
      this.mainViewModelFactory = new ViewModelSwitchingProvider<>(componentImpl, retainedComponentImpl, viewModelComponentImpl, 1);
      this.menuViewModelFactory = new ViewModelSwitchingProvider<>(componentImpl, retainedComponentImpl, viewModelComponentImpl, 2);
      this.splashViewModelFactory = new ViewModelSwitchingProvider<>(componentImpl, retainedComponentImpl, viewModelComponentImpl, 3);
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new four-entry map on each call, keyed by class-name strings that LazyClassKeyMap
      // matches against Class lookups. The raw Provider cast is needed because
      // Provider<KeyboardViewModel> is not a subtype of Provider<ViewModel> under Java generics.
      return LazyClassKeyMap.<Provider<ViewModel>>of(MapBuilder.<String, Provider<ViewModel>>newMapBuilder(4).put(ViewModelClassNames.keyboardViewModel, (Provider<ViewModel>) (Provider) keyboardViewModelFactory).put(ViewModelClassNames.mainViewModel, (Provider<ViewModel>) (Provider) mainViewModelFactory).put(ViewModelClassNames.menuViewModel, (Provider<ViewModel>) (Provider) menuViewModelFactory).put(ViewModelClassNames.splashViewModel, (Provider<ViewModel>) (Provider) splashViewModelFactory).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map, so no view model here is looked up through an assisted factory.
      return Collections.<Class<?>, Object>emptyMap();
    }

    // Class names of the view models, used as keys of the lazy class map.
    private static final class ViewModelClassNames {
      /**
       * These four strings must stay identical to those in ViewModelKeyClassNames. Otherwise the
       * factory's key set and this provider map disagree.
       */
      static String splashViewModel = "pl.weldevo.jalvomex.library.splash.SplashViewModel";

      static String keyboardViewModel = "pl.weldevo.jalvomex.library.keyboard.KeyboardViewModel";

      static String menuViewModel = "pl.weldevo.jalvomex.library.menu.MenuViewModel";

      static String mainViewModel = "pl.weldevo.jalvomex.library.MainViewModel";
    }

    /**
     * Creates view models by numeric id; the id is fixed at construction, and get() switches on it
     * on every call without caching.
     */
    private static final class ViewModelSwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final ComponentImpl componentImpl;

      private final RetainedComponentImpl retainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      ViewModelSwitchingProvider(ComponentImpl componentImpl, RetainedComponentImpl retainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.componentImpl = componentImpl;
        this.retainedComponentImpl = retainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Case 0 builds a KeyboardViewModel from the shared SoundsManager, MidiPlayer and
        // SettingsStore. Case 1's MainViewModel also receives the MidiRecorder and
        // GameController.
        switch (id) {
          case 0: // pl.weldevo.jalvomex.library.keyboard.KeyboardViewModel 
          return (T) new KeyboardViewModel(componentImpl.soundsManager.get(), componentImpl.midiPlayer.get(), componentImpl.settingsStore.get());

          case 1: // pl.weldevo.jalvomex.library.MainViewModel 
          // provideApplication yields the Application held by appModule; case 3's provideContext
          // draws on the same module, so both view models receive the application rather than any
          // activity.
          return (T) new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentImpl.appModule), componentImpl.soundsManager.get(), componentImpl.midiPlayer.get(), componentImpl.midiRecorder.get(), componentImpl.gameController.get(), componentImpl.settingsStore.get());

          case 2: // pl.weldevo.jalvomex.library.menu.MenuViewModel 
          // Needs only the SettingsStore, which is built on first use from the shared
          // PianoDatabase.
          return (T) new MenuViewModel(componentImpl.settingsStore.get());

          case 3: // pl.weldevo.jalvomex.library.splash.SplashViewModel 
          return (T) new SplashViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.appModule), componentImpl.soundsManager.get());

          // Reached only for an id outside 0 to 3; the error carries the offending id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-level component that keeps references to the application and retained components and
   * to itself.
   */
  private static final class ActivityComponentImpl extends ActivityComponentBase {
    private final ComponentImpl componentImpl;

    private final RetainedComponentImpl retainedComponentImpl;

    /**
     * Passed to fragment component builders so each fragment's component points back to this
     * activity component.
     */
    private final ActivityComponentImpl self = this;

    private ActivityComponentImpl(ComponentImpl componentImpl,
        RetainedComponentImpl retainedComponentImpl, Activity activityParam) {
      this.componentImpl = componentImpl;
      this.retainedComponentImpl = retainedComponentImpl;


    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilderImpl(componentImpl, retainedComponentImpl, self);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Creates a new ViewModelComponentBuilderImpl on each call, so each view model request can
      // build its own ViewModelComponentImpl; the key map names the classes the factory handles.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                 new ViewModelComponentBuilderImpl(componentImpl, retainedComponentImpl));
     }

    /**
     * Its values come from each *Key.key() call.
     */
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Rebuilt on every call, like the provider map, with four entries whose class names match
      // the four provider ids.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(4).put(ViewModelKeyClassNames.keyboardViewModel, KeyboardViewModelKey.key()).put(ViewModelKeyClassNames.mainViewModel, MainViewModelKey.key()).put(ViewModelKeyClassNames.menuViewModel, MenuViewModelKey.key()).put(ViewModelKeyClassNames.splashViewModel, SplashViewModelKey.key()).build());
    }

    @Override
    public void inject(PianoActivity pianoActivity) {
      // Delegates to the private helper, which sets only the GameController field.
      injectPianoActivity(pianoActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
    }

    private PianoActivity injectPianoActivity(PianoActivity instance) {
      // The GameController is the application singleton, the same instance MainViewModel receives,
      // so the activity and the view model act on one controller.
      PianoActivityMembersInjector.injectGameController(instance, componentImpl.gameController.get());
      return instance;
    }

    // Class names of the view models, used as keys of the lazy class map.
    private static final class ViewModelKeyClassNames {
      static String mainViewModel = "pl.weldevo.jalvomex.library.MainViewModel";

      static String splashViewModel = "pl.weldevo.jalvomex.library.splash.SplashViewModel";

      static String menuViewModel = "pl.weldevo.jalvomex.library.menu.MenuViewModel";

      static String keyboardViewModel = "pl.weldevo.jalvomex.library.keyboard.KeyboardViewModel";
    }
  }

  /**
   * Fragment-level component that holds links up the chain and injects only PlaylistFragment's
   * SongRepository.
   */
  private static final class FragmentComponentImpl extends FragmentComponentBase {
    private final ComponentImpl componentImpl;

    private final RetainedComponentImpl retainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl self = this;

    private FragmentComponentImpl(ComponentImpl componentImpl,
        RetainedComponentImpl retainedComponentImpl, ActivityComponentImpl activityComponentImpl,
        Fragment fragmentParam) {
      this.componentImpl = componentImpl;
      this.retainedComponentImpl = retainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating keeps fragment view models on the same key map and component builder path as
      // activity view models.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    /**
     * KeyboardFragment, SettingsFragment and PianoFragment get no fields from this component, so
     * these three methods do nothing.
     */
    @Override
    public void injectKeyboardFragment(KeyboardFragment keyboardFragment) {
    }

    @Override
    public void injectMenuFragment(SettingsFragment settingsFragment) {
    }

    @Override
    public void injectPianoFragment(PianoFragment pianoFragment) {
    }

    private PlaylistFragment injectPlaylistFragmentMembers(PlaylistFragment instance) {
      // The SongRepository is the application singleton, so requesting it first here also builds
      // the PianoDatabase plus the CloudSongDao, UserDataRepository, MidiSongDao and UserSongDao
      // it depends on.
      PlaylistFragmentFieldInjector.injectSongRepository(instance, componentImpl.songRepository.get());
      return instance;
    }

    @Override
    public void injectPlaylistFragment(PlaylistFragment playlistFragment) {
      injectPlaylistFragmentMembers(playlistFragment);
    }
  }

  /**
   * Activity-retained component that owns one ActivityRetainedLifecycle and hands out activity
   * component builders.
   */
  private static final class RetainedComponentImpl extends RetainedComponentBase {
    private final ComponentImpl componentImpl;

    private final RetainedComponentImpl retainedComponentImpl = this;

    private dagger.internal.Provider<ActivityRetainedLifecycle> activityRetainedLifecycle;

    private RetainedComponentImpl(ComponentImpl componentImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
      this.componentImpl = componentImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck keeps the first lifecycle created, so every getActivityRetainedLifecycle()
      // call on this component returns the same object.
      this.activityRetainedLifecycle = DoubleCheck.provider(new RetainedProvider<ActivityRetainedLifecycle>(componentImpl, retainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a fresh builder tied to this retained component and the shared
      // application component.
      return new ActivityComponentBuilderImpl(componentImpl, retainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycle.get();
    }

    private static final class RetainedProvider<T> implements dagger.internal.Provider<T> {
      private final ComponentImpl componentImpl;

      private final RetainedComponentImpl retainedComponentImpl;

      private final int id;

      RetainedProvider(ComponentImpl componentImpl, RetainedComponentImpl retainedComponentImpl,
          int id) {
        this.componentImpl = componentImpl;
        this.retainedComponentImpl = retainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is defined; any other id throws AssertionError.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root singleton component: each of the eleven providers below is wrapped in DoubleCheck, so
   * each object is created once on its first get() and then reused by every lower component.
   */
  private static final class ComponentImpl extends AppComponentBase {
    private final ApplicationContextModule appModule;

    private final RoomModule roomModule;

    private final ComponentImpl componentImpl = this;

    private dagger.internal.Provider<MidiRecorder> midiRecorder;

    private dagger.internal.Provider<MidiPlayer> midiPlayer;

    private dagger.internal.Provider<SoundsManager> soundsManager;

    private dagger.internal.Provider<GameController> gameController;

    private dagger.internal.Provider<SongRepository> songRepository;

    private dagger.internal.Provider<PianoDatabase> database;

    private dagger.internal.Provider<CloudSongDao> cloudSongDao;

    private dagger.internal.Provider<UserDataRepository> userDataRepository;

    private dagger.internal.Provider<MidiSongDao> midiSongDao;

    private dagger.internal.Provider<UserSongDao> userSongDao;

    private dagger.internal.Provider<SettingsStore> settingsStore;

    private ComponentImpl(ApplicationContextModule appModuleParam, RoomModule roomModuleParam) {
      this.appModule = appModuleParam;
      this.roomModule = roomModuleParam;
      initialize(appModuleParam, roomModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule appModuleParam, final RoomModule roomModuleParam) {
      // Nothing is constructed here: each SwitchingProvider only stores its id and this component
      // and reads sibling fields when get() runs, so the assignment order does not matter as long
      // as no get() happens before initialize finishes.
      this.soundsManager = DoubleCheck.provider(new SwitchingProvider<SoundsManager>(componentImpl, 0));
      // Ids must match the cases in SwitchingProvider.get() and are not assigned in numeric order;
      // for example, database uses 6 and cloudSongDao uses 5.
      this.midiRecorder = DoubleCheck.provider(new SwitchingProvider<MidiRecorder>(componentImpl, 2));
      this.midiPlayer = DoubleCheck.provider(new SwitchingProvider<MidiPlayer>(componentImpl, 3));
      this.database = DoubleCheck.provider(new SwitchingProvider<PianoDatabase>(componentImpl, 6));
      this.cloudSongDao = DoubleCheck.provider(new SwitchingProvider<CloudSongDao>(componentImpl, 5));
      this.userDataRepository = DoubleCheck.provider(new SwitchingProvider<UserDataRepository>(componentImpl, 7));
      this.midiSongDao = DoubleCheck.provider(new SwitchingProvider<MidiSongDao>(componentImpl, 8));
      this.userSongDao = DoubleCheck.provider(new SwitchingProvider<UserSongDao>(componentImpl, 9));
      this.songRepository = DoubleCheck.provider(new SwitchingProvider<SongRepository>(componentImpl, 4));
      // The first gameController.get() runs case 1, which pulls midiRecorder (2), midiPlayer (3)
      // and songRepository (4). Case 4 in turn pulls ids 5, 7, 8 and 9, each of which asks
      // database (6), so the database is opened once and reused.
      this.gameController = DoubleCheck.provider(new SwitchingProvider<GameController>(componentImpl, 1));
      this.settingsStore = DoubleCheck.provider(new SwitchingProvider<SettingsStore>(componentImpl, 10));
    }

    @Override
    public void inject(PianoLearnApplication pianoLearnApplication) {
      injectPianoLearnApplication(pianoLearnApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Contributes no values to the Boolean flag set this entry point exposes.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call; each retained component it builds shares this component's
      // singletons.
      return new RetainedComponentBuilder(componentImpl);
    }

    private PianoLearnApplication injectPianoLearnApplication(PianoLearnApplication instance) {
      // The same SoundsManager instance is later handed to KeyboardViewModel, MainViewModel and
      // SplashViewModel.
      PianoLearnApplicationMembersInjector.injectSoundsManager(instance, soundsManager.get());
      return instance;
    }

    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final ComponentImpl componentImpl;

      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Constructs the object for its id without caching; the DoubleCheck wrapper set up in
        // initialize supplies the once-only behaviour.
        switch (id) {
          case 0: // pl.weldevo.jalvomex.library.player.SoundsManager 
          // SoundsManager, MidiRecorder and MidiPlayer take no dependencies, so cases 0, 2 and 3
          // are plain constructor calls.
          return (T) new SoundsManager();

          case 1: // app.game.GameController 
          return (T) new GameController(ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentImpl.appModule), componentImpl.midiRecorder.get(), componentImpl.midiPlayer.get(), componentImpl.songRepository.get());

          case 2: // app.midi.MidiRecorder 
          return (T) new MidiRecorder();

          case 3: // jalvomex.player.MidiPlayer 
          return (T) new MidiPlayer();

          case 4: // songs.SongRepository 
          return (T) new SongRepository(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.appModule), componentImpl.cloudSongDao.get(), componentImpl.userDataRepository.get(), componentImpl.midiSongDao.get(), componentImpl.userSongDao.get());

          case 5: // app.songs.db.CloudSongDao 
          // Each DAO case reads database.get(), so requesting any DAO first creates the database
          // through case 6.
          return (T) RoomCloudSongDaoProvider.provide(componentImpl.roomModule, componentImpl.database.get());

          // Every DAO and the SettingsStore are taken from this one database instance, so
          // they share a single database object.
          case 6: // pl.weldevo.jalvomex.library.room.PianoDatabase 
          return (T) RoomDatabaseProvider.provide(componentImpl.roomModule, ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.appModule));

          case 7: // app.songs.db.UserDataRepository 
          return (T) RoomUserDataRepositoryProvider.provide(componentImpl.roomModule, componentImpl.database.get());

          case 8: // app.songs.db.MidiSongDao 
          return (T) RoomMidiSongDaoProvider.provide(componentImpl.roomModule, componentImpl.database.get());

          case 9: // app.songs.db.UserSongDao 
          return (T) RoomUserSongDaoProvider.provide(componentImpl.roomModule, componentImpl.database.get());

          case 10: // dao.SettingsStore 
          return (T) RoomSettingsStoreProvider.provide(componentImpl.roomModule, componentImpl.database.get());

          // Reached only for an id outside 0 to 10; the error carries the offending id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
