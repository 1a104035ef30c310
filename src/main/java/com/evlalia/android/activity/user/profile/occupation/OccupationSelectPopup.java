/*
 * Shows a dialog that lists occupations loaded from the user view model and lets the user pick
 * one, with the occupation passed in marked as already selected. newInstance stores that
 * occupation in the fragment arguments through a delegate. When the list arrives, the delegate
 * reads it back to find the matching entry by name. The binder wires the exit and continue
 * buttons, shows a spinner and observes loadOccupations. On success it fills the shared adapter
 * with one row per entry, and on error it closes the dialog. Taps on rows change
 * selectedOccupation and restyle every row, and Continue copies "is something selected" into
 * occupationSelected, which other code can read through the public getters.
 */
package com.evlalia.android.activity.user.profile.occupation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;
import com.bricks.android.fragment.args.FragmentArguments;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.activity.user.profile.dialogs.SelectOccupationPopup;
import com.evlalia.android.base.ViewFactoryConsumer;
import com.evlalia.android.base.adapter.AdapterItem;
import com.evlalia.android.base.adapter.AdapterUtils;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.data.db.model.OccupationEntry;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;
import com.evlalia.android.dialog.BaseDialogFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import androidx.lifecycle.ViewModelStoreOwner;
import org.koin.core.qualifier.Qualifier;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;

public final class OccupationSelectPopup extends BaseDialogFragment<SelectOccupationPopup> {

    /**
     * In the shown code, only the Continue handler sets this, to whether a selection existed at
     * that moment. Closing through the exit button or a load error leaves it false.
     */
    private boolean occupationSelected;

