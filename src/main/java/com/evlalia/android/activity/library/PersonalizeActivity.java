/*
 * Hosts the library fragment under a toolbar, with a menu entry that opens followed hashtags. It
 * slides in from the right when created. Back presses go through finish, so leaving by back or by
 * finish slides out to the right. Other screens start it with the intent from
 * Companion.createIntent.
 */
package com.evlalia.android.activity.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.hashtags.FollowedHashTagsActivity;
import com.evlalia.android.activity.library.fragment.LibraryFragment;
import com.evlalia.android.base.BaseActivity;

import java.util.HashMap;

public final class PersonalizeActivity
  extends BaseActivity
{
  public static final Companion companion = new Companion();
  private HashMap _$_findViewCache;
  
  /**
   * Looks up views by id and keeps each result in a map created on first use. A null result is
   * stored, but a null hit falls through, so that id is looked up again on the next call.
   */
  public View _$_findCachedViewById(int id)
  {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View cachedView = (View)this._$_findViewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null)
    {
      view = findViewById(id);
      this._$_findViewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
  
  @Override
  public void finish()
  {
    // The reverse slide is set after super.finish so that it replaces the default closing
    // animation.
    super.finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
  
  @Override
  public void onBackPressed()
  {
    // Goes through finish so the back key also gets the slide-out animation.
    finish();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    setContentView(R.layout.activity_personalize);
    setSupportActionBar((Toolbar)_$_findCachedViewById(ResourceIds.toolbar));
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null)
    {
      supportActionBar.setElevation(0.0F);
      setToolbarTitle(getResources().getString(R.string.personalize_title));
      // The action bar's own title is hidden, and the title text is passed to setToolbarTitle
      // instead.
      supportActionBar.setDisplayShowTitleEnabled(false);
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      supportActionBar.setHomeButtonEnabled(true);
    }
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
    LibraryFragment.Companion fragmentCompanion = LibraryFragment.Companion;
    // replace runs on every onCreate, recreation included, and puts a new LibraryFragment under
    // its tag.
    transaction.replace(R.id.fragmentContainer, fragmentCompanion.newInstance(), fragmentCompanion.getTAG());
    transaction.commit();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    boolean result = super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.personalize_menu, menu);
    return result;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Super's result is returned unchanged, even when the hashtag item is handled here.
    boolean result = super.onOptionsItemSelected(item);
    if (item.getItemId() == R.id.menu_hash_tags)
    {
      startActivity(FollowedHashTagsActivity.Companion.createIntent(this));
      overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }
    return result;
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public final Intent createIntent(Context context)
    {
      return new Intent(context, PersonalizeActivity.class);
    }
  }
}
