/*
 * Runs chat message text through an ordered chain of text processors, link handling first and
 * emotion replacement second, and builds the emotion groups used by the emotion processor and by
 * the send panel's emotion plugin. A lazily created shared instance holds the chain, and
 * setLinkMode and setLinkEnabled reach the link processor by its fixed position in it.
 * buildEmotions reads paired icon and text arrays from app resources, preferring ids registered
 * with SmileyResources. The emotion processor is shared through ProcessorProvider, so one
 * registered elsewhere is reused instead of a new one being built.
 */
package com.sankuai.xm.ui.processors;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.entity.EmotionGroup;
import com.sankuai.xm.imui.common.processors.DefaultEmotionProcessor;
import com.sankuai.xm.imui.common.processors.EmotionProcessor;
import com.sankuai.xm.imui.common.processors.LinkProcessor;
import com.sankuai.xm.imui.common.processors.ProcessorProvider;
import com.sankuai.xm.chatkit.msg.processor.text.TextProcessor;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.smiley.SmileyResources;

import java.util.ArrayList;
import java.util.List;

public class ProcessorManager {

    /**
     * Each method below first asks PatchProxy whether a patch is installed for it; if so the call
     * is handed to the patch and its result returned, and the body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on the first getInstance call and then kept; only the Context given on that first
     * call is used to build the emotion processor, and contexts passed later are ignored.
     */
    private static ProcessorManager instance;

