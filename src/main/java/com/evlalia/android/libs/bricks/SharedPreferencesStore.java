/*
 * Adapts an Android SharedPreferences file to a string-keyed StoreHandle and keeps a static list
 * of the stores made through create. Each create adds its store to that list, and clearAll walks
 * the list to empty every listed file; a store built with the public constructor directly is not
 * listed, so clearAll does not reach it. Writes through put are applied asynchronously, while
 * clear commits synchronously.
 */
package com.evlalia.android.libs.bricks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import storage.delegates.core.store.StoreHandle;

public final class SharedPreferencesStore implements StoreHandle<String, String> {
  public static final Companion Companion = new Companion(null);
  @NotNull
  private static List<SharedPreferencesStore> instances = CollectionsKt.emptyList();

  @NotNull
  public static final List<SharedPreferencesStore> getInstances() {
    return instances;
  }

  public static final void setInstances(@NotNull List<SharedPreferencesStore> list) {
    instances = list;
  }

  /**
   * Static forms of the Companion's create and clearAll, as Kotlin callers reach them.
   */
  @NotNull
  public static final SharedPreferencesStore create(@NotNull Context context, @NotNull String id) {
    return Companion.create(context, id);
  }

  public static final void clearAll() {
    Companion.clearAll();
  }

  private final SharedPreferences prefs;

  @Nullable
  @Override
  public String get(@NotNull String index) {
    // Returns null when the key is absent; if the key holds a value of a non-string type,
    // getString throws ClassCastException.
    return this.prefs.getString(index, null);
  }

  @Override
  public void put(@NotNull String index, @Nullable String value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    // SharedPreferences.Editor treats putString with null as removing the key, so saving null
    // makes the key absent.
    editor.putString(index, value);
    editor.apply();
  }

  public void clear() {
    this.prefs.edit().clear().commit();
  }

  public SharedPreferencesStore(@NotNull Context context, @NotNull String id) {
    // MODE_PRIVATE limits the file to this app, and the same id always opens the same file.
    SharedPreferences sharedPreferences = context.getSharedPreferences(id, Context.MODE_PRIVATE);
    this.prefs = sharedPreferences;
  }

  public static final class Companion {
    public final void clearAll() {
      Iterator<SharedPreferencesStore> it = getInstances().iterator();
      while (it.hasNext()) it.next().clear();
    }

    @NotNull
    public final List<SharedPreferencesStore> getInstances() {
      return SharedPreferencesStore.getInstances();
    }

    public final void setInstances(@NotNull List<SharedPreferencesStore> list) {
      SharedPreferencesStore.setInstances(list);
    }

    @NotNull
    public final SharedPreferencesStore create(@NotNull Context context, @NotNull String id) {
      SharedPreferencesStore store = new SharedPreferencesStore(context, id);
      Companion companion = SharedPreferencesStore.Companion;
      // Every opened store is remembered so that clearAll() can wipe it later.
      companion.setInstances(CollectionsKt.plus(companion.getInstances(), store));
      return store;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
