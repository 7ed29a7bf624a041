/*
 * Checks that TextProcessorChain runs its processors over the text in list order and passes
 * setIndex on to the indexed processor at the head.
 */
package com.sankuai.xm.chatkit.msg.processor.text;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** A chain hands the text through its processors in order, and the index to the first. */
public class TextProcessorChainTest {

    @Test
    public void textPassesEachProcessorInOrderAndTheIndexReachesTheFirst() {
        // A one-slot array lets the anonymous processor store the index it is given.
        int[] index = {-1};
        IndexedTextProcessor numbered = new IndexedTextProcessor() {
            @Override
            public void setIndex(int position) {
                index[0] = position;
            }

            @Override
            public CharSequence process(CharSequence src) {
                return index[0] + ". " + src;
            }
        };
        // With index 3, "hi" becomes "3. hi" in the first processor and "3. hi!" in the second.
        TextProcessorChain chain = new TextProcessorChain(Arrays.asList(numbered, src -> src + "!"));
        chain.setIndex(3);
        assertEquals("3. hi!", chain.process("hi").toString());
    }
}
