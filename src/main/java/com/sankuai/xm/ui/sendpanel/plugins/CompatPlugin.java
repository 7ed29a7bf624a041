/*
 * Adapts two kinds of send-panel plugin to PluginContext. Built from a Context, it wraps an
 * EmotionPlugin fed by ProcessorManager.buildEmotions, whose view and icon a smiley panel from the
 * current session's config can replace. Built from a PluginDetail, as PluginRegistry does for ids
 * it does not create itself, it hosts a PluginPage fragment and takes its name, icon and click
 * handling from that page. Most setup happens in bindSendPanel; the other overrides choose their
 * behavior by which of pluginDetail, pluginPage, panelProvider and emotionPlugin are non-null.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.panel.PluginPanelView;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.common.panel.plugin.EmotionPlugin;
import com.sankuai.xm.imui.common.panel.plugin.PluginContext;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.processors.ProcessorManager;
import com.sankuai.xm.ui.session.SessionConfigManager;
import com.sankuai.xm.ui.session.SessionManager2;

public final class CompatPlugin extends PluginContext {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only by the PluginDetail constructor; when non-null, every override takes its page
     * branch.
     */
    private PluginDetail pluginDetail;
    /**
     * Resolved in bindSendPanel in page mode; when non-null, clicks go to its onSelect.
     */
    private PluginPage pluginPage;
    /**
     * Session-specific smiley panel; when set, its view and its nonzero icon take precedence over
     * emotionPlugin's.
     */
    private PluginPanelView panelProvider;
    /**
     * Created only by the Context constructors, so it is null in page mode.
     */
    private EmotionPlugin emotionPlugin;

    /**
     * The Context constructors chain down to the three-argument one; Java requires this(...) to
     * come first, so the patch check here runs only after that constructor has finished.
     */
    public CompatPlugin(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "2a636fbe1d376996917e967d799910b8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "2a636fbe1d376996917e967d799910b8");
        }
    }

    public CompatPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "9bb67a7866783a84280d1e6c5b163ecc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "9bb67a7866783a84280d1e6c5b163ecc");
        }
    }

    public CompatPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "34b017a5266f7ccf1c82279952722452", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "34b017a5266f7ccf1c82279952722452");
            return;
        }
        emotionPlugin = new EmotionPlugin(context, attrs, defStyleAttr);
        // The current session's chat id selects which session config supplies the smiley panel;
        // getPanel may return null, leaving the plain EmotionPlugin.
        short sessionCode = SessionManager2.getInstance().getSessionId().getChatId();
        panelProvider = SessionConfigManager.getInstance().getOrCreateConfig(sessionCode).getPanel(PluginPanelView.PanelType.SMILEY);
        // Focus moves to the editor only when the panel asks for it and no next-focus id is set
        // yet (-1), so an id set earlier is kept.
        if(panelProvider != null && panelProvider.needsEditorFocus() && getNextFocusId() == -1){
            setNextFocusId(R.id.editor_plugin);
        }
    }

    /**
     * Page mode: only super(context) runs, so emotionPlugin and panelProvider stay null.
     */
    public CompatPlugin(PluginDetail pluginDetail, Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{pluginDetail, context}, this, patchRedirect, false, "da128b8ff458079b27f5ffdbf15b0917", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{pluginDetail, context}, this, patchRedirect, false, "da128b8ff458079b27f5ffdbf15b0917");
            return;
        }
        this.pluginDetail = pluginDetail;
    }

    @Override
    public void bindSendPanel(SendPanel panel) {
        if (PatchProxy.isSupport(new Object[]{panel}, this, patchRedirect, false, "b8caf8bd65ed3b0029f2b0f04d4173eb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{panel}, this, patchRedirect, false, "b8caf8bd65ed3b0029f2b0f04d4173eb");
            return;
        }
        // The base class stores the panel first, so getSendPanel() below returns it for the
        // emotion plugin.
        super.bindSendPanel(panel);
        if(pluginDetail == null){
            // Emotions are rebuilt from resources on every bind.
            emotionPlugin.setEmotions(ProcessorManager.buildEmotions(getContext()));
            emotionPlugin.bindSendPanel(getSendPanel());
            setPluginClickClosable(true);
            // A zero icon from the panel counts as unset, so the emotion plugin's icon is used
            // instead.
            if(panelProvider != null && panelProvider.getIconResource() != 0){
                setIconResource(panelProvider.getIconResource());
            } else {
                setIconResource(emotionPlugin.getIconResource());
            }

        } else {

            // The tag stays null when there is no fragment provider.
            String tag = null;
            PluginFragmentInfo fragmentProvider = pluginDetail.getFragmentProvider();
            if(fragmentProvider != null){
                tag = fragmentProvider.getTag();
                pluginPage = fragmentProvider.getPluginPage();
            }

            // Falls back to pluginDetail.getPluginPage(), which asks the same provider and is null
            // when none is set; the plugin then has no page.
            if(pluginPage == null) {
                pluginPage = pluginDetail.getPluginPage();
            }

            if(pluginPage != null){
                Activity activity = getActivity();
                // The fragment is attached only when the host is a FragmentActivity; the name and
                // icon are still taken from the page otherwise.
                if(activity instanceof FragmentActivity){
                    FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.a();
                    fragmentTransaction.add(pluginPage, tag);
                    if (!fragmentTransaction.j()) {
                        fragmentTransaction.d();
                        fm.b();
                    }
                }

                String title = pluginPage.getName();
                // A null page name keeps the name the plugin already has.
                if(title != null){
                    setName(title);
                }

                Drawable icon = pluginPage.getIcon();
                if(icon != null){
                    // The page's drawable goes straight onto the icon view as its background
                    // instead of through setIconResource.
                    getIconView().setBackground(icon);
                }
            }
        }
    }

    @Override
    public View onCreateOptionView(LayoutInflater inflater, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, patchRedirect, false, "494a59bd46117cb738fbf671828350f8", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, patchRedirect, false, "494a59bd46117cb738fbf671828350f8");
        }
        View view = null;
        // The smiley panel's view comes before the emotion plugin's; in page mode both are null,
        // so no option view is returned.
        if(panelProvider != null){
            view = panelProvider.createView(getContext());
        } else if(emotionPlugin != null){
            view = emotionPlugin.getOptionView();
        }
        return view;
    }

    @Override
    public void onPluginClick() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1a262bc2683087a608161ece13dee33b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1a262bc2683087a608161ece13dee33b");
            return;
        }
        // In page mode the click goes only to the page, and the base class's click handling is
        // skipped.
        if(pluginPage != null){
            pluginPage.onSelect();
        } else {
            super.onPluginClick();
        }
    }

    @Override
    public void activate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "03ba121cbbb6dfc29acea487e0bf6c93", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "03ba121cbbb6dfc29acea487e0bf6c93");
            return;
        }
        // Only the state flag changes: 1 here, and deactivate sets it back to 0.
        setPluginState(1);
    }

    @Override
    public void deactivate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c5bd48b119e6699f1a6092235c988f9c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c5bd48b119e6699f1a6092235c988f9c");
            return;
        }
        setPluginState(0);
    }

    @Override
    public int getPluginIcon() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dc68a131656ef8816aec5fb3c989d074", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dc68a131656ef8816aec5fb3c989d074");
        }
        // Page mode returns the entry's index field and emotion mode the wrapped plugin's icon; 0
        // remains when neither is set, as when the page constructor gets a null PluginDetail.
        if (pluginDetail != null) {
            return pluginDetail.index;
        } else if(emotionPlugin != null){
            return emotionPlugin.getIconResource();
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e0d1f73ce8b3b9da2df40dd04793a8f4", 6917529027641081856L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e0d1f73ce8b3b9da2df40dd04793a8f4");
        }
        if (pluginDetail != null) {
            // A null entry text becomes an empty string to keep the @NonNull contract.
            return pluginDetail.text != null ? pluginDetail.text : "";
        } else if(emotionPlugin != null){
            return emotionPlugin.getName();
        } else {
            return "";
        }
    }
}
