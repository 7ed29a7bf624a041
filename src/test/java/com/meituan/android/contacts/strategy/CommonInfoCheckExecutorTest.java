/*
 * Each test builds a CommonInfoCheckExecutor and calls excute with a field name and a value, then
 * reads the CheckResult's pass flag and its error, given either as a resource id or as ready text.
 */
package com.meituan.android.contacts.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.contacts.R;

import org.junit.Test;

/**
 * The checks of common info: the given checker's method for the field, else the default checker's;
 * identity card numbers by their check character.
 */
public class CommonInfoCheckExecutorTest {

    @Test
    public void givenCheckerFirstThenTheDefaultOne() throws Exception {
        CommonInfoCheckExecutor executor = new CommonInfoCheckExecutor(new TrainPassengerInfoChecker());
        CheckResult name = executor.excute("name", "A");
        assertFalse(name.isPass);
        assertEquals(R.string.trip_hplus_contacts_input_right_name, name.errorStringId);
        // The train checker supplies the name rule, and "phone" is expected to fall through to the
        // default checker, so a three-digit number fails with the phone error.
        CheckResult phone = executor.excute("phone", "123");
        assertEquals(R.string.trip_hplus_contacts_phone_number_error, phone.errorStringId);
    }

    @Test
    public void identityCardNeedsItsCheckCharacter() throws Exception {
        CommonInfoCheckExecutor executor = new CommonInfoCheckExecutor(null);
        // With a null checker only the default one is used, and the card type argument selects the
        // identity-card rule; the two numbers differ only in their last character, which decides
        // the result.
        assertTrue(executor.excute("cardNumber", "11010519491231002x", CardType.IDENTITY_CARD).isPass);
        CheckResult wrong = executor.excute("cardNumber", "110105194912310021", CardType.IDENTITY_CARD);
        assertFalse(wrong.isPass);
        assertEquals("身份证无效，不是合法的身份证号码。", wrong.errorString);
    }

    @Test(expected = CommonInfoCheckerNotFoundException.class)
    public void unknownFieldHasNoChecker() throws Exception {
        new CommonInfoCheckExecutor(null).excute("nickname", "x");
    }
}
