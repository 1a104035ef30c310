/*
 * Shows the learner's progress screen: a chart in the collapsing toolbar and a list of recently
 * learned MCQ subjects. onCreate builds the chart view inside the toolbar, and each onResume sets
 * up the action bar and starts observing two view-model streams. Subject results become
 * SubjectGroup rows. Statistics results either show an empty state with a start button or fill the
 * chart. Chart taps flow through PointTypeCallback, StatisticsBarsCallback and BarTabListener,
 * which reach back into this activity through the static accessors.
 */
package com.evlalia.android.activity.learning.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.learning.FlashcardLearnActivity;
import com.evlalia.android.activity.learning.FlashcardViewModel;
import com.evlalia.android.activity.learning.flashcardlist.SmallSubjectGroupAdapter;
import com.evlalia.android.activity.learning.progress.bar.ProgressChartView;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.ViewFactory;
import com.evlalia.android.data.db.model.FlashcardCategoryItem;
import com.evlalia.android.data.db.model.FlashcardSubjectItem;
import com.evlalia.android.data.db.model.FlashcardType;
import com.evlalia.android.data.db.model.FlashcardsInfoModel;
import com.evlalia.android.data.db.model.LearningStatistics;
import com.evlalia.android.data.db.model.SubjectGroup;
import com.evlalia.android.libs.bricks.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyProgressActivity extends BaseActivity {
   /**
    * Lets callers build the launch intent without an activity instance.
    */
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * Chart controller shared with the callback classes through getProgressAdapter; it is created
    * with the activity and bound later, once statistics arrive.
    */
   private final ProgressChartView progressAdapter = new ProgressChartView();
   /**
    * Resolved on the first getViewModel call through Koin, scoped to this activity, with no
    * qualifier and no parameters.
    */
   private final Lazy viewModel$delegate = LazyKt.lazy(new ProgressViewModelInit(this, null, null));
   /**
    * Id-to-view cache, created on the first lookup and never cleared here.
    */
   private HashMap viewCache;
   /**
    * These static bridges let the helper classes and the anonymous observers reach private members
    * of this activity.
    */
   public static final ProgressChartView getProgressAdapter(MyProgressActivity $this) {
      return $this.progressAdapter;
   }

   public static final void showProgress(MyProgressActivity $this) {
      $this.showProgressBar();
   }

   public static final void onSubjectsLoaded(MyProgressActivity $this, List subjects) {
      $this.showSubjects(subjects);
   }

   public static final void onStatisticsLoaded(MyProgressActivity $this, LearningStatistics stats) {
      $this.showStatistics(stats);
   }

   // Looks up views by id once and caches them.
   public View _$_findCachedViewById(int id) {
      // A null result from findViewById is cached too, but because get then returns null again,
      // the lookup repeats for ids that have no view.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   private final void bindStatistics(LearningStatistics stats) {
      // One callback per statistics result; the pair listener hands it the daily and monthly
      // series for whichever point type is chosen.
      StatisticsBarsCallback barsCallback = new StatisticsBarsCallback(this);
      // The overall flashcard and MCQ totals are shown as the chart's points.
      this.progressAdapter.setPoints(stats.getOverallFlashcards(), stats.getOverallMcqs());
      this.progressAdapter.setPairListener(new PointTypeCallback(barsCallback, stats));
   }

   private final void buildSubjectGroups(List<? extends FlashcardSubjectItem> items) {
      ArrayList<SubjectGroup> list = new ArrayList<>();
      Iterator<? extends FlashcardSubjectItem> iterator = items.iterator();

      while(iterator.hasNext()) {
         FlashcardSubjectItem it = iterator.next();
         // Only subjects with a top learning category become rows, kept in input order. Others are
         // dropped silently.
         FlashcardCategoryItem category = it.getTopLearningCategory();
         SubjectGroup group;
         if(category != null) {
            FlashcardsInfoModel info = it.getMcqInfo();
            // For example, MCQ info with count 10, right 6 and wrong 3 gives SubjectGroup(..., 6,
            // 3, 10, item): correct, then wrong, then total.
            Triple counts = new Triple(info.getCount(), info.getRightAnswers(), info.getWrongAnswers());
            long total = ((Number)counts.getFirst()).longValue();
            long correct = ((Number)counts.getSecond()).longValue();
            long wrong = ((Number)counts.getThird()).longValue();
            // The subject item is passed last; the click handler expects to read a
            // FlashcardSubjectItem back from the group's tag.
            group = new SubjectGroup(it.getId(), it.getSubjectName(), category.getIconUrl(), category.getBackgroundColorSecondary(), correct, wrong, total, it);
         } else {
            group = null;
         }

         if(group != null) {
            list.add(group);
         }
      }

      // An empty list still reaches showSubjectList, which then hides both the title and the list.
      this.showSubjectList(new SmallSubjectGroupAdapter(list, new Function1<SubjectGroup, Unit>() {
         @Override
         public Unit invoke(SubjectGroup group) {
            this.onSubjectClicked(group);
            return Unit.INSTANCE;
         }

         public final void onSubjectClicked(SubjectGroup group) {
            Object tag = group.getTag();
            Object subject;
            // Rows whose tag is not a FlashcardSubjectItem do nothing on click.
            if(tag instanceof FlashcardSubjectItem) {
               subject = tag;
            } else {
               subject = null;
            }

            FlashcardSubjectItem subjectItem = (FlashcardSubjectItem)subject;
            if(subjectItem != null) {
               long subjectId = subjectItem.getId();
               long categoryId = subjectItem.getParentId();
               Context context = MyProgressActivity.this;
               Intent intent;
               // When getRestrictedIntent returns an intent, that intent is started instead of the
               // learning screen.
               if((intent = ContextUtilsKt.getRestrictedIntent(context)) == null) {
                  FlashcardLearnActivity.Launcher launcher = FlashcardLearnActivity.Launcher;
                  FlashcardCategoryItem topLearningCategory = subjectItem.getTopLearningCategory();
                  // A subject without a top learning category ends in a NullPointerException here,
                  // before any activity starts.
                  if(topLearningCategory == null) {
                     throw new NullPointerException();
                  }
                  // The subject's parent id is passed as the category id, together with the
                  // subject's premium flag.
                  intent = launcher.buildIntent(context, topLearningCategory, subjectId, categoryId, true, true, false, subjectItem.getPremium());
               }

               context.startActivity(intent);
            }

         }
      }), false);
   }

   private final FlashcardViewModel getViewModel() {
      return (FlashcardViewModel)this.viewModel$delegate.getValue();
   }

   private final void observeStatistics() {
      this.getViewModel().loadStatistics().observe(this, new Observer<Resource<LearningStatistics>>() {
         @Override
         public final void onChanged(Resource<LearningStatistics> value) {
            // Success shows the statistics and Loading shows the spinner; an Error or any other
            // state changes nothing on screen.
            if(value instanceof Resource.Success) {
               MyProgressActivity.onStatisticsLoaded(MyProgressActivity.this, (LearningStatistics)((Resource.Success)value).getResult());
            } else if(value instanceof Resource.Loading) {
               MyProgressActivity.showProgress(MyProgressActivity.this);
            } else {
               boolean isError = value instanceof Resource.Error;
            }

         }
      });
   }

   private final void observeSubjects() {
      this.getViewModel().loadLastLearned(FlashcardType.MCQ).observe(this, new Observer() {
         @Override
         public void onChanged(Object value) {
            // Bridges the raw Observer call to the typed handler below.
            this.onChanged((Resource)value);
         }

         public final void onChanged(Resource<List<FlashcardSubjectItem>> value) {
            if(value instanceof Resource.Success) {
               MyProgressActivity.onSubjectsLoaded(MyProgressActivity.this, (List)((Resource.Success)value).getResult());
            } else if(value instanceof Resource.Loading) {
               MyProgressActivity.showProgress(MyProgressActivity.this);
            } else {
               boolean isError = value instanceof Resource.Error;
               // On Error an empty list is shown, which hides the spinner, title and list instead
               // of leaving the spinner up.
               if(isError) {
                  MyProgressActivity.onSubjectsLoaded(MyProgressActivity.this, new ArrayList<FlashcardSubjectItem>());
               }
            }

         }
      });
   }

   private final void showProgressBar() {
      // The subjects title is left as it is here; showSubjectList sets it once data arrives.
      FrameLayout progressBar = (FrameLayout)this._$_findCachedViewById(ResourceIds.progressBar);
      progressBar.setVisibility(View.VISIBLE);
      RecyclerView subjectRecycler = (RecyclerView)this._$_findCachedViewById(ResourceIds.subjectRecycler);
      subjectRecycler.setVisibility(View.GONE);
   }

   private final void showStatistics(LearningStatistics stats) {
      // A zero overall count means nothing has been learned yet, so the empty layout is shown with
      // a button to start, and the chart is not bound.
      if(stats.getOverall() == 0L) {
         ConstraintLayout emptyLayout = (ConstraintLayout)this._$_findCachedViewById(ResourceIds.emptyProgressLayout);
         emptyLayout.setVisibility(View.VISIBLE);
         Button startButton = (Button)this._$_findCachedViewById(ResourceIds.startLearningButton);
         startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Context context = MyProgressActivity.this;
               Intent intent;
               if((intent = ContextUtilsKt.getRestrictedIntent(context)) == null) {
                  // Starts MCQ learning; as with subject rows, a restricted intent takes
                  // precedence.
                  intent = FlashcardLearnActivity.Launcher.buildMcqIntent(context, true, true, true);
               }

               context.startActivity(intent);
            }
         });
      } else {
         ConstraintLayout emptyLayout = (ConstraintLayout)this._$_findCachedViewById(ResourceIds.emptyProgressLayout);
         emptyLayout.setVisibility(View.GONE);
         // The chart is configured before its points and listeners are bound.
         this.progressAdapter.configureChart();
         this.bindStatistics(stats);
      }
   }

   /**
    * Hides the spinner. The title and the list are VISIBLE only when the adapter has items,
    * and GONE otherwise.
    */
   private final void showSubjectList(RecyclerView.Adapter<?> adapter, boolean sortable) {
      FrameLayout progressBar = (FrameLayout)this._$_findCachedViewById(ResourceIds.progressBar);
      progressBar.setVisibility(View.GONE);
      TextView subjectsTitle = (TextView)this._$_findCachedViewById(ResourceIds.subjectsTitle);
      boolean visible;
      if(adapter.getItemCount() != 0) {
         visible = true;
      } else {
         visible = false;
      }

      // 0 and 8 are the values of View.VISIBLE and View.GONE.
      byte visibility;
      if(visible) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      subjectsTitle.setVisibility(visibility);
      RecyclerView subjectRecycler = (RecyclerView)this._$_findCachedViewById(ResourceIds.subjectRecycler);
      if(adapter.getItemCount() != 0) {
         visible = true;
      } else {
         visible = false;
      }

      if(visible) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      subjectRecycler.setVisibility(visibility);
      RecyclerView recycler = (RecyclerView)this._$_findCachedViewById(ResourceIds.subjectRecycler);
      // A fresh LinearLayoutManager is set on each call, before the adapter, so the new rows lay
      // out as a vertical list.
      recycler.setLayoutManager(new LinearLayoutManager(this));
      subjectRecycler = (RecyclerView)this._$_findCachedViewById(ResourceIds.subjectRecycler);
      subjectRecycler.setAdapter(adapter);
   }

   private final void showSubjects(List<? extends FlashcardSubjectItem> subjects) {
      this.buildSubjectGroups(subjects);
   }

   public final void refreshActionBar() {
      // Each action bar call checks for null, because getSupportActionBar returns null when no
      // action bar is set; onCreate installs the toolbar as the action bar first.
      ActionBar actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.setTitle("");
      }

      actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.setHomeButtonEnabled(true);
      }

      actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.setHomeAsUpIndicator(VectorDrawableCompat.create(this.getResources(), R.drawable.ic_arrow_left, null));
      }

      this.showToolbarTitleRes(R.string.my_progress_title);
      // Subjects are observed before statistics; both streams are tied to this activity's
      // lifecycle.
      this.observeSubjects();
      this.observeStatistics();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.fragment_my_progress);
      // Plays the slide-in-from-right transition as this screen opens.
      this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      this.setSupportActionBar((Toolbar)this._$_findCachedViewById(ResourceIds.toolbar));
      Toolbar toolbar = (Toolbar)this._$_findCachedViewById(ResourceIds.toolbar);
      toolbar.setElevation(0.0F);
      // The chart controller also acts as a ViewFactory and builds its chart view inside the
      // toolbar's big-progress container, with the flag set to true.
      ViewFactory chartFactory = this.progressAdapter;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)this._$_findCachedViewById(ResourceIds.collapsingToolbar);
      LinearLayout parent = (LinearLayout)collapsingToolbar.findViewById(ResourceIds.toolbarBigProgress);
      Context context = parent.getContext();
      chartFactory.createView(context, parent, true);
   }

   @Override
   protected void onResume() {
      super.onResume();
      Unit unit = Unit.INSTANCE;
      // Action bar setup and data observation run on every resume, not only on first creation.
      this.refreshActionBar();
   }

   public static final Intent createIntent(Context context) {
      return Companion.createIntent(context);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      /**
       * Explicit intent for this screen, with no extras.
       */
      public final Intent createIntent(Context context) {
         return new Intent(context, MyProgressActivity.class);
      }
   }
}
