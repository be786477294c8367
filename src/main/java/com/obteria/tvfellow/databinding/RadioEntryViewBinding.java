/*
 * Declares the typed handle for the radio_entry_view layout: one final field per view in it, a
 * nested binding for an included channel logo-or-text layout, and five bindable values whose
 * setters a subclass supplies. Instances come only through the static inflate and bind methods.
 * The overloads without a component pass DataBindingUtil's default one to the deprecated overloads
 * that take it explicitly.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

/**
 * Views are fixed at construction; later changes go only through the five m-prefixed values and
 * the subclass setters.
 */
public abstract class RadioEntryViewBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cellbackground;
    @NonNull
    public final android.widget.TextView channelName;
    /**
     * A whole binding, not a view, so its own values are set through its methods rather than on a
     * widget.
     */
    @NonNull
    public final com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding channelTextOrLogo;
    @NonNull
    public final android.widget.TextView headlineNext;
    @NonNull
    public final android.widget.TextView headlineNow;
    @NonNull
    public final android.widget.LinearLayout linearLayoutLeft;
    @NonNull
    public final android.widget.LinearLayout linearLayoutRIght;
    @NonNull
    public final android.widget.TextView radioProgramNameNext;
    @NonNull
    public final android.widget.TextView radioProgramNameNow;
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.TextView timeNext;
    @NonNull
    public final android.widget.TextView timeNow;
    @Bindable
    protected com.obteria.com.vanek_core.model.channel.ChannelData mChannel;
    @Bindable
    protected com.obteria.com.vanek_core.model.program.ProgramEntry.Epg mEntryNext;
    @Bindable
    protected com.obteria.com.vanek_core.model.program.ProgramEntry.Epg mEntryNow;
    @Bindable
    protected java.lang.String mImageBackground;
    @Bindable
    protected java.lang.Boolean mIsChannelLogoVisible;

    /**
     * _localFieldCount is the number of observation slots the superclass reserves; the views
     * arrive already found and cast by the subclass.
     */
    protected RadioEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cellbackground
        , android.widget.TextView channelName
        , com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding channelTextOrLogo
        , android.widget.TextView headlineNext
        , android.widget.TextView headlineNow
        , android.widget.LinearLayout linearLayoutLeft
        , android.widget.LinearLayout linearLayoutRIght
        , android.widget.TextView radioProgramNameNext
        , android.widget.TextView radioProgramNameNow
        , android.widget.LinearLayout root
        , android.widget.TextView timeNext
        , android.widget.TextView timeNow
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellbackground = cellbackground;
        this.channelName = channelName;
        this.channelTextOrLogo = channelTextOrLogo;
        this.headlineNext = headlineNext;
        this.headlineNow = headlineNow;
        this.linearLayoutLeft = linearLayoutLeft;
        this.linearLayoutRIght = linearLayoutRIght;
        this.radioProgramNameNext = radioProgramNameNext;
        this.radioProgramNameNow = radioProgramNameNow;
        this.root = root;
        this.timeNext = timeNext;
        this.timeNow = timeNow;
    }
    /**
     * The subclass implements each setter and decides whether storing a value marks anything for
     * the next pass.
     */
    public abstract void setChannel(@Nullable com.obteria.com.vanek_core.model.channel.ChannelData Channel);
    @Nullable
    public com.obteria.com.vanek_core.model.channel.ChannelData getChannel() {
        return mChannel;
    }
    public abstract void setEntryNext(@Nullable com.obteria.com.vanek_core.model.program.ProgramEntry.Epg EntryNext);
    @Nullable
    public com.obteria.com.vanek_core.model.program.ProgramEntry.Epg getEntryNext() {
        return mEntryNext;
    }
    public abstract void setEntryNow(@Nullable com.obteria.com.vanek_core.model.program.ProgramEntry.Epg EntryNow);
    @Nullable
    public com.obteria.com.vanek_core.model.program.ProgramEntry.Epg getEntryNow() {
        return mEntryNow;
    }
    public abstract void setImageBackground(@Nullable java.lang.String ImageBackground);
    @Nullable
    public java.lang.String getImageBackground() {
        return mImageBackground;
    }
    public abstract void setIsChannelLogoVisible(@Nullable java.lang.Boolean IsChannelLogoVisible);
    @Nullable
    public java.lang.Boolean getIsChannelLogoVisible() {
        return mIsChannelLogoVisible;
    }
    @NonNull
    public static RadioEntryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RadioEntryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RadioEntryViewBinding>inflateInternal(inflater, R.layout.radio_entry_view, root, attachToRoot, component);
    }
    @NonNull
    public static RadioEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RadioEntryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<RadioEntryViewBinding>inflateInternal(inflater, R.layout.radio_entry_view, null, false, component);
    }
    /**
     * Binds to a view already inflated from radio_entry_view; the cast assumes the view came from
     * that layout.
     */
    public static RadioEntryViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RadioEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (RadioEntryViewBinding)bind(component, view, R.layout.radio_entry_view);
    }
}