    public static ProcessorManager getInstance(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "afaa2ec87c310f2890f8d7d6da32bc31", 6917529027641081856L)) {
            return (ProcessorManager) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "afaa2ec87c310f2890f8d7d6da32bc31");
        }
        if(instance == null){
            instance = new ProcessorManager(context);
        }
        return instance;
    }

    /**
     * Index 0 always holds the LinkProcessor, which setLinkMode and setLinkEnabled cast by
     * position, and index 1 holds the emotion processor; processText applies them in this order.
     */
    private List<TextProcessor> processors;

    public ProcessorManager(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "3705880091e8612e16283c5030409f08", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "3705880091e8612e16283c5030409f08");
            return;
        }
        // Order matters: link handling runs before emotion replacement, and moving LinkProcessor
        // away from index 0 would make the casts in setLinkMode and setLinkEnabled throw
        // ClassCastException.
        processors = new ArrayList<>();
        // 添加连接处理接口
        processors.add(new LinkProcessor());
        // 添加内建表情处理接口
        processors.add(createDefaultProcessor(context));

    }

    /**
     * Only the link processor is changed; the mode value is passed through unchecked, and
     * setLinkEnabled below works the same way.
     */
    public void setLinkMode(int mode){
        if (PatchProxy.isSupport(new Object[]{mode}, this, patchRedirect, false, "7415d07ba6c02fbdcdaafde17f02a17e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, patchRedirect, false, "7415d07ba6c02fbdcdaafde17f02a17e");
            return;
        }
        ((LinkProcessor) processors.get(0)).setLinkMode(mode);
    }

    public void setLinkEnabled(boolean enabled){
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4b441e3454c034583bc374fce898b0f1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4b441e3454c034583bc374fce898b0f1");
            return;
        }
        ((LinkProcessor) processors.get(0)).setLinkEnabled(enabled);
    }

    /**
     * Each processor receives the previous one's output, so the emotion processor scans the text
     * as LinkProcessor returned it, and the last result is what the caller gets.
     */
    public CharSequence processText(CharSequence msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "1767f0cdf79088e1665788f831c47392", 6917529027641081856L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "1767f0cdf79088e1665788f831c47392");
        }
        // Null input yields an empty string without reaching any processor.
        if (msg == null) {
            return "";
        }
        CharSequence cs = msg;
        for (TextProcessor processor : processors) {
            cs = processor.process(cs);
        }
        return cs;
    }

    /**
     * A DefaultEmotionProcessor is built from buildEmotions and registered only when
     * ProcessorProvider has none yet, so later managers reuse the same processor.
     */
    private TextProcessor createDefaultProcessor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "a2edefc0e6078b462d04dda798513b0d", 6917529027641081856L)) {
            return (TextProcessor) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "a2edefc0e6078b462d04dda798513b0d");
        }
        EmotionProcessor processor = ProcessorProvider.getInstance().getEmotionProcessor();
        if(processor == null){
            processor = new DefaultEmotionProcessor(context, buildEmotions(context));
            ProcessorProvider.getInstance().setEmotionProcessor(processor);
        }
        return processor;
    }

    /**
     * Returns up to two groups, the small default set (type 1) and then the big set (type 2); the
     * list is empty when neither can be loaded.
     */
    public static ArrayList<EmotionGroup> buildEmotions(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "0b84164cb33a2d14bc7f387bf34da52f", 6917529027641081856L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "0b84164cb33a2d14bc7f387bf34da52f");
        }
        ArrayList<EmotionGroup> emotions = new ArrayList<>(2);
        // Each group has its own try block, so a missing resource for the default set does not
        // stop the big set from loading.
        try {
            String[] smileyTexts;
            int[] smileyIcons = null;
            int defIconsResId = SmileyResources.getInstance().getDefaultIconsRes();
            // A nonzero id registered with SmileyResources wins; 0 means none was registered, so
            // the array is looked up by name, which yields 0 if the package has no such array.
            int defIconsArrayId = defIconsResId == 0 ?
                    getArrayResourceId(context, "xmui_default_smiley_icons") : defIconsResId;
            // With an id of 0 the resource read throws Resources.NotFoundException, which lands in
            // the catch below and skips this group.
            smileyIcons = loadResourceIds(context, defIconsArrayId);
            int defTextsResId = SmileyResources.getInstance().getDefaultTextsRes();
            int defTextsArrayId = defTextsResId == 0 ?
                    getArrayResourceId(context, "xmui_default_smiley_texts") : defTextsResId;
            smileyTexts = context.getResources().getStringArray(defTextsArrayId);
            // Icons and texts pair by position, so a length mismatch silently drops the whole
            // group: 20 icons with 20 texts give 20 emotions, while 20 icons with 19 texts give
            // none.
            if (smileyIcons != null && smileyTexts != null && smileyIcons.length == smileyTexts.length) {
                EmotionGroup smileys = new EmotionGroup();
                smileys.isBig = false;
                smileys.type = 1;
                smileys.tabIconRes = R.drawable.xmui_ic_smileys_tab_emoji_checked;
                for (int i = 0; i < smileyIcons.length; i++) {
                    smileys.addEmotion(smileyIcons[i], smileyTexts[i]);
                }
                emotions.add(smileys);
            }
        } catch (Resources.NotFoundException e) {
            // The failure is logged and reported, then the method goes on to the next group
            // instead of throwing.
            Logger2.log("MarkupParser", e);
            MonitorStatistics.report("imkit", "MarkupParser::buildCompatEmotions small", e);
        }

        try {
            String[] smileyTexts;
            int[] smileyIcons = null;
            int xtIconsResId = SmileyResources.getInstance().getXiaotuanIconsRes();
            int xtIconsArrayId = xtIconsResId == 0 ?
                    getArrayResourceId(context, "xmui_xiaotuan_smiley_icons") : xtIconsResId;
            smileyIcons = loadResourceIds(context, xtIconsArrayId);

            int xtTextsResId = SmileyResources.getInstance().getXiaotuanTextsRes();
            int xtTextsArrayId = xtTextsResId == 0 ?
                    getArrayResourceId(context, "xmui_xiaotuan_smiley_texts") : xtTextsResId;
            smileyTexts = context.getResources().getStringArray(xtTextsArrayId);
            if (smileyIcons != null && smileyTexts != null && smileyIcons.length == smileyTexts.length) {
                EmotionGroup smileys = new EmotionGroup();
                // Same pairing rule as the default group; this group is marked big and carries a
                // display name and its own tab icon.
                smileys.isBig = true;
                smileys.type = 2;
                smileys.name = "小团";
                smileys.tabIconRes = R.drawable.xmui_ic_smileys_tab_xiaotuan_checked;

                for (int i = 0; i < smileyIcons.length; i++) {
                    smileys.addEmotion(smileyIcons[i], smileyTexts[i]);
                }
                emotions.add(smileys);
            }
        } catch (Resources.NotFoundException e) {
            Logger2.log("MarkupParser", e);
            MonitorStatistics.report("imkit", "MarkupParser::buildCompatEmotions big", e);
        }

        return emotions;
    }

    /**
     * Entries that are not resource references come back as 0 rather than throwing.
     */
    private static int[] loadResourceIds(Context context, int resourceId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resourceId)}, null, patchRedirect, true, "2eeb7ae5f73415b0dcbbbcaa538707a0", 6917529027641081856L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{context, new Integer(resourceId)}, null, patchRedirect, true, "2eeb7ae5f73415b0dcbbbcaa538707a0");
        }
        TypedArray typedArray = context.getResources().obtainTypedArray(resourceId);
        int len = typedArray.length();
        int[] resourceIds = new int[len];
        for (int i = 0; i < len; i++) {
            resourceIds[i] = typedArray.getResourceId(i, 0);
        }
        // Recycling returns the TypedArray for reuse, so every read must happen before this line;
        // the ids have already been copied out.
        typedArray.recycle();
        return resourceIds;
    }

    private static int getArrayResourceId(Context context, String name) {
        if (PatchProxy.isSupport(new Object[]{context, name}, null, patchRedirect, true, "b9b5d7890c2876262f395e395b59268c", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, name}, null, patchRedirect, true, "b9b5d7890c2876262f395e395b59268c");
        }
        // Looks up an array resource by name in the calling app's package and returns 0 when none
        // exists.
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

}