    private HashMap viewCache;
    // Kept in the fragment arguments under "arguments.currentOccupation", empty by default.
    private final FragmentStoredProperty<String> currentOccupationDelegate = new ArgumentDelegateFactory(null, "").provideDelegate(this, propertyDelegates[0]);
    /**
     * Property reference handed to the argument delegate; its name "currentOccupation" becomes
     * part of the bundle key, and it is passed again on every read and write.
     */
    static final KProperty[] propertyDelegates = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(OccupationSelectPopup.class, "currentOccupation", "getCurrentOccupation()Ljava/lang/String;", 0))};
    public static final Companion Companion = new Companion(null);
    /**
     * Resolved through Koin on the first getValue, scoped to this fragment as the
     * ViewModelStoreOwner, with no qualifier and no parameters.
     */
    private final Lazy<ViewModel> viewModel = LazyKt.lazy(new ViewModelProvider(this, null, null));
    private final SelectOccupationPopup popupView = new SelectOccupationPopup();
    private final String tag = OccupationSelectPopup.class.getSimpleName();
    /**
     * Holds a reference back to this fragment so its handlers can reach the adapter, the view
     * model and the selection state.
     */
    private final ViewFactoryConsumer<SelectOccupationPopup> binder = new OccupationListBinder(this);
    /**
     * One adapter instance is shared by the list binder, every row binder and every row click
     * handler, so all of them see the same items.
     */
    private final ContentAdapter adapter = new ContentAdapter();
    /**
     * Null means nothing is selected. It drives whether Continue is enabled and which of the three
     * row styles each row gets.
     */
    private OccupationEntry selectedOccupation;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The occupation is written into the arguments before the fragment is returned. A null
         * argument stores nothing, so later reads fall back to the default "".
         */
        public final OccupationSelectPopup newInstance(String currentOccupation) {
            OccupationSelectPopup popup = new OccupationSelectPopup();
            OccupationSelectPopup.saveOccupation(popup, currentOccupation);
            return popup;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final OccupationEntry getSelectedOccupation() {
        return this.selectedOccupation;
    }

    public final void setOccupationSelected(boolean occupationSelected) {
        this.occupationSelected = occupationSelected;
    }

    public final void setSelectedOccupation(OccupationEntry selectedOccupation) {
        this.selectedOccupation = selectedOccupation;
    }

    public final boolean getOccupationSelected() {
        return this.occupationSelected;
    }

    @Override
    public String getClassName() {
        return this.tag;
    }

    @Override
    public SelectOccupationPopup getLayout() {
        return this.popupView;
    }

    /**
     * Returns the stored string, or "" when the key is missing or holds a non-String value.
     */
    private final String getCurrentOccupation2() {
        return (String) this.currentOccupationDelegate.getValue(this, propertyDelegates[0]);
    }

    private final UserViewModel getViewModel() {
        return (UserViewModel) this.viewModel.getValue();
    }

    @Override
    public ViewFactoryConsumer<SelectOccupationPopup> getBinder() {
        return this.binder;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Writes through the delegate into the bundle returned by FragmentArguments.argumentsOf for
     * this fragment.
     */
    private final void saveOccupation(String str) {
        this.currentOccupationDelegate.setValue(this, propertyDelegates[0], str);
    }

    /**
     * Builds argument-backed delegates. A null key means the key is derived from the property
     * name, and defaultValue is what reads return when nothing usable is stored.
     */
    public static final class ArgumentDelegateFactory implements ArgumentDelegateProvider<String> {
        final Object defaultValue;
        final String key;

        public ArgumentDelegateFactory(String str, Object obj) {
            this.key = str;
            this.defaultValue = obj;
        }

        @Override
        public FragmentStoredProperty<String> provideDelegate(Fragment ref, KProperty<?> prop) {
            String configuredKey = this.key;
            StringBuilder sb = new StringBuilder();

            // Without an explicit key the value is stored as "arguments.<property name>".
            String str = "arguments.";
            sb.append(str);
            String name = prop.getName();
            sb.append(name);
            String obj = sb.toString();
            // For example, with key null and property "currentOccupation", the delegate reads and
            // writes "arguments.currentOccupation".
            return new ArgumentDelegate(configuredKey != null ? this.key : obj, this);
        }

        /**
         * Stateless apart from its key: every read and write goes straight to the fragment's
         * argument bundle.
         */
        public static final class ArgumentDelegate implements FragmentStoredProperty {
            final ArgumentDelegateFactory factory;
            final String key;

            public ArgumentDelegate(String str, ArgumentDelegateFactory argumentDelegateFactory) {
                this.key = str;
                this.factory = argumentDelegateFactory;
            }

            @Override
            public Object getValue(Object thisRef, KProperty property) {
                return getValue((Fragment) thisRef, property);
            }

            @Override
            public void setValue(Object thisRef, KProperty property, Object value) {
                setValue((Fragment) thisRef, property, value);
            }

            /**
             * Serializable is tested first, so a String is stored with putSerializable. A null
             * value leaves the bundle untouched, so any earlier value stays readable. A value that
             * is neither Serializable nor Parcelable throws IllegalArgumentException.
             */
            public void setValue(Fragment fragment, KProperty<?> property, Object obj) {
                String argumentKey = this.key;
                Bundle arguments = FragmentArguments.argumentsOf(fragment);
                if (obj != null) {
                    if (obj instanceof Serializable) {
                        arguments.putSerializable(argumentKey, (Serializable) obj);
                        return;
                    } else if (obj instanceof Parcelable) {
                        arguments.putParcelable(argumentKey, (Parcelable) obj);
                    } else {
                        throw new IllegalArgumentException("cannot serialize unknown type of data: " + obj);
                    }
                }
            }

            /**
             * Anything that is not a String is treated as missing. For example, an empty bundle
             * yields the factory default "".
             */
            public Object getValue(Fragment fragment, KProperty<?> property) {
                String argumentKey = this.key;
                Object obj = FragmentArguments.argumentsOf(fragment).get(argumentKey);
                if (!(obj instanceof String)) {
                    obj = null;
                }
                String str = (String) obj;
                return str == null ? this.factory.defaultValue : str;
            }
        }
    }

    /**
     * Supplier for the lazy view model field; invoke runs once, on the first access to the Lazy
     * value.
     */
    public static final class ViewModelProvider extends Lambda<ViewModel> implements Function0<ViewModel> {
        final Qualifier qualifier;
        final Function0 parameters;
        final LifecycleOwner owner;

        public ViewModelProvider(LifecycleOwner lifecycleOwner, Qualifier qualifier, Function0 function0) {
            super(0);
            this.owner = lifecycleOwner;
            this.qualifier = qualifier;
            this.parameters = function0;
        }

        @Override
        public final ViewModel invoke() {
            // The owner is cast to ViewModelStoreOwner, which holds for the fragment passed in the
            // field initializer. The view model comes from that owner's store, so repeated
            // resolution in the same fragment returns the same instance.
            return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) this.owner, this.qualifier, null, Reflection.getOrCreateKotlinClass(UserViewModel.class), this.parameters);
        }
    }

    /**
     * Sets up the dialog view, then fills and restyles the list as data and taps arrive. It keeps
     * no state of its own beyond the fragment reference.
     */
    public static final class OccupationListBinder implements ViewFactoryConsumer<SelectOccupationPopup> {
        final OccupationSelectPopup popup;

        OccupationListBinder(OccupationSelectPopup occupationSelectPopup) {
            this.popup = occupationSelectPopup;
        }

        /**
         * Static bridge that lets the nested row binder reach the private bindItemView.
         */
        public static final void bindItem(OccupationListBinder binder, SelectOccupationPopup selectPopup, RecyclerView.ViewHolder viewHolder, String occupation, AdapterItem item, List list) {
            binder.bindItemView(selectPopup, viewHolder, occupation, item, list);
        }

        /**
         * Static bridge that lets the observer reach the private populateList.
         */
        public static final void bindList(OccupationListBinder binder, SelectOccupationPopup selectPopup, List list) {
            binder.populateList(selectPopup, list);
        }

        @Override
        public void acceptFactory(SelectOccupationPopup selectOccupationPopup) {
            // The adapter is attached before any data exists, and the spinner stays visible until
            // populateList hides it on a successful load.
            RecyclerView recyclerView = (RecyclerView) selectOccupationPopup.getRootView().findViewById(ResourceIds.rvOccupationList);
            recyclerView.setAdapter(OccupationSelectPopup.adapterOf(this.popup));
            ProgressBar progressBar = (ProgressBar) selectOccupationPopup.getRootView().findViewById(ResourceIds.pbOccupation);
            progressBar.setVisibility(View.VISIBLE);
            ((ImageView) selectOccupationPopup.getRootView().findViewById(ResourceIds.btExit)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OccupationListBinder.this.popup.dismiss();
                }
            });
            ((TextView) selectOccupationPopup.getRootView().findViewById(ResourceIds.btContinue)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Records whether a selection exists before dismissing, so the flag reflects
                    // the state at the moment of the tap.
                    OccupationListBinder.this.popup.setOccupationSelected(OccupationListBinder.this.popup.getSelectedOccupation() != null);
                    OccupationListBinder.this.popup.dismiss();
                }
            });
            // Observing with the view lifecycle owner stops callbacks once the dialog's view is
            // destroyed.
            LiveData loadOccupations = OccupationSelectPopup.viewModelOf(this.popup).loadOccupations();
            LifecycleOwner viewLifecycleOwner = this.popup.getViewLifecycleOwner();
            loadOccupations.observe(viewLifecycleOwner, new ListStateObserver<>(this, selectOccupationPopup));
        }

        /**
         * Hides the spinner, preselects the first entry whose name equals the stored occupation,
         * enables Continue only if one matched, then adds one adapter item per entry.
         */
        private final void populateList(SelectOccupationPopup selectOccupationPopup, List<OccupationEntry> list) {
            ProgressBar progressBar = (ProgressBar) selectOccupationPopup.getRootView().findViewById(ResourceIds.pbOccupation);
            progressBar.setVisibility(View.GONE);
            OccupationItemBinder itemBinder = new OccupationItemBinder(this, selectOccupationPopup, list);
            OccupationSelectPopup occupationSelectPopup = this.popup;
            Iterator<OccupationEntry> it = list.iterator();
            OccupationEntry match = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                OccupationEntry next = it.next();
                // tagOf returns the occupation stored in the arguments. With the default "" or a
                // name not in the list, the loop ends with match null and Continue starts
                // disabled.
                if (Intrinsics.areEqual(next.getName(), OccupationSelectPopup.tagOf(this.popup))) {
                    match = next;
                    break;
                }
            }
            occupationSelectPopup.setSelectedOccupation(match);
            TextView textView = (TextView) selectOccupationPopup.getRootView().findViewById(ResourceIds.btContinue);
            textView.setEnabled(this.popup.getSelectedOccupation() != null);
            ContentAdapter contentAdapter = OccupationSelectPopup.adapterOf(this.popup);
            // Items are added inside one batch. Each item shares the same itemBinder, which finds
            // its entry by adapter position, so adapter order must match list order.
            contentAdapter.beginBatchUpdate();
            // One adapter item per occupation; each is bound by its position in the list.
            for (OccupationEntry entry : list) {
                AdapterUtils.INSTANCE.addToAdapter(contentAdapter, R.layout.item_occupation, itemBinder);
            }
            contentAdapter.endBatchUpdate();
        }

        /**
         * Gives each row one of three styles. The selected row gets the green background, accent
         * text and full opacity. With no selection, every row is grey at full opacity. Otherwise,
         * every unselected row is grey and dimmed to 0.3.
         */
        private final void bindItemView(SelectOccupationPopup selectOccupationPopup, RecyclerView.ViewHolder viewHolder, String str, AdapterItem adapterItem, List<OccupationEntry> list) {
            View view = viewHolder.itemView;
            TextView textView = (TextView) view.findViewById(ResourceIds.tvOccupation);
            textView.setText(str);
            OccupationEntry selected = this.popup.getSelectedOccupation();
            // Rows are matched to the selection by name, not by object identity.
            if (Intrinsics.areEqual(str, selected != null ? selected.getName() : null)) {
                ((LinearLayout) view.findViewById(ResourceIds.viewOccupation)).setBackgroundResource(R.drawable.bg_v2_occupation_item_green);
                TextView textView2 = (TextView) view.findViewById(ResourceIds.tvOccupation);
                Context context = textView2.getContext();
                if (context != null) {
                    textView2.setTextColor(ContextCompat.getColor(context, R.color.accent));
                }
                TextView textView3 = (TextView) view.findViewById(ResourceIds.tvOccupation);
                textView3.setAlpha(1.0f);
            } else if (this.popup.getSelectedOccupation() == null) {
                ((LinearLayout) view.findViewById(ResourceIds.viewOccupation)).setBackgroundResource(R.drawable.bg_v2_occupation_item_grey);
                TextView textView4 = (TextView) view.findViewById(ResourceIds.tvOccupation);
                textView4.setAlpha(1.0f);
                TextView textView5 = (TextView) view.findViewById(ResourceIds.tvOccupation);
                Context context2 = textView5.getContext();
                if (context2 != null) {
                    textView5.setTextColor(ContextCompat.getColor(context2, R.color.grey_v2_main));
                }
            } else {
                ((LinearLayout) view.findViewById(ResourceIds.viewOccupation)).setBackgroundResource(R.drawable.bg_v2_occupation_item_grey);
                TextView textView6 = (TextView) view.findViewById(ResourceIds.tvOccupation);
                textView6.setAlpha(0.3f);
                TextView textView7 = (TextView) view.findViewById(ResourceIds.tvOccupation);
                Context context3 = textView7.getContext();
                if (context3 != null) {
                    textView7.setTextColor(ContextCompat.getColor(context3, R.color.grey_v2_main));
                }
            }
            ((LinearLayout) view.findViewById(ResourceIds.viewOccupation)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // Tapping the selected occupation clears the selection, any other one selects it.
                    OccupationSelectPopup occupationSelectPopup = popup;
                    OccupationEntry current = occupationSelectPopup.getSelectedOccupation();
                    OccupationEntry newSelection = null;
                    if (current != null) {
                        OccupationEntry currentAgain = popup.getSelectedOccupation();
                        // Re-reads the selection and compares names. For example, if "Teacher" is
                        // selected and the user taps "Teacher", newSelection stays null and the
                        // selection is cleared.
                        if (!Intrinsics.areEqual(currentAgain != null ? currentAgain.getName() : null, str)) {
                            // The position is read when the row is tapped, not when it was bound,
                            // so the entry matches the holder's current place in the adapter.
                            newSelection = list.get(viewHolder.getAdapterPosition());
                        }
                    } else {
                        newSelection = list.get(viewHolder.getAdapterPosition());
                    }
                    occupationSelectPopup.setSelectedOccupation(newSelection);
                    TextView continueButton = (TextView) selectOccupationPopup.getRootView().findViewById(ResourceIds.btContinue);
                    // Continue is enabled exactly when the tap left a selection in place.
                    continueButton.setEnabled(popup.getSelectedOccupation() != null);
                    // Rebinds every row, because a change of selection restyles all rows, not just
                    // the one tapped.
                    OccupationSelectPopup.adapterOf(popup).notifyDataSetChanged();
                }
            });
        }

        /**
         * Row-binding callback registered for every adapter item. It looks up both the AdapterItem
         * and the OccupationEntry at the holder's adapter position.
         */
        static final class OccupationItemBinder extends Lambda<Unit> implements Function1<RecyclerView.ViewHolder, Unit> {
            final OccupationListBinder binder;
            final List list;
            final SelectOccupationPopup selectPopup;

            OccupationItemBinder(OccupationListBinder occupationListBinder, SelectOccupationPopup selectOccupationPopup, List list2) {
                super(1);
                this.binder = occupationListBinder;
                this.selectPopup = selectOccupationPopup;
                this.list = list2;
            }

            @Override
            public Unit invoke(RecyclerView.ViewHolder viewHolder) {
                bindViewHolder(viewHolder);
                return Unit.INSTANCE;
            }

            /**
             * The entry's name is what bindItemView displays and compares against the selection.
             */
            public final void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
                AdapterItem item = (AdapterItem) OccupationSelectPopup.adapterOf(this.binder.popup).getItem(viewHolder.getAdapterPosition());
                OccupationEntry occupationEntry = (OccupationEntry) this.list.get(viewHolder.getAdapterPosition());
                OccupationListBinder.bindItem(this.binder, this.selectPopup, viewHolder, occupationEntry.getName(), item, this.list);
            }
        }

        /**
         * Reacts to load results from the view model. Success fills the list with its result,
         * Error closes the dialog, and any other value is ignored, so the spinner stays visible.
         */
        public static final class ListStateObserver<T> implements Observer<T> {
            final OccupationListBinder binder;
            final SelectOccupationPopup selectPopup;

            public ListStateObserver(OccupationListBinder occupationListBinder, SelectOccupationPopup selectOccupationPopup) {
                this.binder = occupationListBinder;
                this.selectPopup = selectOccupationPopup;
            }

            @Override
            public final void onChanged(T t) {
                // Each value is cast to Resource, so the LiveData being observed must emit
                // Resource values.
                Resource resource = (Resource) t;
                if (resource instanceof Resource.Success) {
                    OccupationListBinder.bindList(this.binder, this.selectPopup, (List) ((Resource.Success) resource).getResult());
                } else if (resource instanceof Resource.Error) {
                    this.binder.popup.dismiss();
                }
            }
        }
    }

    /**
     * Static accessors like this one give the nested classes access to the fragment's private
     * members.
     */
    public static final UserViewModel viewModelOf(OccupationSelectPopup occupationSelectPopup) {
        return occupationSelectPopup.getViewModel();
    }

    public static final void saveOccupation(OccupationSelectPopup occupationSelectPopup, String str) {
        occupationSelectPopup.saveOccupation(str);
    }

    /**
     * Returns the single shared adapter field, so every caller works on the same list.
     */
    public static final ContentAdapter adapterOf(OccupationSelectPopup occupationSelectPopup) {
        return occupationSelectPopup.adapter;
    }

    public static final String tagOf(OccupationSelectPopup occupationSelectPopup) {
        return occupationSelectPopup.getCurrentOccupation2();
    }
}
