/*
 * Runs a list of TextProcessor steps in list order, feeding each step the previous step's output
 * and returning the last result. The list is stored as given, so later changes made to it by the
 * caller affect the chain. setIndex forwards a position to the first step only, and that step must
 * be an IndexedTextProcessor.
 */
package com.sankuai.xm.chatkit.msg.processor.text;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 文本处理器
 */
public class TextProcessorChain {
    private List<TextProcessor> processors;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextProcessorChain(List<TextProcessor> processors) {
        this.processors = processors;
    }

    /**
     * Casts the first processor, so the list must be non-empty and start with an
     * IndexedTextProcessor, or get or the cast throws; later processors never receive the index.
     */
    public void setIndex(int index) {
        Object[] objArr = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "45dc1b0051d60a16c2e26d66964811e5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "45dc1b0051d60a16c2e26d66964811e5");
        } else {
            ((IndexedTextProcessor) this.processors.get(0)).setIndex(index);
        }
    }

    public CharSequence process(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a10beb04a6bbeb83a94e161a6563be8b", 6917529027641081856L)) {
            return (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a10beb04a6bbeb83a94e161a6563be8b");
        }
        // A null input short-circuits to an empty string without calling any processor.
        if (charSequence == null) {
            return "";
        }
        CharSequence processed = charSequence;
        // An empty list returns the input unchanged; otherwise each processor's output becomes the
        // next one's input.
        for (TextProcessor textProcessor : this.processors) {
            processed = textProcessor.process(processed);
        }
        return processed;
    }
}
